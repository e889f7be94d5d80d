/*
 * NdtException subtype for server failures; adds no message or extra state.
 */
package com.att.ndt.androidclient.service;

public class NdtServerException extends NdtException {
	private static final long serialVersionUID4 = 1L;
}
