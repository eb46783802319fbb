package com.quabetix.mykarsport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.model.LoginModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** The server with a fresh state, waiting for the app's replies, and signing in. */
public final class TestSupport {
	public static final String STUDENT = "13900000001";
	public static final String COACH = "13800000001";
	public static final String PASSWORD = "123456";

	/** A fresh server, and the app's process-wide choices as a new process has them. */
	public static void startServer() {
		com.quabetix.mykarsport.Utils.location.LocationUtil.district = new com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA(0, "深圳");
		try {
			Server.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The replies a model hands to its listeners. */
	public static class Replies implements BusinessResponse {
		public final List<String> urls = new ArrayList<String>();
		public final List<JSONObject> bodies = new ArrayList<JSONObject>();

		public Replies(BaseModel model) {
			model.addResponseListener(this);
		}

		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
			urls.add(url);
			bodies.add(jo);
		}

		/** Waits for the next reply whose url ends with path and gives it. */
		public JSONObject next(String path) {
			final int from = urls.size();
			await(() -> {
				for (int i = from; i < urls.size(); i++) {
					if (urls.get(i).endsWith(path)) {
						return true;
					}
				}
				return false;
			});
			for (int i = from; i < urls.size(); i++) {
				if (urls.get(i).endsWith(path)) {
					return bodies.get(i);
				}
			}
			return null;
		}
	}

	/** Signs in through the app's LoginModel and waits for the answer. */
	public static JSONObject signin(String mobile, String password) {
		LoginModel model = new LoginModel(RuntimeEnvironment.getApplication());
		Replies replies = new Replies(model);
		model.login(mobile, password);
		return replies.next("signin");
	}

	/** Starts the activity as the app would and lets its first replies arrive. */
	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller;
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Lets replies that are on their way arrive: until the server has been quiet for 300 ms (10 s at most). */
	public static void settle() {
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < 10000) {
			shadowOf(Looper.getMainLooper()).idle();
			long now = System.currentTimeMillis();
			if (now - start > 300 && Server.busy.get() == 0 && now - Server.lastAnswer > 300) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view where a user does: scrolled into sight, a touch at its centre through its window. */
	public static void tap(View view) {
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		assertTrue("not on the screen", view.isShown() && x < root.getWidth() && y < root.getHeight());
		long now = android.os.SystemClock.uptimeMillis();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows a list shows, its header and footer left out. */
	public static int rows(android.widget.ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts a user sees in the view and its visible children, one line each (empty ones left out). */
	public static String shown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder texts = new StringBuilder(view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + "\n" : "");
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			texts.append(shown(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** The text of the last toast shown (a ToastView or a plain one). */
	public static String lastToast() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view of the given id in the popup window shown last. */
	public static void clickInPopup(int id) {
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The server's user record (as text) that holds the given text, or null. */
	public static String serverUser(String needle) {
		for (Object user : Server.store.users.values()) {
			if (user.toString().contains(needle)) {
				return user.toString();
			}
		}
		return null;
	}

	/** The server's order (as text), after setting one of its fields (what time passing does). */
	public static String serverOrder(long orderId, String key, Object value) {
		return serverSet(Server.store.orders.get(orderId), key, value);
	}

	/** The server's lesson (as text), after setting one of its fields (what its coach or time passing does). */
	public static String serverGoods(int goodsId, String key, Object value) {
		return serverSet(Server.store.goods.get(goodsId), key, value);
	}

	private static String serverSet(Object record, String key, Object value) {
		try {
			if (key != null) {
				record.getClass().getMethod("put", String.class, Object.class).invoke(record, key, value);
			}
			return record.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Pulls the list to refresh while the server is down (a lost network), checks that the pull ends, then starts the server again. */
	public static void pullEndsWithTheServerDown(android.widget.ListView list) {
		Server.stop();
		View header = pullToRefresh(list);
		settle();
		org.junit.Assert.assertEquals(View.GONE, header.getVisibility());
		startServer();
	}

	/** Pulls the list down from its top as a user does to refresh it, and gives its refresh header. */
	public static View pullToRefresh(android.widget.ListView list) {
		long now = android.os.SystemClock.uptimeMillis();
		float pull = 200 * list.getResources().getDisplayMetrics().density;
		list.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		View header = list.getAdapter().getView(0, null, list);
		org.junit.Assert.assertEquals(View.VISIBLE, header.getVisibility());
		return header;
	}

	/** Waits until the activity starts another and gives that intent. */
	public static Intent awaitStarted(Activity activity, Class<?> expected) {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Taps the view, which opens a screen for a result, and gives that screen's answer back. */
	public static void answer(Activity activity, int id, Intent data) {
		click(activity, id);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		settle();
	}

	/** The next activity the given one started, with the class it names. */
	public static Intent started(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertNotNull("nothing was started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
