/*
 * Checked signal used to abandon the rest of a cancelled test run.
 */
package com.att.ndt.androidclient.service;

public class CancelledTestException extends Exception {
	private static final long serialVersionUID = 1666806914920154104L;
}
