/*
 * Shows the app's HTML log file from its data directory in a WebView. An options menu copies that
 * log or the fingerprint database to external storage, or mails the log. Each menu action first
 * checks the write-external-storage permission. When it is missing, the action does not run; the
 * app either requests the permission or shows a dialog leading to its settings page. A granted
 * request opens AndroidExplorer, and screen-time stats start in onResume and end in onPause.
 */
package com.att.android.attsmartwifi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.AndroidExplorer;
import com.att.android.attsmartwifi.utils.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * An activity that displays the HTML log in a web view and can save the log
 * or the database to the SD card.
 */
public class StatisticsView extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int permissionRequestCode = 1;
	private final static String logTag = StatisticsView.class.getSimpleName();
	/**
	 * Static; onCreate sets it to the parent of the files directory plus the log file name.
	 * saveLogToSdCard reads it, so before onCreate it is empty and the copy stops at the open
	 * step.
	 */
	private static String htmlLogPath = "";
	private static StatisticsView instance = null;
	private WiseApplicationClass app = null;
	
	/**
	 * When the system says a rationale is due, the custom dialog replaces the system prompt;
	 * otherwise the system prompt is requested with permissionRequestCode.
	 */
	private void requestStoragePermission() {
		if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showPermissionWarning();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
		}
	}
	
	/**
	 * The settings button opens this app's details page in a new task and closes the dialog;
	 * okButton is relabelled Cancel and only closes it.
	 */
	private void showPermissionWarning() {
		FileLogger.warn(logTag, "Permission Warning Displayed.");
		final Dialog permissionDialog = new Dialog(this, R.style.MyDarkTheme);  
		permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionDialog.setContentView(R.layout.dialog_permission_warning);  
	
		TextView warningText = ((TextView)permissionDialog.findViewById(R.id.warningText));
		warningText.setText(Html.fromHtml(getString(R.string.storage_warning_text)));

		TextView instructionText = ((TextView)permissionDialog.findViewById(R.id.instructionText));
		instructionText.setText(Html.fromHtml(getString(R.string.storage_permission_instructions)));

		Button cancelButton = (Button) permissionDialog.findViewById(R.id.okButton);
		cancelButton.setText(getString(R.string.Cancel));

		Button settingsButton = (Button) permissionDialog.findViewById(R.id.settingsButton);
				
		settingsButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			public void onClick(View v) {
				super.onClick(v);
				if(permissionDialog != null && permissionDialog.isShowing()) {
					Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",StatisticsView.this.getPackageName(), null));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					StatisticsView.this.startActivity(i);   
					permissionDialog.cancel();
				}
			}
		});
		
		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			public void onClick(View v) {
				super.onClick(v);
				if(permissionDialog != null && permissionDialog.isShowing()) {
					permissionDialog.cancel();
				}
			}
		});

		permissionDialog.show(); 
	}

	/**
	 * Copies the app's database file to the external storage root as WISEFingerPrintDB_<current
	 * millis>.db. Nothing is shown when storage is not writable or the database does not exist,
	 * and exceptions are only logged.
	 */
	public void saveDbToSdCard(){
		
			try {
			    File sd = Environment.getExternalStorageDirectory();
			    
			    if (sd.canWrite()) {
			        Long tsLong = System.currentTimeMillis();
			        String ts = "WISEFingerPrintDB_"+tsLong.toString()+".db";
			        // The app's own database directory, which is not /data/data/<package> for a
			        // second user or a work profile.
			        File currentDB = getDatabasePath("WISEFingerPrintDB.db");
			        File backupDB = new File(sd,  ts);
			        
			        if (currentDB.exists()) {
			            // try-with-resources closes both channels even if the transfer throws;
			            // transferFrom copies the whole source, starting at position 0.
			            try (FileChannel src = new FileInputStream(currentDB).getChannel();
			                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
			                dst.transferFrom(src, 0, src.size());
			            }
						 Toast.makeText(this, "Saved db "+ts+" to SD Card.",
						 Toast.LENGTH_SHORT).show();
			        }
			    }
			} catch (Exception e) {
				FileLogger.info(logTag, e.getMessage());
			}
		}
		
	/**
	 * Four steps run in order: require mounted storage, open the log, create a uniquely named
	 * attsmartwifi*.html file in the external storage root, then copy. Each failure shows a toast,
	 * closes any stream already open and returns.
	 */
	public void saveLogToSdCard(){

		String state = Environment.getExternalStorageState();
		
		if(!state.equals(Environment.MEDIA_MOUNTED)){
			FileLogger.warn(logTag,"SD card is not mounted");
			Toast.makeText(this, "SD card is not mounted", Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		File logFile = new File(htmlLogPath);
		FileInputStream fis;
		
		try {
			fis = new FileInputStream(logFile);
		} catch (FileNotFoundException e1) {
			FileLogger.warn(logTag,"internal log file not found");
			Toast.makeText(this, "internal log file not found", Toast.LENGTH_SHORT).show();
			FileLogger.infoWithThrowable(logTag, e1.getMessage(), e1);
			return;
		}
		File sdCardFile;
		FileOutputStream fos;
		
		try
		{
			// createTempFile adds a unique suffix, so repeated saves do not overwrite each other.
			sdCardFile = File.createTempFile("attsmartwifi", ".html", Environment.getExternalStorageDirectory());
			fos = new FileOutputStream(sdCardFile);
		}
		catch (IOException e)
		{
			FileLogger.warn(logTag, "could not write to SD card");
			Toast.makeText(this, "could not write to SD card", Toast.LENGTH_SHORT).show();
			FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
			try
			{
				fis.close();
			}
			catch (IOException closeEx)
			{
				FileLogger.infoWithThrowable(logTag, closeEx.getMessage(), closeEx);
			}
			return;
			
		}
		
		
		byte[] buf = new byte[1024];
		int len;
		try
		{
			// Copies 1024 bytes at a time until read returns -1.
			while((len = fis.read(buf)) > 0)
			{
				fos.write(buf, 0, len);
			}
		
			fos.close();
			fis.close();
		}
		catch (IOException ioe)
		{
			FileLogger.warn(logTag, "could not write to SD card");
			Toast.makeText(this, "could not write to SD card", Toast.LENGTH_SHORT).show();
			FileLogger.infoWithThrowable(logTag, ioe.getMessage(), ioe);
			try { fos.close(); } catch (IOException closeEx) { FileLogger.infoWithThrowable(logTag, closeEx.getMessage(), closeEx); }
			try { fis.close(); } catch (IOException closeEx) { FileLogger.infoWithThrowable(logTag, closeEx.getMessage(), closeEx); }
			return;
		}
		if(sdCardFile != null) {
			Toast.makeText(this, "Saved log " + sdCardFile.getName() + " to SD Card", Toast.LENGTH_SHORT).show();
				
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setContentView(R.layout.scrollview);
		WebView wview = (WebView) findViewById(R.id.webview);
		wview.setVerticalScrollBarEnabled(true);
		
		// Sits beside the files directory, one level up, inside the app's data directory.
		htmlLogPath = getFilesDir().getParent() + "/AttSmartWifi.html";
		String url = "file://" + htmlLogPath;
		
		FileLogger.info(logTag, htmlLogPath);
		FileLogger.info(logTag, url);
	
		
		wview.setWillNotCacheDrawing(true);
		// File URLs are refused by default from API 30 on.
		wview.getSettings().setAllowFileAccess(true);
		wview.loadUrl(url);
		// Static reference to the latest created instance.
		instance = this;
		
		app = (WiseApplicationClass) getApplication();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = new MenuInflater(this);
		mi.inflate(R.menu.statisticsmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * For each of the three items, a missing permission means only the request is made, and the
	 * user has to pick the item again after granting it. These items return true; any other item
	 * goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionRecorder.recordOptionsItem(item);
		
		if (item.getItemId() == R.id.saveLogToSdCard){
			
			if(!hasStoragePermission()) {
				requestStoragePermission(); // request permission if not granted
			}else {
				saveLogToSdCard();
			}
	    		return true;
			
		}
		else if (item.getItemId() == R.id.saveDbToSdCard){
			
			if(!hasStoragePermission()) {
				requestStoragePermission(); // request permission if not granted
			}else {
				saveDbToSdCard();
				
			}
			return true;
		}
		else if (item.getItemId() == R.id.emaillogbtn){
			
			if(!hasStoragePermission()) {
				requestStoragePermission(); // request permission if not granted
			}else {
				HiddenScreen.sendLogToMail();
			}
			return true;
	    }	
	    return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		app.getScreenStatsContainer().end();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
            // storage permission
    		case permissionRequestCode: {
    			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    				startActivityForResult(new Intent(getApplicationContext(), AndroidExplorer.class),0);
    			}
    			return;
    		}
		}
	}

	@Override
	protected void onResume() 
	{
		FileLogger.warn(logTag, "Manage onResume");
		super.onResume();
		PermissionUtils.requestPermissions(getApplicationContext(),true);
		// Paired with end() in onPause, so stats cover each visible period under this class's
		// simple name.
		app.getScreenStatsContainer().start(this.getClass().getSimpleName());
	}

	
	private boolean hasStoragePermission() {
		// Checked against the application context; any value other than granted counts as missing.
		int requestStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (requestStatus == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		FileLogger.warn(logTag, "Clicked Event");
	}

}
