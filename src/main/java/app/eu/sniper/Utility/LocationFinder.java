/*
 * Gets a single location fix, preferring the network provider with coarse accuracy and falling
 * back to GPS with fine accuracy, and hands it to the callback as a GeoPoint. If neither provider
 * is enabled, no request is made and the callback is never called.
 */
package app.eu.sniper.Utility;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationFinder {
	public static interface LocationCallback
	{
		void onLocationFound(GeoPoint location);
	}

	/**
	 * Coordinates are narrowed to float; near 48 degrees a float can only hold steps of about
	 * 0.000004 degree.
	 */
	public static class GeoPoint
	{
		public float longitude = -1.0f;
		public float latitude = -1.0f;


		public GeoPoint(double latitude,double longitude)
		{
			this.longitude = (float) longitude;
			this.latitude = (float) latitude;
		}
	}

	/**
	 * With a null looper, the update is delivered on the calling thread's looper, so the caller
	 * must be on a thread that has one.
	 */
	public static void requestLocation(Context context,final LocationCallback callback){
		final LocationManager lm = (LocationManager) context.
				getSystemService(Context.LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// Network provider available: coarse accuracy is enough
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);

			lm.requestSingleUpdate(criteria, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					callback.onLocationFound(new GeoPoint(location.getLatitude(),
							location.getLongitude()));
				}
				@Override
				public void onProviderDisabled(String provider) {
				}
				@Override
				public void onProviderEnabled(String provider) {
				}
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			}, null);
		} else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			// Only GPS available: ask for fine accuracy
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);

			lm.requestSingleUpdate(criteria, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					callback.onLocationFound(new GeoPoint(location.getLatitude(),
							location.getLongitude()));
				}
				@Override
				public void onProviderDisabled(String provider) {
				}
				@Override
				public void onProviderEnabled(String provider) {
				}
				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}
			}, null);
		}
	}
}
