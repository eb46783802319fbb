/*
 * Drives the browsing screens under Robolectric and checks adapter counts, the intents that get
 * started, and the server's store. startServer runs before each test, so no test depends on state
 * an earlier one left behind. Each test opens activities through the shared helpers and acts on
 * them, either by tapping views or by calling listener methods such as onLoadMore directly. After
 * each action that goes to the server it calls settle, then asserts. The coach and pick helpers
 * build the inputs most tests reuse. Tests that need a signed-in student call signin first; the
 * logged-out ones check that a tap leads to the login screen instead.
 */
package com.quabetix.mykarsport;

import static com.quabetix.mykarsport.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.mykarsport.activity.CityActivity;
import com.quabetix.mykarsport.activity.EcmobileMainActivity;
import com.quabetix.mykarsport.activity.LoginActivity;
import com.quabetix.mykarsport.activity.index.CoachDetailActivity;
import com.quabetix.mykarsport.activity.index.CoachDetail_AppriseActivity;
import com.quabetix.mykarsport.activity.index.CoachDetail_OtheActivity;
import com.quabetix.mykarsport.activity.index.GoodsDetail_ItemActivity;
import com.quabetix.mykarsport.activity.profile.CollectionActivity;
import com.quabetix.mykarsport.component.ExpandTabView.ExpandTabView;
import com.quabetix.mykarsport.fragment.SearchFragment;
import com.quabetix.mykarsport.fragment.TabsFragment;
import com.quabetix.mykarsport.protocol.TEACHER;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Server;

