/*
 * Builds a WiseParamInfo from one JSON object in three stages of decreasing strictness. The first
 * twelve keys are required: a missing key throws JSONException, and a non-numeric string throws
 * NumberFormatException from the setter, and either one ends creation without returning an object.
 * The two data-usage keys each have their own guard and fall back to the class defaults on any
 * exception. The location keys are read as one best-effort group.
 */
package com.att.android.attsmartwifi;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseParamInfoFactory implements WisePojoFactory<WiseParamInfo> {

	@Override
	public WiseParamInfo createFromJson(JSONObject json) throws JSONException {
		WiseParamInfo paramInfoData = new WiseParamInfo();
		
		paramInfoData.setSleepTimer(json.getString("Sleep_Timer"));
		paramInfoData.setSuperSleepTimer(json.getString("Super_Sleep_Timer"));
		paramInfoData.setTimerConnected(json.getString("Timer_Connected"));
		paramInfoData.setKeepAliveTimerMax(json.getString("Keep_Alive_Timer_Max"));
		paramInfoData.setKeepAliveCountMax(json.getString("Keep_Alive_Count_Max"));
		paramInfoData.setRfRssiRange(json.getString("RF_Rssi_Range"));
		paramInfoData.setL1HotSpotDis(json.getString("L1_Hot_Spot_Dis"));
		paramInfoData.setOpptyListUpdateFrequency(json.getString("Oppty_List_Update_Frequency"));
		paramInfoData.setUserSettingPrompt(json.getString("User_Setting_Prompt"));
		paramInfoData.setSettingsLevel(json.getString("Settings_Level"));
		paramInfoData.setSuperCycleTestMode(json.getString("Super_Cycle_Test_Mode"));
		// Read as a JSON boolean rather than as a string that is then parsed. A missing key still
		// throws JSONException out of this method.
		paramInfoData.setDownloadANDSFListEverytime(json.getBoolean("Download_ANDSFList_Always"));
		try
		{
			paramInfoData.setDataUsageUpdateIntervalInHours(json.getString("Data_Usage_Update_Interval_In_Hours"));
		}
		catch (Exception e)
		{
			// This is also reached when the key exists but the value is not a float. For example,
			// "abc" makes parseFloat throw, so the interval becomes 0.02.
			paramInfoData.setDataUsageUpdateIntervalInHours("0.02");
		}
		
		try
		{
			paramInfoData.setDataUsageUpdateOverWifiOnlyFlag(json.getString("Data_Usage_Update_Over_Wifi_Only_Flag"));
		}
		catch (Exception e)
		{
			paramInfoData.setDataUsageUpdateOverWifiOnlyFlag("Y");
		}
		// Optional location parameters; reading stops at the first missing one and the rest keep their defaults.
		try {
			// Each setter runs right after its read, so the values already applied survive a later
			// failure. For example, if passiveMinTime is missing, the first four values are set
			// and the other eleven keep their class defaults.
			paramInfoData.setMaxTimeLocationResultsValid(json.getInt("maxTimeLocationResultsValid"));
			paramInfoData.setLocationServiceTimerDelay(json.getInt("locationServiceTimerDelay"));
			paramInfoData.setMinTimeBetweenLocationUpdates(json.getInt("minTimeBetweenLocationUpdates"));
			// getDouble returns a double, so the double overload is chosen and it narrows the
			// value to float.
			paramInfoData.setMinDistanceBetweenLocationUpdates(json.getDouble("minDistanceBetweenLocationUpdates"));
			paramInfoData.setPassiveMinTime(json.getInt("passiveMinTime"));
			paramInfoData.setPassiveMinDistance(json.getDouble("passiveMinDistance"));
			paramInfoData.setOppMaxLocationFailedCycles(json.getInt("oppMaxLocationFailedCycles"));
			paramInfoData.setOppResetLocationFailTime(json.getInt("oppResetLocationFailTime"));
			paramInfoData.setOppTimesSeenMinA(json.getInt("oppTimesSeenMinA"));
			paramInfoData.setOppTimesSeenMaxA(json.getInt("oppTimesSeenMaxA"));
			paramInfoData.setOppTimesSeenMinB(json.getInt("oppTimesSeenMinB"));
			paramInfoData.setOppTimesSeenMaxB(json.getInt("oppTimesSeenMaxB"));
			paramInfoData.setMaxOppListLocationAttempts(json.getInt("maxOppListLocationAttempts"));
			paramInfoData.setOppListLoacationFailThreshold(json.getInt("oppListLoacationFailThreshold"));
			paramInfoData.setMagApiCallDelayTime(json.getLong("magApiCallDelayTime"));
		} catch (Exception e) {

		}
		
		// The object always carries every required value, whatever happened in the guarded blocks
		// above.
		return paramInfoData;
	}
	
}
