/*
 * Shows the values kept in the SETTINGS_VALUES preferences as editable fields, two On/Off
 * checkboxes and a level spinner, and writes them back when the Save menu item is chosen. onCreate
 * loads a WiseSettingsData from the preferences, fills every widget from it and wires the
 * listeners. The spinner listener keeps selectedMode in step with the chosen level, and the
 * checkbox listener keeps each box's label matched to its state. saveSettings then copies the
 * widgets into the same WiseSettingsData and commits it to the preferences, so it depends on
 * onCreate having bound the widgets first. Cancel and the Back key close the screen without
 * writing anything.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.common.WiseSettingsData;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

/**
 * This class allows user to view and modify the settings
 */
public class WiseSettingsView extends Activity implements View.OnClickListener
{
	//-------------------------------------------------------------------------------------------------
	/**
	 * This method saves the settings
	 *
	 */
	public void saveSettings()
	{
		// Each numeric field is trimmed and parsed with Integer.parseInt, so " 30 " becomes 30.
		// Blank text, letters such as "30s", or a value outside the int range throw
		// NumberFormatException. By then the setters above have already changed the in-memory
		// settings object, but the commit below is never reached.
		settings.setSleepTimer(Integer.parseInt(sleepTimerEdit.getText().toString().trim()));
		settings.setSuperSleepTimer(Integer.parseInt(superSleepTimerEdit.getText().toString().trim()));
		settings.setTimerCConnected(Integer.parseInt(timerCConnectedEdit.getText().toString().trim()));
		settings.setKeepAliveTimerMax(Integer.parseInt(keepAliveTimerMaxEdit.getText().toString().trim()));
		settings.setKeepAliveCountMax(Integer.parseInt(keepAliveCountMaxEdit.getText().toString().trim()));
		settings.setRFRSSIRange(Integer.parseInt(rfRssiRangeEdit.getText().toString().trim()));
		settings.setL1HotspotDis(Integer.parseInt(l1HotspotDisEdit.getText().toString().trim()));
		settings.setOpptyListUpdateFreq(Integer.parseInt(opptyListUpdateFreqEdit.getText().toString().trim()));
		// The checkbox state is read directly; the On/Off label set in onClick has no effect on
		// what is saved.
		settings.setSuperCycleTestMode(box1CheckBox.isChecked());
		// Text fields are stored trimmed, so any leading or trailing spaces the user typed are
		// dropped.
		settings.setDBLocation(dbLocationEdit.getText().toString().trim());
		settings.setDBLogin(dbLoginEdit.getText().toString().trim());
		settings.setDBPwd(dbPasswordEdit.getText().toString().trim());
		settings.setUserSettingPrompt(userSettingsCheckBox.isChecked());
		// selectedMode is set by the spinner listener in onCreate and is 1, 2 or 3 once an item
		// has been selected; as an int field it starts at 0.
		settings.setSettingsLevel(selectedMode);
		// Only the values shown here are written back; the data-usage keys stay as they are.
		getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE).edit()
				.putInt(SLEEP_TIMER_KEY, settings.getSleepTimer())
				.putInt(SUPER_SLEEP_TIMER_KEY, settings.getSuperSleepTimer())
				.putInt(TIMER_C_CONNECTED_KEY, settings.getTimerCConnected())
				.putInt(KEEP_ALIVE_TIMER_MAX_KEY, settings.getKeepAliveTimerMax())
				.putInt(KEEP_ALIVE_COUNT_MAX_KEY, settings.getKeepAliveCountMax())
				.putInt(RF_RSSI_RANGE_KEY, settings.getRFRSSIRange())
				.putInt(L1_HOTSPOT_DIS_KEY, settings.getL1HotspotDis())
				.putInt(OPPTY_LIST_UPDATE_FREQ_KEY, settings.getOpptyListUpdateFreq())
				.putBoolean(SUPER_CYCLE_TEST_MODE_KEY, settings.getSuperCycleTestMode())
				.putString(DB_LOCATION_KEY, settings.getDBLocation())
				.putString(DB_LOGIN_KEY, settings.getDBLogin())
				.putString(DB_PASSWORD_KEY, settings.getDBPwd())
				.putBoolean(USER_SETTING_PROMPT_KEY, settings.isUserSettingPrompt())
				.putInt(SETTINGS_LEVEL_KEY, settings.getSettingsLevel()).commit();
		// Closes the screen once the values are committed, so a successful save always ends the
		// activity.
		finish();
	}
	//-------------------------------------------------------------------------------------------------
	/**
	 * This method handles user actions on check boxes
	 *
	 * @param v View of type checkbox
	 */
	@Override
	public void onClick(View v)
	{
		// Every click is passed to ActionRecorder first, whichever view it came from.
		ActionRecorder.recordViewClick(v);
		// The click has already toggled the box by the time this runs, so the label follows the
		// new state: checking shows On, unchecking shows Off.
		if (v.getId() == R.id.cbxBox1)
		{
			if (box1CheckBox.isChecked())
			{
				box1CheckBox.setText(R.string.On);
			}
			else
			{
				box1CheckBox.setText(R.string.Off);
			}
		}
		else if (v.getId() == R.id.cbxUserSettings)
		{
			if (userSettingsCheckBox.isChecked())
			{
				userSettingsCheckBox.setText(R.string.On);
			}
			else
			{
				userSettingsCheckBox.setText(R.string.Off);
			}
		}

	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.settings);


		// The values shown below are the ones kept in SETTINGS_VALUES; saveSettings writes the
		// edits back there.
		settings = new WiseSettingsData();
		SharedPreferences prefs = getSharedPreferences("SETTINGS_VALUES", MODE_PRIVATE);
		settings.loadFromPreferences(prefs);
		// The level is read here with a default of 1, so when the key is absent the first spinner
		// entry is shown; this value replaces any level that loadFromPreferences set.
		settings.setSettingsLevel(prefs.getInt(SETTINGS_LEVEL_KEY, 1));


		// Sleep Mode Timer
		//-------------------------------------------------------------------------------------------
		TextView edittext_sleep_timer = (TextView) findViewById(R.id.sleep_mode_timer_value);
		// Each block below colours its caption white, finds the matching EditText and shows the
		// loaded value as text; saveSettings later reads these same EditText fields.
		edittext_sleep_timer.setTextColor(Color.WHITE);
		//EditText
		sleepTimerEdit = (EditText) findViewById(R.id.edit_sleep_timer);
		String text = String.valueOf(settings.getSleepTimer());
		sleepTimerEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Super Sleep Mode Timer
		//-------------------------------------------------------------------------------------------
		TextView edittext_super_sleep_timer = (TextView) findViewById(R.id.super_sleep_timer);
		edittext_super_sleep_timer.setTextColor(Color.WHITE);
		//EditText
		superSleepTimerEdit = (EditText) findViewById(R.id.edit_super_sleep_timer);
		text = String.valueOf(settings.getSuperSleepTimer());
		superSleepTimerEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// C Connected Timer
		//-------------------------------------------------------------------------------------------
		TextView edittext_timerC_connected = (TextView) findViewById(R.id.timerC_connected);
		edittext_timerC_connected.setTextColor(Color.WHITE);
		//EditText
		timerCConnectedEdit = (EditText) findViewById(R.id.edit_timerC_connected);
		text = String.valueOf(settings.getTimerCConnected());
		timerCConnectedEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta Timer Max
		//-------------------------------------------------------------------------------------------
		TextView edittext_keepalive_timer_max = (TextView) findViewById(R.id.keepalive_timer_max);
		edittext_keepalive_timer_max.setTextColor(Color.WHITE);
		//EditText
		keepAliveTimerMaxEdit = (EditText) findViewById(R.id.edit_keepalive_timer_max);
		text = String.valueOf(settings.getKeepAliveTimerMax());
		keepAliveTimerMaxEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta Count Max
		//-------------------------------------------------------------------------------------------
		TextView edittext_keep_alive_count_max = (TextView) findViewById(R.id.keep_alive_count_max);
		edittext_keep_alive_count_max.setTextColor(Color.WHITE);
		//EditText
		keepAliveCountMaxEdit = (EditText) findViewById(R.id.edit_keep_alive_count_max);
		text = String.valueOf(settings.getKeepAliveCountMax());
		keepAliveCountMaxEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta RF RSSI Range
		//-------------------------------------------------------------------------------------------
		TextView edittext_rf_rssi_range = (TextView) findViewById(R.id.rf_rssi_range);
		edittext_rf_rssi_range.setTextColor(Color.WHITE);
		//EditText
		rfRssiRangeEdit = (EditText) findViewById(R.id.edit_rf_rssi_range);
		text = String.valueOf(settings.getRFRSSIRange());
		rfRssiRangeEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta L1 Hotspot Distance
		//-------------------------------------------------------------------------------------------
		TextView edittext_L1_hotspot_dis = (TextView) findViewById(R.id.L1_hotspot_dis);
		edittext_L1_hotspot_dis.setTextColor(Color.WHITE);
		//EditText
		l1HotspotDisEdit = (EditText) findViewById(R.id.edit_L1_hotspot_dis);
		text = String.valueOf(settings.getL1HotspotDis());
		l1HotspotDisEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta Oppty List Update Freq
		//-------------------------------------------------------------------------------------------
		TextView edittext_Oppty_list_Update_Freq = (TextView) findViewById(R.id.Oppty_list_Update_Freq);
		edittext_Oppty_list_Update_Freq.setTextColor(Color.WHITE);
		//EditText
		opptyListUpdateFreqEdit = (EditText) findViewById(R.id.edit_Oppty_list_Update_Freq);
		text = String.valueOf(settings.getOpptyListUpdateFreq());
		opptyListUpdateFreqEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta DB Location
		//-------------------------------------------------------------------------------------------
		TextView edittext_db_location = (TextView) findViewById(R.id.db_location);
		edittext_db_location.setTextColor(Color.WHITE);
		//EditText
		dbLocationEdit = (EditText) findViewById(R.id.edit_db_location);
		// String.valueOf renders a null value as the text null, and that text is what saveSettings
		// would store if left unchanged.
		text = String.valueOf(settings.getDBLocation());
		dbLocationEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// Delta DB User ID
		//-------------------------------------------------------------------------------------------
		TextView edittext_db_login = (TextView) findViewById(R.id.db_login);
		edittext_db_login.setTextColor(Color.WHITE);
		//EditText
		dbLoginEdit = (EditText) findViewById(R.id.edit_db_login);
		text = String.valueOf(settings.getDBLogin());
		dbLoginEdit.setText(text);
		//-------------------------------------------------------------------------------------------
		// DB Password
		//-------------------------------------------------------------------------------------------
		TextView edittext_db_pwd = (TextView) findViewById(R.id.db_pwd);
		edittext_db_pwd.setTextColor(Color.WHITE);
		//EditText
		dbPasswordEdit = (EditText) findViewById(R.id.edit_db_pwd);
		text = String.valueOf(settings.getDBPwd());
		dbPasswordEdit.setText(text);
		//-------------------------------------------------------------------------------------
		// user setting prompt checkbox
		//-------------------------------------------------------------------------------------
		TextView edittext_User_setting_prompt = (TextView) findViewById(R.id.User_setting_prompt);
		edittext_User_setting_prompt.setTextColor(Color.WHITE);
		userSettingsCheckBox = (CheckBox) findViewById(R.id.cbxUserSettings);
		// One listener serves both checkboxes; onClick tells them apart by view id.
		userSettingsCheckBox.setOnClickListener(this);
		// The label and the checked state are set together here so that they start out consistent;
		// after that, onClick keeps them in step.
		if (settings.isUserSettingPrompt())
		{
			userSettingsCheckBox.setText(R.string.On);
			userSettingsCheckBox.setChecked(true);
		}
		else
		{
			userSettingsCheckBox.setText(R.string.Off);
			userSettingsCheckBox.setChecked(false);
		}

		//-------------
		// Settings Level Combo box
		//---------------
		modeSpinner = (Spinner) findViewById(R.id.spinner);
		// The spinner entries come from the settingsarray resource, and their order has to follow
		// levels 1, 2, 3 because the initial selection is computed as the level minus one.
		ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
				this, R.array.settingsarray, android.R.layout.simple_spinner_item);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(adapter1);
		// For example, a stored level of 2 selects position 1 and a level of 1 selects position 0.
		modeSpinner.setSelection(settings.getSettingsLevel() - 1);
		modeSpinner.setOnItemSelectedListener(new ActionRecorder.ItemSelectedRecorder()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
			{
				super.onItemSelected(parent, view, pos, id);
				// The level is chosen by comparing the item's text, ignoring case, with the L1 and
				// L1_L2 strings rather than by using pos. Any entry that matches neither string
				// maps to level 3.
				String l = modeSpinner.getSelectedItem().toString();
				if (l.equalsIgnoreCase(getString(R.string.L1)))
				{
					selectedMode = 1;
				}
				else if (l.equalsIgnoreCase(getString(R.string.L1_L2)))
				{
					selectedMode = 2;
				}
				else
				{
					selectedMode = 3;
				}
			}

			// Nothing happens when the selection is cleared; selectedMode keeps its last value.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		//-------------------------------------------------------------------------------------------------
		// Super Cycle Test Mode
		//-------------------------------------------------------------------------------------------------
		TextView edittext_super_cycle_mode = (TextView) findViewById(R.id.super_cycle_test_mode);
		edittext_super_cycle_mode.setTextColor(Color.WHITE);
		// This box holds the super cycle test mode flag, which saveSettings stores through
		// setSuperCycleTestMode.
		box1CheckBox = (CheckBox) findViewById(R.id.cbxBox1);
		box1CheckBox.setOnClickListener(this);
		if (settings.getSuperCycleTestMode())
		{
			box1CheckBox.setText(R.string.On);
			box1CheckBox.setChecked(true);
		}
		else
		{
			box1CheckBox.setText(R.string.Off);
			box1CheckBox.setChecked(false);
		}
	}
	//-------------------------------------------------------------------------------------------------

	/**************************Menu Options*************************************/


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Inflates the settingscreen menu; onOptionsItemSelected acts only on the ids settingsave
		// and settingcancel.
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.settingscreen, menu);

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen without calling saveSettings, so any edits in the fields are
		// dropped.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every selection is recorded before its id is checked.
		ActionRecorder.recordOptionsItem(item);
		// Save writes the fields and closes; if a numeric field fails to parse, nothing is
		// written and the screen stays open.
		if (item.getItemId() == R.id.settingsave)
		{
			try
			{
				saveSettings();
				finish();
			}
			catch (NumberFormatException e)
			{
				// Stay on the screen so the field can be corrected.
			}
		}
		// Cancel closes the screen without writing anything.
		if (item.getItemId() == R.id.settingcancel)
		{
			finish();
		}
		// The superclass result is returned for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}

	//-------------------------------------------------------------------------------------------------
	// Class variables
	//-------------------------------------------------------------------------------------------------
	private EditText sleepTimerEdit;
	/**
	 * These widget fields are bound in onCreate and read in saveSettings, so saveSettings must not
	 * run before onCreate.
	 */
	private EditText superSleepTimerEdit;
	private EditText timerCConnectedEdit;
	private EditText keepAliveTimerMaxEdit;
	private EditText keepAliveCountMaxEdit;
	private EditText rfRssiRangeEdit;
	private EditText l1HotspotDisEdit;
	private EditText opptyListUpdateFreqEdit;
	private EditText dbLocationEdit;
	private EditText dbLoginEdit;
	private EditText dbPasswordEdit;
	private CheckBox userSettingsCheckBox;
	private Spinner modeSpinner;
	/**
	 * The settings level picked in the spinner, from 1 to 3 once the listener has run;
	 * saveSettings stores it under SETTINGS_LEVEL_KEY.
	 */
	private int selectedMode;
	private CheckBox box1CheckBox;
	/**
	 * Holds the loaded values after onCreate and the parsed values during saveSettings; only the
	 * commit in saveSettings carries them to the preferences.
	 */
	private WiseSettingsData settings;
	/**
	 * Keys in SETTINGS_VALUES; WiseSettingsData reads and writes the same ones.
	 */
	public static final String SLEEP_TIMER_KEY = "sleeptimer";
	public static final String SUPER_SLEEP_TIMER_KEY = "superSleepTimer";
	public static final String TIMER_C_CONNECTED_KEY = "timerCConnected";
	public static final String KEEP_ALIVE_TIMER_MAX_KEY = "keepAliveTimerMax";
	public static final String KEEP_ALIVE_COUNT_MAX_KEY = "keepAliveCountMax";
	public static final String RF_RSSI_RANGE_KEY = "rfRssiRange";
	public static final String L1_HOTSPOT_DIS_KEY = "L1HotspotDis";
	public static final String OPPTY_LIST_UPDATE_FREQ_KEY = "OpptyListUpdateFreq";
	public static final String DB_LOCATION_KEY = "dblocation";
	public static final String DB_LOGIN_KEY = "dblogin";
	public static final String DB_PASSWORD_KEY = "dbpassword";
	public static final String USER_SETTING_PROMPT_KEY = "UserSettingPrompt";
	public static final String SETTINGS_LEVEL_KEY = "settingsLevel";
	public static final String SUPER_CYCLE_TEST_MODE_KEY = "SuperCycleTestMode";
	public static final String DATA_USAGE_OVER_WIFI_ONLY_FLAG_KEY = "DataUsageOverWifiOnlyFlag";
	public static final String DATA_USAGE_UPDATE_INTERVAL_KEY = "DataUsageUpdateIntervalInHours";
}
