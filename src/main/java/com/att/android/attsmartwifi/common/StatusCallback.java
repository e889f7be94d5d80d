/*
 * Single callback that reports an action and a message with the related WifiConfig.
 */
package com.att.android.attsmartwifi.common;

public interface StatusCallback {

	public void onStatus(String action, String message, WifiConfig wifiConfig);

}
