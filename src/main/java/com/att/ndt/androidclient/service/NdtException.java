/*
 * Checked base exception for test failures, with or without a message.
 */
package com.att.ndt.androidclient.service;

public class NdtException extends Exception {

	private static final long serialVersionUID = 1L;

	public NdtException() {
		super();

	}

	public NdtException(String msg) {
		super(msg);

	}
}
