/*
 * Tracks the device location through three Android providers (GPS, network, passive) and hands out
 * one best fix on request. All state is static, so every instance shares one context, one set of
 * managers and listeners, and the latest fixes. CreateGpsInstance must run before any start call
 * because the managers come from its context. Each listener overwrites its provider's latest
 * LocationInfo on every update. GPS and network listening is time-boxed: each start (re)arms a
 * daemon timer that stops that provider after the configured delay. Passive listening runs until
 * it is stopped or DestroyGpsInstance clears everything.
 */
package com.att.android.attsmartwifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.att.android.attsmartwifi.common.LocationInfo;
import com.att.android.attsmartwifi.http.WiseHttpHandler;
import com.att.android.attsmartwifi.utils.LocationServicesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationServices {

	/**
	 * Every start method calls getSystemService on this, so it must be non-null then;
	 * DestroyGpsInstance sets it back to null.
	 */
	private static Context            mContext          = null;

	// gps stuff
	private static Timer              gpsTimer          = null;
	/**
	 * A GpsTimerTask compares itself with this field to learn whether a later reschedule has
	 * replaced it.
	 */
	private static TimerTask          gpsTimerTask      = null;

	// network stuff
	private static Timer              networkTimer      = null;
	private static TimerTask          networkTimerTask  = null;

	private static LocationManager    gpsManager      = null;
	private static LocationListener   gpsListener     = null;
	/**
	 * Null until the first GPS fix arrives or after DestroyGpsInstance; read by getLocationInfo.
	 */
	private static LocationInfo       gpsLocation     = null;

	private static LocationManager    networkManager      = null;
	private static LocationListener   networkListener     = null;
	private static LocationInfo       networkLocation     = null;

	private static LocationManager    passiveManager      = null;
	private static LocationListener   passiveListener     = null;
	private static LocationInfo       passiveLocation     = null;

	/**
	 * True from a successful requestLocationUpdates until the next stop, so a repeated start only
	 * re-arms the timer instead of registering a second time.
	 */
	private static boolean            isGpsListenerActive    = false;
	private static boolean            isNetworkListenerActive    = false;
	private static boolean            isPassiveListenerActive    = false;

	/**
	 * A later context is ignored while one is held; the passive start runs after mContext is set
	 * because it needs that context.
	 */
	private LocationServices(Context c) {
		if (mContext == null) {
			mContext = c;
		}

		startListeningPassiveProvider();
	}

	/**
	 * Each call builds a new object, but all fields are static, so the instances share one state.
	 */
	public static LocationServices CreateGpsInstance(Context c) {
		return(new LocationServices(c));
	}

	/**
	 * Stops the providers while managers and listeners are still set, so removeUpdates can run,
	 * then cancels both timers and clears the static state, letting a later CreateGpsInstance take
	 * a fresh context.
	 */
	public static void DestroyGpsInstance() {

		stopListeningGpsProvider();
		stopListeningNetworkProvider();
		stopListeningPassiveProvider();

		if (gpsTimer != null) {
			gpsTimer.cancel();
			gpsTimer.purge();
			gpsTimer = null;
		}

		if (networkTimer != null) {
			networkTimer.cancel();
			networkTimer.purge();
			networkTimer = null;
		}

		mContext = null;

		gpsManager      = null;
		gpsListener     = null;
		gpsLocation     = null;

		networkManager      = null;
		networkListener     = null;
		networkLocation     = null;

		passiveManager      = null;
		passiveListener     = null;
		passiveLocation     = null;
	}

	/**
	 * Each static fix is read once into a local, so a listener replacing a field mid-call does not
	 * change what is compared. If the GPS/network comparison throws, the passive fix is tried
	 * alone; if that also throws, an empty LocationInfo is returned.
	 */
	public static LocationInfo getLocationInfo() {

		LocationInfo gl = null;
		LocationInfo nl = null;
		LocationInfo pl = null;
		LocationInfo bl = null;

		if (gpsLocation != null) {
			gl = new LocationInfo(gpsLocation);
		}

		if (networkLocation != null) {
			nl = new LocationInfo(networkLocation);
		}


		try {
			// true = gps location is better
			if (LocationServicesUtil.isThisLocationBetter(gl, nl, WiseHttpHandler.getWiseParamInfo().getMaxTimeLocationResultsValid()) == true) {
				bl = gl;
			} else {
				bl = nl;
			}
		}
		catch (InvalidLocationsException e) {
			bl = null;

			try {
				if (passiveLocation != null) {
					pl = new LocationInfo(passiveLocation);
				}

				// only validates the passive location; throws if it is unusable
				LocationServicesUtil.isThisLocationBetter(pl, null, WiseHttpHandler.getWiseParamInfo().getMaxTimeLocationResultsValid());
				bl = pl;
			}
			catch (InvalidLocationsException e2) {
				bl = new LocationInfo();
			}
		}

		return(bl);
	}

	public static void startListeningOnGpsAndNetworkProvider() {

		startListeningGpsProvider();
		startListeningNetworkProvider();
	}

	public static void stopListeningOnGpsAndNetworkProvider() {

		stopListeningGpsProvider();
		stopListeningNetworkProvider();
	}

	public static void startListeningOnGpsProvider() {
		startListeningGpsProvider();
	}

	public static void stopListeningOnGpsProvider() {
		stopListeningGpsProvider();
	}

	/**
	 * Returns true when updates were requested now or were already active, and in the latter case
	 * only pushes the stop timer back; returns false when the provider is disabled or the request
	 * throws, leaving the flag false.
	 */
	private static synchronized boolean startListeningGpsProvider() {

		boolean retVal = false;

		if (gpsManager == null) {
			gpsManager  = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		}

		if (isGpsListenerActive == false) {
			if (gpsListener == null) {
				gpsListener = getNewGpsListener();
			}

			if (gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
				retVal = false;
				try {
					gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							WiseHttpHandler.getWiseParamInfo().getMinTimeBetweenLocationUpdates(),
							WiseHttpHandler.getWiseParamInfo().getMinDistanceBetweenLocationUpdates(), gpsListener);
					isGpsListenerActive = true;
					// Armed only after registration succeeds, so a failed request arms no timer.
					recheduleGpsTimer();
					retVal = true;
				}
				// catch security exception
				catch (Exception e) {
					// do nothing
				}
			}
		} else {
			recheduleGpsTimer();
			retVal = true;
		}

		return(retVal);
	}

	/**
	 * Not synchronized itself; the timer task calls it while holding the class lock. The flag is
	 * cleared in every case, so the next start registers a new listener.
	 */
	private static void stopListeningGpsProvider() {

		if (gpsManager != null) {
			if (gpsListener != null) {
				try {
					gpsManager.removeUpdates(gpsListener);
				}
				catch (IllegalArgumentException iae) {
					// do nothing
				}
			}
			gpsListener = null;
		}

		isGpsListenerActive = false;
	}

	/**
	 * Only onLocationChanged acts, replacing gpsLocation with each non-null fix.
	 */
	private static LocationListener getNewGpsListener() {

		return(new LocationListener() {
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onLocationChanged(Location location) {
				if (location != null) {
					gpsLocation = new LocationInfo(location);
				}
			}});
	}

	// stops gps listening once the timer delay has passed
	private static class GpsTimerTask extends TimerTask {
		GpsTimerTask() {
		}

		@Override
		public void run() {
			synchronized (LocationServices.class) {
				// A task whose timer was cancelled by a later reschedule can still reach here;
				// checking under the same class lock as the synchronized statics makes it return
				// without cutting short the newer listening period.
				if (gpsTimerTask != this) {
					return;
				}
				try {
					stopListeningGpsProvider();
					gpsTimerTask.cancel();
					gpsTimer.cancel();
				} catch (IllegalStateException e) {}
			}
		}
	}

	/**
	 * A new daemon Timer is made each time because scheduling on a cancelled Timer throws
	 * IllegalStateException. Example: with a delay of 30000 ms, starts at t=0 and t=20000 stop GPS
	 * at t=50000, not t=30000.
	 */
	private static synchronized void recheduleGpsTimer() {
		try {
			if (gpsTimer != null) {
				gpsTimer.cancel();
			}
			gpsTimer = new Timer("gpsTimer", true);
			gpsTimerTask = new GpsTimerTask();
			gpsTimer.schedule(gpsTimerTask, WiseHttpHandler.getWiseParamInfo().getLocationServiceTimerDelay());
		} catch (IllegalStateException e) {}
	}

	public static void startListeningOnNetworkProvider() {
		startListeningNetworkProvider();
	}

	public static void stopListeningOnNetworkProvider() {
		stopListeningNetworkProvider();
	}

	/**
	 * Same contract as the GPS start, but the timer is armed before the flag is set; both happen
	 * under the class lock, so the timer task never sees the in-between state.
	 */
	private static synchronized boolean startListeningNetworkProvider() {

		boolean retVal = false;

		if (networkManager == null) {
			networkManager  = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
		}

		if (isNetworkListenerActive == false) {
			if (networkListener == null) {
				networkListener = getNewNetworkListener();
			}

			if (networkManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
				retVal = false;
				try {
					networkManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							WiseHttpHandler.getWiseParamInfo().getMinTimeBetweenLocationUpdates(),
							WiseHttpHandler.getWiseParamInfo().getMinDistanceBetweenLocationUpdates(), networkListener);
					rescheduleNetworkTimer();
					isNetworkListenerActive = true;
					retVal = true;
				}
				// catch security exception
				catch (Exception e) {
					// do nothing
				}
			}
		} else {
			rescheduleNetworkTimer();
			retVal = true;
		}

		return(retVal);
	}

	private static void stopListeningNetworkProvider() {

		if (networkManager != null) {
			if (networkListener != null) {
				try {
					networkManager.removeUpdates(networkListener);
				}
				catch (IllegalArgumentException iae) {
					// do nothing
				}
			}
			networkListener = null;
		}

		isNetworkListenerActive = false;
	}

	private static LocationListener getNewNetworkListener() {

		return(new LocationListener() {
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onLocationChanged(Location location) {
				if (location != null) {
					networkLocation = new LocationInfo(location);
				}
			}});
	}

	/**
	 * Stops network listening after the delay unless a newer task has replaced it, in the same way
	 * as GpsTimerTask.
	 */
	private static class NetworkTimerTask extends TimerTask {
		NetworkTimerTask() {
		}

		@Override
		public void run() {
			synchronized (LocationServices.class) {
				if (networkTimerTask != this) {
					return;
				}
				try {
					stopListeningNetworkProvider();
					networkTimerTask.cancel();
					networkTimer.cancel();
				} catch (IllegalStateException e) {}
			}
		}
	}

	private static synchronized void rescheduleNetworkTimer() {
		try {
			if (networkTimer != null) {
				networkTimer.cancel();
			}
			networkTimer = new Timer("networkTimer", true);
			networkTimerTask = new NetworkTimerTask();
			networkTimer.schedule(networkTimerTask, WiseHttpHandler.getWiseParamInfo().getLocationServiceTimerDelay());
		} catch (IllegalStateException e) {}
	}

	public static void startListeningOnPassiveProvider() {
		startListeningPassiveProvider();
	}

	public static void stopListeningOnPassiveProvider() {
		stopListeningPassiveProvider();
	}

	/**
	 * Below API level 8 (FROYO) nothing is registered and false is returned. No timer is armed
	 * here, and the passive time and distance limits are used instead of the shared ones.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static boolean startListeningPassiveProvider() {

		boolean retVal = false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (passiveManager == null) {
				passiveManager  = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
			}

			if (isPassiveListenerActive == false) {
				if (passiveListener == null) {
					passiveListener = getNewPassiveListener();
				}

				if (passiveManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) == true) {
					retVal = false;
					try {
						passiveManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
								WiseHttpHandler.getWiseParamInfo().getPassiveMinTime(),
								WiseHttpHandler.getWiseParamInfo().getPassiveMinDistance(), passiveListener);
						isPassiveListenerActive = true;
						retVal = true;
					}
					// catch security exception
					catch (Exception e) {
						// do nothing
					}
				}
			} else {
				retVal = true;
			}
		}

		return(retVal);
	}

	private static void stopListeningPassiveProvider() {

		if (passiveManager != null) {
			if (passiveListener != null) {
				try {
					passiveManager.removeUpdates(passiveListener);
				}
				catch (IllegalArgumentException iae) {
					// do nothing
				}
			}
			passiveListener = null;
		}

		isPassiveListenerActive = false;

	}

	/**
	 * Each non-null fix replaces passiveLocation, the fallback that getLocationInfo uses.
	 */
	private static LocationListener getNewPassiveListener() {
		return(new LocationListener() {
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onLocationChanged(Location location) {
				if (location != null) {
					passiveLocation = new LocationInfo(location);
				}
			}});
	}
}
