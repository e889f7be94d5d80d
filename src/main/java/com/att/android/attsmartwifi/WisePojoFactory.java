package com.att.android.attsmartwifi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a {@link WisePojo} from a {@link JSONObject}.
 * 
 * @param <T> Type of WisePojo being created.
 * 
 */
public interface WisePojoFactory<T extends WisePojo> {
	
	/**
	 * Create a POJO from a JSONObject.
	 * 
	 * @param json JSON Object from result.
	 * @return Object result generated.
	 * @throws JSONException
	 */
	public T createFromJson(JSONObject json) throws JSONException;
}
