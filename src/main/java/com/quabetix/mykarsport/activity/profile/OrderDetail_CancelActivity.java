/*
 * Lets the user type a reason and cancel one order. The caller must pass an ORDER under the extra
 * "order"; only its order_id is used. The submit button sends the id and the typed text through
 * OrderModel. The model's reply comes back to OnMessageResponse, which closes the screen with
 * RESULT_OK once the cancel succeeds.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_CancelActivity extends BaseActivity implements OnClickListener,BusinessResponse{
	private LinearLayout back;
	private TextView title;
	private ImageView rightIcon;
	private FrameLayout rightLayout;
	private TextView rightTextView;
	
	private EditText edit_desc;
	private Button bt_ok;
	
	public OrderModel orderModel;
	public ORDER order;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sxk_order_cancel);
		orderModel = new OrderModel(this);
		// Registering as listener routes the model's replies to OnMessageResponse; without it the
		// screen would never close after a cancel.
		orderModel.addResponseListener(this);
		initTop();
		initBody();
		order =  (ORDER) getIntent().getSerializableExtra("order");
	}
	private void initBody() {
		bt_ok = (Button) this.findViewById(R.id.btn_coachDesc_commit);
		edit_desc = (EditText) this.findViewById(R.id.edit_coach_desc);
		bt_ok.setOnClickListener(this);
	}
	private void initTop() {
		back = (LinearLayout)this.findViewById(R.id.topview_left_layout);
		title = (TextView)this.findViewById(R.id.txt_top_title);
		title.setText(this.getStringFormResources(R.string.infomant_refuse));
		rightIcon = (ImageView)this.findViewById(R.id.img_top_right);
		rightIcon.setOnClickListener(this);
		rightLayout = (FrameLayout)this.findViewById(R.id.topview_right_layout);
		// The right side of the top bar is hidden because this screen only needs back and submit.
		rightLayout.setVisibility(View.INVISIBLE);
		rightTextView = (TextView)this.findViewById(R.id.txt_top_right);
		rightTextView.setVisibility(View.INVISIBLE);
	
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case  R.id.topview_left_layout:{
				hideKeyboard();
				this.finish();
				break;
			}
			case  R.id.btn_coachDesc_commit:{
				// The text is sent as typed, with no trim and no minimum length here, so an empty
				// field sends an empty string.
				String desc = edit_desc.getText().toString();
				orderModel.cancelOrder(order.order_id,desc);
				break;
			}
			default:
				break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null reply or a non-zero ret leaves the screen open, so the user can edit the reason
		// and submit again.
		if(jo != null){
			int ret = jo.optInt("ret");
			if(ret == 0){
				if(url.endsWith("order/cancel")){
					hideKeyboard();
					showToast(this.getStringFormResources(R.string.infomant_success));
					Intent intent = new Intent();
					// The caller checks only RESULT_OK; the coach order screen starts this one
					// with request code 20035 and reloads the order when it gets this result.
					this.setResult(RESULT_OK,intent);
					this.finish();
				}
			}
		}
		
	}
	

}
