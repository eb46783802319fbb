/*
 * Confirms a finished booking, review or payment, choosing its title and description from the
 * "isApprise" and "isPay" extras and passing the received order on to the order detail screen. The
 * payment check runs last, so its texts replace the booking or review texts. Leaving goes to order
 * detail, either directly or for a result, or to the main screen with the task-clearing flags. The
 * hardware Back key opens a confirmation dialog instead of closing. Page views are reported to
 * Umeng analytics in onResume and onPause.
 */
package com.quabetix.mykarsport.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.umeng.analytics.MobclickAgent;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.MyDialog;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CoachActivity;
import com.quabetix.mykarsport.protocol.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFinishActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout back;// 左边
	private ImageView right;// 右边
	private TextView title;
	private Button orderBt;
	private Button homeBt;
	public MyDialog dialog;
	private TextView txt_desc;

	private ORDER order;
	private boolean isApprise=false;
	private boolean isPay=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_finish);
		// The order is forwarded unchanged to order detail from both the back and the order
		// buttons.
		this.order=(ORDER)getIntent().getSerializableExtra("order");
		isApprise=getIntent().getBooleanExtra("isApprise", false);
		isPay=getIntent().getBooleanExtra("isPay", false);
		// Must run before initBody, which sets listeners and texts on back and title.
		initTop();
		initBody();
	}

	private void initBody() {
		orderBt = (Button) findViewById(R.id.back_order);
		homeBt = (Button) findViewById(R.id.back_home);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		dialog = new MyDialog(this, "首页", "该操作将返回首页");
		// The dialog buttons share this activity's onClick and are handled by the R.id.yes and
		// R.id.no cases.
		dialog.positive.setOnClickListener(this);
		dialog.negative.setOnClickListener(this);

		back.setOnClickListener(this);
		orderBt.setOnClickListener(this);
		homeBt.setOnClickListener(this);

		// After a review the order button is hidden; after a booking the back area is made
		// invisible but keeps its space.
		if(isApprise){//评价完成
			title.setText(R.string.apprise_finish_txt);
			orderBt.setVisibility(View.GONE);
			txt_desc.setText(R.string.apprise_finish_txt);
		}else{//预约完成
			title.setText("预约成功");
			txt_desc.setText(R.string.finish_txt_tip);
			back.setVisibility(View.INVISIBLE);
		}
		// Runs after the branch above: if both flags are set, the order button stays hidden from
		// the review branch and the payment texts win.
		if(isPay){//支付完成
			title.setText(R.string.pay_success);
			txt_desc.setText(R.string.pay_success);
			back.setVisibility(View.INVISIBLE);
		}
	}


	private void initTop() {
		back = (LinearLayout) findViewById(R.id.topview_left_layout);
		right = (ImageView) findViewById(R.id.img_top_right);
		right.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.txt_top_title);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// After a review the order detail screen is reopened with the refresh flag; in every
			// case this screen then finishes.
			if(isApprise){//评价完成返回订单详情界面
				Intent intent=new Intent(this, OrderDetail_CoachActivity.class);
				intent.putExtra("refresh", true);
				intent.putExtra("order", order);
				startActivity(intent);
			}
			finish();
			break;

		case R.id.no:
			dialog.dismiss();
			break;
		// Same navigation as the home button, plus closing the dialog first.
		case R.id.yes:
			Intent intent1 = new Intent(this, EcmobileMainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent1);
			dialog.dismiss();
			finish();
			break;
		case R.id.back_order:
			Intent intent2 = new Intent(this, OrderDetail_CoachActivity.class);
			intent2.putExtra("order", order);
			// The result is handled in onActivityResult, where RESULT_OK leads to the main screen.
			startActivityForResult(intent2,CommenCodetConst.RESERVERTOORDDER);
			break;
		case R.id.back_home:
			Intent intent3 = new Intent(this, EcmobileMainActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent3);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Does not call super and returns false for every key; Back only opens the home
			// confirmation dialog.
			dialog.show();
		}
		return false;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CommenCodetConst.RESERVERTOORDDER && RESULT_OK == resultCode){
			Intent intent = new Intent(this, EcmobileMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// This screen is not finished here; it relies on the flags set on the intent.
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 从后台恢复到前台，统计工作
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 切入后台，统计工作
	}
}
