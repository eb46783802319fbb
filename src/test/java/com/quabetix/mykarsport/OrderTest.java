/*
 * Drives the app's order screens end to end under Robolectric against the local test server: a
 * student books a lesson, the coach confirms, finishes or refuses it, the student pays, cancels or
 * rates it, and a paged order list loads more. Most tests start from book(), which walks the coach
 * page, the booking form, its time popup and the district picker and returns the new order's id;
 * later steps reopen an order screen through orderIntent with only that id. The tests switch roles
 * with signin, call settle() after actions that reach the server, and check results both on screen
 * and in the server's stored order text. Some orders are created or confirmed straight through
 * OrderModel and TestSupport.Replies, and lesson times are rewritten on the server to reach states
 * that depend on the clock. The Alipay and WeChat pay switches are turned off after every test, so
 * an order stays unpaid unless a test turns them on.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.activity.ALiPayActivity;
import com.quabetix.mykarsport.activity.PayActivity;
import com.quabetix.mykarsport.activity.index.CoachDetailActivity;
import com.quabetix.mykarsport.activity.index.GoodsDetailActivity;
import com.quabetix.mykarsport.activity.index.GoodsDetail_DirstrictActivity;
import com.quabetix.mykarsport.activity.index.GoodsFinishActivity;
import com.quabetix.mykarsport.activity.index.SummerClassActivity;
import com.quabetix.mykarsport.activity.profile.Coach_OrderActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_AppriseActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CancelActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CoachActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_StudentActivity;
import com.quabetix.mykarsport.activity.profile.PaySummerClass_Activity;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.ORDER;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;
import com.quabetix.mykarsport.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Booking, the orders of both sides, cancelling, rating and paying. */
@RunWith(AppTestRunner.class)
public class OrderTest {

	/**
	 * The screens and models below reach the test server started here before each test.
	 */
	@Before
	public void setUp() {
		startServer();
	}

	/**
	 * Both pay switches are set through static calls, so they would outlive a test; turning them
	 * off here keeps a test that lets Alipay pay from leaving later tests' online payments paid.
	 */
	@After
	public void unpaid() {
		PayTask.setPaidForTests(false);
		WXAPIFactory.setPaidForTests(false);
	}

	/** Books tomorrow 9:00-11:00 of coach 1001's swimming lesson from the coach's detail; the order id. */
	private long book() {
		// Booking needs a signed-in student; the booking form is then expected to show that
		// account's mobile number.
		signin(STUDENT, PASSWORD);
		CoachDetailActivity detail = open(CoachDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity.class).putExtra("tid", 1001)).get();
		ListView lessons = (ListView) detail.findViewById(R.id.listView_goods);
		// Selects the coach's first lesson before the select button, which starts the booking form
		// for a result; the test opens that form itself from the recorded intent, because
		// Robolectric only records started activities.
		lessons.performItemClick(lessons.getAdapter().getView(0, null, lessons), 0, 0);
		click(detail, R.id.btn_coach_select);
		Intent booking = shadowOf(detail).getNextStartedActivityForResult().intent;
		GoodsDetailActivity goods = open(GoodsDetailActivity.class, booking).get();
		assertEquals(STUDENT, text(goods, R.id.txt_mobile_content));
		click(goods, R.id.bt_order);
		assertEquals("请选择时间", lastToast());
		click(goods, R.id.bt_time);
		android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		GridView dates = (GridView) pop.findViewById(R.id.grid_choose_date);
		// Date cell 1 is tomorrow in the popup, and hour cells 2 and 3 are two one-hour slots
		// starting 9:00 and 10:00, so the chosen range reads 9:00~11:00 and the two hours together
		// come to 420.0元.
		dates.performItemClick(null, 1, 1);
		GridView hours = (GridView) pop.findViewById(R.id.grid_booktime);
		hours.performItemClick(new android.view.View(goods), 2, 2);
		hours.performItemClick(new android.view.View(goods), 3, 3);
		pop.findViewById(R.id.txt_word_ok).performClick();
		assertTrue(text(goods, R.id.txt_teachtime_content).endsWith("9:00~11:00"));
		assertEquals("420.0元", text(goods, R.id.txt_count));
		click(goods, R.id.bt_area);
		Intent areas = shadowOf(goods).getNextStartedActivityForResult().intent;
		assertEquals(GoodsDetail_DirstrictActivity.class.getName(), areas.getComponent().getClassName());
		GoodsDetail_DirstrictActivity pick = open(GoodsDetail_DirstrictActivity.class, areas).get();
		ListView list = (ListView) pick.findViewById(R.id.district_Listview);
		list.performItemClick(null, 0, 0);
		// The picked district is handed back by hand: the picker's result intent is delivered to
		// the booking form as if the picker had returned, and the form must then show that area's
		// region_name.
		shadowOf(goods).receiveResult(areas, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals(((SEARCHSELLERFILTERAREA) shadowOf(pick).getResultIntent().getSerializableExtra("area")).region_name,
				text(goods, R.id.txt_teacharea_content));
		// The second order attempt has both time and area, so it goes through; settle() lets the
		// server reply arrive before the finish screen's intent is read.
		click(goods, R.id.bt_order);
		settle();
		ORDER order = (ORDER) started(goods, GoodsFinishActivity.class).getSerializableExtra("order");
		// A fresh booking is in status 1, the state the coach later sees as awaiting confirmation.
		assertEquals(1, order.order_status);
		return order.order_id;
	}

