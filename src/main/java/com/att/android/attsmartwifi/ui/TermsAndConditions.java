/*
 * Shows the terms text with links to the full terms and privacy pages, and acts on the user's
 * accept or decline choice. Accepting stores the acceptance, cancels the EULA reminder
 * notification and, unless the screen was opened from that reminder, starts the next setup or
 * management screen. Declining or pressing Back stops the app's services and closes the screen.
 * onStart shows a one-time update dialog when earlier terms were already accepted, and onResume
 * and onPause start and end the screen statistics for this screen. onCreate must run first, since
 * it binds the views, reads the fromEulaReminder extra and fetches the application object that the
 * lifecycle methods use.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.TermsAcceptance;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * This class shows the terms and conditions and gets user consent.
 */
public class TermsAndConditions extends Activity implements View.OnClickListener
{
	private static final String TAG = "TermsAndConditions";
	private TextView eulaText = null;
	private Button acceptButton = null;
	private Button declineButton = null;
	private TextView linkText = null;
	private TextView privacyText = null;
	/**
	 * Set from the fromEulaReminder intent extra; when true, accepting just closes this screen
	 * instead of starting another one.
	 */
	private boolean fromEulaReminder = false;
	/**
	 * Stops onStart from showing the update dialog again each time this instance comes back to the
	 * foreground.
	 */
	private boolean eulaDialogShown = false;
	/**
	 * Fetched in onCreate; onResume and onPause use it for the screen statistics.
	 */
	private WiseApplicationClass app = null;

	private void showEulaUpdateDialog()
	{
		final WiseDialog dialog = new WiseDialog(TermsAndConditions.this, R.style.MyDarkTheme,
				WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ok);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		dialogTitle.setText(getString(R.string.dialog_eula_update_title));

		TextView dialogBody = (TextView) dialog.findViewById(R.id.dialog_body);
		dialogBody.setText(getString(R.string.dialog_eula_update_body));

		Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
		dialogButton.setText(R.string.OK);
		dialogButton.setTextColor(getResources().getColor(R.color.att_white));
		// Back and outside touches cannot dismiss the dialog, so only its OK button closes it.
		dialog.setCancelable(false);
		dialogButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				dialog.dismiss();
			}
		});
		dialog.show();
		// Set after show so that later onStart calls on this instance skip the dialog.
		eulaDialogShown = true;
	}


	@Override
	public void onClick(View v) {
		ActionRecorder.recordViewClick(v);
		if(v.getId()==R.id.Accept_button)
		{
			TermsAcceptance.storeTermsAcceptance(getApplicationContext());
			Notifications.cancelNotification(getApplicationContext(), SmartWifiStatus.EULA_REMINDER);
			// When opened from the reminder, the user simply returns to where they were. Otherwise
			// the home network preference decides: if it is set, ManageScreen starts and
			// SplashScreen.firstLaunch is cleared; if it is not set, InitialSetup starts.
			if(!fromEulaReminder)
			{
				Intent intent = null;
				if(WifiUtils.getHomeNetPref(this))
				{
					intent = new Intent(getApplicationContext(), ManageScreen.class);
					SplashScreen.firstLaunch=false;

				}
				else
				{
					intent = new Intent(getApplicationContext(), InitialSetup.class);
				}
				startActivity(intent);
			}
			// Runs in both cases, so this screen does not stay beneath the one just started.
			finish();
		}

		else if(v.getId()==R.id.Decline_button)
		{
			// Decline stores no acceptance; it stops the services and closes the screen.
			WifiUtils.stopServices(getApplicationContext());
			finish();
			FileLogger.warn("TAG", "decline button clicked");
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eula_screen);

		eulaText = (TextView) findViewById(R.id.eulatext);
		acceptButton = (Button) findViewById(R.id.Accept_button);
		declineButton = (Button) findViewById(R.id.Decline_button);

		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		acceptButton.setTextColor(getResources().getColor(R.color.att_white));

		eulaText.setText(Html.fromHtml(getString(R.string.Terms_and_condition_text)));
		linkText = (TextView)findViewById(R.id.linktext);

		linkText.setOnClickListener(new ActionRecorder.ViewClickRecorder()
		{
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms)));
				startActivity(intent);
			}
		});

		privacyText = (TextView)findViewById(R.id.privacytext);
		privacyText.setOnClickListener(new ActionRecorder.ViewClickRecorder()
		{
			@Override
			public void onClick(View v)
			{
				super.onClick(v);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacylink)));
				startActivity(intent);
			}
		});

		// A missing extra counts as false, so a normal launch moves on to the next screen after
		// acceptance.
		fromEulaReminder = getIntent().getBooleanExtra("fromEulaReminder", false);
		app = (WiseApplicationClass)getApplication();
	}

	@Override
	protected void onDestroy() {
		FileLogger.warn(TAG,"onDestroy() called");
		super.onDestroy();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			FileLogger.warn(TAG, "scanlist onKeyDown called");
			// Back acts like Decline: the services stop and the screen closes. Returning true
			// keeps the default Back handling from also running.
			WifiUtils.stopServices(getApplicationContext());
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		FileLogger.warn(TAG,"onPause() called");
		super.onPause();
		app.getScreenStatsContainer().end();
	}

	@Override
	protected void onRestart() {
		FileLogger.warn(TAG,"onRestart() called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		FileLogger.warn(TAG,"onResume() called");
		// Paired with end() in onPause, so each visible period is timed under the class's simple
		// name.
		app.getScreenStatsContainer().start(getClass().getSimpleName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		FileLogger.warn(TAG,"onstart() called");
		super.onStart();
		// Only users who accepted earlier terms see the update dialog; first-time users go
		// straight to the terms.
		if(eulaDialogShown == false && TermsAcceptance.isPreviousTermsAccepted(getApplicationContext()))
			showEulaUpdateDialog();
	}

	@Override
	protected void onStop() {
		FileLogger.warn(TAG,"onStop() called");
		super.onStop();
	}
}
