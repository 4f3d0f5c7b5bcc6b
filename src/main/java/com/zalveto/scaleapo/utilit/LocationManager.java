package com.zalveto.scaleapo.utilit;

import android.content.Context;
import android.location.Location;

/**
 * Process-wide access to the device's last known position, made by ScaleApoApplication.
 */
public class LocationManager {
	private static LocationManager instance = null;

	private android.location.LocationManager manager;

	public LocationManager(Context context) {
		manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	public static LocationManager getInstance() {
		if (instance == null)
			throw new IllegalStateException("You must call getInstance(Context context)");

		return instance;
	}

	/***
	 * The newest last known location of the device's providers, or null when none has one
	 */
	public Location getLastLocation() {
		Location last = null;
		for (String provider : manager.getProviders(true)) {
			Location loc = manager.getLastKnownLocation(provider);
			if (loc != null && (last == null || loc.getTime() > last.getTime()))
				last = loc;
		}
		return last;
	}
}
