/*
 * Covers the messages tab, a message thread, chat with a coach through the chat SDK, and push
 * notifications, against the local server started before each test. Messages are seeded through
 * send, which posts with MessageModel as whoever is signed in and checks the reply with Replies;
 * tests switch users with signin to play both sides of a thread. File messages come in through
 * sendFile as a multipart HTTP post, using a chat password that hxPassword reads from the server's
 * user record. Chat SDK results are waited for with await conditions, and replies to the app's
 * screens with settle.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.hxim.ui.activity.ChatActivity;
import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.hxim.ui.activity.ShowNormalFileActivity;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.chat.ChatMsgRecordActivity;
import com.quabetix.mykarsport.activity.index.CoachDetailActivity;
import com.quabetix.mykarsport.activity.profile.OrderDetail_CoachActivity;
import com.quabetix.mykarsport.fragment.ChatFragment;
import com.quabetix.mykarsport.fragment.TabsFragment;
import com.quabetix.mykarsport.model.MessageModel;
import com.quabetix.mykarsport.model.OrderModel;
import com.quabetix.mykarsport.protocol.MESSAGE;
import com.quabetix.mykarsport.wxapi.AppRegister;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The messages tab, a message thread, chat with a coach, and pushes. */
@RunWith(AppTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() {
		startServer();
	}

	private static ChatFragment messagesTab(EcmobileMainActivity main) {
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		// Selecting tab_three builds the ChatFragment, which is then looked up under the same tag.
		tabs.OnTabSelected("tab_three");
		settle();
		return (ChatFragment) tabs.getChildFragmentManager().findFragmentByTag("tab_three");
	}

	/** Sends a message from the signed-in user through the app's model. */
	private static void send(int tuid, String text) {
		// Each call uses a fresh model with Replies attached, and the message/send reply must
		// carry ret 0.
		MessageModel model = new MessageModel(RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(model);
		model.sendMessage(tuid, text);
		assertEquals(0, replies.next("message/send").optInt("ret"));
	}

	@Test
	public void messagesTabListsConversationsOrAsksToLogIn() {
		// The coach writes to student 2001 so that the student has a conversation; logging out
		// then leaves the tab showing the prompt.
		signin(COACH, PASSWORD);
		send(2001, "明天上课记得带泳镜");
		LoginUtils.exitLogin(RuntimeEnvironment.getApplication());
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		messagesTab(main);
		assertEquals("未登陆,请点击登陆", text(main, R.id.tv_error));
		// the prompt (the list's empty view) opens the login screen; the tab shows the list once logged in
		((android.view.View) main.findViewById(R.id.tv_error).getParent()).performClick();
		LoginActivity login = open(LoginActivity.class, started(main, LoginActivity.class)).get();
		((EditText) login.findViewById(R.id.login_name)).setText(STUDENT);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		click(login, R.id.bt_login);
		// The login returns to main, and the same main instance, already on the messages tab, must
		// now list the one conversation.
		awaitStarted(login, EcmobileMainActivity.class);
		settle();
		ListView list = (ListView) main.findViewById(R.id.listView_chat);
		assertEquals(1, rows(list));
		assertFalse(list.getEmptyView().isShown());
		list.performItemClick(null, 1, 1);
		// Opening a conversation starts ChatMsgRecordActivity for a result.
		assertEquals(ChatMsgRecordActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the server has forgotten the session: a pull to refresh ends with the login prompt
		startServer();
		View header = pullToRefresh(list);
		settle();
		// After the failed reply the pull header is hidden again.
		assertEquals(View.GONE, header.getVisibility());
		assertEquals("未登陆,请点击登陆", text(main, R.id.tv_error));

		// a logout that comes before the tab's first list shows the prompt
		EcmobileMainActivity other = org.robolectric.Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		((TabsFragment) other.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment)).OnTabSelected("tab_three");
		other.sendBroadcast(new Intent("com.quabetix.mykarsport.broadcastreceiver.LoginReceiver").putExtra("isLogin", false));
		settle();
		assertEquals("未登陆,请点击登陆", text(other, R.id.tv_error));
	}

	@Test
	public void threadPagesSendsAndReloadsOnPush() {
		signin(COACH, PASSWORD);
		// Six messages go from coach to student. The thread first shows 5, then 6 after onRefresh
		// loads older ones, with 消息1 as the first data row.
		for (int i = 1; i <= 6; i++) {
			send(2001, "消息" + i);
		}
		signin(STUDENT, PASSWORD);
		MessageModel list = new MessageModel(RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(list);
		list.getMsgList();
		replies.next("message/");
		MESSAGE conversation = list.msgList.get(0);
		ChatMsgRecordActivity thread = open(ChatMsgRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatMsgRecordActivity.class).putExtra("msg", conversation)).get();
		MyListView rows = (MyListView) thread.findViewById(R.id.listView_chat);
		assertEquals(5, rows(rows));
		thread.onRefresh(0);
		settle();
		assertEquals(6, rows(rows));
		// The first data row sits at the index equal to getHeaderViewsCount.
		assertTrue(shown(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).startsWith("消息1\n"));
		// the keyboard's send action sends, as the button does
		EditText input = (EditText) thread.findViewById(R.id.edit_input);
		input.setText("好的，谢谢教练");
		EditorInfo keyboard = new EditorInfo();
		// onCreateInputConnection fills imeOptions. The no-enter-action flag must be clear, and
		// the action bits of imeOptions are passed to onEditorAction as the keyboard's send key
		// would pass them.
		input.onCreateInputConnection(keyboard);
		assertEquals(0, keyboard.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		input.onEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
		settle();
		assertTrue(server.Server.store.contents.toString().contains("好的，谢谢教练"));
		// The last data row is at count minus 1 minus the footer count.
		assertTrue(shown(rows.getAdapter().getView(rows.getAdapter().getCount() - 1 - rows.getFooterViewsCount(), null, rows)).startsWith("好的，谢谢教练\n"));
		// the coach sees it
		signin(COACH, PASSWORD);
		list.getMsgList();
		replies.next("message/");
		assertEquals("好的，谢谢教练", list.msgList.get(0).last_content);

		// a push about the thread, opened as a push would open it, sends to the other user
		signin(STUDENT, PASSWORD);
		MESSAGE fromPush = new MESSAGE();
		fromPush.msgid = conversation.msgid;
		// A push-built MESSAGE carries only the msgid, with fuid and tuid both set to it cast to
		// int. The thread must still write to coach 1001, as the store check shows.
		fromPush.fuid = (int) conversation.msgid;
		fromPush.tuid = (int) conversation.msgid;
		thread = open(ChatMsgRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatMsgRecordActivity.class).putExtra("msg", fromPush)).get();
		((EditText) thread.findViewById(R.id.edit_input)).setText("收到");
		click(thread, R.id.btn_sendMsg);
		settle();
		assertTrue(server.Server.store.contents.toString().contains("\"tuid\":1001,\"content\":\"收到\""));
		signin(COACH, PASSWORD);
		send(2001, "不客气");
		signin(STUDENT, PASSWORD);
		rows = (MyListView) thread.findViewById(R.id.listView_chat);
		int before = rows.getAdapter().getCount();
		// A push broadcast with trans_type msg and this thread's id must make the open thread
		// reload and gain one row, the coach's 不客气.
		thread.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("title", "新消息").putExtra("content", "不客气")
				.putExtra("custom_content", "{\"trans_type\":\"msg\",\"trans_id\":" + conversation.msgid + "}"));
		settle();
		assertEquals(before + 1, rows.getAdapter().getCount());

		// a thread that did not load still writes to the user it was opened for
		MESSAGE unknown = new MESSAGE();
		unknown.msgid = 999999;
		unknown.fuid = 2001;
		unknown.tuid = 1003;
		thread = open(ChatMsgRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatMsgRecordActivity.class).putExtra("msg", unknown)).get();
		((EditText) thread.findViewById(R.id.edit_input)).setText("您好");
		click(thread, R.id.btn_sendMsg);
		settle();
		assertTrue(server.Server.store.contents.toString().contains("\"tuid\":1003,\"content\":\"您好\""));
	}

	/** Posts a file message from one chat user to another, as the other user's chat app would. */
	private static void sendFile(String from, String password, String to, String name, byte[] data) throws Exception {
		// The multipart body is written by hand: each text field as its own part, then the file
		// part with its filename and raw bytes, then the closing boundary with a trailing --.
		String boundary = "----test";
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18765/hx/send").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			for (String[] f : new String[][] { { "username", from }, { "password", password }, { "to", to } }) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes("UTF-8"));
			out.write(data);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		// The post must return 200 from the local server.
		assertEquals(200, c.getResponseCode());
	}

	private static String hxPassword(String user) {
		String record = serverUser("\"hx_name\":\"" + user + "\"");
		// The regex pulls the hex hx_pwd out of the record whose hx_name matches; if the pattern
		// does not match, replaceAll returns the whole record unchanged.
		return record.replaceAll(".*\"hx_pwd\":\"([0-9a-f]+)\".*", "$1");
	}

	@Test
	public void chatWithACoachReachesTheCoachAndOpensAFile() throws Exception {
		LoginActivity login = open(LoginActivity.class).get();
		((EditText) login.findViewById(R.id.login_name)).setText(STUDENT);
		((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
		click(login, R.id.bt_login);
		awaitStarted(login, EcmobileMainActivity.class);
		CoachDetailActivity detail = open(CoachDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity.class).putExtra("tid", 1001)).get();
		// The chat button on coach 1001's detail starts ChatActivity.
		click(detail, R.id.bt_chat);
		ChatActivity chat = open(ChatActivity.class, started(detail, ChatActivity.class)).get();
		((EditText) chat.findViewById(R.id.chat_input)).setText("教练您好，周末有空吗");
		click(chat, R.id.chat_send);
		ListView rows = (ListView) chat.findViewById(R.id.chat_list);
		// The sent message is checked with await rather than settle, until it fills the list's
		// single row.
		await(() -> rows.getAdapter().getCount() == 1);

		// Coach u1001 sends a text file to student u2001, and a second row must appear whose item
		// text names the file.
		sendFile("u1001", hxPassword("u1001"), "u2001", "课表.txt", "周六 9:00 游泳".getBytes("UTF-8"));
		await(() -> rows.getAdapter().getCount() == 2);
		assertTrue(rows.getAdapter().getItem(1).toString().contains("课表.txt"));
		rows.performItemClick(null, 1, 1);
		// Tapping the file row opens ShowNormalFileActivity. It must finish after starting an
		// ACTION_VIEW intent whose data path holds the sent bytes.
		ShowNormalFileActivity file = open(ShowNormalFileActivity.class, started(chat, ShowNormalFileActivity.class)).get();
		await(file::isFinishing);
		Intent view = shadowOf(file).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("周六 9:00 游泳", new String(java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath()), "UTF-8"));

		// the coach's side of the chat has the student's message
		final boolean[] in = new boolean[1];
		EMChatManager.getInstance().login("u1001", hxPassword("u1001"), new EMCallBack() {
			public void onSuccess() {
				in[0] = true;
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// The wait ends only once the coach's login has succeeded and the conversation with u2001
		// holds a message.
		await(() -> in[0] && !EMChatManager.getInstance().getConversation("u2001").getAllMessages().isEmpty());
		List<EMMessage> got = EMChatManager.getInstance().getConversation("u2001").getAllMessages();
		// The first message in the coach's conversation is one received, not sent.
		assertEquals(EMMessage.Direct.RECEIVE, got.get(0).direct);
	}

	@Test
	public void pushShowsANotificationThatOpensTheOrderOrTheProfileTab() {
		signin(STUDENT, PASSWORD);
		OrderModel orders = new OrderModel(RuntimeEnvironment.getApplication());
		TestSupport.Replies replies = new TestSupport.Replies(orders);
		// The lesson starts tomorrow at 09:00:00. orderCreate takes seconds, so the millis are
		// divided by 1000, and 3600 is added for a one-hour end.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		c.set(java.util.Calendar.HOUR_OF_DAY, 9);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		orders.orderCreate(1, c.getTimeInMillis() / 1000, c.getTimeInMillis() / 1000 + 3600, "南山区", STUDENT, "", 0);
		replies.next("order/create");
		long id = orders.order.order_id;

		Context app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast to this app. custom_content names the new order by
		// trans_id, with display_type 1.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName()).putExtra("title", "订单提醒")
				.putExtra("content", "教练已确认").putExtra("custom_content", "{\"trans_type\":\"order\",\"trans_id\":" + id + ",\"display_type\":1}"));
		settle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's id is the trans_id cast to int.
		Notification note = shadowOf(nm).getNotification((int) id);
		assertEquals("订单提醒", shadowOf(note).getContentTitle());
		// The saved intent of the notification's PendingIntent opens main, which must start
		// OrderDetail_CoachActivity with the same order_id.
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		EcmobileMainActivity main = open(EcmobileMainActivity.class, tap).get();
		assertEquals(id, ((com.quabetix.mykarsport.protocol.ORDER) started(main, OrderDetail_CoachActivity.class).getSerializableExtra("order")).order_id);

		// A push with trans_type me and trans_id 7 gives notification 7, and its intent opens main
		// on tab_four.
		app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName()).putExtra("title", "我的")
				.putExtra("content", "资料已审核").putExtra("custom_content", "{\"trans_type\":\"me\",\"trans_id\":7}"));
		settle();
		main = open(EcmobileMainActivity.class, shadowOf(shadowOf(nm).getNotification(7).contentIntent).getSavedIntent()).get();
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		assertTrue(tabs.getChildFragmentManager().findFragmentByTag("tab_four").isVisible());
	}

	@Test
	public void wechatRegistrationReceiverIsRegistered() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// Exactly one receiver answers the refresh action. onReceive is then called directly with
		// no assertion after it, so this line fails the test only by throwing.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
		new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
	}
}
