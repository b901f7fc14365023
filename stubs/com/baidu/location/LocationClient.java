// Stand-in for Baidu LocSDK's LocationClient (com.baidu.location), the device's location service.
// The device's position is the one a test or a try set with LocationClient.setLocation; with none
// set, a fix comes without an address (as when location is not allowed).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static BDLocation where;

	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** Test and try hook: where the device is (addr null: no address found). */
	public static void setLocation(double latitude, double longitude, String addr) {
		where = new BDLocation(latitude, longitude, addr);
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/** Stops locating. */
	public void stop() {
		started = false;
	}

	/** Starts locating: one fix is delivered on the main thread. */
	public void start() {
		// This stub delivers one fix and ignores scanSpan; LocSDK repeats fixes every scanSpan ms
		// from 1000 up.
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				BDLocation fix = where == null ? new BDLocation(0, 0, null) : where;
				if (!option.needAddress)
					fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null);
				for (BDLocationListener l : listeners)
					l.onReceiveLocation(fix);
			}
		});
	}
}
