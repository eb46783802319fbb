package com.quabetix.mykarsport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.callback.AjaxStatus;
import com.quabetix.BeeFramework.model.BaseModel;
import com.quabetix.BeeFramework.model.BusinessResponse;
import com.quabetix.mykarsport.model.LoginModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/** The server with a fresh state, waiting for the app's replies, and signing in. */
public final class TestSupport {
	public static final String STUDENT = "13900000001";
	public static final String COACH = "13800000001";
	public static final String PASSWORD = "123456";

	public static void startServer() {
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
}
