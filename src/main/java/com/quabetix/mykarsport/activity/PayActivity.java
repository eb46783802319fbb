/*
 * Payment method chooser for an order passed in as the "order" extra. Tapping Alipay or WeChat
 * asks PayModel for a payment string for the order id. The success reply opens the matching
 * payment activity for a result. A RESULT_OK from either one opens the order-finished screen with
 * the order and isPay set. The WeChat button is hidden by a check on the WeChat client during
 * setup.
 */
package com.quabetix.mykarsport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.activity.index.GoodsFinishActivity;
import com.quabetix.mykarsport.model.PayModel;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	private TextView txt_title;
	private View topview_left_layout;
	private View bt_pay_bao;
	private View bt_pay_wx;
	private PayModel payModel;
	private ORDER order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_pay_online);
		payModel = new PayModel(this);
		payModel.addResponseListener(this);
		// The order arrives as a Serializable extra, and its order_id is used by both payment
		// buttons.
		order = (ORDER) getIntent().getSerializableExtra("order");
		initTop();
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		txt_title = (TextView) findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.pay_title));
		ImageView mapImg = (ImageView) findViewById(R.id.img_top_right);
		mapImg.setVisibility(View.GONE);

		topview_left_layout.setOnClickListener(this);

		bt_pay_bao = findViewById(R.id.bt_pay_bao);
		bt_pay_wx = findViewById(R.id.bt_pay_wx);
		bt_pay_bao.setOnClickListener(this);
		bt_pay_wx.setOnClickListener(this);
		// The WeChat API object is created only to probe the client; the payment itself runs in
		// WXPayEntryActivity.
		IWXAPI paiIwxapi = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID");
		// The button is hidden only when both checks fail: the client is not installed and the API
		// is not supported.
		if (!paiIwxapi.isWXAppInstalled() && !paiIwxapi.isWXAppSupportAPI()) {
			bt_pay_wx.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.bt_pay_bao:
			payModel.getSignedPayString(order.order_id);
			break;
		case R.id.bt_pay_wx:
			payModel.getWeiXinPayString(order.order_id);
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (jo != null && jo.optInt("ret") == 0) {
			if (url.endsWith("pay/alipay/req")) {
				Intent intent = new Intent(PayActivity.this,
						ALiPayActivity.class);
				// The signed string prepared by PayModel is handed to the Alipay screen under
				// "signedstr".
				intent.putExtra("signedstr", payModel.payInfo.info);
				// The two payment screens' results are treated the same in onActivityResult.
				startActivityForResult(intent, CommenCodetConst.ALIPAY_PAY);
			} else if (url.endsWith("pay/weixin_pay/req")) {
				Intent intent = new Intent(PayActivity.this,
						WXPayEntryActivity.class);
				// The WeChat request held by payModel is passed under "weixinreq".
				intent.putExtra("weixinreq", payModel.weixinreq);
				startActivityForResult(intent, CommenCodetConst.WEIXIN_PAY);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked. A cancelled or failed payment leaves the user on this screen
		// to choose again.
		if (resultCode == RESULT_OK) {
			// 预约完成
			Intent intent = new Intent(this, GoodsFinishActivity.class);
			intent.putExtra("isPay", true);
			// The same order object is forwarded, so the finish screen shows the order that was
			// paid.
			intent.putExtra("order", order);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
