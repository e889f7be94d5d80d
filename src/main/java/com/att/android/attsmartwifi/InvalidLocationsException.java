/*
 * Exception carrying only a message; LocationServices catches it from isThisLocationBetter and
 * falls back to another fix.
 */
package com.att.android.attsmartwifi;

import com.att.android.attsmartwifi.common.WiseException;

public class InvalidLocationsException extends WiseException{

	private static final long serialVersionUID = -2231188650305108531L;


	public InvalidLocationsException(String info) {
		super(info);
	}

}
