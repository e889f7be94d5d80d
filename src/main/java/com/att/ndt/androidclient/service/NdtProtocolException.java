/*
 * NdtException subtype for protocol failures; adds no state or constructors.
 */
package com.att.ndt.androidclient.service;

public class NdtProtocolException extends NdtException {


	private static final long serialVersionUID2 = 1L;
}
