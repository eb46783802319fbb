package com.quabetix.mykarsport.Utils.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.quabetix.mykarsport.protocol.SEARCHSELLERFILTERAREA;

/**
 * Where the device is (longitude, latitude, sent with the push token) and the city that the lists
 * search in, which the user can change on the home screen.
 */
public class LocationUtil implements BDLocationListener {
	public static double longitude;
	public static double latitude;
	public static SEARCHSELLERFILTERAREA district = new SEARCHSELLERFILTERAREA(0, "深圳");

	private static LocationUtil instance;
	private final LocationClient client;

	private LocationUtil(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(this);
	}

	public static void initUtil(Context context) {
		instance = new LocationUtil(context);
	}

	public static LocationUtil shareInstance() {
		return instance;
	}

	public void startLocation() {
		client.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		longitude = location.getLongitude();
		latitude = location.getLatitude();
	}
}