	/**
	 * Builds the intent for any of the order screens from an ORDER whose only set field is
	 * order_id, under the same "order" extra that booking hands to the finish screen.
	 */
	private static Intent orderIntent(Class<?> screen, long id) {
		ORDER order = new ORDER();
		order.order_id = id;
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order", order);
	}

	@Test
	public void studentBooksTwoHoursCoachConfirmsStudentPaysCashAndRates() {
		long id = book();
		// a pending order can't be paid yet and has no payment rows
		OrderDetail_CoachActivity pending = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, id)).get();
		assertEquals("教练确认后可支付\n", shown(pending.findViewById(R.id.linear_btn_pay)));
		assertFalse(pending.findViewById(R.id.rela_pay_method).isShown() || pending.findViewById(R.id.rela_pay_status).isShown());

		signin(COACH, PASSWORD);
		// After the session switch, tapping a row of the coach's order list starts the coach-side
		// detail screen; its class is checked before it is opened from the recorded intent.
		Coach_OrderActivity orders = open(Coach_OrderActivity.class).get();
		MyListView list = (MyListView) orders.findViewById(R.id.order_listView);
		list.performItemClick(null, 1, 1);
		Intent coachView = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(OrderDetail_StudentActivity.class.getName(), coachView.getComponent().getClassName());
		OrderDetail_StudentActivity coach = open(OrderDetail_StudentActivity.class, coachView).get();
		assertEquals("待确认", text(coach, R.id.txt_orderitem_status));
		assertFalse(coach.findViewById(R.id.rela_pay_method).isShown() || coach.findViewById(R.id.rela_pay_status).isShown());
		click(coach, R.id.bt_sure_order);
		settle();
		assertEquals("订单已确认", text(coach, R.id.txt_orderitem_status));

		signin(STUDENT, PASSWORD);
		OrderDetail_CoachActivity student = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, id)).get();
		assertEquals("等待授课", text(student, R.id.txt_orderitem_status));
		// Cash payment: the pay-in-person button raises a confirm popup, whose confirm text is
		// checked first so the tap lands on the right control. The server then records
		// order_status 3 and pay_type 1.
		tap(student.findViewById(R.id.bt_pay_money));
		android.widget.TextView ok = (android.widget.TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_delete_good);
		assertEquals("确定", ok.getText().toString());
		tap(ok);
		settle();
		assertTrue(serverOrder(id, null, null).contains("\"order_status\":3"));
		assertTrue(serverOrder(id, null, null).contains("\"pay_type\":1"));

		// The screen is reopened so it reflects the paid order; only then does the top-right
		// button start rating.
		student = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, id)).get();
		assertEquals("未评价", text(student, R.id.txt_orderitem_status));
		click(student, R.id.topview_right_layout);
		Intent rate = shadowOf(student).getNextStartedActivityForResult().intent;
		OrderDetail_AppriseActivity apprise = open(OrderDetail_AppriseActivity.class, rate).get();
		// a tap on the middle star of each scale gives 3
		for (int scale : new int[] { R.id.rating_quality, R.id.rating_attitudes, R.id.rating_environment }) {
			tap(apprise.findViewById(scale));
		}
		// Each of the three scales was tapped once, so all read 3, which the environment label
		// shows as 3.0分.
		assertEquals("3.0分", text(apprise, R.id.txt_rate_environment));
		((EditText) apprise.findViewById(R.id.edit_apprise)).setText("游泳课很有收获");
		click(apprise, R.id.btn_commit);
		settle();
		// Submitting the rating finishes the rating screen and starts the finish screen flagged
		// isApprise.
		assertTrue(started(apprise, GoodsFinishActivity.class).getBooleanExtra("isApprise", false));
		assertTrue(apprise.isFinishing());
		String comments = Server().comments.toString();
		assertTrue(comments.contains("\"rating\":3"));
		// the review shows on the coach
		com.quabetix.mykarsport.protocol.TEACHER coach1001 = new com.quabetix.mykarsport.protocol.TEACHER();
		coach1001.uid = 1001;
		com.quabetix.mykarsport.activity.index.CoachDetail_AppriseActivity reviews = open(com.quabetix.mykarsport.activity.index.CoachDetail_AppriseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.quabetix.mykarsport.activity.index.CoachDetail_AppriseActivity.class).putExtra("teacher", coach1001)).get();
		ListView reviewList = (ListView) reviews.findViewById(R.id.listView_apprise);
		// The adapter of a ListView with headers counts the headers first, so the item at
		// getHeaderViewsCount() is the first review row; it must be the comment just written.
		assertEquals("游泳课很有收获", ((com.quabetix.mykarsport.protocol.COMMENT) reviewList.getAdapter().getItem(reviewList.getHeaderViewsCount())).comment_content);
	}

	/**
	 * Shortcut to the server's static store, whose collections the tests read as text.
	 */
	private static server.Store Server() {
		return server.Server.store;
	}

	@Test
	public void coachFinishesAnOrderOnceItsLessonIsOver() {
		long id = book();
		signin(COACH, PASSWORD);
		OrderDetail_StudentActivity coach = open(OrderDetail_StudentActivity.class, orderIntent(OrderDetail_StudentActivity.class, id)).get();
		// The coach confirms first, then the lesson is moved into the past on the server.
		click(coach, R.id.bt_sure_order);
		settle();
		// past is now minus 3600 s, so begin_time becomes now minus 3 h and end_time now minus 1
		// h: a lesson that ended an hour ago. Reopening then shows the lesson over, and the same
		// button now finishes it through its popup.
		long past = System.currentTimeMillis() / 1000 - 3600;
		serverOrder(id, "begin_time", past - 7200);
		serverOrder(id, "end_time", past);
		coach = open(OrderDetail_StudentActivity.class, orderIntent(OrderDetail_StudentActivity.class, id)).get();
		assertEquals("授课结束", text(coach, R.id.txt_orderitem_status));
		click(coach, R.id.bt_sure_order);
		clickInPopup(R.id.txt_cancel_order);
		settle();
		assertEquals("教学完成", text(coach, R.id.txt_orderitem_status));
		// Finishing gives order_status 3 on the server, the same status the cash payment reached
		// in the first test.
		assertTrue(serverOrder(id, null, null).contains("\"order_status\":3"));
	}

	@Test
	public void eachSideCancelsWithAReason() {
		long first = book();
		signin(COACH, PASSWORD);
		OrderDetail_StudentActivity coach = open(OrderDetail_StudentActivity.class, orderIntent(OrderDetail_StudentActivity.class, first)).get();
		click(coach, R.id.bt_sure_order);
		settle();
		// once confirmed, the coach can no longer refuse here; the student cancels instead
		signin(STUDENT, PASSWORD);
		OrderDetail_CoachActivity student = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, first)).get();
		// The top-right button opens the cancel popup; a two-character reason is refused because
		// at least 10 characters are needed, and the popup is opened again for a 14-character one.
		click(student, R.id.topview_right_layout);
		android.view.View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.complain_reason)).setText("太短");
		pop.findViewById(R.id.txt_cancel_order).performClick();
		assertEquals("请填入至少10字的内容", lastToast());
		click(student, R.id.topview_right_layout);
		((EditText) pop.findViewById(R.id.complain_reason)).setText("临时出差，这周都没有时间上课");
		pop.findViewById(R.id.txt_cancel_order).performClick();
		settle();
		assertEquals("订单已取消", text(student, R.id.txt_orderitem_status));
		assertTrue(serverOrder(first, null, null).contains("\"order_status\":5"));

		// the coach refuses another order through the cancel screen, and the order view shows it
		OrderModel model = new OrderModel(student);
		TestSupport.Replies replies = new TestSupport.Replies(model);
		// tomorrow(14) to tomorrow(15) is a one-hour slot tomorrow afternoon, outside the
		// 9:00~11:00 booking above.
		model.orderCreate(1, tomorrow(14), tomorrow(15), "南山区", STUDENT, "", 0);
		replies.next("order/create");
		long second = model.order.order_id;
		signin(COACH, PASSWORD);
		coach = open(OrderDetail_StudentActivity.class, orderIntent(OrderDetail_StudentActivity.class, second)).get();
		// the reason box stays usable after the finish popup hid it
		click(coach, R.id.bt_cancel_order);
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(android.view.View.VISIBLE, pop.findViewById(R.id.complain_reason).getVisibility());
		clickInPopup(R.id.txt_cancel_cancel);
		// The route to the cancel screen is driven by hand: the top-right button, the activity's
		// own onClick for the coach-detail view, then a startActivityForResult with request code
		// 20035 recorded on the coach screen, so the result delivered below has a request to
		// match.
		click(coach, R.id.topview_right_layout);
		coach.onClick(coach.findViewById(R.id.sxk_coachdetail));
		coach.startActivityForResult(orderIntent(OrderDetail_CancelActivity.class, second), 20035);
		// The cancel screen is opened separately with the same order; its reason is submitted, and
		// its result code and intent are passed back to the coach screen, which then shows the
		// order cancelled.
		OrderDetail_CancelActivity cancel = open(OrderDetail_CancelActivity.class, orderIntent(OrderDetail_CancelActivity.class, second)).get();
		((EditText) cancel.findViewById(R.id.edit_coach_desc)).setText("场馆维修暂停营业");
		click(cancel, R.id.btn_coachDesc_commit);
		settle();
		shadowOf(coach).receiveResult(shadowOf(coach).getNextStartedActivityForResult().intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		settle();
		assertEquals("订单已取消", text(coach, R.id.txt_orderitem_status));
		assertTrue(serverOrder(second, null, null).contains("场馆维修暂停营业"));

		// during a confirmed lesson the student reports the coach absent, and the order is cancelled for that
		signin(STUDENT, PASSWORD);
		// The third order is created by the student and confirmed by the coach through the model,
		// skipping the screens.
		model.orderCreate(1, tomorrow(16), tomorrow(17), "南山区", STUDENT, "", 0);
		replies.next("order/create");
		long third = model.order.order_id;
		signin(COACH, PASSWORD);
		model.confirmOrder(third);
		replies.next("order/confirm");
		// Puts the lesson in progress: it began 600 s (10 minutes) ago and ends 3000 s (50
		// minutes) from now, the window in which the student reports the coach absent.
		long now = System.currentTimeMillis() / 1000;
		serverOrder(third, "begin_time", now - 600);
		serverOrder(third, "end_time", now + 3000);
		signin(STUDENT, PASSWORD);
		student = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, third)).get();
		click(student, R.id.topview_right_layout);
		clickInPopup(R.id.bt_cheat);
		settle();
		assertTrue(serverOrder(third, null, null).contains("\"cancel_text\":\"教练没来\""));
	}

	/**
	 * Epoch seconds, in the default time zone, of the next day at the given hour on the dot;
	 * Calendar.add rolls over month and year ends. For example, tomorrow(14) is tomorrow at
	 * 14:00:00.000, with the milliseconds divided down to seconds.
	 */
	private static long tomorrow(int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** Pays the confirmed order with Alipay from its view; the activity the pay screen returned to. */
	private ALiPayActivity payWithAlipay(long id) {
		// The pay screen starts the Alipay screen for a result once the server answers; that
		// screen finishes itself, so the helper polls isFinishing and hands back the finished
		// screen for its result code.
		PayActivity pay = open(PayActivity.class, orderIntent(PayActivity.class, id)).get();
		click(pay, R.id.bt_pay_bao);
		settle();
		Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
		ALiPayActivity alipayScreen = open(ALiPayActivity.class, alipay).get();
		await(alipayScreen::isFinishing);
		return alipayScreen;
	}

	@Test
	public void onlinePaymentStaysUnpaidUnlessThePayServicePays() {
		long id = book();
		signin(COACH, PASSWORD);
		open(OrderDetail_StudentActivity.class, orderIntent(OrderDetail_StudentActivity.class, id)).get().findViewById(R.id.bt_sure_order).performClick();
		settle();
		signin(STUDENT, PASSWORD);
		OrderDetail_CoachActivity student = open(OrderDetail_CoachActivity.class, orderIntent(OrderDetail_CoachActivity.class, id)).get();
		tap(student.findViewById(R.id.bt_pay_online));
		// The pay screen must have been started; the returned intent is not needed, since
		// payWithAlipay opens its own.
		started(student, PayActivity.class);

		// With the pay switches off, Alipay returns RESULT_CANCELED and the server keeps
		// pay_status 0.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payWithAlipay(id)).getResultCode());
		assertTrue(serverOrder(id, null, null).contains("\"pay_status\":0"));

		// WeChat, installed: unpaid too
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		PayActivity pay = open(PayActivity.class, orderIntent(PayActivity.class, id)).get();
		click(pay, R.id.bt_pay_wx);
		settle();
		Intent wx = shadowOf(pay).getNextStartedActivityForResult().intent;
		ActivityController<WXPayEntryActivity> wxScreen = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
		// A one-element array lets the lambda keep the intent the app starts next; await polls
		// until there is one, and that intent reaches the WeChat entry screen through newIntent,
		// the way a return from WeChat would arrive.
		final Intent[] answer = new Intent[1];
		await(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		wxScreen.newIntent(answer[0]);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wxScreen.get()).getResultCode());
		assertTrue(serverOrder(id, null, null).contains("\"pay_status\":0"));

		// Only with the Alipay switch on does the same flow end RESULT_OK, with pay_status 2 and
		// pay_method alipay on the server.
		PayTask.setPaidForTests(true);
		assertEquals(Activity.RESULT_OK, shadowOf(payWithAlipay(id)).getResultCode());
		assertTrue(serverOrder(id, null, null).contains("\"pay_status\":2"));
		assertTrue(serverOrder(id, null, null).contains("\"pay_method\":\"alipay\""));
	}

	@Test
	public void oneLessonPromotionIsSignedUpFor() {
		signin(STUDENT, PASSWORD);
		// The promotions screen's order button starts the sign-up screen, which is opened here
		// from the started intent.
		SummerClassActivity promos = open(SummerClassActivity.class).get();
		click(promos, R.id.btn_orderclass);
		PaySummerClass_Activity signUp = open(PaySummerClass_Activity.class, started(promos, PaySummerClass_Activity.class)).get();
		// Paying with no real name is refused with a toast; once name, age and phone are filled,
		// the same button starts the Alipay screen.
		click(signUp, R.id.bt_pay_bao);
		assertEquals("请输入真实姓名", lastToast());
		((EditText) signUp.findViewById(R.id.edit_realname)).setText("小明");
		((EditText) signUp.findViewById(R.id.edit_age)).setText("10");
		((EditText) signUp.findViewById(R.id.edit_phone)).setText(STUDENT);
		click(signUp, R.id.bt_pay_bao);
		settle();
		Intent alipay = shadowOf(signUp).getNextStartedActivityForResult().intent;
		assertEquals(ALiPayActivity.class.getName(), alipay.getComponent().getClassName());
		// The sign-up is stored as an order with order_type 2 carrying the real name, and the
		// promoted goods' prom_sale_num is expected to read 4.
		String orders = Server().orders.toString();
		assertTrue(orders.contains("\"order_type\":2") && orders.contains("\"realname\":\"小明\""));
		assertTrue(Server().goods.toString().contains("\"prom_sale_num\":4"));
		// once the promotion has ended the screen shows no lesson to sign up for
		serverGoods(4, "prom_end_time", 0);
		promos = open(SummerClassActivity.class).get();
		click(promos, R.id.btn_orderclass);
		assertEquals("请选择喜欢的课程预约", lastToast());
	}

	@Test
	public void ordersListOffersMoreWhileTheServerHasMore() {
		signin(STUDENT, PASSWORD);
		// Eleven orders, one more than a page of ten, are created through the model before the
		// list opens.
		OrderModel model = new OrderModel(RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(model);
		int[] hours = { 8, 10, 14, 16, 19 };
		for (int i = 0; i < 11; i++) {
			// i / 5 adds a day for every five orders: i = 0..4 fall tomorrow at 8, 10, 14, 16 and
			// 19, i = 5..9 the day after at the same hours, and i = 10 two days on at 8, each an
			// hour long.
			long at = tomorrow(hours[i % 5]) + i / 5 * 86400L;
			model.orderCreate(2, at, at + 3600, "罗湖区", STUDENT, "", 0);
			assertEquals(0, replies.next("order/create").optInt("ret"));
		}
		Coach_OrderActivity orders = open(Coach_OrderActivity.class).get();
		MyListView list = (MyListView) orders.findViewById(R.id.order_listView);
		// a page of ten and the 加载更多 footer, then the last order and no footer
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		// a load-more that fails (the session has expired) asks for the same page once signed in again
		com.quabetix.mykarsport.Utils.login.LoginUtils.saveSession(orders, "expired");
		orders.onLoadMore(0);
		settle();
		assertEquals(10, rows(list));
		signin(STUDENT, PASSWORD);
		orders.onLoadMore(0);
		settle();
		assertEquals(11, rows(list));
		assertEquals(0, list.getFooterViewsCount());
	}
}
