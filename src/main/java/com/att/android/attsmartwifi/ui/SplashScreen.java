/*
 * Decides where the app goes at launch. onCreate refreshes the home-screen widgets, then picks one
 * of four paths. It shows a dialog when a hotspot is on, the service is absent and the user has
 * not disabled it. It finishes on an SDK below 7. It routes straight on when the service is
 * running or user-disabled. Otherwise it shows the splash layout. On that last path a background
 * thread waits, reloads the configured Wi-Fi list into the application object, records whether any
 * networks exist and then calls routeToNextScreen. Static flags here are shared with other screens
 * in the same process.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.appwidget.WiseAppWidgetProvider;
import com.att.android.attsmartwifi.common.WiseConstants;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An activity that displays the logo, shows services process status,
 * navigates to next screen, and checks network state.
 */

public class SplashScreen extends Activity{ //NO_UCD

	/**
	 * Milliseconds the splash thread waits, counted in 100 ms steps. With 10, waited goes from 0
	 * to 100 after one sleep and the loop ends, so the wait is one 100 ms sleep.
	 */
	private int splashDelay = 10; 
	/**
	 * Set to null only in finish and onDestroy; that drops the reference but does not stop a
	 * thread that is already running.
	 */
	private Thread splashThread = null;
	private TextView splashTitle;
	/**
	 * Static, so it outlives this activity instance within the process; waitForWifi sets it true
	 * when Wi-Fi was off at splash time.
	 */
	private static boolean wifiWasDisabled;
	private final static String logTag = "SplashScreen";
	
	/**
	 * True when a prior-state setting, a live service instance or the running-service check says
	 * the service is up; in onCreate it chooses direct routing over the splash.
	 */
	private static boolean wiseServiceRunning;

	/**
	 * Holds the result of WifiUtils.checkFirstLaunch and keeps its earlier value if that call
	 * throws IOException; when false, showSplashAndCheckNetwork writes the default preferences.
	 */
	public static boolean firstLaunch;
	/** Set once ManageScreen has shown its welcome dialog in this process. */
	public static boolean welcomeShown;
	/** Cleared when the initial setup hands over to ManageScreen. */
	public static boolean showSplash = true;
	private WiseApplicationClass app;
	/**
	 * Static and reassigned by isWifiApEnabled and waitForWifi; clearConfiguredNetworks reloads
	 * the network list only when it is non-null.
	 */
	private static WifiManager wifiManager;
	/**
	 * Created only on the hotspot branch of onCreate, which sets the dialog_ok layout before
	 * showUnsupportedDialog looks up its views.
	 */
	private com.att.android.attsmartwifi.WiseDialog themedDialog;
	/**
	 * Read from the launch extras in onCreate and forwarded to OptOutScreen.
	 */
	private boolean launchedFromWidget = false;

	public static boolean isWifiWasDisabled() {
		return wifiWasDisabled;
	}
    public static void setWifiWasDisabled(boolean wiseWastriggered) {
		SplashScreen.wifiWasDisabled = wiseWastriggered;
    }
    
	/**
	 * Checks run in a fixed order. Without the remember-me flag the user goes to OptOutScreen.
	 * Otherwise, terms not accepted lead to TermsAndConditions and missing permissions lead to
	 * PermissionRequest; only when both pass does ManageScreen come into play. This activity
	 * finishes on every branch. It is called from onCreate on the UI thread or from the splash
	 * thread.
	 */
	private void routeToNextScreen() {
		
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);

		
		// Default attribution for screen stats; the notification and widget branches below
		// overwrite it.
		app.getScreenStatsContainer().setFromScreen("AppLauncher");
	    app.getScreenStatsContainer().setWithName("AppLauncher");
	   
