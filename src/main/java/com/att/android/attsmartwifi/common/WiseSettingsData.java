/*
 * Holds timer, RSSI-range, hotspot-distance, database-connection and data-usage settings in
 * memory. loadFromPreferences fills every field except settingsLevel from SharedPreferences and
 * uses built-in defaults for missing keys. saveToPreferences writes those same fields back under
 * the same keys. loadFromWiseParamInfo overwrites only the two data-usage fields, so calling it
 * after loadFromPreferences replaces those two values and leaves the rest alone. settingsLevel is
 * never persisted here, so it lasts only as long as the object.
 */
package com.att.android.attsmartwifi.common;

import android.content.SharedPreferences;

import com.att.android.attsmartwifi.WiseParamInfo;
import com.att.android.attsmartwifi.WisePojo;

public class WiseSettingsData implements WisePojo{
	private int sleep_timer = 0;
	private int super_sleep_timer = 0;
	private int timerC_connected = 0;
	private int keepalive_timer_max = 0;
	private int keep_alive_count_max = 0;
	private int rf_rssi_range =0;
	private int L1_hotspot_dis =0;
	private int oppty_list_Update_Freq =0;
	/**
	 * 0.02 hours is 1.2 minutes, or 72 seconds. The same value is the default in
	 * loadFromPreferences.
	 */
	private float dataUsageUpdateIntervalInHours = (float)0.02;
	private boolean super_cycleTestMode = false;
	private String db_pwd;
	private String db_login;
	private String db_location;
	private boolean user_setting_prompt = false;
	/**
	 * A new object starts with true, but loadFromPreferences sets false when the
	 * DataUsageOverWifiOnlyFlag key is absent. The value after loading therefore depends on
	 * whether the key was ever saved.
	 */
	private boolean update_dataUsageOverWifiOnly = true;
	/**
	 * Not read or written by any of the load or save methods, so it defaults to 0 and is not
	 * restored after a restart.
	 */
	private int settingsLevel;

	
	public int getSleepTimer() {
		return sleep_timer;
	}

	public int getSuperSleepTimer() {
		return super_sleep_timer;
	}

	
	public int getTimerCConnected() {
		return timerC_connected;
	}
	

	public int getKeepAliveTimerMax() {
		return keepalive_timer_max;
	}
	

	public int getKeepAliveCountMax() {
		return keep_alive_count_max;
	}
	
	
	public int getRFRSSIRange() {
		return rf_rssi_range;
	}
	
	
	public int getL1HotspotDis() {
		return  L1_hotspot_dis;
	}
	
	public int getOpptyListUpdateFreq() {
		return  oppty_list_Update_Freq;
	}
	
	public boolean getSuperCycleTestMode() {
		return  super_cycleTestMode;
	}
	
	
	public String getDBPwd() {
		return  db_pwd;
	}
	
	public String getDBLogin() {
		return  db_login;
	}
	
	public String getDBLocation() {
		return  db_location;
	}
	
	//Setter
	
	public void setSleepTimer(int data) {
		sleep_timer = data;
	}

	public void setSuperSleepTimer(int data) {
		super_sleep_timer = data;
	}

	
	public void setTimerCConnected(int data) {
		timerC_connected = data;
	}
	

	public void setKeepAliveTimerMax(int data) {
		keepalive_timer_max = data;
	}
	

	public void setKeepAliveCountMax(int data) {
		keep_alive_count_max = data;
	}
	
	
	public void setRFRSSIRange(int data) {
		rf_rssi_range = data ;
	}
	
	
	public void setL1HotspotDis(int data) {
		L1_hotspot_dis = data;
	}
	
	public void setOpptyListUpdateFreq(int data) {
		oppty_list_Update_Freq = data;
	}
	
	public void setSuperCycleTestMode(boolean data) {
		super_cycleTestMode = data;
	}
	
	
	public void setDBPwd(String data) {
		db_pwd = data;
	}
	
	public void setDBLogin(String data) {
		db_login = data;
	}
	
	public void setDBLocation(String data) {
		db_location = data;
	}
	
	public boolean isUserSettingPrompt() {
		return user_setting_prompt;
	}

	public void setUserSettingPrompt(boolean user_setting_prompt) {
		this.user_setting_prompt = user_setting_prompt;
	}
	
	public boolean getDataUsageUpdatesOverWifiOnlyFlag() {
		return update_dataUsageOverWifiOnly;
	}
	
