/*
 * Registers a receiver for connectivity changes when the service is created and removes it when
 * the service is destroyed; a change that leaves no connected active network shows a toast.
 */
package com.quabetix.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.quabetix.BeeFramework.view.ToastView;

/**
 * Runs while the main screen is open and tells the user when the network is lost.
 */
public class NetworkStateService extends Service {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The service asks its own ConnectivityManager instead of reading the broadcast's
			// extras, so the check uses the state at delivery; a null network and one that isn't
			// connected both count as lost.
			NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				new ToastView(context, "网络连接已断开，请检查网络").show();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
