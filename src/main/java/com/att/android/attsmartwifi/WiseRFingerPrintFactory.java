/*
 * Converts one JSON entry into a WiseRFingerPrint by passing each keyed value to its setter, then
 * turns the numeric wifi_level into a community label. Any missing key throws JSONException out of
 * createFromJson.
 */
package com.att.android.attsmartwifi;

import com.att.android.attsmartwifi.common.WiseRFingerPrint;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseRFingerPrintFactory implements WisePojoFactory<WiseRFingerPrint> {

	@Override
	public WiseRFingerPrint createFromJson(JSONObject json) throws JSONException {
		WiseRFingerPrint communityData = new WiseRFingerPrint();

		communityData.setRF_BSSID(json.getString("MAC_Address"));
		communityData.setRF_SSID(json.getString("SSID"));
		communityData.setSECURITY_TYPE(json.getString("Encryption_Type"));
		communityData.setLAT(json.getDouble("Latitude"));
		communityData.setLONG(json.getDouble("Longitude"));
		// The rating arrives as text and is parsed, so "3" becomes 3. Non-numeric text throws
		// NumberFormatException.
		communityData.setRATING(Integer.parseInt(json.getString("WISE_Rating")));
		communityData.setLAC(json.getInt("Cell_LAC"));
		communityData.setPassword(json.getString("password"));
		String level = null;
		// A level outside 1 to 3, such as 0, matches no branch below, so setCOMMUNITY is never
		// called.
		int commLevel = json.getInt("wifi_level");
		communityData.setMATCHCOUNT(json.getInt("Match_Count"));
		
		// wifi_level 1, 2, 3 map to L1, L2, L3
		if(commLevel==1){
			level = "L1";
			communityData.setCOMMUNITY(level);
		}else if(commLevel==2){
			level = "L2";
			communityData.setCOMMUNITY(level);
		}else if(commLevel==3){
			level = "L3";
			communityData.setCOMMUNITY(level);
		}
		return communityData;
	}

	
}
