/*
 * Mutable holder of Wi-Fi network, device, location and connection attributes, exposed through
 * getters and setters. It also has two helpers that pass the stored password and a string to
 * AesCipherUtils to encrypt or decrypt that string. Both helpers return null instead of throwing:
 * when the value or the password is blank, and when the cipher call fails, in which case the
 * exception message is logged. So setPassword has to be called before either helper can return
 * anything. Defaults to keep in mind are status -1, lastError "unknown", flag "Y", accuracy -1.0
 * and a null enabled.
 */
package com.att.android.attsmartwifi.common;

import javax.crypto.spec.SecretKeySpec;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.utils.AesCipherUtils;

public class WifiConfig {

	/**
	 * Tag passed to FileLogger for the log lines written by both cipher helpers.
	 */
	private final static String TAG = "l";

	private String ssid = null;

	private String password = null;

    private String bssid = null;

    private String hostname = null;

    /**
     * Boxed, so it has three states: null until setEnabled is called, then true or false; unboxing
     * a null read throws NullPointerException.
     */
    private Boolean enabled = null;

    private String email = null;

	private String token = null;

	private String phone = null;

	private String deviceId = null;

	private String macAddress = null;

	private String deviceModel = null;

	private String osVersion = null;

	private String appVersion = null;

	private String region = null;

	private String carrier = null;

	/**
	 * No initializer, so it reads 0 until set; the same holds for sessionCount.
	 */
	private int networkId;

	/**
	 * attempts and successCount are set independently, and nothing keeps successCount at or below
	 * attempts.
	 */
	private int attempts = 0;

	private int successCount = 0;

    private boolean connected = false;

    /**
     * secured is a separate flag; nothing here derives it from password or ties it to connected.
     */
    private boolean secured = false;

	private int hotspotCount = 0;

	private int scanCount = 0;

	private int sessionCount;

	private int visitCount = 0;

	private int dwellTime = 0;

	private int rank = 0;

	/**
	 * Latitude and longitude start at 0.0, so an unset position reads as 0,0 rather than as
	 * absent.
	 */
	private double latitude = 0.0;

	private double longitude = 0.0;

    /**
     * Stored as a float, set through a boxed Float and read back widened to double; the -1.0f
     * default widens to exactly -1.0.
     */
    private float accuracy = -1.0f;

    /**
     * Starts as "Y"; setFlag stores any string without checking it.
     */
    private String flag = "Y";

	private String note = null;

	private SecretKeySpec secretKey = null;

	/**
	 * retryCount, maxRetries, interval and timeout have no initializer and read 0 until set, and
	 * no setter checks them against one another.
	 */
	private int retryCount;

    private int maxRetries;

    private int interval;

	private int timeout;

	/**
	 * Starts at -1 until setStatus is called; lastError likewise starts as "unknown" rather than
	 * null.
	 */
	private int status = -1;

	private String lastError = "unknown";

	/**
	 * Backs getWifiOn and setWifiOn as well as the integer pair getWifiOnCode and setWifiOnFlag.
	 */
	private boolean wifiOn = false;

	private boolean autoConnect = false;

	private int mode = 0;

	/**
	 * jsoup's StringUtil.isBlank treats null, empty and whitespace-only text as blank, and either
	 * blank input yields null; a failed decryption also yields null, so callers cannot tell blank
	 * input from a cipher failure.
	 */
	public final String decryptValue(final String value) {

		try {
			return ((!org.jsoup.internal.StringUtil.isBlank(value)) && (!org.jsoup.internal.StringUtil.isBlank(this.getPassword()))) ?
                    AesCipherUtils.decrypt(getPassword(), value) :
                    null;
		} catch (Exception e) {
            // Only the message is logged, at info level, and the stack trace is dropped.
            FileLogger.info(TAG, e.getMessage());
		}

		return null;
	}

	/**
	 * Same blank checks and null result as decryptValue, but it first logs the SSID at warn level
	 * on every call, even when it then returns null.
	 */
	public final String encryptValue(final String value) {

        FileLogger.warn(TAG, "getSSID - " + getSsid());

		try {
			return ((!org.jsoup.internal.StringUtil.isBlank(value)) && (!org.jsoup.internal.StringUtil.isBlank(this.getPassword()))) ?
                    AesCipherUtils.encrypt(getPassword(), value) :
                    null;
		} catch (Exception e) {
            FileLogger.info(TAG, e.getMessage());
		}

		return null;
	}

	public final String getFlag() { return this.flag; }

	public final void setTimeout(final int timeout) { this.timeout = timeout; }

	public final String getCarrier() { return this.carrier; }

	public final void setMacAddress(final String macAddress) { this.macAddress = macAddress;}

	public final Boolean getEnabled() { return this.enabled; }

	public final void setDeviceModel(final String deviceModel) { this.deviceModel = deviceModel; }

	public final int getRank() { return this.rank; }

	public final void setOsVersion(final String osVersion) { this.osVersion = osVersion; }

	public final int getNetworkId() { return this.networkId; }

	public final void setScanCount(final int scanCount) { this.scanCount = scanCount; }

	public final String getSsid() { return this.ssid; }

