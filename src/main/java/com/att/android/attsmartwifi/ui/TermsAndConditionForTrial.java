/*
 * Shows the terms string resource, wrapped in grey HTML, inside a WebView. Two text views open the
 * terms and privacy links, taken from string resources, in an external viewer. Accept stores a
 * T&C_ACCEPTED flag in the TANDC_ACCEPTANCE preferences, then routes by whether a home network
 * preference is already set. Decline and Back both stop the service and close the screen. The
 * lifecycle overrides only log around the superclass call.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.utils.ReflectionUtils;
import com.att.android.attsmartwifi.utils.WiseUtility;

public class TermsAndConditionForTrial extends Activity implements
		View.OnClickListener {

	WebView eulaWebText = null;

	String eulatext = null;
	Button acceptButton = null;
	Button declineButton = null;
	TextView tandctext = null;
	TextView privacyText = null;
	final String TAG = "TAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.termsandconditionfortrial);
		eulaWebText = (WebView) findViewById(R.id.eulatext);
		acceptButton = (Button) findViewById(R.id.Accept_button);
		declineButton = (Button) findViewById(R.id.Decline_button);
		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		eulatext = new String(
				"<font color=#808080><h5 style=font-weight:normal><p>"
						+ getString(R.string.Terms_and_condition_text)
						+ "</p></h5></font>");
		// With a null base URL and the text/html type in utf-8, the WebView renders the assembled
		// string as markup, so any HTML inside the resource text takes effect.
		eulaWebText.loadDataWithBaseURL(null, eulatext, "text/html", "utf-8", null);

	tandctext = (TextView) findViewById(R.id.linktext);
		tandctext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW on the parsed link lets the system choose an app to open it.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.terms)));
				startActivity(myIntent);

			}
		});

	privacyText = (TextView) findViewById(R.id.privacytext);
		privacyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.privacylink)));
				startActivity(myIntent);

			}
		});

	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onstart() called");

		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() called");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause() called");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop() called");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy() called");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart() called");
		super.onRestart();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void setTandCAcceptanceStatus() {

		SharedPreferences settings = getSharedPreferences("TANDC_ACCEPTANCE",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("T&C_ACCEPTED", true);
		ReflectionUtils.apply(editor);
	}

	public void onClick(View v) {

		if (v.getId() == R.id.Accept_button) {
			setTandCAcceptanceStatus();
	// If a home network is already set, setup is skipped: ManageScreen opens and
	// SplashScreen.firstLaunch is cleared. Otherwise InitialSetup runs first.
	boolean  HOME_NETWORK_SET = WiseUtility.getHomeNWPref(this);
		Intent intent;
		if(HOME_NETWORK_SET)
		{
			 intent = new Intent ( getApplicationContext(),ManageScreen.class);
			 SplashScreen.firstLaunch = false;
		}
		else
		{
		 intent = new Intent(getApplicationContext(),
					InitialSetup.class);
		}
		startActivity(intent);
			// finish removes this screen, so Back from the next screen does not return to the
			// terms.
			finish();
		} else if (v.getId() == R.id.Decline_button) {
			WiseUtility.Stopservice(getApplicationContext());
			finish();
			Log.i(TAG, "decline button clicked");

		}

	}

	/**
	 * Back is consumed and behaves like Decline: the service is stopped and the activity finished.
	 * Other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "scanlist onKeyDown called");
			WiseUtility.Stopservice(getApplicationContext());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
