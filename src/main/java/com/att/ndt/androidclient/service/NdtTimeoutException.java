/*
 * NdtException subtype for timeouts; only the no-argument constructor is available.
 */
package com.att.ndt.androidclient.service;

public class NdtTimeoutException extends NdtException {
	private static final long serialVersionUID3 = 1L;
}
