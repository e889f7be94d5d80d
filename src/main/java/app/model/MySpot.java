package app.model;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.AesCipherUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;

import org.jsoup.internal.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySpot extends LocatedWifiNetwork {

	private static final String TAG = "i";
	private long lastUsed = 0L;
	private int signalStrength = 0;
	private int quality = 0;
	private int rssi = 0;
	private String lastUsedText = "";
	private String capabilities = "";
	private String city = "";
	private String state = "";
	private String password = "";
	private int securityType = 0;
	private long timestamp = 0L;
	private boolean autoConnect = false;
	private int conState;
	private String comment = null;
	private int signalLevel = 0;
	private boolean shared = false;

	/**
	 * Creates a new <code>MySpot</code> instance irrespective of data source.
	 */
	public MySpot() {
	}

	/**
	 * <p>Converts a MySpot instance to a scan result object.</p>
	 *
	 * @param mySpot the MySpot object to convert from
	 * @return a ScanResult representing the MySpot data
	 */
	public static WifiConfig toScanResult(MySpot mySpot) {
		FileLogger.warn(TAG, "convertMySpotToScanResult --- ");

		WifiConfig scanresult = new WifiConfig();

		scanresult.setSsid(mySpot.getSsid());
		scanresult.setHotspotCount(mySpot.getSignalLevel());
		scanresult.setPassword(mySpot.getBssid());

		scanresult.setSuccessCount(mySpot.getRssi());
		scanresult.setRank(mySpot.getRssi());
		if (mySpot.getLastUsed() != 0) {
			String LAST_USED_DATE_FORMAT = "yyyy-MM-dd 'at' hh:mm:ss a";
			SimpleDateFormat df = new SimpleDateFormat(LAST_USED_DATE_FORMAT, WifiUtils.DATE_LOCALE);
			String reportDate = df.format(new Date(mySpot.getLastUsed()));
			scanresult.setToken(reportDate);
		} else {
			scanresult.setToken("NA");
		}

		scanresult.setMacAddress(Integer.toString(mySpot.getSignalStrength()));
		scanresult.setDeviceModel(Integer.toString(mySpot.getQuality()));
		scanresult.setLatitude(mySpot.getLat());
		scanresult.setLongitude(mySpot.getLon());

		scanresult.setConnected(true);

		scanresult.setNote(mySpot.getComment());
		scanresult.setBssid(mySpot.getCapabilities());
		scanresult.setCarrier(mySpot.getPassword());

		scanresult.setAppVersion(mySpot.getCity());
		scanresult.setRegion(mySpot.getState());
		scanresult.setAttempts(mySpot.getSecurityType());
		scanresult.setAccuracy(mySpot.getAccuracy());
		return scanresult;
	}

	/**
	 * <p>Converts a scan result object to a MySpot object.</p>
	 *
	 * @param scanResult scan result object to convert from
	 * @return a MySpot object representing the ScanResult data
     */
	public static MySpot fromScanResult(WifiConfig scanResult) {
		FileLogger.warn(TAG, "convertScanResultToMySpot --- ");

		MySpot mySpot = new MySpot();

		mySpot.setSsid(scanResult.getSsid());
		mySpot.setBssid(scanResult.getPassword());
		mySpot.setRssi(scanResult.getSuccessCount());
		mySpot.setLat(scanResult.getLatitude());
		mySpot.setLon(scanResult.getLongitude());
		mySpot.setCity(scanResult.getAppVersion());
		mySpot.setState(scanResult.getRegion());
		mySpot.setSecurityType(scanResult.getAttempts());
		mySpot.setPassword(scanResult.getCarrier());
		mySpot.setShared(scanResult.getSecured());
		if (scanResult.getMacAddress() != null && !scanResult.getMacAddress().equals("")) {
			mySpot.setSignalStrength(Integer.valueOf(scanResult.getMacAddress()));
		}
		if (scanResult.getDeviceModel() != null && !scanResult.getDeviceModel().equals("")) {
			mySpot.setQuality(Integer.valueOf(scanResult.getDeviceModel()));
		}

		FileLogger.warn(TAG, "scanResults capabilities..." + scanResult.getBssid());
		if (StringUtil.isBlank(scanResult.getBssid())) {
			mySpot.setCapabilities(null);
		} else if (scanResult.getBssid().equals("OPEN")) {
			mySpot.setCapabilities("OPEN");
		} else {
			mySpot.setCapabilities("LOCKED");
		}

		FileLogger.warn(TAG, "scanResult.getLastUsed() --- " + scanResult.getToken());
		long lastUsed = 0;
		final String LAST_USED_DATE_FORMAT = "yyyy-MM-dd 'at' hh:mm:ss a";
		final SimpleDateFormat df = new SimpleDateFormat(LAST_USED_DATE_FORMAT, WifiUtils.DATE_LOCALE);
		try {

			String dateStr = scanResult.getToken();
			if (dateStr != null && !dateStr.equals("") && !dateStr.equals("NA")) {
				Date date = df.parse(dateStr);
				lastUsed = date.getTime();
			}
		} catch (ParseException e) {
			FileLogger.info(TAG, e.getMessage());
		}

		mySpot.setLastUsed(lastUsed);
		mySpot.setComment(scanResult.getNote());
		mySpot.setSignalLevel(scanResult.getHotspotCount());
		mySpot.setConState(scanResult.getRetryCount());

		mySpot.setAccuracy(Float.parseFloat("" + scanResult.getAccuracy()));
		return mySpot;
	}

	/**
	 * Checks if the two MySpot objects are equal based on bssid.
     *
	 * @param o object to compare with
	 * @return true if the mySpot objects have the same bssid, false otherwise
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		MySpot mySpot = (MySpot) o;
		return this.getBssid().equals(mySpot.getBssid());
	}

	/**
	 * @param rssi
	 *            the rssi to set
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param signalLevel
	 *            the signalLevel to set
	 */
	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	/**
	 * @param signalStrength
	 *            the signalStrength to set
	 */
	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @return the lastUsed
	 */
	public long getLastUsed() {
		return lastUsed;
	}

	/**
	 * @return the securityType
	 */
	public int getSecurityType() {
		return securityType;
	}

	/**
	 * @return the lastUsedText
	 */
	public String getLastUsedText() {
		return lastUsedText;
	}

	/**
	 * @return the capabilities
	 */
	public String getCapabilities() {
		return capabilities;
	}

	/**
	 * @return the conState
	 */
	public int getConState() {
		return conState;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the signalLevel
	 */
	public int getSignalLevel() {
		return signalLevel;
	}

	/**
	 * @return the signalStrength
	 */
	public int getSignalStrength() {
		return signalStrength;
	}

	/**
	 * @return the quality
	 */
	public int getQuality() {
		return quality;
	}

	/**
	 * @return the autoConnect
	 */
	public boolean isAutoConnect() {
		return autoConnect;
	}

	/**
	 * @return the shared
	 */
	public boolean isShared() {
		return shared;
	}

	/**
	 * @param autoConnect
	 *            the autoConnect to set
	 */
	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @param capabilities
	 *            the capabilities to set
	 */
	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * @param conState
	 *            the conState to set
	 */
	public void setConState(int conState) {
		this.conState = conState;
	}

	/**
	 * @param lastUsed
	 *            the lastUsed to set
	 */
	public void setLastUsed(long lastUsed) {
		this.lastUsed = lastUsed;
	}

	/**
	 * @param securityType
	 *            the securityType to set
	 */
	public void setSecurityType(int securityType) {
		this.securityType = securityType;
	}

	/**
	 * @param shared
	 *            the shared to set
	 */
	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/**
	 * @param lastUsedText
	 *            the lastUsedText to set
	 */
	public void setLastUsedText(String lastUsedText) {
		this.lastUsedText = lastUsedText;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * <p>Returns encrypted mySpot password.</p>
	 *
	 * @param val the plain password
	 * @return the encoded password
	 */
	public final String getMySpotPasswordEncrypt(String val) {

		if (StringUtil.isBlank(val) || StringUtil.isBlank(this.getBssid())) {
			return null;
		}
		String encodedValue = null;
		try {
			encodedValue = AesCipherUtils.encrypt(this.getBssid(), val);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
			return null;
		}
		return encodedValue;
	}

	/**
	 * <p>Returns decrypted mySpot password.</p>
	 *
	 * @param val
	 *            the encrypted password
	 * @return the decoded mySpot password
	 */
	public final String decryptMySpotPassword(String val) {

		FileLogger
				.warn(TAG, "in getMySpotPasswordDecrypt");
		FileLogger.warn(TAG, "getSSID - " + this.getSsid());
		String decryptedValue = null;
		if (!StringUtil.isBlank(val) && !StringUtil.isBlank(this.getBssid())) {
			try {
				decryptedValue = AesCipherUtils.decrypt(this.getBssid(), val);
			} catch (Exception e) {
				FileLogger.info(TAG, e.getMessage());
				decryptedValue = null;
			}
		}
		FileLogger
				.warn(TAG,
						"in getMySpotPasswordDecrypt - decrypted value is "
								+ (decryptedValue == null ? "null" : "<redacted>"));
		return decryptedValue;

	}

	/**
	 * <p>Returns comma-separated MySpot field names and values.</p>
	 *
	 * @return String delimited values for a MySpot object
     */
	@Override
	public String toString() {
		return getBssid() + "," + getSsid() + "," + getSignalStrength() + ","
				+ getQuality() + "," + getLastUsed() + "," + getRssi() + ","
				+ getLat() + "," + getLon() + "," + getAccuracy() + "," + getCity()
				+ "," + getState() + "," + getSecurityType() + "," + getPassword()
				+ "," + getCapabilities();
	}

}
