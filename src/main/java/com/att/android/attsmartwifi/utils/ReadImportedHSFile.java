/*
 * Imports hotspot names from a file. onCreate takes a File from the launching intent's extras.
 * readFile stores each line as an Opportunity through the running WiseWiFiService's content
 * manager. The activity then finishes with SUCCESS or FAILURE as its result.
 */
package com.att.android.attsmartwifi.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import app.model.Opportunity;

/**
 * 
 *         Activity that reads an imported hotspot file passed in the intent
 */
public class ReadImportedHSFile extends Activity
{

	public static boolean WiseEnabled = true;
	File f = null;
	TextView defaultSettingText;
	TextView aggressiveText;
	ImageView defaultSettingImage;
	ImageView aggressiveImage;
	Button importFile;
	SeekBar seekBar;
	ImageView batterySaverImage;
	TextView batterySaverText;
	int orange;
	int gray;
	/**
	 * Result codes passed to setResult: 0 for a completed import, 1 for a missing extra or a read
	 * error.
	 */
	final int SUCCESS = 0;
	final int FAILURE = 1;
	final int BATTERY_SAVER = 1;
	final int DEFAULT = 2;
	final int AGGRESSIVE = 3;
	int seekItem = DEFAULT;
	private final String TAG = "WiseReadImportedHSFile";

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        Intent intent=getIntent();
        // The extra is looked up under the key held in the hsFile string resource; a missing
        // intent, bundle or value ends the activity at once with FAILURE.
        if(intent!=null&&intent.getExtras()!=null&&intent.getExtras().get(getString(R.string.hsFile))!=null)
        {
			f = (File)intent.getExtras().get(getString(R.string.hsFile));
			readFile();
        }
        else
        {
        	setResult(FAILURE);
        	finish();
        }
	}

	/***
	 * Goes through the file and treats every line as an SSID.
	 *  Each SSID is added to the Oppurtunity table in the database with
	 *  times seen set to 9999.
	 */
	public void readFile()
	{
		FileInputStream fis = null;
		BufferedReader buffer = null;
		WiseWiFiService mWiseWiFiService = WiseWiFiService.getWiseService();
		try
		{

			fis = new FileInputStream(f);
			String line = null;
			buffer = new BufferedReader(new InputStreamReader(fis));
			// As in AndroidExplorer's import, the line number stands in for the BSSID that keys
			// the table.
			int index = 1;
			while ((line = buffer.readLine()) != null)
			{
				// Blank lines are not skipped; e.g. a three-line file yields keys "1", "2" and
				// "3", each named by its line's text.
				Opportunity ser = new Opportunity(Integer.toString(index++), line);
				ser.setTimesSeen(9999);
				ser.setPrompt(1);

				// Without a running service the lines are still read but nothing is stored, and
				// the result is still SUCCESS.
				if (mWiseWiFiService != null)
				{
					// Each entry is written on its own as a one-element list, so a read error
					// midway leaves the earlier lines already stored.
					mWiseWiFiService.getContentManagerRef().bulkInsertOrUpdate(new ArrayList<Opportunity>(Collections.singletonList(ser)));
					FileLogger.logMessage(TAG+":ReadHSFileLine"+line);
				}
			}
			setResult(SUCCESS);
			finish();
		}
		catch (FileNotFoundException e)
		{
			setResult(FAILURE);                             
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			finish();
		}
		catch (IOException e)
		{
			setResult(FAILURE);
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			finish();
		}
		finally
		{
			try
			{
				// Both the stream and the reader are closed here after success and failure alike.
				if (fis != null) fis.close();
				if (buffer != null) buffer.close();
			}
			catch (IOException e)
			{
				Log.i(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
	}
}
