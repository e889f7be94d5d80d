/*
 * Shows the terms text with Accept and Decline buttons, and turns the text's last 26 characters
 * into an underlined blue link whose click only shows a toast. Accepting records acceptance in the
 * private TANDC_ACCEPTANCE preferences, opens InitialSetup and closes this screen. Declining, like
 * pressing Back, stops the service through WiseUtility and closes the screen. The lifecycle
 * overrides only add a log line around the superclass call.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.utils.WiseUtility;

public class TermsAndCondition extends Activity implements View.OnClickListener {
	Button acceptButton = null;
	Button declineButton = null;
	TextView tandctext = null;
	final String TAG = "TAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.termsandcondition);
		tandctext = (TextView) findViewById(R.id.Termsandconditionacceptencetext);
		acceptButton = (Button) findViewById(R.id.Accept_button);
		declineButton = (Button) findViewById(R.id.Decline_button);
		acceptButton.setOnClickListener(this);
		declineButton.setOnClickListener(this);
		// The text is copied into a Spannable so the click span can be attached and the result set
		// back on the view. The text must be at least 26 characters long, or the negative start
		// index makes setSpan throw. setMovementMethod is needed for the span to receive taps.
		Spannable spans = Spannable.Factory.getInstance().newSpannable(
				tandctext.getText());
		ClickableSpan clickSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {

			Toast.makeText(getApplicationContext(),getString(R.string.clicked),200).show();
				
			}

			// Runs whenever the span is drawn, colouring the link att_blue and underlining it.
			public void updateDrawState(TextPaint TxPaint) {
				TxPaint.setColor(getResources().getColor(R.color.att_blue));
				TxPaint.setUnderlineText(true);
			}

		};
		// the last 26 characters of the text act as the link
		spans.setSpan(clickSpan, tandctext.getText().length() - 26,
				tandctext.getText().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tandctext.setText(spans);
		tandctext.setMovementMethod(LinkMovementMethod.getInstance());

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
		// commit writes synchronously, so the flag is stored before InitialSetup starts.
		editor.putBoolean(getString(R.string.termsAccepted), true);
		editor.commit();

	}

	public void onClick(View v) {
		// Both ids are tested separately, but a view has one id, so at most one branch runs per
		// click.
		if (v.getId() == R.id.Accept_button) {

			setTandCAcceptanceStatus();
			Intent intent = new Intent(getApplicationContext(),
					InitialSetup.class);
			startActivityForResult(intent, 0);
			finish();
		}
		if (v.getId() == R.id.Decline_button) {// stop the service
			WiseUtility.Stopservice(getApplicationContext());
			finish();
			Log.i(TAG, "decline button clicked");

		}

	}

	/**
	 * Back is consumed by returning true and is treated as a decline: the service is stopped and
	 * the screen closed. Other keys get default handling.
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
