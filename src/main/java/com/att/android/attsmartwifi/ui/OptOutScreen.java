/*
 * Asks the user whether to keep using the service. No stops WiseWiFiService and WatchDog, finishes
 * child activities, closes InitialSetup, saves the prior service state as false and closes this
 * screen. Yes stores a flag in SETTINGS_VALUES. If the service is or was active, or was disabled
 * by the user, it goes straight to ManageScreen or to the terms screen. Otherwise a worker thread
 * picks the terms, initial-setup or manage screen.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.att.android.attsmartwifi.utils.WifiUtils;

public class OptOutScreen extends Activity implements OnClickListener {
	private Button noButton = null;
	private Button yesButton = null;
	private TextView titleView;
	private boolean startedFromWidget = false;
	private boolean serviceActive = false;
	private Thread worker = null;

	private final String TAG = OptOutScreen.class.getSimpleName();
	private WiseApplicationClass app = null;

	/**
	 * Runs its checks on a worker thread in a fixed order: unaccepted terms come first, then a
	 * missing home-network preference, otherwise the manage screen. Every branch finishes this
	 * screen.
	 */
	private void startNextScreen() {
		worker = new Thread() {
			@Override
			public void run() {
				boolean isTermsAccepted = TermsAcceptance.isLatestTermsAccepted(getApplicationContext());
				boolean isRealm = WifiUtils.getHomeNetPref(OptOutScreen.this);
				if (!isTermsAccepted) {
					startActivity(new Intent(getBaseContext(), TermsAndConditions.class));
					finish();
				} else if (!isRealm) {
					startActivity(new Intent(getBaseContext(), InitialSetup.class));
					finish();
				} else {
					startActivity(new Intent(getBaseContext(), ManageScreen.class));
					finish();
				}
			}
		};
		worker.start();
	}

	/**
	 * Reads the flag from the same SETTINGS_VALUES preferences the Yes button writes to, and
	 * returns false when the key is absent.
	 */
	public Boolean isWiseDisabledByUser() {
		SharedPreferences prefs = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);
		return prefs.getBoolean(getString(R.string.wiseDisabledbyUser), false);
	}

	@Override
	public void finish() {
		super.finish();
		if (worker != null) {
			worker = null;
		}
	}

	@Override
	public void onClick(View v) {
		ActionRecorder.recordViewClick(v);
		switch (v.getId()) {

			// Each stop and finish step is wrapped separately, so a failure is logged and the
			// later steps still run.
			case R.id.noButton:
				// Turn off the service if running and close the app screens
				if (WifiUtils.isServiceRunning(getApplicationContext())) {
					stopService(new Intent(getApplicationContext(), WiseWiFiService.class));
				}
				try {
					boolean isStopped = stopService(new Intent(getApplicationContext(), WatchDog.class));
					FileLogger.warn(TAG, "Stop Watchdog is " + isStopped);
				} catch (Exception e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				}
				try {
					// finishActivity ends any activity this one started for a result with request
					// code 1, and the next call does the same for 2.
					finishActivity(1);
				} catch (Exception e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				}
				try {
					finishActivity(2);
				} catch (Exception e) {
					FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
				}
				finishActivity(0);
				InitialSetup.closeInstance();
				// Saving false here means a later Yes does not count the service as previously
				// active through getServicePriorState.
				SettingsPrefs.savePriorServiceState(OptOutScreen.this.getApplicationContext(), Boolean.FALSE);

				finish();
				break;

			case R.id.yesButton:
				SharedPreferences prefs = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// commit writes synchronously, so the flag is stored before any navigation starts.
				editor.putBoolean("isRememberMeEnabledInIntro", true);
				editor.commit();

				// The service counts as active if its saved prior state is true, if a service
				// instance exists, or if the running check passes, tested in that order.
				if (SettingsPrefs.getServicePriorState(getApplicationContext())) {
					serviceActive = true;
				} else if (WiseWiFiService.getWiseService() != null) {
					serviceActive = true;
				} else {
					serviceActive = WifiUtils.isServiceRunning(getApplicationContext());
				}

				if (serviceActive || isWiseDisabledByUser()) {
					// Check the T&C, don't proceed until the user accepts
					if (TermsAcceptance.isLatestTermsAccepted(getApplicationContext())) {
						Intent i = new Intent(getBaseContext(), ManageScreen.class);
						// CLEAR_TOP removes activities above an existing ManageScreen instead of
						// stacking a new one on top.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

					} else {
						Intent i = new Intent(getBaseContext(), TermsAndConditions.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
					finish();
				} else {
					startNextScreen();
				}
				break;

			default:
				// Only the two buttons registered in onCreate are expected; any other view id
				// throws.
				throw new RuntimeException("Unknow button ID");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opt_out);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(Html.fromHtml(getString(R.string.app_name_opt_out), Html.FROM_HTML_MODE_LEGACY));
		noButton = (Button) findViewById(R.id.noButton);
		yesButton = (Button) findViewById(R.id.yesButton);
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		yesButton.setTextColor(this.getResources().getColor(R.color.att_white));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Stays false when the intent has no extras or the key is missing.
			startedFromWidget = extras.getBoolean(getString(R.string.callFromWidgetOptOut), false);
		}
		app = (WiseApplicationClass) getApplication();
	}


	@Override
	protected void onDestroy() {
		FileLogger.warn(TAG, "onDestroy() called");
		super.onDestroy();
		if (worker != null) {
			worker = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the screen-stats period that onResume starts under this class's simple name.
		app.getScreenStatsContainer().end();
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getScreenStatsContainer().start(this.getClass().getSimpleName());
	}
}