		if(settings.getBoolean("isRememberMeEnabledInIntro", false))
		{
			if (TermsAcceptance.isLatestTermsAccepted(getApplicationContext()))
			{
				if (PermissionUtils.areAllPermissionsGranted(getApplicationContext()))
				{
					Intent callingIntent = getIntent();

					//being opened from notification tray
					if(callingIntent != null && ManageScreen.instance != null &&
							WiseConstants.FROM_FOREGROUND_NOTIFICATION_EXTRA.equals(callingIntent.getStringExtra(WiseConstants.SPLASH_EXTRA)))
					{
						app.setFromForegroundNotification(true);
						app.getScreenStatsContainer().setFromScreen("NotificationTray");

					}
					else
					{
						FileLogger.warn(logTag, "Redirecting to manage screen");

						if(callingIntent != null && callingIntent.getBooleanExtra(SplashScreen.this.getString(R.string.callFromWidget),false))
						{
							app.getScreenStatsContainer().setFromScreen("AppWidget");
							app.getScreenStatsContainer().setWithName(this.getApplicationContext().getResources().getString(R.string.Manage_Widget));
						}
						Intent intent = new Intent(SplashScreen.this, ManageScreen.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear activities above ManageScreen if it exists.
						startActivity(intent);
					}
				}
				else
				{
					Intent permissions = new Intent(SplashScreen.this,PermissionRequest.class);
					startActivity(permissions);
				}

			}
			else
			{
				Intent intent = new Intent(SplashScreen.this, TermsAndConditions.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clear activities above TermsAndConditions if it exists.
				startActivity(intent);
			}
			finish();

		}
		else
		{
			Intent opt = new Intent(SplashScreen.this, OptOutScreen.class);
			opt.putExtra(this.getString(R.string.callFromWidgetOptOut),launchedFromWidget);
			startActivity(opt);
			finish();
		}

	}
	/**
	 * true selects the unsupported message and false the incompatible one. The dialog is not
	 * cancelable, so OK is the only way out, and it closes both the dialog and this activity.
	 */
	private void showUnsupportedDialog(boolean unsupported)
	{
		TextView title = (TextView) themedDialog.findViewById(R.id.dialog_title);
		title.setText(R.string.trail_app_name);
		TextView body = (TextView) themedDialog.findViewById(R.id.dialog_body);
		if(unsupported)
		{
			body.setText(R.string.wise_unsupported_msg);
		}
		else
			body.setText(R.string.wise_incompatible_msg);
		Button okButton = (Button) themedDialog.findViewById(R.id.dialog_button_ok);
		okButton.setText(R.string.OK);
		okButton.setTextColor(getResources().getColor(R.color.att_white));
		themedDialog.setCancelable(false);

		okButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
			
			public void onClick(View v) {
				super.onClick(v);
				themedDialog.dismiss();
				SplashScreen.this.finish();
			}
		});
		
