package com.att.ndt.androidclient.service.social.facebook;

import com.att.ndt.androidclient.service.NdtException;

/**
 * Facebook Test exception - extends NdtException - Any exceptions thrown during Facebook
 * 			test results in this exception being thrown
 *
 */
public class FacebookTestException extends NdtException {

	/**
	 * Keeps the serialized form compatible across builds.
	 */
	private static final long serialVersionUID = -1922449646512112573L;

	/**
	 * Constructor with message text
	 * @param msg - message text
	 */
	public FacebookTestException(String msg) {
		super(msg);
	}

}
