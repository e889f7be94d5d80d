/*
 * Wraps the Trusted_word string of a JSON object in a WiseTrustedHSWordInfo. A missing key throws
 * JSONException, and no object is returned.
 */
package com.att.android.attsmartwifi;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseTrustedHSWordInfoFactory implements WisePojoFactory<WiseTrustedHSWordInfo>
{
	@Override
	public WiseTrustedHSWordInfo createFromJson(JSONObject json) throws JSONException 
	{	
		WiseTrustedHSWordInfo trustedHSWordInfoData = new WiseTrustedHSWordInfo();
		trustedHSWordInfoData.setTrustedWord(json.getString("Trusted_word"));
		return trustedHSWordInfoData;
	}
}
