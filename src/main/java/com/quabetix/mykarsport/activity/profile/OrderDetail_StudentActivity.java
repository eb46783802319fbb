/*
 * Shows one order together with the student's profile, and lets the user confirm, finish, cancel
 * or report it. onCreate reads the ORDER passed as the "order" extra and asks OrderModel for its
 * detail. OnMessageResponse receives each server reply, keyed by URL suffix. On the detail reply
 * it refills every view through initData, which hands off to initOrderState, initPayMethod and
 * initCountdown. Clicks on the action buttons and the two popups call OrderModel, and those
 * replies update order_status locally and redraw. When anything changed, ischageStatus makes the
 * back key and the top-left button return the updated order to the caller with RESULT_OK.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.mykarsport.PopUpWindow.CancelOrder_PopView;
import com.quabetix.mykarsport.PopUpWindow.Report_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.SxkTimeUtil;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_StudentActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private View topview_left_layout;
	private TextView txt_title;
	private TextView txt_top_right;
	private View topview_right_layout;
	
	private Button bt_cancel_order;
	private Button bt_sure_order;
	private View layout_studentinfo;
	private RoundImageView img_student_icon;
	private ImageView img_student_sex;
	private TextView txt_student_age;
	private TextView txt_student_name;
	private View rela_pay_method;
	private View rela_pay_status;
	private TextView txt_method_status;
	private TextView txt_orderitem_method;
	private TextView txt_orderitem_orderid;
	private TextView txt_orderitem_good;
	private TextView txt_orderitem_location;
	private TextView txt_orderitem_time;
	private TextView txt_orderitem_total;
	private TextView txt_orderitem_status;
	private TextView txt_orderitem_desc;
	private TextView txt_phone_content;
	private View bt_phone;
	
	/**
	 * Sends the network requests; this activity registers as its response listener and reads its
	 * order and studentInfo fields once the detail reply arrives.
	 */
	public OrderModel orderModel; 
	private boolean isOrderSure=true;//区分是正常完成还是延迟完成订单
	private CancelOrder_PopView order_PopView;//对当前订单操作弹出的popview
	private Report_PopView informant_PopView;//投诉弹出的popview
	/**
	 * Starts as the intent extra and is replaced by orderModel.order on each detail reply; the
	 * confirm, finish and cancel replies then edit its order_status in place.
	 */
	public ORDER order;
	/**
	 * Set by the two buttons that open order_PopView, so the popup's confirm button knows whether
	 * to cancel with a reason or to finish the order.
	 */
	private boolean isOrderCancel;
	
	/**
	 * Becomes true after any successful confirm, finish or cancel, and makes leaving the screen
	 * hand the order back with RESULT_OK.
	 */
	public boolean ischageStatus;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sxk_student_orderdetail);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		initTop();
		initBody();
		loadView();
		
		// Must be a Serializable ORDER under the key "order"; its order_id drives every request
		// below.
		order = (ORDER)getIntent().getSerializableExtra("order");
		
		orderModel.orderDetail(order.order_id);
		
	}

	private void initTop() {
		topview_left_layout = findViewById(R.id.topview_left_layout);
		topview_right_layout = findViewById(R.id.topview_right_layout);
		
		txt_title = (TextView)findViewById(R.id.txt_top_title);
		txt_title.setText(getStringFormResources(R.string.order_stu_title));
		ImageView img_top_right = (ImageView)findViewById(R.id.img_top_right);
		img_top_right.setVisibility(View.GONE);
		
		txt_top_right = (TextView)findViewById(R.id.txt_top_right);
		// Stays empty until initOrderState sets the complaint text; while it is empty, the right
		// layout is disabled at the end of initOrderState.
		txt_top_right.setText("");
		txt_top_right.setVisibility(View.VISIBLE);
		
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	private void initBody() {
		layout_studentinfo = findViewById(R.id.layout_studentinfo);
		layout_studentinfo.setOnClickListener(this);
		img_student_icon=(RoundImageView) findViewById(R.id.img_student_icon);
		
		img_student_sex=(ImageView)findViewById(R.id.img_student_sex);
		txt_student_age=(TextView)findViewById(R.id.txt_student_age);
		rela_pay_method=findViewById(R.id.rela_pay_method);
		rela_pay_status=findViewById(R.id.rela_pay_status);
		
		txt_method_status=(TextView)findViewById(R.id.txt_method_status);
		txt_orderitem_method=(TextView)findViewById(R.id.txt_orderitem_method);
		txt_orderitem_orderid=(TextView)findViewById(R.id.txt_orderitem_orderid);
		txt_orderitem_good=(TextView)findViewById(R.id.txt_orderitem_good);
		txt_orderitem_location=(TextView)findViewById(R.id.txt_orderitem_location);
		txt_orderitem_time=(TextView)findViewById(R.id.txt_orderitem_time);
		txt_orderitem_total=(TextView)findViewById(R.id.txt_orderitem_total);
		txt_orderitem_status=(TextView)findViewById(R.id.txt_orderitem_status);
		txt_orderitem_desc=(TextView)findViewById(R.id.txt_orderitem_desc);
		txt_phone_content=(TextView)findViewById(R.id.txt_phone_content);
		txt_student_name=(TextView)findViewById(R.id.txt_student_name);
		
		bt_cancel_order=(Button)findViewById(R.id.bt_cancel_order);
		bt_sure_order=(Button)findViewById(R.id.bt_sure_order);
		bt_cancel_order.setOnClickListener(this);
		bt_sure_order.setOnClickListener(this);
		
		bt_phone=findViewById(R.id.bt_phone);
		bt_phone.setOnClickListener(this);
		
		// One popup serves both cancel and finish; the caller sets its title and the visibility of
		// the reason field before showing it.
		order_PopView  = new CancelOrder_PopView(this);
		order_PopView.txt_cancel_order.setOnClickListener(this);
		order_PopView.txt_cancel_cancel.setOnClickListener(this);
		
		// Only the cheat and other options stay visible, and the cheat option gets a new label.
		informant_PopView = new Report_PopView(this);
		informant_PopView.bt_breach.setVisibility(View.GONE);
		informant_PopView.bt_sham.setVisibility(View.GONE);
		informant_PopView.txt_cheat.setText("对方没来");
		informant_PopView.bt_cheat.setOnClickListener(this);
		informant_PopView.bt_other.setOnClickListener(this);
		informant_PopView.txt_cancel.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topview_left_layout:
			// Same exit path as the back key in onKeyDown, so the two must be kept in step.
			if (ischageStatus) {
				Intent intentleft = new Intent();
				intentleft.putExtra("order", order);
				setResult(RESULT_OK, intentleft);
			}
			finish();
			break;
		case R.id.bt_cancel_order://取消订单
			isOrderCancel=true;
			order_PopView.edit_complain_reason.setVisibility(View.VISIBLE);
			order_PopView.txt_title.setText(R.string.order_cancel_desc);
			order_PopView.showPopView(R.id.sxk_coachdetail);
			break;
		case R.id.bt_sure_order://确定订单完成
			order_PopView.edit_complain_reason.setVisibility(View.GONE);
			isOrderCancel=false;
			// isOrderSure stays true until initOrderState sees the lesson end, so before then this
			// confirms at once; afterwards the popup is shown and its confirm button calls
			// finishOrder.
			if (isOrderSure) {//确认订单
				orderModel.confirmOrder(order.order_id);
			}else {
				order_PopView.txt_title.setText(R.string.order_pay_stu);
				order_PopView.showPopView(R.id.sxk_coachdetail);
			}
			
			break;
		case R.id.txt_cancel_order:
			// In cancel mode the trimmed reason needs at least 10 characters; for example, a
			// 9-character reason only shows the toast and sends nothing. In finish mode the reason
			// is ignored, and the popup is dismissed in both cases.
			String reason = order_PopView.edit_complain_reason.getText().toString().trim();
			if (isOrderCancel) {
				if (reason.length()>=10) {
					orderModel.cancelOrder(order.order_id,reason);
				}else {
					showToast("请填入至少10字的内容");
				}
			}else {
				orderModel.finishOrder(order.order_id);
			}
			order_PopView.dismiss();
			break;
		case R.id.txt_cancel_cancel:
			order_PopView.dismiss();
			break;
			
			
		case R.id.layout_studentinfo://私信
			Intent intent=new Intent(this, ChatActivity.class);
			// studentInfo is filled by the detail reply, so this case and the phone case rely on
			// that reply having arrived.
			intent.putExtra("teacher", orderModel.studentInfo);
			startActivity(intent);
			break;
		case R.id.bt_phone://打电话
			// initData disables bt_phone when the mobile is empty, so a loaded screen does not
			// dial an empty tel: URI. ACTION_CALL needs the CALL_PHONE permission.
			Intent phoneIntent = new Intent(
					Intent.ACTION_CALL, Uri.parse("tel:" + orderModel.studentInfo.mobile));
			startActivity(phoneIntent);
			break;
		case R.id.topview_right_layout://显示举报
			informant_PopView.showPopView(R.id.sxk_coachdetail);
			break;
			
		case R.id.txt_cancel://取消举报
			informant_PopView.dismiss();
			break;
		case R.id.bt_cheat://只限于对方没来
			// Sends the same cancel request as the popup, but with a fixed reason and no length
			// check.
			orderModel.cancelOrder(order.order_id,"学员没来");
			informant_PopView.dismiss();
			break;
		case R.id.bt_other://取消订单不限原因
			Intent intent2=new Intent(this,OrderDetail_CancelActivity.class);
			intent2.putExtra("order", order);
			// The request code 20035 must match the check in onActivityResult.
			startActivityForResult(intent2, 20035);
			informant_PopView.dismiss();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel with a reason: the order is reloaded to show its new status.
		if (requestCode == 20035 && resultCode == RESULT_OK) {
			ischageStatus = true;
			orderModel.orderDetail(order.order_id);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if (ischageStatus) {
				Intent intentleft = new Intent();
				intentleft.putExtra("order", order);
				setResult(RESULT_OK, intentleft);
			}
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only ret 0 is handled here. The later branches set order_status locally instead of
		// reloading: confirm gives 2, finish gives 3 and cancel gives 4.
		if ((jo.optInt("ret")== 0 )) {
			if (url.endsWith("order/detail")) {//订单详情
				order=orderModel.order;
				initData();
			}else if (url.endsWith("order/confirm")) {//订单确认
				showToast("订单已处理");
				order.order_status=2;
				initOrderState(order);
				// Confirming moves the order to status 2, so the countdown to end_time starts here
				// as well.
				initCountdown(order);
				ischageStatus =true;
			}else if (url.endsWith("order/finish")) {
				showToast("订单完成");
				order.order_status=3;
				initOrderState(order);
				ischageStatus =true;
			}else if (url.endsWith("order/cancel")) {//取消订单
				order.order_status=4;
				initOrderState(order);
				ischageStatus =true;
			}
		}
		
	}

	private void initData() {
		// An empty avatar string uses the local default image; any other value, null included,
		// goes to setImageWithURL.
		if ("".equals(order.avatar)) {
			img_student_icon.setImageResource(R.drawable.sxk_avatar_default_bg);
		}else {
			img_student_icon.setImageWithURL(this,order.avatar,R.drawable.sxk_item_avatar_default);
		}
		img_student_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		initSex(orderModel.studentInfo);//设置性别和nianling
		
		txt_student_name.setText(order.nickname);
		if ("".equals(orderModel.studentInfo.mobile)) {
			txt_phone_content.setText("对方未绑定手机号");
			bt_phone.setEnabled(false);
		}else {
			bt_phone.setEnabled(true);
			txt_phone_content.setText(orderModel.studentInfo.mobile);
		}
	
		txt_orderitem_orderid.setText(order.order_id+"");
		// Only the first entry of goodList is shown and priced, so the list must hold at least one
		// good.
		txt_orderitem_good.setText(order.goodList.get(0).goods_name);
		txt_orderitem_location.setText(order.region);
		// begin_time and end_time are in seconds and are multiplied by 1000 for the
		// millisecond-based DateUtil calls.
		txt_orderitem_time.setText(DateUtil.getDateMD(order.begin_time*1000)+"   "+ DateUtil.getTimeString(order.begin_time*1000) + "-" + DateUtil.getTimeString(order.end_time*1000));
		
		String total_desc;
		if (order.goodList.get(0).other_price==0) {//表示无服务费
			// Hours are whole numbers from integer division of the difference in seconds: 7200 s
			// gives 2, while 5400 s gives 1. The service fee is appended only when other_price is
			// non-zero.
			total_desc=StringUtils.double2Moeny5(order.goodList.get(0).goods_price)+" × "+(order.end_time-order.begin_time)/3600+"小时";
		}else {//显示服务费
			total_desc=StringUtils.double2Moeny5(order.goodList.get(0).goods_price)+" × "+(order.end_time-order.begin_time)/3600+"小时  + "+ StringUtils.double2Moeny5(order.goodList.get(0).other_price);
		}
		// The displayed total comes from order_amount, not from the price-times-hours text below
		// it.
		txt_orderitem_total.setText(StringUtils.double2Money4(order.order_amount));
		txt_orderitem_desc.setText(total_desc);
		
		initOrderState(order);
		initCountdown(order);
	}

	/**
	 * Runs a ticking timer only for status 2 with end_time still ahead. For example, an end 30
	 * minutes away gives a duration of 1,800,000 ms and a tick every 1000 ms; a past end gives a
	 * non-positive duration and no timer.
	 */
	private void initCountdown(ORDER order) {
		if (order.order_status==2) {
			long delay=1000;
			long duration=order.end_time*1000-System.currentTimeMillis();
			if (duration>0) {
				new MyCountDown(duration, delay).start();	
			}
		}
	}

	/**
	 * Sets the status text and button visibility for order_status 1 to 5; unknown values change
	 * nothing. For status 1, the buttons hide once begin_time has passed. For status 2, the
	 * buttons hide and then reappear as a disabled finish button during the lesson, or as an
	 * enabled one after it. The enabled case also sets isOrderSure false, so the next tap goes
	 * through the finish popup.
	 */
	private void initOrderState(ORDER order) {
		switch (order.order_status) {
		case 1:
			txt_orderitem_status.setText("待确认");
			if (System.currentTimeMillis()>order.begin_time*1000) {
				bt_sure_order.setVisibility(View.GONE);
				bt_cancel_order.setVisibility(View.GONE);
			}	
			break;
		case 2:
			bt_sure_order.setVisibility(View.GONE);
			bt_cancel_order.setVisibility(View.GONE);
			txt_orderitem_status.setText("订单已确认");
			// Both bounds are strict, so at exactly begin or end neither branch runs and the
			// buttons stay hidden.
			if (System.currentTimeMillis()>order.begin_time*1000&&System.currentTimeMillis()<order.end_time*1000) {//订单开始
				txt_top_right.setText(R.string.order_complain);
				txt_orderitem_status.setText("授课中");
				
				bt_sure_order.setText("确定完成");
				bt_sure_order.setVisibility(View.VISIBLE);
				bt_sure_order.setEnabled(false);
				bt_sure_order.setBackgroundResource(R.drawable.btn_order_finish_bg);
				
			}else if (System.currentTimeMillis()>order.end_time*1000) {//订单结束
				txt_top_right.setText(R.string.order_complain);
				txt_orderitem_status.setText("授课结束");
				
				bt_sure_order.setText("确定完成");
				bt_sure_order.setVisibility(View.VISIBLE);
				bt_sure_order.setEnabled(true);
				bt_sure_order.setBackgroundResource(R.drawable.bt_back_cricular_bg);
				isOrderSure=false;
			}
			initPayMethod(order);
			break;
		case 3:
			isOrderSure=false;
			txt_orderitem_status.setText("教学完成");
			txt_top_right.setVisibility(View.INVISIBLE);
			bt_sure_order.setVisibility(View.GONE);
			bt_cancel_order.setVisibility(View.GONE);
			initPayMethod(order);
			break;
		case 4:
			txt_orderitem_status.setText("订单已取消");
			bt_sure_order.setVisibility(View.GONE);
			bt_cancel_order.setVisibility(View.GONE);
			txt_top_right.setVisibility(View.INVISIBLE);
			break;
		case 5:
			txt_orderitem_status.setText("学员已取消");
			bt_sure_order.setVisibility(View.GONE);
			bt_cancel_order.setVisibility(View.GONE);
			txt_top_right.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// Runs for every status, so the right layout, which opens the report popup, is disabled
		// whenever no complaint text was set; nothing here re-enables it.
		if (TextUtils.isEmpty(txt_top_right.getText().toString().trim())) {
			topview_right_layout.setEnabled(false);
		}
	}
	
	/**
	 * A paid order (pay_status 2) shows both rows, with a method label for cash (pay_type 1) or
	 * for online payment (pay_type 2) through alipay or weixin. Any other pay_status shows only
	 * the unpaid status row. A pay_method that matches neither value leaves the previous label.
	 */
	private void initPayMethod(ORDER order){
		if (order.pay_status==2) {
			rela_pay_method.setVisibility(View.VISIBLE);
			rela_pay_status.setVisibility(View.VISIBLE);
			txt_method_status.setText("已支付");
			if (order.pay_type==1) {
				txt_orderitem_method.setText("现金支付");
			}else if (order.pay_type==2) {
				if ("alipay".equals(order.pay_method)) {
					txt_orderitem_method.setText("支付宝支付");
				}else if ("weixin".equals(order.pay_method)) {
					txt_orderitem_method.setText("微信支付");
				}
			}
			
		}else {
			rela_pay_status.setVisibility(View.VISIBLE);
			txt_method_status.setText("未支付");
		}
	}
	/**
	 * Gender 1 and 2 pick the icon and the age colour; other values keep the layout defaults. The
	 * age text from birth_year is set in every case.
	 */
	private void initSex(TEACHER studentInfo){
		if (studentInfo.gender==1) {
			img_student_sex.setImageResource(R.drawable.sex_blue_man);
			txt_student_age.setTextColor(getResources().getColor(R.color.color_sex_blue_man));
		}else if (studentInfo.gender==2) {
			img_student_sex.setImageResource(R.drawable.sex_red_women);
			txt_student_age.setTextColor(getResources().getColor(R.color.color_sex_red_women));
		}
		txt_student_age.setText(CalculateUtils.calAge(studentInfo.birth_year));
	}
	/**
	 * Counts down to the lesson end in one-second ticks; onFinish does nothing.
	 */
	class MyCountDown extends CountDownTimer{
		StringBuilder sb = new StringBuilder();
		int[] caltime ;
		String[] strTime={"天","时","分","秒",};
		
		public MyCountDown(long millisInFuture,long countDownInterval ){
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining whole seconds with SxkTimeUtil.caltime and joins each part with
			// the unit at the same index in strTime, so caltime must return at most four values.
			// The builder is emptied at the end of each tick.
			caltime=SxkTimeUtil.caltime(millisUntilFinished/1000);
			for (int i = 0; i < caltime.length; i++) {
				sb.append(caltime[i]+strTime[i]);
			}
			sb.delete(0, sb.length());
		}
		
	}

	
}
