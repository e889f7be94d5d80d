package com.att.ndt.androidclient.service;

/**
 * The Class TestTerminatedException.
 */
public class TestTerminatedException extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new test terminated exception.
	 *
	 * @param message the message
	 */
	public TestTerminatedException(String message) {
		// DownlinkTest throws this when a connection is attempted after the test was terminated.
		super(message);
	}

	/**
	 * Instantiates a new test terminated exception.
	 */
	public TestTerminatedException() {
		super();
	}

}
