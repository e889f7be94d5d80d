/*
 * Builds a WiseAppInfo from four keys of one JSON object; a missing key throws JSONException, and
 * a bandwidth or count string that does not parse throws from the WiseAppInfo setters.
 */
package com.att.android.attsmartwifi;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseAppInfoFactory implements WisePojoFactory<WiseAppInfo> {

	@Override
	public WiseAppInfo createFromJson(JSONObject jsonObject) throws JSONException {
		WiseAppInfo appInfoData = new WiseAppInfo();

		appInfoData.setAppName(jsonObject.getString("App_name"));
		appInfoData.setPackageName(jsonObject.getString("Package_name"));
		appInfoData.setAvgBandwidthUsed(jsonObject.getString("Avg_bandwidth_used"));
		appInfoData.setAppCount(jsonObject.getString("App_count"));

		return(appInfoData);
	}

}