	/**
	 * mode is an unchecked int starting at 0; setMode and getMode, like the autoConnect, wifiOn
	 * and lastError accessors, are not final, so subclasses may override them.
	 */
	public void setMode(int m) { this.mode = m; }

	public final int getHotspotCount() { return this.hotspotCount; }

	public final int getTimeout() { return this.timeout; }

	public final String getMacAddress() { return this.macAddress; }

	public final String getDeviceModel() { return this.deviceModel; }

	public final String getOsVersion() { return this.osVersion; }

	public final int getScanCount() { return this.scanCount; }

	public int getMode() { return this.mode; }

	public boolean getAutoConnect() { return this.autoConnect; }

    public boolean getWifiOn() { return this.wifiOn; }

	public final boolean getConnected() { return this.connected; }

    public final boolean getSecured() { return this.secured; }

	/**
	 * Unboxes the Float, so passing null throws NullPointerException before anything is stored.
	 */
	public final void setAccuracy(final Float accuracy) { this.accuracy = accuracy; }

	public final void setPassword(final String password) { this.password = password; }

	public final void setStatus(final int status) { this.status = status; }

    public final void setBssid(String bssid) { this.bssid = bssid; }

    public final void setMaxRetries(final int maxRetries) { this.maxRetries = maxRetries; }

	public final void setEmail(final String email) { this.email = email; }

	public final void setRetryCount(final int retryCount) { this.retryCount = retryCount; }

	public final void setAppVersion(final String appVersion) { this.appVersion = appVersion; }

	public final void setRegion(final String region) { this.region = region; }

	/**
	 * Widens the float to double, so 3.1f reads back as 3.0999999046325684, not 3.1.
	 */
	public final double getAccuracy() { return this.accuracy; }

	public final void setVisitCount(final int visitCount) { this.visitCount = visitCount; }

	public final String getPassword() { return this.password; }

	public void setAutoConnect(final boolean autoConnect) { this.autoConnect = autoConnect; }

	public final int getStatus() { return this.status; }

	public final void setHostname(final String hostname) { this.hostname = hostname; }

    public final String getBssid() { return this.bssid; }

    public final void setDwellTime(final int dwellTime) { this.dwellTime = dwellTime; }

    public final int getMaxRetries() { return this.maxRetries; }

	public final void setDeviceId(final String deviceId) { this.deviceId = deviceId; }

	public final String getEmail() { return this.email; }

	public final void setPhone(final String phone) { this.phone = phone; }

	public final int getRetryCount() { return this.retryCount; }

	public final void setToken(final String token) { this.token = token; }

	public final String getAppVersion() { return this.appVersion; }

	public final void setLatitude(final double latitude) { this.latitude = latitude; }

	public final String getRegion() { return this.region; }

	public final void setSessionCount(final int sessionCount) { this.sessionCount = sessionCount; }

	public final int getVisitCount() { return this.visitCount; }

    public final void setInterval(final int interval) { this.interval = interval; }

	public final String getHostname() { return this.hostname; }

	public final int getDwellTime() { return this.dwellTime; }

	public void setWifiOn(final boolean wifiOn) { this.wifiOn = wifiOn; }

	public final String getDeviceId() { return this.deviceId; }

	public void setLastError(final String lastError) { this.lastError = lastError; }

	public final String getPhone() { return this.phone; }

    public final void setLongitude(final double longitude) { this.longitude = longitude; }

	public final String getToken() { return this.token; }

    public final void setAttempts(final int attempts) { this.attempts = attempts; }

    public final double getLatitude() { return this.latitude; }

	public final void setConnected(final boolean connected) { this.connected = connected; }

	public final int getSessionCount() { return this.sessionCount; }

	public final void setSecured(final boolean secured) { this.secured = secured; }

	public final int getInterval() { return this.interval; }

	public final void setNote(final String note) { this.note = note; }

	/**
	 * Encodes wifiOn as 1 for true and 0 for false, the reverse of setWifiOnFlag.
	 */
	public int getWifiOnCode() { return (this.wifiOn) ? 1 : 0; }

	public final void setSuccessCount(final int successCount) { this.successCount = successCount; }

	/**
	 * Only 1 sets wifiOn to true; 0, 2, -1 or any other value sets false, so a round trip through
	 * getWifiOnCode turns 5 into 0.
	 */
	public void setWifiOnFlag(final int flag) {

		this.wifiOn = (flag == 1);

	}

	public String getLastError() { return this.lastError; }

	public final void setFlag(final String flag) { this.flag = flag; }

	public final void setCarrier(final String carrier) { this.carrier = carrier; }

	public final double getLongitude() { return this.longitude; }

	public final int getAttempts() { return this.attempts; }

	public final void setEnabled(final Boolean enabled) { this.enabled = enabled; }

	public final String getNote() { return this.note; }

	public final void setRank(final int rank) { this.rank = rank; }

	public final void setNetworkId(final int networkId) { this.networkId = networkId; }

	public final void setSsid(final String ssid) { this.ssid = ssid; }

	public final int getSuccessCount() { return this.successCount; }

	public final void setHotspotCount(final int hotspotCount) { this.hotspotCount = hotspotCount; }

}
