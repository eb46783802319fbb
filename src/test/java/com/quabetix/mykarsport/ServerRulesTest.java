package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.COACH;
import static com.quabetix.mykarsport.TestSupport.PASSWORD;
import static com.quabetix.mykarsport.TestSupport.STUDENT;
import static com.quabetix.mykarsport.TestSupport.signin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quabetix.mykarsport.TestSupport.Replies;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.model.CheckCodeModel;
import com.quabetix.mykarsport.model.LoginModel;
import com.quabetix.mykarsport.model.RegisterModel;
import com.quabetix.mykarsport.model.MessageModel;
import com.quabetix.mykarsport.model.OrderModel;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The server's rules that the jobs rest on, reached through the app's own models. */
@RunWith(AppTestRunner.class)
public class ServerRulesTest {
	private Context context;

	@Before
	public void setUp() {
		TestSupport.startServer();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void signinChecksThePasswordAndCallsNeedItsSession() {
		assertEquals(211222, signin(STUDENT, "wrong").optInt("ret"));
		assertFalse(LoginUtils.isLogin(context));
		MessageModel messages = new MessageModel(context);
		Replies replies = new Replies(messages);
		messages.getMsgList();
		assertEquals(101110, replies.next("message/").optInt("ret"));

		assertEquals(0, signin(STUDENT, PASSWORD).optInt("ret"));
		assertTrue(LoginUtils.isLogin(context));
		assertEquals("2001", LoginUtils.getUid(context));
		messages.getMsgList();
		assertEquals(0, replies.next("message/").optInt("ret"));

		LoginModel login = new LoginModel(context);
		Replies loggedOut = new Replies(login);
		login.logOut();
		assertEquals(0, loggedOut.next("logout").optInt("ret"));
		assertFalse(LoginUtils.isLogin(context));
		messages.getMsgList();
		assertEquals(101110, replies.next("message/").optInt("ret"));
	}

	/** Epoch seconds of an hour some days ahead. */
	private static long at(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	@Test
	public void ordersMoveThroughTheirStatesByTheRightSide() {
		signin(STUDENT, PASSWORD);
		OrderModel orders = new OrderModel(context);
		Replies replies = new Replies(orders);
		orders.orderCreate(1, at(1, 9), at(1, 11), "南山区", STUDENT, "", 0);
		assertEquals(0, replies.next("order/create").optInt("ret"));
		long id = orders.order.order_id;
		assertEquals(420, orders.order.order_amount, 0.001);
		// the same hours can't be booked twice, nor hours outside the lesson's schedule
		orders.orderCreate(1, at(1, 10), at(1, 12), "南山区", STUDENT, "", 0);
		assertNotEquals(0, replies.next("order/create").optInt("ret"));
		orders.orderCreate(1, at(1, 12), at(1, 13), "南山区", STUDENT, "", 0);
		assertNotEquals(0, replies.next("order/create").optInt("ret"));
		// only the coach confirms
		orders.confirmOrder(id);
		assertNotEquals(0, replies.next("order/confirm").optInt("ret"));

		signin(COACH, PASSWORD);
		orders.finishOrder(id);
		assertNotEquals(0, replies.next("order/finish").optInt("ret"));
		orders.confirmOrder(id);
		assertEquals(0, replies.next("order/confirm").optInt("ret"));
		orders.confirmOrder(id);
		assertNotEquals(0, replies.next("order/confirm").optInt("ret"));
		orders.finishOrder(id);
		assertEquals(0, replies.next("order/finish").optInt("ret"));
		orders.orderDetail(id);
		replies.next("order/detail");
		assertEquals(3, orders.order.order_status);
		assertEquals(1, orders.order.pay_type);
		orders.cancelOrder(id, "来不了了来不了了");
		assertNotEquals(0, replies.next("order/cancel").optInt("ret"));

		// a cancelled order gets the side that cancelled it
		signin(STUDENT, PASSWORD);
		orders.orderCreate(1, at(2, 9), at(2, 10), "南山区", STUDENT, "", 0);
		replies.next("order/create");
		orders.cancelOrder(orders.order.order_id, "临时有事去不了了");
		assertEquals(0, replies.next("order/cancel").optInt("ret"));
		orders.orderDetail(orders.order.order_id);
		replies.next("order/detail");
		assertEquals(5, orders.order.order_status);
	}

	@Test
	public void signupNeedsTheCodeMadeForItsMobile() {
		CheckCodeModel codes = new CheckCodeModel(context);
		Replies codeReplies = new Replies(codes);
		codes.getCode(STUDENT, "1");
		assertNotEquals(0, codeReplies.next("getcode").optInt("ret"));
		codes.getCode("13700000001", "1");
		assertEquals(0, codeReplies.next("getcode").optInt("ret"));
		String code = server.Server.store.codes.get("1:13700000001");
		RegisterModel register = new RegisterModel(context);
		Replies replies = new Replies(register);
		register.signup("13700000001", "secret", code.equals("000000") ? "111111" : "000000", 1);
		assertNotEquals(0, replies.next("signup").optInt("ret"));
		register.signup("13700000002", "secret", code, 1);
		assertNotEquals(0, replies.next("signup").optInt("ret"));
		register.signup("13700000001", "secret", code, 1);
		assertEquals(0, replies.next("signup").optInt("ret"));
		// a code serves once
		register.signup("13700000001", "secret", code, 1);
		assertNotEquals(0, replies.next("signup").optInt("ret"));
		assertEquals(0, signin("13700000001", "secret").optInt("ret"));
	}

	@Test
	public void listsPageAsTheAppAsks() {
		signin(STUDENT, PASSWORD);
		OrderModel orders = new OrderModel(context);
		Replies replies = new Replies(orders);
		int[] hours = { 8, 10, 14, 16, 19 };
		for (int i = 0; i < 11; i++) {
			orders.orderCreate(2, at(1 + i / 5, hours[i % 5]), at(1 + i / 5, hours[i % 5] + 1), "罗湖区", STUDENT, "", 0);
			JSONObject reply = replies.next("order/create");
			assertEquals(reply.optString("msg"), 0, reply.optInt("ret"));
		}
		orders.orderList();
		replies.next("me/order");
		assertEquals(10, orders.orderList.size());
		assertTrue(orders.hasNext);
		orders.orderMoreList();
		replies.next("me/order");
		assertEquals(11, orders.orderList.size());
		assertFalse(orders.hasNext);
	}
}
