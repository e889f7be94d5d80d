package app.model;

import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.WifiUtils;

/**
 * Provides a convenience data model for a network the app has suggested to the platform, as kept
 * in the wifi network suggestions table.
 */
public class SavedNetworkRecord {
    private String bssid;
    private String ssid;
    private double cellLacLat;
    private double cellLacLong;
    private boolean secured;
    private String protocol;
    private double accuracy;
    private double cellLac;
    private String encryptType;

    public SavedNetworkRecord(String bssid, String ssid, double cellLacLat, double cellLacLong,
            boolean isSecured, String protocol, double accuracy, double cellLac,
            String encryptType) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.cellLacLat = cellLacLat;
        this.cellLacLong = cellLacLong;
        this.secured = isSecured;
        this.protocol = protocol;
        this.accuracy = accuracy;
        this.cellLac = cellLac;
        this.encryptType = encryptType;
    }

    /**
     * Constructs a record from a scan result, which keeps the BSSID in its password, the LAC in
     * its dwell time and the capabilities in its bssid (as ScanRecord(WifiConfig) reads them).
     * 
     * @param wifiConfig scan result containing the base data elements
     */
    public SavedNetworkRecord(WifiConfig wifiConfig) {
        this(wifiConfig.getPassword(), wifiConfig.getSsid(), wifiConfig.getLatitude(),
                wifiConfig.getLongitude(),
                WifiUtils.getSecurityType(wifiConfig.getBssid()) == WifiUtils.SECURITY_LOCKED,
                WifiUtils.getWifiStandard(wifiConfig.getMaxRetries(), wifiConfig.getInterval()),
                wifiConfig.getAccuracy(), wifiConfig.getDwellTime(), wifiConfig.getBssid());
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * @return the BSSID, which a scan result keeps in its password (compared with
     *         WifiConfig.getPassword())
     */
    public String getPassword() {
        return bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public double getCellLacLat() {
        return cellLacLat;
    }

    public double getCellLacLong() {
        return cellLacLong;
    }

    public boolean isSecured() {
        return secured;
    }

    public String getProtocol() {
        return protocol;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getCellLac() {
        return cellLac;
    }

    public String getEncryptType() {
        return encryptType;
    }
}
