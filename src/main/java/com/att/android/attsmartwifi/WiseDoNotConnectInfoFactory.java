/*
 * Builds a WiseDoNotConnectInfo from the "SSID" and "MAC_Address" keys of one JSON object;
 * getString throws JSONException if either key is missing, so nothing is returned then.
 */
package com.att.android.attsmartwifi;

import com.att.android.attsmartwifi.common.WiseDoNotConnectInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseDoNotConnectInfoFactory implements WisePojoFactory<WiseDoNotConnectInfo>{

	@Override
	public WiseDoNotConnectInfo createFromJson(JSONObject jsonObject)
			throws JSONException {

		WiseDoNotConnectInfo doNotConnectInfoData = new WiseDoNotConnectInfo();
		doNotConnectInfoData.setSSID(jsonObject.getString("SSID"));
		doNotConnectInfoData.setMacAddress(jsonObject.getString("MAC_Address"));
		return doNotConnectInfoData;
	}

}
