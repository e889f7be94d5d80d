/*
 * Builds an ANDSF_HS_List from one JSON object by copying eight named keys into its fields, for
 * example "macAddress" into BSSID and "load" into ConStatus. A missing key, or a load or cellLac
 * value that cannot be read as an int, makes getString or getInt throw JSONException. That
 * exception propagates, so no partly filled object is returned.
 */
package com.att.android.attsmartwifi;

import com.att.android.attsmartwifi.common.ANDSF_HS_List;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseANSDFListFactory  implements WisePojoFactory<ANDSF_HS_List> {

		@Override
		public ANDSF_HS_List createFromJson(JSONObject jsonObject) throws JSONException {


			 ANDSF_HS_List tempData = new ANDSF_HS_List();

			    tempData.BSSID =   jsonObject.getString("macAddress");
			    tempData.SSID = jsonObject.getString("ssid");
		   		tempData.ConStatus  = jsonObject.getInt("load");
		   		tempData.Capabilities = jsonObject.getString("capability");
		   		tempData.LAC = jsonObject.getInt("cellLac");
		   		tempData.Password =jsonObject.getString("password");
		   		tempData.StartTime  =jsonObject.getString("startTime");
		   		tempData.EndTime =jsonObject.getString("endTime");


		       return tempData;
		}
	
}