		themedDialog.show();
	}
	
	/**
	 * Writes a fixed set of defaults under SETTINGS_VALUES, overwriting existing values for these
	 * keys. The commit goes through ReflectionUtils.apply.
	 */
	private void saveDefaultPreferences() {
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("sleeptimer", 60);
		editor.putInt("superSleepTimer", 3);
		editor.putInt("timerCConnected", 1);
		editor.putInt("keepAliveTimerMax", 180);
		editor.putInt("keepAliveCountMax", 5);
		editor.putInt("rfRssiRange", 60);
		editor.putInt("L1HotspotDis", 30);	
		editor.putInt("OpptyListUpdateFreq", 200);	
		editor.putString("dblocation", "10.10.10.10");	
		editor.putString("dblogin", "Login");	
		editor.putString("dbpassword", "password");	
		editor.putBoolean("SuperCycleTestMode", false);
		editor.putBoolean("UserSettingPrompt", false);
		editor.putInt("settingsLevel", 1);
		editor.putBoolean("settingsPrompt", true);	
		editor.putFloat("DataUsage", 0);
		editor.putBoolean("WiseDisabledbyUser", false);
		editor.putInt("settings_sleep_timer", 60);	
		
		//TimeExpiration for LAC
		editor.putInt("fLAC", 0);
		editor.putInt("sLAC", 0);
		editor.putInt("mLAC", 0);
		
		editor.putLong("mLACUpdateTime", 0);	
		editor.putLong("fLACUpdateTime", 0);		
		editor.putLong("sLACUpdateTime", 0);
		
		editor.putInt("fLAC_ANDSF", 0);
		editor.putInt("sLAC_ANDSF", 0);
		editor.putInt("mLAC_ANDSF", 0);
		
		ReflectionUtils.apply(editor);

	}

	@Override
	public void finish() {
		FileLogger.warn(logTag, "finish() called");

		super.finish();

		// Runs after super.finish and only drops the thread reference.
		if (splashThread != null) {
			splashThread = null;
		}
	}

	/**
	 * 
	 * @return true if connected to WiFi
	 */
	public Boolean isWifiConnected() {
		// A missing ConnectivityManager gives false. A null NetworkInfo, or any other exception
		// from the lookup, is caught and also gives false.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if(connManager != null)
		{
			try {
				NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				return mWifi.isConnected();
			} catch (Exception e) {
				
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
				return false;	
			}
		}
		else
		{
			return false;
		}


	}
	
	public Boolean isWiseDisabledByUser() {
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);
		// The key comes from a string resource and defaults to false when it has never been
		// written.
		boolean turnedoff = settings.getBoolean(getString(R.string.wiseDisabledbyUser), false);
		return turnedoff; 	
	}
	
	/**
	 * Reads the hotspot state through reflection on getWifiApState. Only state values 2, 3, 12
	 * and 13 count as enabled; any other value, an SDK of 7 or lower, or a reflection failure gives
	 * false. Also stores the WifiManager used later by clearConfiguredNetworks().
	 */
	public Boolean isWifiApEnabled() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		int version = WiseWiFiService.getSdkVersion();
		if (version > 7) {
		try {
			final Method method = wifiManager.getClass().getMethod(
					"getWifiApState");
			try {
				int tmp = ((Integer) method.invoke(wifiManager)).intValue();
				if (tmp == 2 || tmp ==3 || tmp == 12 || tmp == 13)
					return true;
				else
					return false;
			} catch (IllegalArgumentException e) {
				
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
				return false;
			} catch (IllegalAccessException e) {
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
				return false;
			} catch (InvocationTargetException e) {
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
				return false;
			}
		} catch (SecurityException e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
		}
		// Reached after SecurityException or NoSuchMethodException, which are logged rather than
		// returned from.
		return false;
		}
		else return false;
	}
	
	/**
	 * 
	 * @return true if roaming is enabled
	 */
	public boolean isNetworkRoaming2() {
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.isNetworkRoaming();
	}
	
	/**
	 * Blocks its caller for about 9 seconds (5000 ms plus 4000 ms), so it runs on the splash
	 * thread, never the UI thread. The Wi-Fi state is recorded before the first sleep, and the
	 * list is reloaded between the two sleeps. Any exception, including an interrupt, is logged
	 * and ends the wait early.
	 */
	public void waitForWifi() {
		
		try {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			// Remember that wifi was disabled
			if(!wifiManager.isWifiEnabled()) {
				setWifiWasDisabled(true);

			}
				// Gives Wi-Fi time to settle before the configured networks are read.
				Thread.sleep(5000);

			// Reload the configured networks list
			clearConfiguredNetworks();
		
			Thread.sleep(4000);
		} catch (Exception e) {
			FileLogger.warn(logTag,e.toString());
		}
	}
	
	/**
	 * Sets the layout and title, then starts the thread. Back on the UI thread it writes the
	 * defaults when firstLaunch is false, so that write can happen while the thread is still
	 * sleeping.
	 */
	public void showSplashAndCheckNetwork() {
		// Splash screen view
		setContentView(R.layout.splash_new_icon);
		splashTitle = (TextView) findViewById(R.id.tvSplash_title);
		splashTitle.setText(Html.fromHtml(
			    getString(R.string.app_name_opt_out),
			    Html.FROM_HTML_MODE_LEGACY));
		splashThread = new Thread() {
			
			public void run() {
				try {
					int waited = 0;
					while (waited < splashDelay) {
						sleep(100);
						waited += 100;
					}
				} catch (InterruptedException e) {
					FileLogger.warn(logTag, e.toString());
				} finally {

		
					waitForWifi();
					// store whether any configured networks exist
					if  ((app.getConfiguredNetworkList() != null) && (app.getConfiguredNetworkList().size() != 0)) {
						WifiUtils.saveHomeNetPref(SplashScreen.this, true);
						
					} else {
						WifiUtils.saveHomeNetPref(SplashScreen.this, false);
						
					}

					routeToNextScreen();

				}

			}

		};
		splashThread.start();
		if(!firstLaunch)
			saveDefaultPreferences();
		
	}

	/**
	 * If the WiFi hotspot is enabled, displays an incompatibility message
	 * If WISE is running or disabled by User, goes to the next screen
	 * Otherwise displays the splash screen
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

        FileLogger.warn(logTag, "onCreate() called");

		super.onCreate(savedInstanceState);

		//Trigger Intent to refresh Wise widget
		Intent refreshWiseAppWidgetsIntent = new Intent(this, WiseAppWidgetProvider.class);
		refreshWiseAppWidgetsIntent.setAction("WISE_APPWIDGET_UPDATE");
		sendBroadcast(refreshWiseAppWidgetsIntent);

		// Must come before any setContentView; content is set later, only in
		// showSplashAndCheckNetwork or on the dialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // requesting no title as
													// soon as we get control

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		app = (WiseApplicationClass) getApplication();// getting instance of
													// application class
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null)
		{
			launchedFromWidget = bundle.getBoolean(this.getString(R.string.callFromWidget));
		}
		
		// The hotspot check runs first and, as a side effect, sets the static wifiManager.
		if(this.isWifiApEnabled() && WiseWiFiService.getWiseService() == null && !isWiseDisabledByUser()){
			themedDialog = new WiseDialog(SplashScreen.this, R.style.MyDarkTheme,WiseDialog.DialogType.SEEK_BAR_DIALOG,null,null,null,false); 
			themedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			themedDialog.setContentView(R.layout.dialog_ok);  
			
			showUnsupportedDialog(false /*not unsupported*/);
		} else if(WiseWiFiService.getSdkVersion() < 7){//check OS version support
			Toast.makeText(getApplicationContext(), getString(R.string.version_not_supported), 30000).show(); //Not supported Message Toast
			finish();
		} else {
			
			try {
				firstLaunch = WifiUtils.checkFirstLaunch(getApplicationContext());
			} catch(IOException e) {
				FileLogger.warn(logTag,"Exception in Check For Secong Launch" + e.toString());
				FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
			}
			
			// Three sources are checked in order and the first true result wins; only the last one
			// queries the running services.
			if(SettingsPrefs.getServicePriorState(getApplicationContext())){
				wiseServiceRunning = true;	
			} else if(WiseWiFiService.getWiseService() != null){
				wiseServiceRunning = true;
			} else{
				wiseServiceRunning = WifiUtils.isServiceRunning(getApplicationContext());
			}

			if(wiseServiceRunning || isWiseDisabledByUser()){
				routeToNextScreen();
			} else{
				showSplashAndCheckNetwork();
			}

		}
		
	}

	@Override
	protected void onDestroy() {
        FileLogger.warn(logTag, "onDestroy() called");
        super.onDestroy();

        if (splashThread != null) {
			splashThread = null;
		}
	}
	
	/**
	 * Stores the new intent so that onResume and routeToNextScreen read the latest extras instead
	 * of the first launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override 
	protected void onResume() {
	    super.onResume();

	    // If request came from Homescreen Widget, record it in the screen stats
	    Intent callingIntent = this.getIntent();
	    if(callingIntent != null && callingIntent.getBooleanExtra(this.getString(R.string.callFromWidget),false)){
	    	app.getScreenStatsContainer().setFromScreen("AppWidget");
	    	app.getScreenStatsContainer().setWithName("AppWidget");
	    }
	}
	
	/**
	 * Empties the existing list in place, then replaces it with the platform's configured
	 * networks. If wifiManager is null the list is left empty.
	 */
	public void clearConfiguredNetworks() {
		if (app.getConfiguredNetworkList() != null) {
			app.getConfiguredNetworkList().clear();
		}
		
		if (wifiManager != null)  {
			app.setConfiguredNetworkList(wifiManager.getConfiguredNetworks()); 
		}
		
	}
	
}
