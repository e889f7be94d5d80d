package com.att.ndt.androidclient.service.social.youtube;

import com.att.ndt.androidclient.service.NdtException;

/**
 * Exception thrown while trying to handle YouTube video url
 *
 */
public class UnSupportedVideoException extends NdtException {

	private static final long serialVersionUID = -8595862235789944270L;

	/**
	 * Constructor of UnSupportedVideoException class
	 * @param msg The error message
	 */
	public UnSupportedVideoException(String msg) {
		// Passes the message to NdtException so the log shows why the video page could not be
		// handled.
		super(msg);
	}
	
	/**
	 * Constructor of UnSupportedVideoException class
	 */
	public UnSupportedVideoException() {
	}
}
