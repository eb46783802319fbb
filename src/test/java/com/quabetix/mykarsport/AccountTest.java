/*
 * Drives the account screens under Robolectric against a server started before each test, using
 * shared helpers to open activities, click views, wait and read toasts. Each test follows one user
 * flow to its end. It checks screen state (toasts, started activities, finishing) and stored state
 * (the LoginUtils session and the server's records). Later steps depend on earlier ones in the
 * same test, such as reading a code the server has just stored.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.quabetix.mykarsport.Utils.login.LoginUtils;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.FollowActivity;
import com.quabetix.mykarsport.activity.Follow_three_Activity;
import com.quabetix.mykarsport.activity.Follow_two_Activity;
import com.quabetix.mykarsport.activity.ForgetPwActivity;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.PreView_Activity;
import com.quabetix.mykarsport.activity.RegistActivity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo4Register_Activity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo_Activity;
import com.quabetix.mykarsport.fragment.TabsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** The account jobs: preview, password and third-party login, registration, mobile, forgotten password, categories, logout. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Each test starts with the server running; the password-login test stops it near its end.
		startServer();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void previewOffersLoginRegisterAndBrowsing() {
		PreView_Activity preview = open(PreView_Activity.class).get();
		click(preview, R.id.txt_login);
		// Each button starts its screen for a result; the two asserted request codes tell the
		// login start apart from the sign-up start.
		assertEquals(10000, shadowOf(preview).getNextStartedActivityForResult().requestCode);
		click(preview, R.id.txt_singin);
		assertEquals(20024, shadowOf(preview).getNextStartedActivityForResult().requestCode);
		click(preview, R.id.bt_see);
		// Browsing opens the main screen with the second-tab action and finishes the preview.
		assertEquals(EcmobileMainActivity.ACITON_TABTWO, started(preview, EcmobileMainActivity.class).getAction());
		assertTrue(preview.isFinishing());
	}

	@Test
	public void passwordLoginChecksFieldsAndPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class).get();
		click(login, R.id.bt_login);
		// An empty name is refused with a toast before any request is made.
		assertEquals(login.getString(R.string.user_name_cannot_be_empty), lastToast());
		type(login, R.id.login_name, STUDENT);
		type(login, R.id.login_password, "wrong");
		click(login, R.id.bt_login);
		settle();
		assertEquals(login.getString(R.string.invalid_password), lastToast());
		assertFalse(LoginUtils.isLogin(login));
		// with the chat server down, a password or QQ login says so, and QQ's overlay closes
		java.lang.reflect.Field chat = com.easemob.chat.EMChatConfig.class.getDeclaredField("server");
		chat.setAccessible(true);
		// The old chat address is saved so that the finally block restores it for the later steps.
		Object address = chat.get(com.easemob.chat.EMChatConfig.getInstance());
		// Nothing listens on localhost port 1, so the chat login that follows a correct password
		// fails.
		chat.set(com.easemob.chat.EMChatConfig.getInstance(), "http://localhost:1/");
		try {
			type(login, R.id.login_password, PASSWORD);
			click(login, R.id.bt_login);
			await(() -> "登录失败".equals(lastToast()));
			assertFalse(login.isFinishing());
			// Clears the toasts so that the QQ attempt's failure is not confused with the one left
			// by the password attempt.
			org.robolectric.shadows.ShadowToast.reset();
			((GridView) login.findViewById(R.id.thridlgoin_btgridview)).performItemClick(null, 0, 0);
			await(() -> "登录失败".equals(lastToast()));
			// The popup shown during the QQ login must be closed after the failure.
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		} finally {
			chat.set(com.easemob.chat.EMChatConfig.getInstance(), address);
		}
		// With the chat address restored, the same password now reaches the main screen and stores
		// a session.
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.bt_login);
		settle();
		awaitStarted(login, EcmobileMainActivity.class);
		assertTrue(LoginUtils.isLogin(login));
		// 2001 is the uid the server returns for the STUDENT account.
		assertEquals("2001", LoginUtils.getUid(login));
		// a login that gets no reply (the server is down) says it failed
		Server.stop();
		// Reset so that the failure toast read below comes from this click alone.
		org.robolectric.shadows.ShadowToast.reset();
		click(login, R.id.bt_login);
		settle();
		assertEquals("登录失败", lastToast());
	}

	@Test
	public void qqAndWechatSignInReachTheServer() {
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		tabs.OnTabSelected("tab_three");
		settle();
		// Before any login, the messages tab shows its prompt to log in.
		assertEquals("未登陆,请点击登陆", text(main, R.id.tv_error));
		LoginActivity login = open(LoginActivity.class).get();
		GridView grid = (GridView) login.findViewById(R.id.thridlgoin_btgridview);
		// Grid position 0 is the QQ login; position 1 below is the WeChat one.
		grid.performItemClick(null, 0, 0);
		// a first sign-in goes on to choose categories; the messages tab leaves its login prompt
		awaitStarted(login, FollowActivity.class);
		assertTrue(LoginUtils.isLogin(login));
		settle();
		assertEquals("没有聊天记录", text(main, R.id.tv_error));
		// Kept to check that the second provider creates a different user.
		String qqUser = LoginUtils.getUid(login);

		LoginActivity again = open(LoginActivity.class).get();
		((GridView) again.findViewById(R.id.thridlgoin_btgridview)).performItemClick(null, 1, 1);
		awaitStarted(again, FollowActivity.class);
		assertNotEquals(qqUser, LoginUtils.getUid(again));
		// the new user has no birth year: the profile shows no age
		tabs.OnTabSelected("tab_four");
		settle();
		click(main, R.id.bt_profile_icon);
		// Robolectric only records started activities, so the profile screen is opened from the
		// intent the icon click started.
		StudentInfo_Activity info = open(StudentInfo_Activity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
		assertEquals("", text(info, R.id.txt_stuAge));
	}

	@Test
	public void registrationWithTheCodeChoosesCategoriesAndFillsTheProfile() throws Exception {
		RegistActivity regist = open(RegistActivity.class).get();
		type(regist, R.id.register_phoneNumber, "13700000009");
		click(regist, R.id.register_getCode);
		settle();
		// Sent codes are stored under type:mobile; type 1 is the sign-up code, as in
		// CheckCodeModel.getCode.
		String code = Server.store.codes.get("1:13700000009");
		assertNotNull(code);
		// the code arrives by SMS and fills itself in
		regist.sendBroadcast(sms("【mykarsport】您的验证码是" + code + "，请勿泄露"));
		settle();
		// Reading the field back shows that the SMS receiver filled the code in.
		assertEquals(code, text(regist, R.id.register_idenfyCode));
		type(regist, R.id.register_password, "secret1");
		click(regist, R.id.register_register);
		settle();
		Intent follow = awaitStarted(regist, FollowActivity.class);
		assertTrue(LoginUtils.isLogin(regist));

		FollowActivity cats = open(FollowActivity.class, follow).get();
		ExpandableListView tree = (ExpandableListView) cats.findViewById(R.id.follow_Listview);
		click(cats, R.id.topview_right_layout);
		// Going on without any category chosen is refused with a toast.
		assertEquals("请选择感兴趣的项目", lastToast());
		// performItemClick takes flat list positions, so the first child of the first group is
		// converted to its flat position first.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		settle();
		Object user = Server.store.users.get(Integer.parseInt(LoginUtils.getUid(cats)));
		// The click is saved straight away: the server's user now follows category 101.
		assertTrue(user.toString().contains("\"follows\":[101]"));
		click(cats, R.id.topview_right_layout);
		Intent info = started(cats, StudentInfo4Register_Activity.class);

		StudentInfo4Register_Activity profile = open(StudentInfo4Register_Activity.class, info).get();
		click(profile, R.id.bt_stuFinish);
		// A nickname is required before the profile can be finished.
		assertEquals("请选择昵称", lastToast());
		answer(profile, R.id.bt_stuNickName, new Intent().putExtra("nickname", "新同学"));
		click(profile, R.id.bt_stuSex);
		clickInPopup(R.id.bt_sex_woman);
		settle();
		answer(profile, R.id.bt_stuAge, new Intent().putExtra("birth_year", 2008));
		click(profile, R.id.bt_stuFinish);
		started(profile, EcmobileMainActivity.class);
		assertTrue(profile.isFinishing());
	}

	/** An SMS_RECEIVED broadcast carrying the text, as the phone delivers it. */
	static Intent sms(String text) throws Exception {
		// The message body is the text encoded in UTF-16BE.
		byte[] body = text.getBytes("UTF-16BE");
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08, 0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00 });
		pdu.write(body.length);
		pdu.write(body);
		// The PDU goes in the pdus extra with format 3gpp, as SMS_RECEIVED broadcasts carry
		// messages.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
	}

	@Test
	public void bindingAMobileNeedsItsCode() {
		signin(STUDENT, PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistActivity.class).putExtra("ismobile", true);
		RegistActivity bind = open(RegistActivity.class, intent).get();
		assertEquals(bind.getString(R.string.bind_mobile), text(bind, R.id.txt_top_title));
		type(bind, R.id.register_phoneNumber, "13600000006");
		click(bind, R.id.register_getCode);
		settle();
		// Types a code sure to differ from the stored one: 111111 if the stored code is 000000,
		// and 000000 otherwise.
		type(bind, R.id.register_idenfyCode, "000000".equals(Server.store.codes.get("2:13600000006")) ? "111111" : "000000");
		click(bind, R.id.register_register);
		settle();
		// A wrong code keeps the binding screen open.
		assertFalse(bind.isFinishing());
		type(bind, R.id.register_idenfyCode, Server.store.codes.get("2:13600000006"));
		click(bind, R.id.register_register);
		settle();
		assertTrue(bind.isFinishing());
		// On success, the bound mobile comes back in the result intent and is stored on the
		// server.
		assertEquals("13600000006", shadowOf(bind).getResultIntent().getStringExtra("mobile"));
		assertNotNull(serverUser("\"13600000006\""));
	}

	@Test
	public void forgottenPasswordIsResetWithTheCode() {
		Intent first = new Intent(RuntimeEnvironment.getApplication(), ForgetPwActivity.class).putExtra("moblie", STUDENT);
		ForgetPwActivity forget = open(ForgetPwActivity.class, first).get();
		click(forget, R.id.btn_getCode);
		Follow_two_Activity two = open(Follow_two_Activity.class, started(forget, Follow_two_Activity.class)).get();
		// Type 3 is the code for a forgotten password.
		type(two, R.id.edit_verifyCode, Server.store.codes.get("3:" + STUDENT));
		click(two, R.id.btn_comfirm);
		Follow_three_Activity three = open(Follow_three_Activity.class, started(two, Follow_three_Activity.class)).get();
		type(three, R.id.edit_pw, "newpass");
		type(three, R.id.edit_pw_pre, "newpass");
		click(three, R.id.btn_comfirm);
		settle();
		started(three, EcmobileMainActivity.class);
		// After the reset, the old password is refused with ret 211222, while the new one signs in
		// with ret 0.
		assertEquals(211222, signin(STUDENT, PASSWORD).optInt("ret"));
		assertEquals(0, signin(STUDENT, "newpass").optInt("ret"));
	}

	@Test
	public void logoutFromTheStudentProfileEndsTheSession() {
		signin(STUDENT, PASSWORD);
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		((TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment)).OnTabSelected("tab_four");
		settle();
		click(main, R.id.bt_profile_icon);
		StudentInfo_Activity info = open(StudentInfo_Activity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
		click(info, R.id.btn_exit);
		// Logging out is confirmed in a popup before the session ends.
		clickInPopup(R.id.bt_logout);
		settle();
		awaitStarted(info, PreView_Activity.class);
		assertFalse(LoginUtils.isLogin(info));
	}
}
