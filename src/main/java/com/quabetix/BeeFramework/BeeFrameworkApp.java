package com.quabetix.BeeFramework;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.BeeFramework.view.ToastView;

/**
 * Base Application: opens the model database and gives the app's instance to code that has no
 * context of its own.
 */
public class BeeFrameworkApp extends Application {
	private static BeeFrameworkApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ActiveAndroid.initialize(this);
	}

	public static BeeFrameworkApp getInstance() {
		return instance;
	}

	/** Debug aid: shows which server this build talks to. */
	public void showBug(Context context) {
		new ToastView(context, "env " + BeeQuery.environment() + ": " + BeeQuery.serverUrl(context)).show();
	}
}
