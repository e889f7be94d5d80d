/*
 * Lists the Smart Wi-Fi status cases, each with a fixed integer code from 0 to 7 that getCode
 * returns.
 */
package com.att.android.attsmartwifi;

public enum SmartWifiStatus {
		CONNECTING_STATUS(0), OPEN_HOTSPOT_CONNECT_STATUSBAR(1), EULA_REMINDER(
				2), PERMISSION_REQUEST(3), WIFI_DISABLED(4),
		NO_INTERNET_HOTSPOT(5), SMART_WIFI_DISABLED(6),
		DISCONNECT_THE_HOTSPOT(7);

		private int code;

		SmartWifiStatus(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}
