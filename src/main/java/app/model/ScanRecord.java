package app.model;

import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.Date;

/**
 * Provides a convenience data model for containing scan result information. Initial default values
 * are set for all attribute types, and they may only be overridden using the appropriate getters
 * and setters.
 */
public class ScanRecord {
    private static final String TAG = "d";

    /** Default value for secured flag. */
    private static final int DEFAULT_FLAG = 0;

    /**
     * Flag value to set the secured flag to true, indicating that the resource is secured and
     * encrypted.
     */
    public static final int FLAG_ON = 1;

    /** Flag value to set secured flag to false, indicating that resource is unsecured. */
    public static final int FLAG_OFF = 0;
    public static final String ISO_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String SLASH_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private String bssid = "";
    private String ssid = "";
    private Date date = new Date();
    private long timestamp = 0L;
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String connectionType = "unknown";
    private double accuracy = 1.0;
    private String provider = "fused";
    private String encryption = "open";
    private double lac = 0.0;
    private boolean secured = true;
    private int rssi = 0;

    /**
     * Sets the boolean format of the secured flag to either true or false, depending on integer
     * format of the flag; if value is not one of the enumerated <i>FLAG_OFF</i> and <i>FLAG_ON</i>
     * then an exception is thrown.
     * 
     * @param flag
     *            a flag indicating whether the resource is secured and encrypted or not.
     * @throws IllegalArgumentException
     *             thrown if the flag is not an enumerated member.
     */
    public void setSecuredFlag(int flag) throws IllegalArgumentException {
        if (flag == FLAG_ON) {
            this.secured = true;
        } else if (flag == FLAG_OFF) {
            this.secured = false;
        } else {
            throw new IllegalArgumentException("Unrecognized flag value for secured");
        }
    }

    /**
     * Determines if the instance of the model has expired based on timestamp value.
     * 
     * @return true if entry has expired, or false if data entry is still fresh.
     */
    public boolean isStale() {
        if (this.timestamp == 0L) {
            return false;
        }
        long delta = Math.abs(new Date().getTime() - this.date.getTime());
        if (this.timestamp > delta) {
            return false;
        } else {
            return true;
        }
    }

    public ScanRecord() {
    };

    public ScanRecord(String bssid, String ssid, Date date, long timestamp, double longitude,
            double latitude, boolean secured, String connectionType, double accuracy, double lac,
            String encryption, String provider) {
        // bssid must hold between 1 and 32 characters
        if (bssid == null || bssid.length() < 1 || bssid.length() >= 33) {
            throw new IllegalArgumentException(
                    "bssid format incorrect: null, empty, or too many characters");
        }
        this.setBssid(bssid);
        this.setSsid(ssid);
        this.setTimestamp(timestamp);
        this.setDate(date);
        this.setLatitude(latitude);
        this.setLongitude(longitude);
        this.setSecured(secured);
        this.setAccuracy(accuracy);
        this.setConnectionType(connectionType);
        this.setProvider(provider);
        this.setEncryption(encryption);
        this.setLac(lac);
    }

    /**
     * <p>
     * Constructs an instance of <b>ScanRecord</b> based on the singular opportunity argument value.
     * </p>
     * 
     * @param opportunity instance containing base data elements to generate a new scan record.
     */
    public ScanRecord(Opportunity opportunity) {
        this(opportunity.getBssid(), opportunity.getSsid(), new Date(), 0L, opportunity.getLon(),
                opportunity.getLat(), false, "unknown", opportunity.getAccuracy(),
                opportunity.getLac(), opportunity.getEncryption(), opportunity.getProvider());
        this.setSecured(WifiUtils.getSecurityType(opportunity.getEncryption()) == WifiUtils.SECURITY_LOCKED);
    }

    /**
     * Constructs an instance of <b>ScanRecord</b> from a scan result.
     * 
     * @param wifiConfig scan result containing the base data elements
     */
    public ScanRecord(WifiConfig wifiConfig) {
        this(wifiConfig.getPassword(), wifiConfig.getSsid(), new Date(), 0L,
                wifiConfig.getLongitude(), wifiConfig.getLatitude(), false, "unknown",
                wifiConfig.getAccuracy(), wifiConfig.getDwellTime(), wifiConfig.getBssid(),
                wifiConfig.getLastError());
        this.setConnectionType(WifiUtils.getWifiStandard(wifiConfig.getMaxRetries(),
                wifiConfig.getInterval()));
        this.setSecured(WifiUtils.getSecurityType(wifiConfig.getBssid()) == WifiUtils.SECURITY_LOCKED);
    }

    /**
     * @return the tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * @param secured the secured to set
     */
    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    /**
     * @param rssi the rssi to set
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * @return the accuracy
     */
    public double getAccuracy() {
        return accuracy;
    }

    /**
     * @return the bssid
     */
    public String getBssid() {
        return bssid;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return the lac
     */
    public double getLac() {
        return lac;
    }

    /**
     * @return the encryption
     */
    public String getEncryption() {
        return encryption;
    }

    /**
     * @return the provider
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return the connectionType
     */
    public String getConnectionType() {
        return connectionType;
    }

    /**
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @return the rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * @return the secured value
     */
    public boolean isSecured() {
        return secured;
    }

    /**
     * @param accuracy the accuracy to set
     */
    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    /**
     * @param bssid the bssid to set
     */
    public void setBssid(String bssid) {
        if (bssid != null) {
            this.bssid = bssid;
        }
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date) {
        if (date != null) {
            this.date = date;
        }
    }

    /**
     * @param lac the lac to set
     */
    public void setLac(double lac) {
        this.lac = lac;
    }

    /**
     * @param encryption the encryption to set
     */
    public void setEncryption(String encryption) {
        if (encryption != null) {
            this.encryption = encryption;
        }
    }

    /**
     * @param provider the provider to set
     */
    public void setProvider(String provider) {
        if (provider != null) {
            this.provider = provider;
        }
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @param connectionType the connectionType to set
     */
    public void setConnectionType(String connectionType) {
        if (connectionType != null) {
            this.connectionType = connectionType;
        }
    }

    /**
     * @param ssid the ssid to set
     */
    public void setSsid(String ssid) {
        if (ssid != null) {
            this.ssid = ssid;
        }
    }
}
