package com.att.android.attsmartwifi.common;

/** This is custom execption for the application */
public class WiseException extends Exception {
	
	/** Version id */
	private static final long serialVersionUID = -1421082201551729458L;

	/**
	 * Constructor
	 * @param detailMessage
	 */
	public WiseException(String detailMessage) {
		super(detailMessage);
	}
	
}