/** The browsing jobs: home, a category's coaches, search, a coach's detail, favourites, reports, reviews. */
@RunWith(AppTestRunner.class)
public class BrowseTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one begins from the state startServer sets up;
		// MessageTest relies on a later call to forget the session.
		startServer();
	}

	/**
	 * The coach is chosen only by the int extra tid; for example, 1001 is the coach whose
	 * favourite key becomes 2001:1001 for the signed-in student.
	 */
	private static Intent coach(int tid) {
		return new Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity.class).putExtra("tid", tid);
	}

	/** Opens the filter tab (1 区域, 2 排序) and taps the row that shows the text. */
	private static void pick(ExpandTabView filters, int tab, String row) {
		// The same index picks the tab header and its panel in mViewArray, and the choices are
		// that panel's listView.
		tap(filters.tabs.get(tab));
		ListView choices = (ListView) filters.mViewArray.get(tab).findViewById(R.id.listView);
		for (int i = 0; i < choices.getChildCount(); i++) {
			// The match is on the start of the shown text, so a row with more text after the label
			// still matches, and the first such row wins.
			if (shown(choices.getChildAt(i)).startsWith(row)) {
				tap(choices.getChildAt(i));
				// Settling before returning lets the list reload under the new filter before the
				// caller counts rows.
				settle();
				return;
			}
		}
		// Only children that are laid out are searched, so a choice scrolled out of view also ends
		// up here.
		fail("no " + row);
	}

	@Test
	public void homeShowsBannersOpensCategoriesAndChangesCity() {
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager_index);
		// two banners and a copy of each at the ends; each page shown opens its screen (logged out, the login)
		assertEquals(4, banners.getAdapter().getCount());
		// Every child the pager has laid out is clicked, end copies included, and each must start
		// LoginActivity because no one is signed in.
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
			started(main, LoginActivity.class);
		}
		// The buttons are in category order, so button i must send cat_pid i+1: sport 1, music 2,
		// art 3, dance 4.
		int[] categories = {R.id.index_btn_sport, R.id.index_btn_music, R.id.index_btn_art, R.id.index_btn_dance};
		for (int i = 0; i < categories.length; i++) {
			tap(main.findViewById(categories[i]));
			assertEquals(i + 1, started(main, GoodsDetail_ItemActivity.class).getIntExtra("cat_pid", 0));
		}
		tap(main.findViewById(R.id.city));
		// The city screen is started for a result. This exact request intent is passed back
		// through receiveResult below so that the result matches its request.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
		CityActivity cities = open(CityActivity.class, pick).get();
		ListView list = (ListView) cities.findViewById(R.id.city_listview);
		assertEquals(4, list.getAdapter().getCount());
		// each section's header stands above its first city
		assertEquals("开通城市\n深圳\n", shown(list.getChildAt(0)));
		assertEquals("热门城市\n广州\n", shown(list.getChildAt(1)));
		// Picking row 1 (广州) must leave RESULT_OK on the city screen. Its result intent is then
		// handed to main by hand, and main must show the new city name.
		tap(list.getChildAt(1));
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("广州", text(main, R.id.ctiy_text));
	}

	@Test
	public void categoryListShowsItsCoachesAndFiltersByArea() {
		GoodsDetail_ItemActivity music = open(GoodsDetail_ItemActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetail_ItemActivity.class).putExtra("cat_pid", 2)).get();
		MyListView list = (MyListView) music.findViewById(R.id.around_listview);
		assertEquals("音乐", text(music, R.id.txt_top_title));
		// Music (cat_pid 2) has a single coach, and the item read at position 1, the position that
		// item clicks in these tests also use, is that coach.
		assertEquals(1, rows(list));
		assertEquals("李老师", ((TEACHER) list.getAdapter().getItem(1)).nickname);

		// dance has eleven coaches: a page of ten, then the rest
		GoodsDetail_ItemActivity dance = open(GoodsDetail_ItemActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetail_ItemActivity.class).putExtra("cat_pid", 4)).get();
		MyListView danceList = (MyListView) dance.findViewById(R.id.around_listview);
		assertEquals(10, rows(danceList));
		// onLoadMore is called directly instead of scrolling; the second page adds the eleventh
		// dance coach, taking the count from 10 to 11.
		dance.onLoadMore(0);
		settle();
		assertEquals(11, rows(danceList));
		// Sorting by price from high to low must put 卫老师 first.
		pick(dance.expandTabView, 2, "价格从高到低");
		assertEquals("卫老师", ((TEACHER) danceList.getAdapter().getItem(1)).nickname);

		GoodsDetail_ItemActivity sport = open(GoodsDetail_ItemActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetail_ItemActivity.class).putExtra("cat_pid", 1)).get();
		list = (MyListView) sport.findViewById(R.id.around_listview);
		assertEquals(1, rows(list));
		// The area filter narrows sport's one coach: 罗湖区 matches none and 南山区 matches the one, so
		// the count goes 1, 0, 1.
		pick(sport.expandTabView, 1, "罗湖区");
		assertEquals(0, rows(list));
		pick(sport.expandTabView, 1, "南山区");
		assertEquals(1, rows(list));
		// a pull to refresh that gets no reply (the server is down) ends
		pullEndsWithTheServerDown(list);
		// logged out, a coach opens the login screen
		list.performItemClick(list.getChildAt(1), 1, 1);
		started(sport, LoginActivity.class);
	}

	@Test
	public void searchTabFiltersBySideMenuGender() {
		// The search tab needs a signed-in user before the main screen opens.
		signin(STUDENT, PASSWORD);
		EcmobileMainActivity main = open(EcmobileMainActivity.class).get();
		TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		// OnTabSelected builds the search fragment, which is then found under the same tag in the
		// child fragment manager.
		tabs.OnTabSelected("tab_two");
		settle();
		SearchFragment search = (SearchFragment) tabs.getChildFragmentManager().findFragmentByTag("tab_two");
		MyListView list = (MyListView) search.getView().findViewById(R.id.around_listview);
		assertEquals(10, rows(list));
		// The second page brings the list from 10 to 13 coaches.
		search.onLoadMore(0);
		settle();
		assertEquals(13, rows(list));
		// The top-right button opens the side menu, whose views are then found through the
		// activity rather than the fragment.
		tap(search.getView().findViewById(R.id.img_top_right));
		// the menu's range bars tell their values when they are drawn
		View menu = main.findViewById(R.id.seek_price).getRootView();
		// An offscreen bitmap the size of the menu's root is enough to run the draw code.
		// createBitmap throws on a zero width or height, so the menu has to be laid out already.
		menu.draw(new Canvas(Bitmap.createBitmap(menu.getWidth(), menu.getHeight(), Bitmap.Config.ARGB_8888)));
		main.findViewById(R.id.women_choose).performClick();
		// Choosing women and confirming must leave 7 of the 13 coaches.
		main.findViewById(R.id.btn_sure).performClick();
		settle();
		assertEquals(7, rows(list));
		// Price from low to high must put 钱老师 first; then 罗湖区 narrows the list to one coach.
		pick(search.expandTabView, 2, "价格从低到高");
		assertEquals("钱老师", ((TEACHER) list.getAdapter().getItem(1)).nickname);
		pick(search.expandTabView, 1, "罗湖区");
		assertEquals(1, rows(list));
		// a pull to refresh that gets no reply (the server is down) ends
		pullEndsWithTheServerDown(list);
		// At this point the search tab must not consume the back key.
		assertFalse(search.onBackPressed());
	}

	@Test
	public void coachDetailShowsPhotosSignatureCertificatesReviewsAndLessons() {
		signin(STUDENT, PASSWORD);
		ActivityController<CoachDetailActivity> controller = open(CoachDetailActivity.class, coach(1001));
		CoachDetailActivity detail = controller.get();
		assertEquals("张教练(张伟)", text(detail, R.id.txt_coach_name));
		// The counter reads 1/2, the first of two photos, and the picture pager holds exactly
		// those two pages.
		assertEquals("1/2", text(detail, R.id.txt_img_count));
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.coach_picture_pager)).getAdapter().getCount());
		// There are three detail tabs, the signature one at position 0, and two lessons.
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.coach_detail_pager)).getAdapter().getCount());
		assertEquals(2, ((ListView) detail.findViewById(R.id.listView_goods)).getAdapter().getCount());
		assertTrue(text(detail, R.id.txt_coach_area).contains("南山区"));
		// a coach without photos gets one empty page
		CoachDetailActivity other = open(CoachDetailActivity.class, coach(1003)).get();
		// This is the only case where the counter and the pager size differ: 0/0 against one page.
		assertEquals("0/0", text(other, R.id.txt_img_count));
		assertEquals(1, ((ViewPager) other.findViewById(R.id.coach_picture_pager)).getAdapter().getCount());

		// turned, the screen's signature tab shows the signature again
		controller.recreate();
		settle();
		detail = controller.get();
		// FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
		// position 0 is the signature tab rebuilt after recreate.
		android.support.v4.app.Fragment signature = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.coach_detail_pager + ":0");
		assertEquals("十年游泳教学经验，耐心细致", ((android.widget.TextView) signature.getView().findViewById(R.id.txt_coach_signature)).getText().toString());
		// a chosen lesson that its coach deletes is dropped when the screen comes back
		ListView lessons = (ListView) detail.findViewById(R.id.listView_goods);
		// Position 1 selects a lesson, and the server then marks goods 4 as deleted.
		lessons.performItemClick(null, 1, 1);
		serverGoods(4, "deleted", true);
		// Pausing and resuming reloads the lessons: the count goes from 2 to 1, and the select
		// button turns off because the chosen lesson has gone.
		controller.pause().resume();
		settle();
		assertEquals(1, lessons.getAdapter().getCount());
		assertFalse(detail.findViewById(R.id.btn_coach_select).isEnabled());
	}

	@Test
	public void favouritesAreAddedOnTheDetailListedAndRemoved() {
		signin(STUDENT, PASSWORD);
		CoachDetailActivity detail = open(CoachDetailActivity.class, coach(1001)).get();
		// The label starts as not-collected; tapping layout_collect must switch it and add a
		// favourite.
		assertEquals(detail.getString(R.string.coachDetail_nocollect), text(detail, R.id.txt_coach_collect));
		click(detail, R.id.layout_collect);
		settle();
		assertEquals(detail.getString(R.string.coachDetail_collect), text(detail, R.id.txt_coach_collect));
		// The store keys favourites as user:coach, here student 2001 and coach 1001.
		assertTrue(Server.store.favorites.contains("2001:1001"));

		// The controller is kept so that the screen can be paused and resumed at the end of the
		// test.
		ActivityController<CollectionActivity> favourites = open(CollectionActivity.class);
		CollectionActivity collection = favourites.get();
		MyListView list = (MyListView) collection.findViewById(R.id.collcet_listview);
		assertEquals(1, rows(list));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1001, started(collection, CoachDetailActivity.class).getIntExtra("tid", 0));
		// a long press asks to remove the coach, and opens nothing
		View row = list.getChildAt(1);
		// The long press is built by hand: a down event, two seconds of main-looper time (past the
		// long-press timeout), then an up event at the same point in the middle of row 1.
		long now = android.os.SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Nothing was started, so the long press did not also count as a click.
		assertNull(shadowOf(collection).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the dialog removes the favourite from the store, and the empty-list view
		// shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(Server.store.favorites.contains("2001:1001"));
		assertTrue(collection.findViewById(R.id.layout_noCollection).isShown());
		// a coach favoured again shows in the list when the screen comes back
		click(open(CoachDetailActivity.class, coach(1001)).get(), R.id.layout_collect);
		settle();
		favourites.pause().resume();
		settle();
		// After resuming, the list has the coach again and is shown in place of the empty view.
		assertEquals(1, rows(list));
		assertTrue(list.isShown());
	}

	@Test
	public void reportsReachTheServer() {
		signin(STUDENT, PASSWORD);
		CoachDetailActivity detail = open(CoachDetailActivity.class, coach(1001)).get();
		click(detail, R.id.topview_right_layout);
		// The option view is handed to detail.onClick directly instead of being tapped.
		detail.onClick(detail.findViewById(R.id.sxk_coachdetail).getRootView().findViewById(R.id.sxk_coachdetail));
		// The free-text report screen is opened with its own intent carrying tid 1001.
		Intent other = new Intent(detail, CoachDetail_OtheActivity.class).putExtra("tid", 1001);
		CoachDetail_OtheActivity free = open(CoachDetail_OtheActivity.class, other).get();
		((android.widget.EditText) free.findViewById(R.id.edit_coach_desc)).setText("上课总是迟到");
		tap(free.findViewById(R.id.txt_login_right));
		settle();
		// The newest report is the last entry in the store's list, and its string form must hold
		// the typed text.
		Object report = Server.store.reports.get(Server.store.reports.size() - 1);
		assertTrue(report.toString().contains("上课总是迟到"));
		// Sending the report finishes the screen.
		assertTrue(free.isFinishing());
	}

	@Test
	public void reviewsListPagesTheCoachsReviews() {
		// The reviews screen takes a whole TEACHER extra, but only uid 1003 is set here.
		TEACHER teacher = new TEACHER();
		teacher.uid = 1003;
		CoachDetail_AppriseActivity reviews = open(CoachDetail_AppriseActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CoachDetail_AppriseActivity.class).putExtra("teacher", teacher)).get();
		ListView list = (ListView) reviews.findViewById(R.id.listView_apprise);
		// The first page holds 20 reviews and onLoadMore adds the last 2, giving 22.
		assertEquals(20, rows(list));
		reviews.onLoadMore(0);
		settle();
		assertEquals(22, rows(list));
		// a pull to refresh that gets no reply (the server is down) ends
		pullEndsWithTheServerDown(list);
	}
}
