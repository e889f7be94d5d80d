/*
 * An AutoLoginException subtype that only passes its message to the superclass constructor.
 */
package com.att.android.attsmartwifi;

public class WiseServiceException extends AutoLoginException {

	private static final long serialVersionUID = -2231188650305108531L;

	public WiseServiceException(String message) {
		super(message);
	}

}
