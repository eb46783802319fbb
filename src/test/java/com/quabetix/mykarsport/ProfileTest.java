/*
 * Drives the profile tab and the screens it leads to under Robolectric against the local test
 * server: the header logged out and signed in, the student and coach detail editors, the coach
 * info hub with its ID number check, real-name application, the student-to-coach checklist, the
 * photo album, lesson editing, password change, feedback and the More page. Each test signs in as
 * needed and opens the screens it checks, either directly or from the intent a tap recorded.
 * Results of child screens are handed back with receiveResult, because Robolectric only records
 * started activities, and camera and gallery answers are built by photo() and picked(). Outcomes
 * are checked through toasts, screen text and the server's stored users, goods and other records,
 * read as text after settle().
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quabetix.mykarsport.activity.DirstrictActivity;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.StuToTeacherWait_Activity;
import com.quabetix.mykarsport.activity.UserInfoActivity;
import com.quabetix.mykarsport.activity.chat.AdviseActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_Activity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_AgeActivity;
import com.quabetix.mykarsport.activity.coachinfo.CoachInfo_IdnoActivity;
import com.quabetix.mykarsport.activity.profile.AblumsActivity;
import com.quabetix.mykarsport.activity.profile.ChangePwActivity;
import com.quabetix.mykarsport.activity.profile.Coach_GoodsActivity;
import com.quabetix.mykarsport.activity.profile.Coach_Goods_EditActivity;
import com.quabetix.mykarsport.activity.profile.Coach_Goods_EditExtraActivity;
import com.quabetix.mykarsport.activity.profile.Coach_Goods_EditPriceActivity;
import com.quabetix.mykarsport.activity.profile.Coach_Goods_EditNameActivity;
import com.quabetix.mykarsport.activity.profile.More_Activity;
import com.quabetix.mykarsport.activity.profile.RealName_Activity;
import com.quabetix.mykarsport.activity.profile.StuToTeacher_Activity;
import com.quabetix.mykarsport.activity.profile.VersionActivity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo_Activity;
import com.quabetix.mykarsport.activity.studentinfo.StudentInfo_NickNameActivity;
import com.quabetix.mykarsport.activity.wallet.HongBaoActivity;
import com.quabetix.mykarsport.fragment.TabsFragment;
import com.quabetix.BeeFramework.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** The profile tab and what it opens: the user's details, coach tools, password, feedback, more. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

	/**
	 * The profile screens and their edits reach the test server started here before each test.
	 */
	@Before
	public void setUp() {
		startServer();
	}

	/** The main screen on its profile tab. */
	private static EcmobileMainActivity profileTab() {
		// Tabs are switched through the tabs fragment's OnTabSelected with the tab's key; settle()
		// lets the profile content load before callers read it.
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		((TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment)).OnTabSelected("tab_four");
		settle();
		return main;
	}

	/** A camera result: a photo of the given size. */
	private static Intent photo(int w, int h) {
		// Mirrors a camera answer, which carries the photo as a Bitmap under the "data" extra.
		return new Intent().putExtra("data", Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void profileTabShowsTheUserAndItsCountsAndLoginWhenLoggedOut() {
		// Logged out, the header shows the placeholder nickname.
		EcmobileMainActivity main = profileTab();
		assertEquals("昵称", text(main, R.id.txt_top_title));
		click(main, R.id.bt_order_teach);
		// the fragment's own request code, under the bits that name the fragment
		assertEquals(10000, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);

		// Signed in as the coach, the title shows the coach's name, the lessons button bt_goods
		// shows, and the avatar opens the coach editor UserInfoActivity; a student's avatar opens
		// StudentInfo_Activity instead.
		signin(COACH, PASSWORD);
		main = profileTab();
		assertEquals("张教练", text(main, R.id.txt_top_title));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bt_goods).getVisibility());
		click(main, R.id.bt_profile_icon);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void studentEditsAvatarNicknameSexAndAge() {
		signin(STUDENT, PASSWORD);
		EcmobileMainActivity main = profileTab();
		click(main, R.id.bt_profile_icon);
		StudentInfo_Activity info = open(StudentInfo_Activity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
		assertEquals("小明", text(info, R.id.txt_stuNickname));
		// Avatar: the popup's gallery choice starts a picker, answered with a real 300x200 PNG
		// from picked(); the server is then expected to hold an upload for the user.
		click(info, R.id.bt_stuFace);
		clickInPopup(R.id.putPhoto);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(300, 200));
		settle();
		assertNotNull(serverUser("upload"));

		click(info, R.id.bt_stuNickName);
		Intent rename = shadowOf(info).getNextStartedActivityForResult().intent;
		StudentInfo_NickNameActivity nick = open(StudentInfo_NickNameActivity.class, rename).get();
		((EditText) nick.findViewById(R.id.edit_name)).setText("一二三四五六七");
		click(nick, R.id.btn_name_commit);
		assertEquals("昵称6字以内", lastToast());
		((EditText) nick.findViewById(R.id.edit_name)).setText("大明");
		click(nick, R.id.btn_name_commit);
		settle();
		assertTrue(nick.isFinishing());
		assertNotNull(serverUser("\"nickname\":\"大明\""));
		// the red packet screen names the user as the profile now has it
		assertEquals("大明", text(open(HongBaoActivity.class).get(), R.id.txt_user_name));

		click(info, R.id.bt_stuSex);
		// Choosing woman sets the label to the sex_woman string and gender 2 on the server.
		clickInPopup(R.id.bt_sex_woman);
		settle();
		assertEquals(info.getString(R.string.sex_woman), text(info, R.id.txt_stuSex));
		assertNotNull(serverUser("\"gender\":2"));

		click(info, R.id.bt_cat);
		Intent cats = shadowOf(info).getNextStartedActivityForResult().intent;
		com.quabetix.mykarsport.activity.FollowActivity follow = open(com.quabetix.mykarsport.activity.FollowActivity.class, cats).get();
		android.widget.ExpandableListView tree = (android.widget.ExpandableListView) follow.findViewById(R.id.follow_Listview);
		// getPackedPositionForChild(3, 1) names child 1 of group 3, and getFlatListPosition turns
		// it into the row index in the list as currently expanded, which performItemClick needs.
		// The child view is then rebuilt from the adapter to check its tick mark.
		tree.performItemClick(null, tree.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(3, 1)), 0);
		settle();
		android.widget.ImageView mark = (android.widget.ImageView) tree.getExpandableListAdapter().getChildView(3, 1, false, null, tree).findViewById(R.id.img_choose);
		assertTrue(mark.getVisibility() == View.VISIBLE && mark.getDrawable() != null);
		// The top-right button ends the picker; its result is passed back to the editor, which
		// then lists the chosen category and saves the follows list.
		click(follow, R.id.topview_right_layout);
		shadowOf(info).receiveResult(cats, Activity.RESULT_OK, shadowOf(follow).getResultIntent());
		assertTrue(text(info, R.id.txt_cat).contains("街舞"));
		assertNotNull(serverUser("\"follows\":[101,201,402]"));
	}

	/** A gallery result: an image file of the given size. */
	private static Intent picked(int w, int h) {
		// Mirrors a gallery answer: a real PNG is written to a temporary file and returned as a
		// file Uri, so the screen can decode it from disk. The IOException is rethrown unchecked
		// so the helper can be used inside an expression.
		try {
			java.io.File file = java.io.File.createTempFile("pick", ".png");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return new Intent().setData(android.net.Uri.fromFile(file));
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void coachEditsProfileAgeAndTeachingAreas() {
		// a refused update (no session) keeps the age screen open and says why
		CoachInfo_AgeActivity refused = open(CoachInfo_AgeActivity.class).get();
		((ListView) refused.findViewById(R.id.follow_listview)).performItemClick(null, 30, 30);
		settle();
		assertEquals("未登陆,请先登陆", lastToast());
		assertFalse(refused.isFinishing());
		// Signed in, the editor shows the coach's current teaching area.
		signin(COACH, PASSWORD);
		EcmobileMainActivity main = profileTab();
		click(main, R.id.bt_profile_icon);
		UserInfoActivity info = open(UserInfoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).get();
		assertTrue(text(info, R.id.txt_coach_teachArea).contains("南山区"));
		click(info, R.id.bt_stuAge);
		CoachInfo_AgeActivity age = open(CoachInfo_AgeActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).get();
		ListView years = (ListView) age.findViewById(R.id.follow_listview);
		// Year row 30 is picked; the expected birth_year is built from the adapter's own item 30,
		// so the check does not depend on which year the list starts at.
		years.performItemClick(null, 30, 30);
		settle();
		assertTrue(age.isFinishing());
		assertNotNull(serverUser("\"birth_year\":" + years.getAdapter().getItem(30)));

		click(info, R.id.bt_teachArea);
		DirstrictActivity areas = open(DirstrictActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).get();
		ListView list = (ListView) areas.findViewById(R.id.district_Listview);
		// Row 4 adds a third district, and the server then stores three region ids.
		list.performItemClick(null, 4, 4);
		settle();
		assertNotNull(serverUser("\"regions\":[707,705,708]"));
		// taking every area away is refused, even with the Back key
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 3, 3);
		list.performItemClick(null, 4, 4);
		settle();
		// The three taps clear rows 1, 3 and 4, leaving no area; Back is sent straight to
		// onKeyDown rather than through onBackPressed.
		areas.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals("请选择执教区域", lastToast());
		assertFalse(areas.isFinishing());
	}

	@Test
	public void coachInfoHubEditsBriefNameAndChecksTheIdNumber() {
		// a refused update (no session) keeps the ID number screen open and says why
		CoachInfo_IdnoActivity refused = open(CoachInfo_IdnoActivity.class).get();
		((EditText) refused.findViewById(R.id.edit_name)).setText("11010519491231002X");
		click(refused, R.id.btn_name_commit);
		settle();
		assertEquals("未登陆,请先登陆", lastToast());
		assertFalse(refused.isFinishing());
		signin(COACH, PASSWORD);
		EcmobileMainActivity main = profileTab();
		// Without an ID number on file, the lessons button leads to the info hub rather than the
		// lessons list; the end of the test shows the other case.
		click(main, R.id.bt_goods);
		CoachInfo_Activity hub = open(CoachInfo_Activity.class, started(main, CoachInfo_Activity.class)).get();
		assertEquals("张伟", text(hub, R.id.txt_coach_name));
		// Brief: the description screen saves on its top-right button, and its result code and
		// intent are handed back so the hub shows the new text.
		click(hub, R.id.bt_coachBrief);
		Intent brief = shadowOf(hub).getNextStartedActivityForResult().intent;
		com.quabetix.mykarsport.activity.coachinfo.CoachInfo_DescActivity desc = open(com.quabetix.mykarsport.activity.coachinfo.CoachInfo_DescActivity.class, brief).get();
		((EditText) desc.findViewById(R.id.edit_coach_desc)).setText("国家一级游泳运动员");
		click(desc, R.id.topview_right_layout);
		settle();
		shadowOf(hub).receiveResult(brief, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
		assertEquals("国家一级游泳运动员", text(hub, R.id.txt_coach_brief));
		click(hub, R.id.bt_coach_name);
		com.quabetix.mykarsport.activity.coachinfo.CoachInfo_RealNameActivity name = open(com.quabetix.mykarsport.activity.coachinfo.CoachInfo_RealNameActivity.class,
				shadowOf(hub).getNextStartedActivityForResult().intent).get();
		((EditText) name.findViewById(R.id.edit_name)).setText("张大伟");
		click(name, R.id.btn_name_commit);
		settle();
		assertTrue(name.isFinishing());
		assertNotNull(serverUser("\"realname\":\"张大伟\""));
		click(hub, R.id.bt_coach_code);
		Intent code = shadowOf(hub).getNextStartedActivityForResult().intent;
		CoachInfo_IdnoActivity idno = open(CoachInfo_IdnoActivity.class, code).get();
		((EditText) idno.findViewById(R.id.edit_name)).setText("44030119900101123X");
		click(idno, R.id.btn_name_commit);
		assertEquals("身份证无效，不是合法的身份证号码", lastToast());
		((EditText) idno.findViewById(R.id.edit_name)).setText("11010519491231002X");
		click(idno, R.id.btn_name_commit);
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(idno).getResultCode());
		shadowOf(hub).receiveResult(code, shadowOf(idno).getResultCode(), shadowOf(idno).getResultIntent());
		assertEquals("11010519491231002X", text(hub, R.id.txt_coach_code));
		// Earlier launches are still queued on the hub; clearing them makes started() below see
		// the one from bt_coachNext.
		shadowOf(hub).clearNextStartedActivities();
		click(hub, R.id.bt_coachNext);
		// The next button raises a dialog whose positive button starts the lessons list marked
		// iscomefromInfo.
		hub.dialog.positive.performClick();
		assertTrue(started(hub, Coach_GoodsActivity.class).getBooleanExtra("iscomefromInfo", false));
		settle();
		// with the ID number on file, the lessons open straight away
		click(main, R.id.bt_goods);
		assertNotNull(started(main, Coach_GoodsActivity.class));
	}

	@Test
	public void realNameIsAppliedForWithBothPhotos() {
		signin(STUDENT, PASSWORD);
		RealName_Activity real = open(RealName_Activity.class).get();
		((EditText) real.findViewById(R.id.edit_realname)).setText("王小明");
		((EditText) real.findViewById(R.id.edit_idcode)).setText("11010519491231002X");
		// Submitting with name and ID but no photos is refused; then for each side the image is
		// tapped, the camera choice taken and a 400x250 photo returned.
		click(real, R.id.topview_right_layout);
		assertEquals("请上传身份证正反面照", lastToast());
		for (int id : new int[] { R.id.img_idcode_positive, R.id.img_idcode_negative }) {
			click(real, id);
			clickInPopup(R.id.takePhoto);
			shadowOf(real).receiveResult(shadowOf(real).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo(400, 250));
		}
		click(real, R.id.topview_right_layout);
		settle();
		assertTrue(real.isFinishing());
		assertTrue(Server.store.realnames.toString().contains("王小明"));
		// pending: the form shows the application and is locked
		real = open(RealName_Activity.class).get();
		assertEquals("王小明", text(real, R.id.edit_realname));
		assertFalse(real.findViewById(R.id.edit_realname).isEnabled());
	}

	@Test
	public void becomingACoachNeedsTheChecklistThenPaysTheRedPacketAndWaits() {
		// a checklist whose user did not load (no session) takes its screens' answers as they come
		StuToTeacher_Activity unloaded = open(StuToTeacher_Activity.class).get();
		click(unloaded, R.id.btn_ziliao);
		Intent edit = shadowOf(unloaded).getNextStartedActivityForResult().intent;
		UserInfoActivity info = open(UserInfoActivity.class, edit).get();
		// The editor is left through its top-left button, and whatever it returns is passed to the
		// checklist along with a status 1 answer from the ID step; the checklist must stay open.
		click(info, R.id.topview_left_layout);
		shadowOf(unloaded).receiveResult(edit, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		click(unloaded, R.id.btn_idcode);
		shadowOf(unloaded).receiveResult(shadowOf(unloaded).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("status", 1));
		assertFalse(unloaded.isFinishing());
		signin(STUDENT, PASSWORD);
		StuToTeacher_Activity s2t = open(StuToTeacher_Activity.class).get();
		// As a student the red packet button is disabled and the wallet row starts the account
		// screen.
		assertFalse(s2t.findViewById(R.id.btn_hongbao).isEnabled());
		click(s2t, R.id.btn_wallet);
		started(s2t, com.quabetix.mykarsport.activity.wallet.ChangeAccount_Activity.class);
		// the server pays the red packet only for a complete checklist
		com.quabetix.mykarsport.model.ProfileModel profile = new com.quabetix.mykarsport.model.ProfileModel(s2t);
		TestSupport.Replies replies = new TestSupport.Replies(profile);
		profile.getHongBao();
		assertNotEquals(0, replies.next("money/give").optInt("ret"));

		// the verified coach's checklist: every label shows, a done step its mark, an open one none
		signin(COACH, PASSWORD);
		StuToTeacher_Activity done = open(StuToTeacher_Activity.class).get();
		for (int row : new int[] { R.id.btn_ziliao, R.id.btn_idcode }) {
			// A laid-out label has a width above zero, so each row's first child is checked for
			// that.
			assertTrue(((android.view.ViewGroup) done.findViewById(row)).getChildAt(0).getWidth() > 0);
		}
		android.widget.ImageView tick = (android.widget.ImageView) done.findViewById(R.id.img_idcode_success);
		assertTrue(tick.isShown() && tick.getDrawable() != null);
		assertFalse(done.findViewById(R.id.img_wallet_success).isShown());
		// The red packet and waiting screens open as the coach; Back on the waiting screen starts
		// the main screen.
		HongBaoActivity hongbao = open(HongBaoActivity.class).get();
		assertEquals("张教练", text(hongbao, R.id.txt_user_name));
		StuToTeacherWait_Activity wait = open(StuToTeacherWait_Activity.class).get();
		assertTrue(shown(wait.getWindow().getDecorView()).contains("审核时间需要3-5个工作日"));
		wait.onBackPressed();
		started(wait, EcmobileMainActivity.class);
	}

	@Test
	public void albumAddsViewsAndDeletesPhotosAndShowsCertificates() {
		// before any photos have loaded the delete toggle does nothing
		AblumsActivity unloaded = open(AblumsActivity.class).get();
		click(unloaded, R.id.topview_right_layout);
		assertEquals("删除", text(unloaded, R.id.txt_top_right));
		signin(COACH, PASSWORD);
		AblumsActivity album = open(AblumsActivity.class).get();
		GridView grid = (GridView) album.findViewById(R.id.gridview_coachPhoto);
		// The coach's album starts with three cells and the sport list hidden; cell 2 is tapped to
		// add a photo through the camera choice, after which the grid has four cells.
		assertEquals(3, grid.getAdapter().getCount());
		assertFalse(album.findViewById(R.id.list_sport).isShown() || album.findViewById(R.id.txt_sport).isShown());
		grid.performItemClick(null, 2, 2);
		clickInPopup(R.id.takePhoto);
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo(200, 200));
		settle();
		assertEquals(4, grid.getAdapter().getCount());
		// The top-right button turns on delete mode; cells 0 and 1 are tapped back to back, and
		// both this grid and a freshly opened album end with three cells.
		click(album, R.id.topview_right_layout);
		grid.performItemClick(null, 0, 0);
		// a second tap while the first delete is on its way waits for it
		grid.performItemClick(null, 1, 1);
		settle();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, ((GridView) open(AblumsActivity.class).get().findViewById(R.id.gridview_coachPhoto)).getAdapter().getCount());

		// The isCert extra opens the album in certificate mode.
		AblumsActivity certs = open(AblumsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AblumsActivity.class).putExtra("isCert", true)).get();
		// the add cell opens the certificate categories, each header above its list
		((GridView) certs.findViewById(R.id.gridview_coachPhoto)).performItemClick(null, 1, 1);
		// The content's shown text must start with the sport header's text and a line break, so
		// the header comes above its list.
		assertTrue(shown(certs.findViewById(R.id.sxk_coachphoto_content)).startsWith(text(certs, R.id.txt_sport) + "\n"));
		assertTrue(certs.findViewById(R.id.list_sport).isShown());
	}

	@Test
	public void coachAddsEditsAndDeletesALesson() {
		signin(COACH, PASSWORD);
		Coach_GoodsActivity lessons = open(Coach_GoodsActivity.class).get();
		ListView list = (ListView) lessons.findViewById(R.id.coach_goods_listview);
		// The coach starts with two lessons; publishing an empty form is refused for the missing
		// name.
		assertEquals(2, rows(list));
		click(lessons, R.id.btn_addgoods);
		Coach_Goods_EditActivity edit = open(Coach_Goods_EditActivity.class, shadowOf(lessons).getNextStartedActivityForResult().intent).get();
		click(edit, R.id.btn_goods_publish);
		assertEquals("项目名不能为空", lastToast());
		click(edit, R.id.bt_goods_name);
		Coach_Goods_EditNameActivity name = open(Coach_Goods_EditNameActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).get();
		ListView names = (ListView) name.findViewById(R.id.follow_listview);
		names.performItemClick(null, 0, 0);
		// receiveResult matches the given intent to a recorded request with Intent.filterEquals,
		// which ignores extras, so a new intent for the name screen's class finds the request the
		// edit screen made.
		shadowOf(edit).receiveResult(new Intent(edit, Coach_Goods_EditNameActivity.class), Activity.RESULT_OK, shadowOf(name).getResultIntent());
		TestSupport.answer(edit, R.id.bt_goods_price, new Intent().putExtra("goods_price", "180"));
		assertEquals("180元/小时", text(edit, R.id.txt_goods_price));
		// the price fields take digits only
		click(edit, R.id.bt_goods_price);
		View price = open(Coach_Goods_EditPriceActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).get().findViewById(R.id.edit_price);
		click(edit, R.id.bt_goods_extra);
		View extra = open(Coach_Goods_EditExtraActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).get().findViewById(R.id.edit_extra_price);
		for (View field : new View[] { price, extra }) {
			// A letter key is dropped and a digit kept, so each field ends with just 1.
			field.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
			field.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
			assertEquals("1", ((EditText) field).getText().toString());
		}
		// weekly hours: Monday loses its 7:00 lesson
		click(edit, R.id.bt_goods_date);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) pop.findViewById(R.id.grid_booktime)).performItemClick(new View(edit), 0, 0);
		pop.findViewById(R.id.txt_word_ok).performClick();
		// Publishing with name, price and hours finishes the screen and stores price 180.
		click(edit, R.id.btn_goods_publish);
		settle();
		assertTrue(edit.isFinishing());
		String goods = Server.store.goods.toString();
		assertTrue(goods.contains("\"goods_price\":180"));
		// Cell 0 was Monday's 7:00, so Monday's stored hours start at 8. The schedule is a JSON
		// string inside the goods record, so its quotes appear escaped in the stored text.
		assertTrue(goods.contains("\\\"1\\\":\\\"8,9,10,11,12,13,14,15,16,17,18,19,20,21\\\""));

		// the coach's first lesson is edited, then deleted
		lessons = open(Coach_GoodsActivity.class).get();
		list = (ListView) lessons.findViewById(R.id.coach_goods_listview);
		list.performItemClick(null, 1, 1);
		edit = open(Coach_Goods_EditActivity.class, shadowOf(lessons).getNextStartedActivityForResult().intent).get();
		TestSupport.answer(edit, R.id.bt_goods_price, new Intent().putExtra("goods_price", "260"));
		click(edit, R.id.btn_goods_publish);
		settle();
		assertTrue(Server.store.goods.toString().contains("\"goods_price\":260"));
		lessons = open(Coach_GoodsActivity.class).get();
		list = (ListView) lessons.findViewById(R.id.coach_goods_listview);
		list.performItemClick(null, 1, 1);
		edit = open(Coach_Goods_EditActivity.class, shadowOf(lessons).getNextStartedActivityForResult().intent).get();
		// Deleting goes through the top-right button and its confirm popup; the goods record stays
		// in the store, marked deleted.
		click(edit, R.id.topview_right_layout);
		clickInPopup(R.id.txt_delete_good);
		settle();
		assertTrue(edit.isFinishing());
		assertTrue(Server.store.goods.toString().contains("\"deleted\":true"));
	}

	@Test
	public void passwordIsChangedWithTheOldOne() {
		signin(STUDENT, PASSWORD);
		ChangePwActivity change = open(ChangePwActivity.class).get();
		((EditText) change.findViewById(R.id.edit_pw_old)).setText(PASSWORD);
		((EditText) change.findViewById(R.id.edit_pw)).setText("changed1");
		((EditText) change.findViewById(R.id.edit_pw_agin)).setText("changed2");
		// A confirmation that differs from the new password is refused; the matching pair
		// succeeds, and signing in with the new password returns ret 0.
		click(change, R.id.btn_comfirm);
		assertEquals("密码不一致", lastToast());
		((EditText) change.findViewById(R.id.edit_pw_agin)).setText("changed1");
		click(change, R.id.btn_comfirm);
		settle();
		assertEquals("修改密码成功", lastToast());
		assertEquals(0, signin(STUDENT, "changed1").optInt("ret"));
	}

	@Test
	public void feedbackReachesTheServer() {
		signin(STUDENT, PASSWORD);
		AdviseActivity advise = open(AdviseActivity.class).get();
		// An empty submission is refused; a filled one goes to the server's feedback store and
		// returns to the main screen.
		click(advise, R.id.help_commit);
		assertEquals("请填写建议与反馈之后提交", lastToast());
		((EditText) advise.findViewById(R.id.help_advice)).setText("希望增加更多教练");
		click(advise, R.id.help_commit);
		settle();
		started(advise, EcmobileMainActivity.class);
		assertTrue(Server.store.feedback.toString().contains("希望增加更多教练"));
	}

	@Test
	public void moreShowsTheAgreementAndTheVersion() {
		// No sign-in is needed here: the profile tab's top-right button starts the More page.
		EcmobileMainActivity main = profileTab();
		click(main, R.id.topview_right_layout);
		More_Activity more = open(More_Activity.class, started(main, More_Activity.class)).get();
		click(more, R.id.moreview_userAgreement);
		assertEquals("用户协议", started(more, WebViewActivity.class).getStringExtra("webtitle"));
		click(more, R.id.moreview_helpAndReturn);
		started(more, AdviseActivity.class);
		// The about row shows only its label and the rating row is hidden; the version screen
		// shows its fixed version text.
		assertEquals("版本信息\n", shown(more.findViewById(R.id.moreview_about)));
		assertFalse(more.findViewById(R.id.moreview_apprise).isShown());
		click(more, R.id.moreview_about);
		VersionActivity version = open(VersionActivity.class, started(more, VersionActivity.class)).get();
		assertEquals("solession v1.0", text(version, R.id.mykar_version));
	}
}
