/*
 * Runs a hidden screen that opens DetailedView when a fixed code is entered, and that can e-mail
 * the app's log file. onCreate wires both buttons to onClick and stores the internal log path in
 * the static logFilePath, which sendLogToMail reads later. The e-mail button first checks
 * write-storage permission. If the permission is missing, requestStoragePermission either shows a
 * warning dialog pointing to app settings or asks the system, and onRequestPermissionsResult sends
 * the log once it is granted. onResume and onPause bracket screen statistics through the
 * application's stats container.
 */
package com.att.android.attsmartwifi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HiddenScreen extends Activity implements OnClickListener{
	private static final String TAG = HiddenScreen.class.getSimpleName();
	private Button submitButton = null;
	private Button emailLogButton = null;
	private EditText passwordText = null;

	/**
	 * Static so the static sendLogToMail can read it; it stays empty until onCreate has run at
	 * least once.
	 */
	public static String logFilePath = "";
	/**
	 * Matched in onRequestPermissionsResult so only the answer to this screen's own storage
	 * request triggers sending.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;
	/**
	 * Overwritten on each e-mail-log click; nothing in this class reads it back.
	 */
	private View clickedView;

	private WiseApplicationClass app = null;
	/**
	 * Requests Storage Permission in case if it is not given already.
	 */
	private void requestStoragePermission() {
		// When a rationale should be shown, the warning dialog replaces the system prompt, so that
		// path produces no onRequestPermissionsResult callback and nothing is sent until the user
		// grants access in settings and taps again.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showPermissionWarning();
		} else {
			// Request the permission. The result will be received in onRequestPermissionResult().
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
		}
	}
	/**
	 * Copies the internal log file to a temporary file on the SD card
	 * and offers it as an attachment for sending by e-mail.
	 */
	public static void sendLogToMail() {
		FileLogger.warn(TAG, "entered sendlogtomail");
		// If external storage is not mounted, nothing is sent and the user gets no notice beyond
		// this log line.
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			FileLogger.warn(TAG, "SD card is not mounted");
			return;
		}

		File file = null;
		byte buf[] = new byte[1024];
		int len;

		File logFile = new File(logFilePath);
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			// Opening the source first means a missing log ends the method before any temporary
			// file is created.
			inputStream = new FileInputStream(logFile);
		} catch (FileNotFoundException exception) {
			FileLogger.warn(TAG, "internal log file not found");
			FileLogger.infoWithThrowable(TAG, exception.getMessage(), exception);
			return;
		}
		try {
			// createTempFile inserts a generated unique part between the prefix and the .html
			// suffix, so each send creates a new file in the external storage root instead of
			// overwriting an earlier one.
			file = File.createTempFile("attsmartwifi", ".html",
					Environment.getExternalStorageDirectory());
			outputStream = new FileOutputStream(file);
		} catch (IOException exception) {
			FileLogger.warn(TAG, "could not write to SD card");
			FileLogger.infoWithThrowable(TAG, exception.getMessage(), exception);
			// The input stream is already open at this point and must be closed on this failure
			// path.
			try {
				inputStream.close();
			} catch (IOException exception2) {
				FileLogger.infoWithThrowable(TAG, exception2.getMessage(),
						exception2);
			}
			return;
		}
		try {
			// read returns -1 at end of file, which ends the loop; a 2500-byte log is copied as
			// 1024, 1024 and 452 bytes.
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException exception) {
			FileLogger.warn(TAG, "could not write to SD card");
			FileLogger.infoWithThrowable(TAG, exception.getMessage(), exception);
			// Each stream is closed in its own try so a failure closing one does not skip closing
			// the other.
			try { outputStream.close(); } catch (IOException closeEx) { FileLogger.infoWithThrowable(TAG, closeEx.getMessage(), closeEx); }
			try { inputStream.close(); } catch (IOException closeEx) { FileLogger.infoWithThrowable(TAG, closeEx.getMessage(), closeEx); }
			return;
		}

		if (file != null) {
			String fileName = file.getName();
		}

		// ManageScreen.instance serves as the context for the subject string, the FileProvider URI
		// and starting the chooser, so it must be non-null whenever this method runs.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("text/plain");
		// adding subject
		email.putExtra(Intent.EXTRA_SUBJECT, ManageScreen.instance.getString(R.string.logFile));
		// adding file (as an attachment)
		Uri contentUri = FileProvider.getUriForFile(ManageScreen.instance, "com.att.android.attsmartwifi.provider", file);
		// The authority string passed to getUriForFile must match a FileProvider declared by the
		// app, or getUriForFile throws instead of returning a URI.
		email.putExtra(Intent.EXTRA_STREAM, contentUri);

		// offering Activities that can handle the Intent --> Chooser
		ManageScreen.instance.startActivity(Intent.createChooser(email,
				"Send email..."));
	}

	/**
	 * Shows Permission warning message
	 */
	private void showPermissionWarning() {
		FileLogger.warn(TAG, "Permission Warning Displayed.");
		final Dialog warningDialog = new Dialog(this, R.style.MyDarkTheme);
		warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warningDialog.setContentView(R.layout.dialog_permission_warning);
		TextView warningText = (TextView) warningDialog.findViewById(R.id.warningText);
		warningText.setText(Html.fromHtml(getString(R.string.storage_warning_text)));
		TextView instructionText = (TextView) warningDialog.findViewById(R.id.instructionText);
		instructionText.setText(Html.fromHtml(getString(R.string.storage_permission_instructions_emaillog)));
		// The dialog's okButton is relabelled and used as the Cancel button.
		Button cancelButton = (Button) warningDialog.findViewById(R.id.okButton);
		cancelButton.setText(getString(R.string.Cancel));
		Button settingsButton = (Button) warningDialog.findViewById(R.id.settingsButton);
		// Setting click listener for all the views
		settingsButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				// The isShowing check stops a second tap, after the dialog is cancelled, from
				// opening the settings screen again.
				if (warningDialog != null && warningDialog.isShowing()) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.fromParts("package", getPackageName(), null));
					// NEW_TASK lets the system settings screen open in its own task, separate from
					// this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					warningDialog.cancel();
				}
			}
		});
		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (warningDialog != null && warningDialog.isShowing()) {
					warningDialog.cancel();
				}
			}
		});
		warningDialog.show();
	}

	@Override
	public void onClick(View v) {
		ActionRecorder.recordViewClick(v);
		if(v.getId() == R.id.submitbtn)
		{
			// The entered text must match exactly; surrounding spaces or any other input fall
			// through to the invalid-code alert.
			if(passwordText.getText().toString().equals("007"))
			{
				startActivityForResult(new Intent(getApplicationContext(),DetailedView.class), 0);
				passwordText.setText(getString(R.string.empty_string));					
				// Finishing right after the launch removes this screen, so Back from DetailedView
				// does not return to code entry.
				finish();
			}
			else
			{
				AlertDialog.Builder message = new AlertDialog.Builder(this);
				message.setTitle(getString(R.string.alert_box));
				message.setMessage(getString(R.string.invalid_code));
				message.setPositiveButton(R.string.Ok,null);
				message.show();
				// Clearing the field after a wrong code makes each attempt start empty.
				passwordText.setText(getString(R.string.empty_string));				
			}
		}
		// A separate if rather than else; the two ids differ, so only one branch runs per click.
		if(v.getId() == R.id.emaillogbtn)
		{
			clickedView = v;
			if (!hasStoragePermission()) {
				requestStoragePermission();
			} else {
				sendLogToMail();
			}
		}
	}

	/**
	 * Callback received when a permissions request has been completed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// grantResults is empty when the request is interrupted, and the length check avoids
		// indexing it; a denial simply does nothing.
		if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted.
				sendLogToMail();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.tips);
		submitButton = (Button)findViewById(R.id.submitbtn);
		passwordText = (EditText)findViewById(R.id.password_text);
		emailLogButton = (Button)findViewById(R.id.emaillogbtn);
		submitButton.setOnClickListener(this);
		emailLogButton.setOnClickListener(this);

		// The parent of the files directory is the app's data directory, so the log path becomes
		// that directory plus /AttSmartWifi.html.
		String packageName = getFilesDir().getParent();
		HiddenScreen.logFilePath = packageName + "/AttSmartWifi.html";

		// fileLocation is only logged and not used anywhere else.
		String fileLocation = "file://" + HiddenScreen.logFilePath;
		FileLogger.info(TAG, HiddenScreen.logFilePath);
		FileLogger.info(TAG, fileLocation);
		// app must be set here, because onResume and onPause dereference it.
		app = (WiseApplicationClass)this.getApplication();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is recorded and then consumed by returning true, so the default handling in super
		// never runs for it.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ActionRecorder.recordBackButton();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the statistics interval that onResume started, keeping each start paired with an
		// end.
		app.getScreenStatsContainer().end();
	}


	@Override
	protected void onResume() {
		FileLogger.warn(TAG, "Manage onResume");
		super.onResume();
		// The interval is keyed by the class's simple name. After it starts, PermissionUtils is
		// asked to request permissions again on every resume.
		app.getScreenStatsContainer().start(this.getClass().getSimpleName());

		// Requesting for permissions in case it was not granted.
		PermissionUtils.requestPermissions(getApplicationContext(), true);
	}

	/**
	 * Only WRITE_EXTERNAL_STORAGE is checked, which is the one permission the e-mail path needs.
	 */
	private boolean hasStoragePermission() {
		Context context = getApplicationContext();
		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
	}
}
