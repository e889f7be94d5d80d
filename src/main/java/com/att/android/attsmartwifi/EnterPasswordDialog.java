/*
 * Shows a dialog that asks for a hotspot password and reports what the user did through two
 * callbacks. The constructor stores the state, the callbacks, the hotspot and the failed flag, and
 * sets up a dimmed window with no title. onCreate then builds the layout, and its wording depends
 * on the state and on failed. Confirm hands a non-blank password to the StatusCallback and closes
 * the dialog. Cancel, and the back or home key in onKey, send a fixed string with the hotspot and
 * state to the ResultCallback, when there is one, and then close the dialog.
 */
package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.att.android.attsmartwifi.common.ResultCallback;
import com.att.android.attsmartwifi.common.StatusCallback;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseAction;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;

public class EnterPasswordDialog extends Dialog implements
		DialogInterface.OnKeyListener {

	private static final String TAG = EnterPasswordDialog.class.getSimpleName();

	private Context context = null;
	private EditText passwordField;

	/**
	 * This default is always overwritten by the constructor's hsState argument.
	 */
	private WiseAction state = WiseAction.DIAG_HND_SECURED_CONNECT;

	private StatusCallback listener;
	private ResultCallback callback;
	private final WifiConfig hotspot;
	
	/**
	 * When true, and the state is not SCANNED_HS_SECURED_CONNECT, the dialog shows failure wording
	 * and prefills the password box.
	 */
	private boolean failed;
	
	public EnterPasswordDialog(Context context, int theme, WiseAction hsState,
                               StatusCallback listener, ResultCallback callback,
			WifiConfig hotspot, boolean failed) {
		super(context, theme);

		FileLogger.warn(TAG, "EnterPasswordDialog");
		this.context = context;
		this.state = hsState;
		this.listener = listener;
		this.callback = callback;
		this.hotspot = hotspot;
		this.failed = failed;
		// Has to run before setContentView, which setupViews calls from onCreate. Android rejects
		// window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lp = getWindow().getAttributes();

		// Dims the content behind the dialog to half strength.
		lp.dimAmount = 0.5f;

		getWindow().setAttributes(lp);
		getWindow().addFlags(2);
	}

	@SuppressLint("SetTextI18n")
	private void setupViews() {
		setContentView(R.layout.dialog_locked);

		TextView title = findViewById(R.id.dialog_title);
		TextView content = findViewById(R.id.dialog_body);
		// For SCANNED_HS_SECURED_CONNECT neither branch runs, so the title and body keep the text
		// that the layout supplies.
		if (this.state != WiseAction.SCANNED_HS_SECURED_CONNECT) {
			if (!failed) {
				title.setText(R.string.Opportunity_List);
				content.setText("AT&T Smart Wi-Fi has detected that you are in the vicinity of "
						+ hotspot.getSsid() + ", would you like to connect?");
			} else {
				title.setText(R.string.connectionFailed);
				content.setText(R.string.connAttemptFailed);
				EditText password = findViewById(R.id.dialog_password);
				password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				// When this lookup finds a stored config, its note prefills the password box. When
				// there is no config or no note, the box starts empty.
				WifiConfig existingConf = WiseWiFiService.getWiseService().getContentManagerRef()
						.getSpotDetailByBssid(hotspot.getPassword());
				if (existingConf != null) {
					// we have a hotspot config in DB, but it failed
					if (existingConf.getNote() != null) {
						password.setText(existingConf.getNote());
					} else {
						password.setText("");
					}
				} else {
					password.setText("");
				}
			}
		}

		TextView hotspotName = findViewById(R.id.dialog_hotspotname);
		
		hotspotName.setText(hotspot.getSsid());

		Button confirm = findViewById(R.id.dialog_button_ok);
		confirm.setOnClickListener(new ConfirmListener());
		Button cancel = findViewById(R.id.dialog_button_cancel);
		cancel.setOnClickListener(new CancelListener());
		confirm.setTextColor(getContext().getResources().getColor(R.color.att_white));
		cancel.setTextColor(getContext().getResources().getColor(R.color.att_white));
	}

		@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Clears the details page only for DIAG_HND_SECURED_CONNECT, and only if that page has a
		// live instance.
		if (state == WiseAction.DIAG_HND_SECURED_CONNECT && OppurtunityDetailsPage.instance!= null) {
			OppurtunityDetailsPage.reset();
		}
		FileLogger.warn(TAG, "From onCreate of EnterPasswordDialog with --- " + state);
		setupViews();
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only back and home notify the callback. Every key, these two included, then dismisses
		// the dialog. Returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && callback!= null) {
			callback.onResult("BACK_KEY_PRESSED", hotspot, state);
		} else if(keyCode == KeyEvent.KEYCODE_HOME && callback != null) {
			callback.onResult("HOME_KEY_PRESSED", hotspot, state);
		}
		
		// The isShowing check keeps dismiss off a dialog that is already closed. Any exception is
		// logged rather than thrown.
		try {
				if (isShowing()) {
					dismiss();
				}
		} catch(IllegalArgumentException iae) {
			FileLogger.infoWithThrowable(TAG, iae.getMessage(),iae);
		} catch(Exception ex) {
			FileLogger.infoWithThrowable(TAG, ex.getMessage(),ex);
		}

		return false;
	}

	private class ConfirmListener extends ActionRecorder.TextClickRecorder {
		@Override
		public void onClick(View v) {
			super.onClick(v);

			try {

				passwordField = findViewById(R.id.dialog_password);
				passwordField.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

				// The text is trimmed only for this check, so a value of "   " counts as empty and
				// shows the error. Text that passes the check is sent untrimmed.
				if (passwordField.getText().toString().trim().length() == 0) {
					passwordField.setText("");
					passwordField.setError(context.getResources()
							.getString(R.string.enter_password_error));
					passwordField.setHint(R.string.enter_password);
					passwordField.requestFocus();
				} else {
					// The dialog closes only after a non-blank password has been handed to the
					// listener. The second argument is always null.
					EnterPasswordDialog.this.listener.onStatus(passwordField
							.getText().toString(), null, hotspot);
					if (isShowing()) {
						dismiss();
					}
				}
			} catch(IllegalArgumentException iae) {
				FileLogger.infoWithThrowable(TAG, iae.getMessage(),iae);
			} catch(Exception ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(),ex);
			}
		}
	}

	private class CancelListener extends ActionRecorder.TextClickRecorder {
	
		@Override
		public void onClick(View v) {
			super.onClick(v);

			try {
				FileLogger.warn(TAG, "From CancelListener with "+state);
				// With no callback, cancel still closes the dialog but reports nothing.
				if (EnterPasswordDialog.this.callback != null) {
					EnterPasswordDialog.this.callback.onResult("CANCEL_OR_NO_PRESSED",
							EnterPasswordDialog.this.hotspot, state);
				}
				if (isShowing()) {
					dismiss();
				}
			} catch(IllegalArgumentException iae) {
				FileLogger.infoWithThrowable(TAG, iae.getMessage(),iae);
			} catch(Exception ex) {
				FileLogger.infoWithThrowable(TAG, ex.getMessage(),ex);
			}
		}

	}

}