	public void setDataUsageUpdatesOverWifiOnlyFlag( boolean bFlagValue ) {
		update_dataUsageOverWifiOnly = bFlagValue;
	}
	
	public float getDataUsageUpdateIntervalInHours() {
		return dataUsageUpdateIntervalInHours;
	}
	
	public void setDataUsageUpdateIntervalInHours( float fInterval ) {
		dataUsageUpdateIntervalInHours = fInterval;
	}
	
	public int getSettingsLevel() {
		return this.settingsLevel;
	}
	
	public void setSettingsLevel(int settingsLevel) {
		this.settingsLevel = settingsLevel;
	}
	
	/**
	 * The key strings must match the ones in saveToPreferences exactly, or saved values come back
	 * as defaults. On empty preferences the result is a sleep timer of 30, a super sleep timer of
	 * 5, 0 for every other int, empty strings, false for both booleans and the flag, and an
	 * interval of 0.02.
	 */
	public void loadFromPreferences(SharedPreferences settings) {
		this.setSleepTimer(settings.getInt("sleeptimer", 30));
		this.setSuperSleepTimer(settings.getInt("superSleepTimer", 5));
		this.setTimerCConnected(settings.getInt("timerCConnected", 0));
		this.setKeepAliveTimerMax(settings.getInt("keepAliveTimerMax", 0));
		this.setKeepAliveCountMax(settings.getInt("keepAliveCountMax", 0));
		this.setRFRSSIRange(settings.getInt("rfRssiRange", 0));
		this.setL1HotspotDis(settings.getInt("L1HotspotDis", 0));
		this.setOpptyListUpdateFreq(settings.getInt("OpptyListUpdateFreq", 0));
		this.setDBLocation(settings.getString("dblocation", ""));
		this.setDBLogin(settings.getString("dblogin", ""));
		this.setDBPwd(settings.getString("dbpassword", ""));
		this.setUserSettingPrompt(settings.getBoolean("UserSettingPrompt", false));
		this.setSuperCycleTestMode(settings.getBoolean("SuperCycleTestMode", false));
		this.setDataUsageUpdatesOverWifiOnlyFlag(settings.getBoolean("DataUsageOverWifiOnlyFlag", false));
		this.setDataUsageUpdateIntervalInHours(settings.getFloat("DataUsageUpdateIntervalInHours", (float) 0.02));
	}
	
	/**
	 * Batches every put in one editor. commit then applies them together and writes them to
	 * storage before returning.
	 */
	public void saveToPreferences( SharedPreferences settings ) {
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt("sleeptimer", this.getSleepTimer());
		editor.putInt("superSleepTimer", this.getSuperSleepTimer());
		editor.putInt("timerCConnected", this.getTimerCConnected());
		editor.putInt("keepAliveTimerMax", this.getKeepAliveTimerMax());
		editor.putInt("keepAliveCountMax", this.getKeepAliveCountMax());
		editor.putInt("rfRssiRange", this.getRFRSSIRange());
		editor.putInt("L1HotspotDis", this.getL1HotspotDis());
		editor.putInt("OpptyListUpdateFreq", this.getOpptyListUpdateFreq());
		editor.putBoolean("SuperCycleTestMode", this.getSuperCycleTestMode());

		// If a database field was never set it is null, and putString with null removes that key.
		// A later loadFromPreferences then returns an empty string for it.
		editor.putString("dblocation", this.getDBLocation());
		editor.putString("dblogin", this.getDBLogin());
		editor.putString("dbpassword", this.getDBPwd());
		editor.putBoolean("UserSettingPrompt", this.isUserSettingPrompt());
		
		editor.putBoolean("DataUsageOverWifiOnlyFlag", this.getDataUsageUpdatesOverWifiOnlyFlag() );
		editor.putFloat("DataUsageUpdateIntervalInHours", this.getDataUsageUpdateIntervalInHours() );
		editor.commit();
	}
	
	/**
	 * Only the exact string "Y" turns the flag on. Values such as "y", "N" or null all give false,
	 * and calling equals on the literal cannot fail on null. The interval is copied as given, with
	 * no range check.
	 */
	public void loadFromWiseParamInfo( WiseParamInfo params ) {
		this.setDataUsageUpdatesOverWifiOnlyFlag( "Y".equals( params.getDataUsageUpdateOverWifiOnlyFlag() ) );
		this.setDataUsageUpdateIntervalInHours( params.getDataUsageUpdateIntervalInHours() );
	}
}
