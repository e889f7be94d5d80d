package com.att.android.attsmartwifi.common;

/**
 * This class is a POJO for failed uploads
 *
 */
public class FailedUsageUploadInfo {

	String FailedUsageIndex = null;
	String FailedUsageUpload = null;
	
	/**
	 * This function sets FailedUsageIndex data member
	 * @param strIndex
	 */
	public void setFailedUsageIndex(String strIndex) {
		FailedUsageIndex = strIndex;
	}
	
	/**
	 * This function returns FailedUsageIndex data member
	 */
	public String getFailedUsageIndex() {
		return FailedUsageIndex;
	}
	
	/**
	 * This function sets FailedUsageUpload data member
	 * @param strUpload
	 */
	public void setFailedUsageUpload(String strUpload) {
		FailedUsageUpload = strUpload;
	}

	/**
	 * This function returns FailedUsageUpload data member
	 */
	public String getFailedUsageUpload() {
		return FailedUsageUpload;
	}
}
