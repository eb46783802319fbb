package com.quabetix.mykarsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quabetix.mykarsport.Utils.location.LocationUtil;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AppStartTest {

	@Test
	public void onCreateRunsEverySetUpStep() throws Exception {
		mykarsportApp app = (mykarsportApp) RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		// push registration: the token made for this device reached onSuccess
		assertNotNull(XGPushConfig.getToken(app));
		assertEquals(XGPushConfig.getToken(app), app.pushToken);
		// version and channel read from the package and its UMENG_CHANNEL meta-data
		assertEquals("1.0", mykarsportApp.versionName);
		assertEquals("official", mykarsportApp.channelName);
		// location was set up; it reports the device's last known location
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LocationUtil.shareInstance().startLocation();
		assertEquals(114.06, LocationUtil.longitude, 1e-9);
		assertEquals(22.54, LocationUtil.latitude, 1e-9);
		// with a user signed in, the push token goes to the server
		TestSupport.startServer();
		TestSupport.signin(TestSupport.STUDENT, TestSupport.PASSWORD);
		Object user = server.Server.store.users.get(2001);
		user.getClass().getMethod("put", String.class, Object.class).invoke(user, "pushtoken", "");
		app.onSuccess(XGPushConfig.getToken(app), 0);
		TestSupport.settle();
		assertNotNull(TestSupport.serverUser("\"pushtoken\":\"" + XGPushConfig.getToken(app) + "\""));
	}
}
