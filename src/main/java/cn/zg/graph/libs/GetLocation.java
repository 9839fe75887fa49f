/*
 * Looks up the device position once and reports the outcome through a StatusListener. The
 * constructor tries the network provider's last known fix, then the GPS provider's. Only when both
 * are null does it register for GPS updates every 30 seconds. setLocation is the single place that
 * ends the lookup: it unregisters updates, stores the coordinates and calls success or failure.
 * status, Latitude and Longitude are static, so every instance shares them.
 */
package cn.zg.graph.libs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class GetLocation {
	final public String tag = "getLocation";
	/**
	 * Stored in both coordinates while no fix is held or after a failure.
	 */
	public static final double WRONG_LOCATION = -1;
	public static final int STATUS_INITIALIZATION = 0;
	public static final int STATUS_LOADING = 2;
	public static final int STATUS_SUCCESS = 512;
	public static final int STATUS_FAILURE = 1 << 10;
	public static int status = STATUS_INITIALIZATION;
	static double Latitude = WRONG_LOCATION;
	static double Longitude = WRONG_LOCATION;
	StatusListener listen;
	LocationManager locationManager;

	public GetLocation(Context context, StatusListener _listen) {
		listen = _listen;
		status = STATUS_LOADING;
		locationManager = (LocationManager) context.getSystemService(
				Context.LOCATION_SERVICE);
		Location location;
		Log.i(tag, "NETWORK PROVIDER");
		location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location == null) {
			Log.i(tag, "NETWORK PROVIDER FAILURE");
			Log.i(tag, "GPS PROVIDER");
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				Log.i(tag, "GPS PROVIDER SUCCESS");
				setLocation(location);
			} else {
				// A minimum distance of 0 means any new GPS fix reaches onLocationChanged.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 0,
						listener);
			}
		} else {
			Log.i(tag, "NETWORK PROVIDER SUCCESS");
			setLocation(location);

		}
	}

	public void setLocation(Location loc) {
		// Unregistering first keeps later fixes from calling the listener again; it also runs when
		// no updates were requested.
		locationManager.removeUpdates(listener);
		if (loc == null) {
			status = STATUS_FAILURE;
			Latitude = WRONG_LOCATION;
			Longitude = WRONG_LOCATION;
			listen.failure();
		} else {
			status = STATUS_SUCCESS;
			Latitude = loc.getLatitude();
			Longitude = loc.getLongitude();
			listen.success();
		}
	}

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i(tag, "onStatusChanged");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(tag, "onProviderEnabled");

		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i(tag, "onProviderDisabled");
			// A disabled provider is reported as failure through the null branch of setLocation.
			setLocation(null);

		}

		@Override
		public void onLocationChanged(Location location) {
			Log.i(tag, "onLocationChanged");
			setLocation(location);

		}
	};
}
