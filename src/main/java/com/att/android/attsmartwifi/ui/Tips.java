/*
 * Screen with a code field and two buttons. A matching code opens DetailedView and closes this
 * screen, while a wrong code shows an alert. The second button hands off to
 * HiddenScreen.sendLogToMail.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.att.android.attsmartwifi.R;

public class Tips extends Activity implements View.OnClickListener {

	Button submitbtn = null;
	Button emaillogbtn = null;
	EditText password = null;

	static final String TAG = "Tips";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tips);

		submitbtn = (Button) findViewById(R.id.submitbtn);
		password = (EditText) findViewById(R.id.password_text);
		emaillogbtn = (Button) findViewById(R.id.emaillogbtn);
		submitbtn.setOnClickListener(this);
		emaillogbtn.setOnClickListener(this);

	}

	public void onClick(View v) {

		if (v.getId() == R.id.submitbtn) {

			// The field is cleared in both outcomes, so an earlier entry is not left in it.
			if (password.getText().toString().equals("007")) {
				Intent intent = new Intent(getApplicationContext(),
						DetailedView.class);
				startActivityForResult(intent, 0);
				password.setText("");
				finish();
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle(getString(R.string.alert_box));
				alert.setMessage(getString(R.string.invalid_code));
				alert.setPositiveButton(R.string.Ok, null);

				alert.show();
				password.setText("");

			}
		}
		// This is tested separately from the submit check, and each click matches only one id.
		if (v.getId() == R.id.emaillogbtn) {
			HiddenScreen.sendLogToMail();

		}

	}

}
