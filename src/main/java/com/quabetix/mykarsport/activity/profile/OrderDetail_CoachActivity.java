/*
 * Shows one booked order from the student's side, with coach info, lesson time, price, payment and
 * rating, and the actions that fit its state. onCreate takes the ORDER extra only for its id and
 * asks OrderModel for the details. Every successful reply reaches OnMessageResponse, which copies
 * orderModel.order and calls initData; initData fills the views and calls initOrderState.
 * initOrderState sets the flags isComplain, isApprise and isCancel, and the top-right button uses
 * them to open the report popup, the rating screen or the cancel popup. The cancel-reason and
 * rating screens report back through onActivityResult.
 */
package com.quabetix.mykarsport.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.Utils.DateUtil;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.BeeFramework.view.RoundImageView;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.mykarsport.CommenCodetConst;
import com.quabetix.mykarsport.PopUpWindow.CancelOrder_PopView;
import com.quabetix.mykarsport.PopUpWindow.DeleteGood_PopView;
import com.quabetix.mykarsport.PopUpWindow.Report_PopView;
import com.quabetix.mykarsport.R;
import com.quabetix.mykarsport.Utils.SxkTimeUtil;
import com.quabetix.mykarsport.Utils.string.CalculateUtils;
import com.quabetix.mykarsport.Utils.string.StringUtils;
import com.quabetix.mykarsport.activity.PayActivity;
import com.quabetix.mykarsport.activity.index.GoodsFinishActivity;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.model.TeacherModel;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_CoachActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {
	/**
	 * Root view of the layout; the popups are shown against its id, and a tap on it closes the
	 * report popup.
	 */
	private View self;
	private Report_PopView informant_PopView;
	private View layout_coachinfo;
	private TextView txt_title;
	private TextView txt_top_right;
	private View topview_left_layout;
	private View topview_right_layout;
	private RoundImageView img_index_coach;
	private TextView txt_coach_phone;
	private TextView txt_orderitem_orderid;
	private TextView txt_orderitem_good;
	private TextView txt_orderitem_location;
	private TextView txt_orderitem_time;
	private TextView txt_orderitem_total;
	private TextView txt_orderitem_status;
	private View rela_pay_status;
	private TextView txt_method_status;
	private TextView txt_method_xianjin;
	private View rela_pay_method;
	private View linear_btn_pay;
	private View linear_apprise;
	private Button bt_pay_online;
	private Button bt_pay_money;
	private TextView txt_orderitem_desc;
	public ORDER order;
	public OrderModel orderModel;
	private TeacherModel teacherModel;
	private DeleteGood_PopView pay_PopView;
	private CancelOrder_PopView cancelOrder_PopView;
	/**
	 * isComplain and isApprise pick the top-right action, and isCancel gates sending from the
	 * cancel popup; initOrderState sets them. isCancel starts true, so cancelling is allowed until
	 * a state turns it off.
	 */
	private boolean isApprise;
	private boolean isComplain;
	private boolean isCancel = true;
	private View bt_phone;
	private View bt_chat;

	private TextView txt_name;
	private RatingBar ratingBar_star;
	private TextView txt_content;
	private TextView txt_coach_name;
	private TextView txt_coach_age;
	private ImageView img_coach_sex;

	private View btn_unpay;
	private View btn_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sxk_coach_orderdetail);
		orderModel = new OrderModel(this);
		// Both models report to this activity, so OnMessageResponse gets all replies and tells
		// them apart by URL.
		orderModel.addResponseListener(this);
		teacherModel = new TeacherModel(this);
		teacherModel.addResponseListener(this);
		initTop();
		initBody();
		this.loadView();
		order = (ORDER) getIntent().getSerializableExtra("order");
		// The views stay unfilled until this request's reply arrives; until then the intent's
		// order is used only for its id.
		orderModel.orderDetail(order.order_id);
	}

	private void initTop() {
		topview_left_layout = this.findViewById(R.id.topview_left_layout);
		topview_right_layout = this.findViewById(R.id.topview_right_layout);
		txt_title = (TextView) this.findViewById(R.id.txt_top_title);
		txt_title.setText(this.getStringFormResources(R.string.order_coach_title));
		ImageView rightImg = (ImageView) this.findViewById(R.id.img_top_right);
		rightImg.setVisibility(View.GONE);
		txt_top_right = (TextView) this.findViewById(R.id.txt_top_right);
		txt_top_right.setVisibility(View.VISIBLE);
		txt_top_right.setText(this.getStringFormResources(R.string.order_cancel_txt));
		topview_left_layout.setOnClickListener(this);
		topview_right_layout.setOnClickListener(this);
	}

	private void initBody() {
		self = this.findViewById(R.id.sxk_coachdetail);
		informant_PopView = new Report_PopView(this);
		// The report popup keeps only two choices: bt_cheat, relabelled with a fixed text, and
		// bt_other, which opens the free-text cancel screen.
		informant_PopView.bt_breach.setVisibility(View.GONE);
		informant_PopView.bt_sham.setVisibility(View.GONE);
		informant_PopView.bt_cheat.setOnClickListener(this);
		informant_PopView.txt_cheat.setText("对方没来");
		informant_PopView.bt_other.setOnClickListener(this);
		informant_PopView.txt_cancel.setOnClickListener(this);
		self.setOnClickListener(this);

		layout_coachinfo = this.findViewById(R.id.layout_coachinfo);
		layout_coachinfo.setOnClickListener(this);
		txt_coach_phone = (TextView) this.findViewById(R.id.txt_coach_phone);
		txt_orderitem_orderid = (TextView) this
				.findViewById(R.id.txt_orderitem_orderid);
		txt_orderitem_good = (TextView) this.findViewById(R.id.txt_orderitem_good);
		txt_orderitem_location = (TextView) this
				.findViewById(R.id.txt_orderitem_location);
		txt_orderitem_time = (TextView) this.findViewById(R.id.txt_orderitem_time);
		txt_orderitem_total = (TextView) this.findViewById(R.id.txt_orderitem_total);
		txt_orderitem_status = (TextView) this.findViewById(R.id.txt_orderitem_status);
		txt_orderitem_desc = (TextView) this.findViewById(R.id.txt_orderitem_desc);
		img_index_coach = (RoundImageView) this.findViewById(R.id.img_index_coach);
		img_coach_sex = (ImageView) this.findViewById(R.id.img_coach_sex);
		txt_coach_name = (TextView) this.findViewById(R.id.txt_coach_name);
		txt_coach_age = (TextView) this.findViewById(R.id.txt_coach_age);

		rela_pay_method = this.findViewById(R.id.rela_pay_method);
		rela_pay_status = this.findViewById(R.id.rela_pay_status);
		txt_method_status = (TextView) this.findViewById(R.id.txt_method_status);
		txt_method_xianjin = (TextView) this.findViewById(R.id.txt_method_xianjin);
		linear_btn_pay = this.findViewById(R.id.linear_btn_pay);

		linear_apprise = this.findViewById(R.id.linear_apprise);
		txt_name = (TextView) this.findViewById(R.id.txt_name);
		ratingBar_star = (RatingBar) this.findViewById(R.id.ratingBar_star);
		txt_content = (TextView) this.findViewById(R.id.txt_content);

		bt_phone = this.findViewById(R.id.bt_phone);
		bt_phone.setOnClickListener(this);
		pay_PopView = new DeleteGood_PopView(this);
		pay_PopView.txt_delete_good.setOnClickListener(this);
		pay_PopView.txt_delete_cancel.setOnClickListener(this);
		cancelOrder_PopView = new CancelOrder_PopView(this);
		cancelOrder_PopView.txt_cancel_order.setOnClickListener(this);
		cancelOrder_PopView.txt_cancel_cancel.setOnClickListener(this);
		// A single-line plain-text field.
		cancelOrder_PopView.edit_complain_reason.setInputType(InputType.TYPE_CLASS_TEXT);
		bt_chat = this.findViewById(R.id.bt_chat);

		bt_pay_online = (Button) this.findViewById(R.id.bt_pay_online);
		bt_pay_money = (Button) this.findViewById(R.id.bt_pay_money);
		btn_unpay = this.findViewById(R.id.btn_unpay);
		btn_pay = this.findViewById(R.id.btn_pay);
		
		bt_chat.setOnClickListener(this);
		bt_pay_online.setOnClickListener(this);
		bt_pay_money.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sxk_coachdetail:
		{
			informant_PopView.dismiss();
			break;
		}
		case R.id.layout_coachinfo:
		{
			Intent intent = new Intent(this, ChatActivity.class);
			// teacherInfo is the same object that initData reads after a detail reply; it is
			// passed to the chat screen as the "teacher" extra.
			intent.putExtra("teacher", orderModel.teacherInfo);
			startActivity(intent);
			break;
		}
		case R.id.bt_phone:
		{
			// ACTION_CALL places the call directly instead of opening the dialer. initData
			// disables this button when the coach's mobile is empty.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + orderModel.teacherInfo.mobile));
			startActivity(intent);
			break;
		}
		case R.id.bt_chat:
		{
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("teacher", orderModel.teacherInfo);
			startActivity(intent);
			break;
		}
		case R.id.bt_pay_online:
		{
			Intent intent = new Intent(this, PayActivity.class);
			intent.putExtra("order", this.order);
			this.startActivity(intent);
			break;
		}
		case R.id.bt_pay_money:
		{
			pay_PopView.txt_title.setText(R.string.order_pay_confirm);
			// The cash-payment confirmation reuses the DeleteGood popup with a new title; its
			// confirm button, txt_delete_good, marks the order finished.
			pay_PopView.showPopView(R.id.sxk_coachdetail);
			break;
		}
		case R.id.topview_left_layout: {
			this.finish();
			break;
		}
		case R.id.txt_cancel_order: {
			// Trimming stops spaces from counting toward the 10-character minimum; "  abc  " gives
			// length 3 and only a toast. The popup closes in every case, and when isCancel is
			// false nothing is sent.
			String desc = cancelOrder_PopView.edit_complain_reason.getText()
					.toString().trim();
			if (isCancel) {
				if (desc.length() >= 10)
					orderModel.cancelOrder(order.order_id, desc);
				else
					showToast("请填入至少10字的内容");
			}
			cancelOrder_PopView.dismiss();
			break;
		}
		case R.id.txt_cancel_cancel: {
			cancelOrder_PopView.dismiss();
			break;
		}
		case R.id.topview_right_layout:
		{
			// The top-right action depends on the order state: complain, rate, or cancel
			if (isComplain) {
				informant_PopView.showPopView(R.id.sxk_coachdetail);
			} else if (isApprise) {
				Intent intent = new Intent(this, OrderDetail_AppriseActivity.class);
				intent.putExtra("order", order);
				// When the rating screen returns RESULT_OK, this screen closes as well.
				this.startActivityForResult(intent, CommenCodetConst.ORDERAPPRISE);
			} else {
				cancelOrder_PopView.showPopView(R.id.sxk_coachdetail);
			}
			break;
		}
		case R.id.txt_delete_good:
		{
			// A successful "order/finish" reply opens GoodsFinishActivity with isPay true and
			// closes this screen.
			orderModel.finishOrder(order.order_id);
			pay_PopView.dismiss();
			break;
		}
		case R.id.txt_delete_cancel: {
			pay_PopView.dismiss();
			break;
		}
		case R.id.txt_cancel: {
			informant_PopView.dismiss();
			break;
		}
		case R.id.bt_cheat:
		{
			// Cancels at once with a fixed reason, the coach's absence that the student reports.
			// It skips the 10-character rule and ignores isCancel.
			orderModel.cancelOrder(order.order_id, "教练没来");
			informant_PopView.dismiss();
			break;
		}
		case R.id.bt_other:
		{
			// The cancel screen's result reloads this order in onActivityResult.
			Intent intent = new Intent(this, OrderDetail_CancelActivity.class);
			intent.putExtra("order", order);
			this.startActivityForResult(intent, 20035);
			informant_PopView.dismiss();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The rating request closes this screen and a cancel reloads the order. Other request
			// codes fall through to the superclass.
			if (requestCode == CommenCodetConst.ORDERAPPRISE)
				this.finish();
			else if (requestCode == 20035)
				orderModel.orderDetail(order.order_id);
		}
		// The superclass is called for every result, whatever branch ran above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only replies with ret 0 act. For cancel and finish a fresh detail request goes out, and
		// the model's current order is copied at once; the later "order/detail" reply runs
		// initData again with the updated order. initData also runs for successful replies whose
		// URL matches none of the branches.
		if (jo.optInt("ret") == 0) {
			if (url.endsWith("order/detail")) {
				this.order = orderModel.order;
			} else if (url.endsWith("order/cancel")) {
				orderModel.orderDetail(order.order_id);
				this.order = orderModel.order;
			} else if (url.endsWith("order/finish")) {
				orderModel.orderDetail(order.order_id);
				this.order = orderModel.order;
				Intent intent = new Intent(this, GoodsFinishActivity.class);
				intent.putExtra("isPay", true);
				intent.putExtra("order", order);
				startActivity(intent);
				// The success screen takes the place of this one, so finishing here keeps the user
				// from coming back to a finished order.
				finish();
			}
			initData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag comes from the launching intent, so an instance started with refresh true
		// reloads the order every time it comes back to the front, for example after PayActivity.
		boolean refresh = this.getIntent().getBooleanExtra("refresh", false);
		if (refresh)
			orderModel.orderDetail(order.order_id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
		// An empty avatar URL gets the default drawable. Otherwise the image loads from the URL
		// with a different placeholder.
		if ("".equals(order.tavatar)) {
			img_index_coach.setImageResource(R.drawable.sxk_avatar_default_bg);
		} else {
			img_index_coach.setImageWithURL(this, order.tavatar,
					R.drawable.sxk_item_avatar_default);
		}
		if ("".equals(orderModel.teacherInfo.mobile)) {
			txt_coach_phone.setText("对方未绑定手机号");
			bt_phone.setEnabled(false);
		} else {
			bt_phone.setEnabled(true);
			txt_coach_phone.setText(orderModel.teacherInfo.mobile);
		}
		img_index_coach.setScaleType(ScaleType.CENTER_CROP);
		// A real name is added in brackets after the nickname; nickname "Li" with realname "Wei"
		// shows "Li(Wei)".
		if ("".equals(orderModel.teacherInfo.realname)) {
			txt_coach_name.setText(orderModel.teacherInfo.nickname);
		} else {
			txt_coach_name.setText(orderModel.teacherInfo.nickname + "("
					+ orderModel.teacherInfo.realname + ")");
		}
		this.initSex(orderModel.teacherInfo);
		txt_orderitem_orderid.setText(order.order_id + "");
		// Only the first goods entry is shown and priced, so the list must have at least one item.
		txt_orderitem_good.setText(order.goodList.get(0).goods_name);
		txt_orderitem_location.setText(order.region);
		// Times are seconds and are multiplied by 1000L to give milliseconds; the long literal
		// keeps the product in long arithmetic.
		txt_orderitem_time.setText(DateUtil.getDateMD(order.begin_time * 1000L)
				+ "   " + DateUtil.getTimeString(order.begin_time * 1000L) + "-"
				+ DateUtil.getTimeString(order.end_time * 1000L));

		String total_desc;
		// Hours use integer division: begin 36000 and end 43200 give 7200 / 3600 = 2, and 5400
		// seconds would give 1, dropping the half hour. A non-zero other_price is appended after a
		// plus sign.
		if (order.goodList.get(0).other_price == 0) {
			total_desc = StringUtils.double2Moeny5(order.goodList.get(0).goods_price)
					+ " × "
					+ String.valueOf((order.end_time - order.begin_time) / 3600L)
					+ "小时";
		} else {
			total_desc = StringUtils.double2Moeny5(order.goodList.get(0).goods_price)
					+ " × "
					+ String.valueOf((order.end_time - order.begin_time) / 3600L)
					+ "小时  + "
					+ StringUtils.double2Moeny5(order.goodList.get(0).other_price);
		}
		// The total comes straight from the server's order_amount, not from the price breakdown
		// shown below it.
		txt_orderitem_total.setText(StringUtils.double2Money4(order.order_amount));
		txt_orderitem_desc.setText(total_desc);

		initOrderState(order);

	}

	private void initOrderState(ORDER order) {
		// Each order_status value gets its own status text. Statuses 4 and 5 clear the top-right
		// text so the final check disables that button.
		if (order.order_status == 1)
		{
			txt_orderitem_status.setText("等待教练确定");
		} else if (order.order_status == 2)
		{
			// pay_status 2 shows the payment method, hides the pay buttons and turns the top-right
			// action into rating.
			if (order.pay_status == 2) {
				rela_pay_method.setVisibility(View.VISIBLE);
				rela_pay_status.setVisibility(View.VISIBLE);
				// pay_type 1 is shown as cash; pay_type 2 uses pay_method to name the online
				// channel.
				if (order.pay_type == 1) {
					txt_method_xianjin.setText("现金支付");
				} else if (order.pay_type == 2) {
					if ("alipay".equals(order.pay_method)) {
						txt_method_xianjin.setText("支付宝支付");
					} else if ("weixin".equals(order.pay_method)) {
						txt_method_xianjin.setText("微信支付");
					}
				}
				txt_method_status.setText("已支付");
				txt_orderitem_status.setText("订单已确认");
				linear_btn_pay.setVisibility(View.GONE);
				txt_top_right.setText(R.string.order_go_apprise);
				isApprise = true;
				initApprise(order);
			} else {
				// Unpaid confirmed orders compare now with the lesson window. Before the start,
				// cancel stays allowed; during or after the lesson, complain replaces cancel. A
				// time exactly equal to begin or end in milliseconds matches no branch, so flags
				// and text stay as they were.
				long time = System.currentTimeMillis();
				btn_unpay.setVisibility(View.GONE);
				btn_pay.setVisibility(View.VISIBLE);
				if (time < order.begin_time * 1000L) {
					txt_orderitem_status.setText("等待授课");
				} else if (time > order.begin_time * 1000L
						&& time < order.end_time * 1000L) {
					isCancel = false;
					txt_top_right.setText(R.string.order_complain);
					txt_orderitem_status.setText("授课中");
					isComplain = true;
				} else if (time > order.end_time * 1000L) {
					isCancel = false;
					isComplain = true;
					txt_top_right.setText(R.string.order_complain);
					txt_orderitem_status.setText("授课结束");
				}
			}
		} else if (order.order_status == 3)
		{
			// For status 3 an empty pay_method is shown as cash.
			isCancel = false;

			rela_pay_method.setVisibility(View.VISIBLE);
			rela_pay_status.setVisibility(View.VISIBLE);
			if ("alipay".equals(order.pay_method)) {
				txt_method_xianjin.setText("支付宝支付");
			} else if ("weixin".equals(order.pay_method)) {
				txt_method_xianjin.setText("微信支付");
			} else if ("".equals(order.pay_method)) {
				txt_method_xianjin.setText("现金支付");
			}
			txt_method_status.setText("已支付");
			linear_btn_pay.setVisibility(View.GONE);
			// is_rating 0 offers rating; otherwise the stored comment is shown.
			if (order.is_rating == 0)
			{
				txt_orderitem_status.setText("未评价");
				isApprise = true;
				txt_top_right.setText(R.string.order_go_apprise);
			} else {
				txt_orderitem_status.setText("已完成");
				isApprise = false;
				initApprise(order);
			}
			linear_btn_pay.setVisibility(View.INVISIBLE);

		} else if (order.order_status == 4)
		{
			txt_orderitem_status.setText("教练拒绝");
			linear_btn_pay.setVisibility(View.INVISIBLE);
			txt_top_right.setText("");
		} else if (order.order_status == 5)
		{
			txt_orderitem_status.setText("订单已取消");
			linear_btn_pay.setVisibility(View.INVISIBLE);
			txt_top_right.setText("");
		}
		// Disabling the top-right layout when its text is blank keeps an empty label from firing
		// any action.
		if (TextUtils.isEmpty(txt_top_right.getText().toString().trim())) {
			topview_right_layout.setEnabled(false);
		}
	}

	private void initApprise(ORDER order) {
		// With no comment the section stays hidden. A comment clears the top-right text;
		// initApprise runs before initOrderState's final check, so the action is then disabled.
		if (order.comment != null) {
			txt_top_right.setText("");
			linear_apprise.setVisibility(View.VISIBLE);
			// comment_time is in seconds and is converted to milliseconds for SxkTimeUtil.
			txt_name.setText(order.comment.nickname + " "
					+ SxkTimeUtil.getTime(order.comment.comment_time * 1000L));
			ratingBar_star.setRating(order.comment.rating);
			txt_content.setText(order.comment.comment_content);
		}
	}

	private void initSex(TEACHER teachInfo) {
		// Only genders 1 and 2 change the icon and colour; other values keep the layout defaults,
		// and the age is set in every case.
		if (teachInfo.gender == 1) {
			img_coach_sex.setImageResource(R.drawable.sex_blue_man);
			txt_coach_age.setTextColor(getResources().getColor(
					R.color.color_sex_blue_man));
		} else if (teachInfo.gender == 2) {
			img_coach_sex.setImageResource(R.drawable.sex_red_women);
			txt_coach_age.setTextColor(getResources().getColor(
					R.color.color_sex_red_women));
		}
		txt_coach_age.setText(CalculateUtils.calAge(teachInfo.birth_year));
	}
}
