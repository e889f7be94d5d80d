/*
 * Single callback that receives a result string with its WifiConfig and WiseAction.
 */
package com.att.android.attsmartwifi.common;

public interface ResultCallback {

	void onResult(String result, WifiConfig config, WiseAction action);

}
