/*
 * Plain holder pairing two strings, an index and an upload value; both start null and the setters
 * store whatever they are given, null included.
 */
package com.att.android.attsmartwifi;

public class FailedUsageUploadInfo{
	String FailedUsageIndex = null;
	String FailedUsageUpload = null;

	public void setFailedUsageIndex(String strIndex) {
		FailedUsageIndex = strIndex;
	}

	public String getFailedUsageIndex() {
		return(FailedUsageIndex);
	}

	public void setFailedUsageUpload(String strUpload) {
		FailedUsageUpload = strUpload;
	}

	public String getFailedUsageUpload() {
		return(FailedUsageUpload);
	}

}
