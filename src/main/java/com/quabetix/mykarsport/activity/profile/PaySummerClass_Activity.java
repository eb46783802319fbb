/*
 * Collects real name, age and phone for the GOODS passed as the "good" extra, creates an order,
 * then pays for it through Alipay or WeChat. A pay button records its choice in selectPay and
 * calls createOrder. The order/create reply then asks PayModel for the matching pay string, and
 * that reply starts the payment activity for a result. A RESULT_OK coming back opens
 * GoodsFinishActivity with the created order.
 */
package com.quabetix.mykarsport.activity.profile;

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
import com.quabetix.mykarsport.activity.ALiPayActivity;
import com.quabetix.mykarsport.activity.index.GoodsFinishActivity;
import com.quabetix.mykarsport.component.ClearEditText;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.model.PayModel;
import com.quabetix.mykarsport.protocol.GOODS;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySummerClass_Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private View topview_left_layout;
	private TextView txt_title;
	
	private ClearEditText edit_realname;
	private ClearEditText edit_age;
	private ClearEditText edit_phone;
	private View bt_pay_bao;
	private View bt_pay_wx;
	
	public OrderModel orderModel ;
	private PayModel payModel;
	
	
	private ORDER order;
	private GOODS good;

	/**
	 * Stays -1 until a pay button is tapped; 0 means Alipay and 1 means WeChat, read when the
	 * asynchronous order/create reply arrives.
	 */
	private int selectPay=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sxk_pay_summerclass);
		good=(GOODS)getIntent().getSerializableExtra("good");
		initTop();
		initBody();
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		
		payModel = new PayModel(this);
		payModel.addResponseListener(this);
	}

	private void initTop() {
		topview_left_layout=findViewById(R.id.topview_left_layout);
		txt_title=(TextView)findViewById(R.id.txt_top_title);
		txt_title.setText("支付");
		ImageView img_top_right=(ImageView)findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.GONE);
		
		topview_left_layout.setOnClickListener(this);
	}

	private void initBody() {
		edit_realname=(ClearEditText)findViewById(R.id.edit_realname);
		edit_age=(ClearEditText)findViewById(R.id.edit_age);
		edit_phone=(ClearEditText)findViewById(R.id.edit_phone);
		
		bt_pay_bao=findViewById(R.id.bt_pay_bao);
		bt_pay_wx=findViewById(R.id.bt_pay_wx);
		bt_pay_bao.setOnClickListener(this);
		bt_pay_wx.setOnClickListener(this);
		
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");// 微信api验证
		// The WeChat button is hidden when the WeChat app is missing, so only Alipay is offered.
		boolean isPaySupported = wxApi.isWXAppInstalled();
		if (!isPaySupported) {
			bt_pay_wx.setVisibility(View.GONE);
		}
	}

	public void createOrder(){
		String realname = edit_realname.getText().toString().trim();
		String phone = edit_phone.getText().toString().trim();
		String age = edit_age.getText().toString().trim();
		// Checks run in the order name, age, phone, and only the first empty field is reported.
		// Age must parse as an int, since Integer.parseInt throws on non-numeric text.
		if ("".equals(realname)) {
			showToast("请输入真实姓名");
		}else if ("".equals(age)) {
			showToast("请输入年龄");
		}else if ("".equals(phone)) {
			showToast("请输入联系电话");
		}else {
			// Only the goods id and the form values vary; the other arguments are fixed zeros and
			// an empty string.
			orderModel.orderCreate(good.goods_id, 0L, 0L, "", phone, realname, Integer.parseInt(age));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			finish();
			break;
		case R.id.bt_pay_bao:
			selectPay=0;
			createOrder();
			break;
		case R.id.bt_pay_wx:
			selectPay=1;
			createOrder();
			break;


		default:
			break;
		}
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)	throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Each reply starts the next step: order/create leads to the pay request, which leads to
		// the payment activity.
		if (jo != null && (jo.optInt("ret")== 0 )) {
			if (url.endsWith("order/create")) {//点击创建订单
				order = orderModel.order;
				if (selectPay==0) {
					// order is stored here because onActivityResult passes it on after payment.
					payModel.getSignedPayString(order.order_id);
				}else if (selectPay==1) {
					payModel.getWeiXinPayString(order.order_id);
				}
			}else if (url.endsWith("pay/alipay/req")) {//支付宝支付请求获取
				Intent alipay_intent=new Intent(this, ALiPayActivity.class);
				alipay_intent.putExtra("signedstr", payModel.payInfo.info);
				startActivityForResult(alipay_intent,CommenCodetConst.ALIPAY_PAY);
			}else if (url.endsWith("pay/weixin_pay/req")) {//微信支付
				Intent weixin_intent=new Intent(this, WXPayEntryActivity.class);
				weixin_intent.putExtra("weixinreq", payModel.weixinreq);
				startActivityForResult(weixin_intent,CommenCodetConst.WEIXIN_PAY);
			} 
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so a RESULT_OK from either payment activity leads to
		// the finish page.
		if (resultCode==RESULT_OK) {
			Intent intent=new Intent(this, GoodsFinishActivity.class);
			intent.putExtra("isPay", true);
			intent.putExtra("order", order);
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
