/*
 * Upload test result that adds an error flag, which HttpUploadTest sets whenever it uses the
 * client-side estimate.
 */
package com.att.ndt.androidclient.service.uplink;

import com.att.ndt.androidclient.service.TransferStats;

/**
 * Upload speed test result.
 */
public class UploadResult extends TransferStats {

	private boolean error = false;
	
	public boolean getError() {
		return error;
	}
	
	public void setError(boolean error) {
		this.error = error;
	}
}
