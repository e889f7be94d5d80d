/*
 * Opt-out prompt screen with yes, no and link controls. Yes stores the remember-me choice and then
 * decides the next screen. If the service is active or the user disabled the feature, it goes to
 * ManageScreen or the terms screen; otherwise routeToNextScreen also checks the home-network
 * preference on a worker thread. No stops the service and WatchDog, ends the activities this one
 * started for results, closes InitialSetup and records the service as off before finishing. The
 * link opens the app's store listing.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class OptOutActivity extends Activity implements View.OnClickListener {
	private ImageButton noButton = null;
	private ImageButton yesButton = null;
	private TextView linkView = null;
	private CheckBox rememberMeCheck = null;
	/**
	 * Set from the launching intent's extras in onCreate; false when there are none.
	 */
	private boolean callFromWidget = false;
	private boolean serviceActive = false;
	/**
	 * Worker started by routeToNextScreen. finish and onDestroy only drop this reference; they do
	 * not stop the thread.
	 */
	private Thread setupThread = null;
	private final String logTag = OptOutActivity.class.getSimpleName();

	/**
	 * Checks run in order: unaccepted terms go to TermsAndConditions, then a missing home-network
	 * preference goes to InitialSetup, else ManageScreen. Each path finishes this activity, and
	 * all of this runs on a new thread rather than the UI thread.
	 */
	private void routeToNextScreen() {

		setupThread = new Thread() {
			public void run() {

				boolean isTCAccepted = TermsAcceptance
						.isLatestTermsAccepted(getApplicationContext());
				boolean isHomeNetworkSet = WifiUtils.getHomeNetPref(OptOutActivity.this);

				if (false == isTCAccepted) {
					startActivity(new Intent(getBaseContext(),
							TermsAndConditions.class));
					finish();
				} else if (false == isHomeNetworkSet) {
					startActivity(new Intent(getBaseContext(),
							InitialSetup.class));
					finish();
				} else {
					startActivity(new Intent(getBaseContext(), ManageScreen.class));
					finish();
				}
			}
		};
		setupThread.start();
	}

	public Boolean isWiseDisabledByUser(){
		// Mode 0 is MODE_PRIVATE; a missing key reads as false.
		SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		Boolean isDisabled = settings.getBoolean(getString(R.string.wiseDisabledbyUser),false);
		return isDisabled;
	
	}
	@Override
	public void finish() {
		super.finish();
		if (null != setupThread) {
			setupThread = null;
		}
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.link:
			// Opens the listing through the market: URI scheme. If no activity can handle it,
			// startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.att.android.attsmartwifi&hl=en"));
			startActivity(intent);
			break;

		case R.id.yesButton:
			SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
			SharedPreferences.Editor editor = settings.edit();
			if (rememberMeCheck.isChecked()) {
				editor.putBoolean("isRememberMeEnabledInIntro", true);
			} else {
				editor.putBoolean("isRememberMeEnabledInIntro", false);
			}
			// commit writes synchronously, so the choice is stored before navigation starts.
			editor.commit();

			// The service counts as active if the saved prior state says so, else if a service
			// instance exists, else if WifiUtils finds it running.
			if (SettingsPrefs.getServicePriorState(getApplicationContext())) {
				serviceActive = true;
			} else {
				if (WiseWiFiService.getWiseService() != null) {
					serviceActive = true;
				} else {
					serviceActive = WifiUtils.isServiceRunning(getApplicationContext());
				}
			}

			// An active service or a user-disabled feature skips the home-network check and leads
			// straight to ManageScreen or the terms screen. CLEAR_TOP removes activities above an
			// existing instance of the target.
			if (true == serviceActive || true == isWiseDisabledByUser() ) {

				if (TermsAcceptance.isLatestTermsAccepted(getApplicationContext())) {

					final Intent manageScreenIntent = new Intent(getBaseContext(), ManageScreen.class);
					manageScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(manageScreenIntent);
				} else {

					final Intent tandcIntent = new Intent(getBaseContext(), TermsAndConditions.class);
					tandcIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(tandcIntent);
				}
				finish();
			} else {
				routeToNextScreen();
			}
			break;
		case R.id.noButton:
			// Stops the service and WatchDog, then ends activities this one started for results
			// with request codes 1, 2 and 0. The WatchDog stop and the first two finishActivity
			// calls are each wrapped, so a failure is logged and later steps still run.
			if (WifiUtils.isServiceRunning(getApplicationContext())) {
				Intent i = new Intent(getApplicationContext(), WiseWiFiService.class);
				stopService(i);
			}
			try {
				boolean flag = stopService(new Intent(getApplicationContext(), WatchDog.class));
				FileLogger.warn(logTag, "Stop Watchdog is " + flag);
			} catch (Exception ae){
				FileLogger.infoWithThrowable(logTag, ae.getMessage(), ae);
			}

			try {
				finishActivity(1);
			} catch (Exception ae){
				FileLogger.infoWithThrowable(logTag, ae.getMessage(), ae);
			}

			try {
				finishActivity(2);
			} catch (Exception ae){
				FileLogger.infoWithThrowable(logTag, ae.getMessage(), ae);
			}

			finishActivity(0);
			InitialSetup.closeInstance();
			// Saving false means a later yes tap no longer treats the service as active from the
			// prior-state check alone.
			SettingsPrefs.savePriorServiceState(getApplicationContext(), false);
			finish();
			break;

		default:
			// Only the three views registered in onCreate are handled; any other id throws.
			throw new RuntimeException("Unknow button ID");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opt_out_old);
		linkView = (TextView) findViewById(R.id.link);
		noButton = (ImageButton) findViewById(R.id.noButton);
		yesButton = (ImageButton) findViewById(R.id.yesButton);
		rememberMeCheck = (CheckBox) findViewById(R.id.checkBox1);
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		linkView.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			callFromWidget = extras.getBoolean(getString(R.string.callFromWidgetOptOut),false);
		}
	}

	@Override
	protected void onDestroy() {
		FileLogger.debug(logTag, "onDestroy() called");
		super.onDestroy();
		if (null != setupThread) {
			setupThread = null;
		}
	}

}
