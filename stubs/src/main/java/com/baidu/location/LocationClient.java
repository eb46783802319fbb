// Stand-in for the Baidu location SDK (outside code; the device's location service): start()
// reports Android's last known location, from any provider, to the listeners; nothing when the
// device knows none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(false)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return;
		}
		if (best != null) {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(new BDLocation(best.getLatitude(), best.getLongitude()));
			}
		}
	}
}
