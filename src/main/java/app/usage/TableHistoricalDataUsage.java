/*
 * Builds one historical data-usage record for Gson to serialize, with every field stored as a
 * string. The constructor fills the fields from its arguments, the default clock and time zone,
 * and values cached in the "SETTINGS_VALUES" SharedPreferences. Cached speed-test and Wi-Fi
 * measurements are used only when the stored "speedTestBssid" equals the record's MAC address.
 * After use they are reset, and the application's collected RSSI list is averaged in and cleared.
 * For the MAC address "Not_Wifi", cached cell measurements are read and reset instead, and the
 * finished object can be nested in DataUsageWiseWrapper and HistoricalDataUsageRecord.
 */
package app.usage;

import android.content.Context;
import android.content.SharedPreferences;

import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.FileLogger;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableHistoricalDataUsage {

    /**
     * Tag passed to every FileLogger call in this class.
     */
    private static final String TAG = "c";
    @SerializedName("MSISDN")
    @Expose
    private String msisdn;
    @SerializedName("MAC_Address")
    @Expose
    private String macAddress;
    @SerializedName("SSID")
    @Expose
    private String ssid;
    @SerializedName("accuracy")
    @Expose
    private String accuracy;
    @SerializedName("neighbors")
    @Expose
    private String neighbors;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latLonProvider")
    @Expose
    private String latLonProvider;
    @SerializedName("cellLac")
    @Expose
    private String cellLac;
    @SerializedName("encryption")
    @Expose
    private String encryption;
    @SerializedName("channelFrequency")
    @Expose
    private String channelFrequency;
    @SerializedName("uploadSpeed")
    @Expose
    private String uploadSpeed;
    @SerializedName("downloadSpeed")
    @Expose
    private String downloadSpeed;
    @SerializedName("roundtripLatency")
    @Expose
    private String roundtripLatency;
    @SerializedName("rssi")
    @Expose
    private String rssi;
    @SerializedName("techType")
    @Expose
    private String techType;
    @SerializedName("primaryCellId")
    @Expose
    private String primaryCellId;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * The constructor fills this and endDateTime as "yyyy-MM-dd HH:mm:ss" text in the device's
     * default time zone, whose ID goes into timezone.
     */
    @SerializedName("StartDateTime")
    @Expose
    private String startDateTime;
    @SerializedName("EndDateTime")
    @Expose
    private String endDateTime;
    /**
     * The constructor stores the int argument as decimal text, for example 2 becomes "2".
     */
    @SerializedName("Community_Settings")
    @Expose
    private String communitySettings;
    /**
     * Whole seconds between start and end as text, never below "1" when set by the constructor.
     */
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("DataUsage")
    @Expose
    private String dataUsage;
    @SerializedName("networkCarrierCode")
    @Expose
    private String networkCarrierCode;
    @SerializedName("Device_MAC_Address")
    @Expose
    private String deviceMacAddress;
    @SerializedName("Google_Ad_Id")
    @Expose
    private String googleAdId;
    /**
     * The constructor always sets this to "0"; only setWifiOffload gives it another value.
     */
    @SerializedName("wifiOffload")
    @Expose
    private String wifiOffload;

    public String getWifiOffload() {
        return wifiOffload;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCellLac(String cellLac) {
        this.cellLac = cellLac;
    }

    public void setChannelFrequency(String channelFrequency) {
        this.channelFrequency = channelFrequency;
    }

    public void setCommunitySettings(String communitySettings) {
        this.communitySettings = communitySettings;
    }

    public void setDataUsage(String dataUsage) {
        this.dataUsage = dataUsage;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public void setLatLonProvider(String latLonProvider) {
        this.latLonProvider = latLonProvider;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setNeighbors(String neighbors) {
        this.neighbors = neighbors;
    }

    public void setNetworkCarrierCode(String networkCarrierCode) {
        this.networkCarrierCode = networkCarrierCode;
    }

    public void setPrimaryCellId(String primaryCellId) {
        this.primaryCellId = primaryCellId;
    }

    public void setRoundtripLatency(String roundtripLatency) {
        this.roundtripLatency = roundtripLatency;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setTechType(String techType) {
        this.techType = techType;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public void setWifiOffload(String wifiOffload) {
        this.wifiOffload = wifiOffload;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public String getCellLac() {
        return cellLac;
    }

    public String getChannelFrequency() {
        return channelFrequency;
    }

    public String getCommunitySettings() {
        return communitySettings;
    }

    public String getDataUsage() {
        return dataUsage;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public String getDuration() {
        return duration;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public String getLatLonProvider() {
        return latLonProvider;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getNeighbors() {
        return neighbors;
    }

    public String getNetworkCarrierCode() {
        return networkCarrierCode;
    }

    public String getPrimaryCellId() {
        return primaryCellId;
    }

    public String getRoundtripLatency() {
        return roundtripLatency;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getTechType() {
        return techType;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    /**
     * Preconditions: macAddress and wiseWiFiService must not be null, because both are
     * dereferenced. Building an instance consumes shared state: the matching cached preference
     * values and the application's RSSI list are reset. A second record built for the same BSSID
     * before a new speed test therefore gets the defaults. The wiseRating argument is not stored
     * in any field.
     */
    public TableHistoricalDataUsage(String msisdn, String macAddress, String ssid, long startTime, long endTime,
                                    String dataUsage, int communitySettings, String deviceMACAddress,
                                    float wiseRating, double latitude, double longitude, double accuracy,
                                    String latLonProvider, String networkCarrierCode, WiseWiFiService wiseWiFiService) {
        this.msisdn = msisdn;
        this.macAddress = macAddress;
        this.ssid = ssid;
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.DATE_LOCALE);
        String startDateTime = sdfStart.format(new Timestamp(startTime));
        String endDateTime = sdfStart.format(new Timestamp(endTime));
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        this.timezone = tz.getID();
        this.latitude = Double.toString(latitude);
        this.longitude = Double.toString(longitude);
        this.accuracy = Double.toString(accuracy);
        this.latLonProvider = latLonProvider;
        this.wifiOffload = "0";
        // Integer division truncates: 90500 ms between start and end gives 90 seconds, and 999 ms
        // gives 0.
        long duration = (endTime - startTime) / 1000; // in seconds
        // Any result of 0 or less, from an end at or before the start or a gap under one second,
        // is replaced by 1. So is any result above 10,000,000 seconds (about 115.7 days). For
        // example, 400 ms becomes "1".
        if (duration <= 0 || duration > 10000000) {
            FileLogger.warn(TAG, "warn: dur <= 0");
            duration = 1;
        }
        this.duration = Long.toString(duration);
        this.dataUsage = dataUsage;
        this.communitySettings = Integer.toString(communitySettings);
        this.deviceMacAddress = deviceMACAddress;

        // These are the values sent when neither branch below runs: "-1" for LAC and cell id, "0"
        // for RSSI, frequency and latency, and "0.0" for both speeds.
        int cellLac = -1, primaryCellId = -1, rssi = 0, channelFrequency = 0;
        int roundtripLatency = 0;

        // These default markers match the values the clearing code writes back, so an unmatched
        // record and a cleared cache report the same placeholders.
        String encryption = "UNKNOWN", neighbors = "0", techType = "unknown";

        float uploadSpeed = 0.0f;
        float downloadSpeed= 0.0f;

        // Use the cached speed test values only when they belong to the current BSSID
        SharedPreferences sharedPreferences = wiseWiFiService.
                getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // The default "0" applies when no speed test ever stored a BSSID. After the reset in the
        // branch below the value is "", which the isEmpty check skips until a new speed test
        // writes one.
        String speedTestBssid = sharedPreferences.getString("speedTestBssid", "0");

        FileLogger.warn(TAG, String.format("bssid(SpeedTest) [%s] and strBSSID [%s] : ", speedTestBssid, macAddress));
        // A successful match both reads and clears the cache, so one set of speed-test results is
        // attached to at most one record.
        if (!speedTestBssid.isEmpty() && speedTestBssid.equals(macAddress)) {
            channelFrequency = sharedPreferences.getInt("channelFrequency", 0);

            FileLogger.warn(TAG, "frequency in Hist USage : " + channelFrequency);

            // Converting each cached number to a string and parsing it back gives the same value,
            // for example 12.5f goes to "12.5" and back to 12.5f.
            String speedArray_0 = Float.toString(sharedPreferences.getFloat("uploadSpeed", 0.0F));
            String speedArray_1 = Float.toString(sharedPreferences.getFloat("downloadSpeed", 0.0F));
            String speedArray_2 = Integer.toString(sharedPreferences.getInt("latency", 0));

            uploadSpeed = Float.parseFloat(speedArray_0);
            downloadSpeed = Float.parseFloat(speedArray_1);
            roundtripLatency = Integer.parseInt(speedArray_2);


            // Inside this branch, missing keys fall back to different defaults than the locals
            // above: encryption becomes "0", and LAC and cell id become 0 instead of -1.
            encryption = sharedPreferences.getString("encryption", "0");
            cellLac = sharedPreferences.getInt("wifiLac", 0);
            primaryCellId = sharedPreferences.getInt("wifiCellId", 0);
            rssi = sharedPreferences.getInt("wifiRssi", 0);
            FileLogger.debug(TAG, "Initial RSSI is(createHistoricalDataUsagePayload)  --->" + rssi);

            // average the RSSI with the collected RSSI values
            WiseApplicationClass wiseApp = (WiseApplicationClass) WiseWiFiService.getWiseService().getApplication();
            // The RSSI list lives on the application object, so it is shared with whatever code
            // fills it during the connection.
            List<Integer> rssiList = wiseApp.getRssiList();

            // Worked example: with a list of [-60, -70] and a stored RSSI of -65 that passes the
            // check, totalCount is 3 and the sum -195 divided by 3 gives -65. With a stored RSSI
            // of 0, only the list counts: -130 / 2 = -65.
            if (rssiList != null && rssiList.size() > 0) {
                int totalCount = rssiList.size();
                // A stored RSSI of 0 counts as no reading. A nonzero value that fails
                // WifiUtils.isValidRssi is zeroed, so it adds nothing to the sum and does not
                // raise the count.
                if (rssi != 0) {
                    if (WifiUtils.isValidRssi(rssi))
                        ++totalCount;
                    else
                        rssi = 0;
                }
                FileLogger.debug(TAG, String.format(" Size of rssi list is [%s] and total count is [%s].", rssiList.size(), totalCount));
                // The loop sums into rssi, which already holds the stored reading or 0, so the
                // single division below gives the mean.
                for (Integer rssiVal : rssiList) {
                    rssi += rssiVal;
                }
                // totalCount is at least 1 here because the list is non-empty. The int division
                // truncates toward zero, so -131 / 2 gives -65.
                rssi /= totalCount;
            }

            FileLogger.debug(TAG, "historicalDataUsagePayload RSSI is(createHistoricalDataUsagePayload)  --->" + rssi);
            FileLogger.debug(TAG, "historicalDataUsagePayload Frequency is(createHistoricalDataUsagePayload)  --->" + channelFrequency);
            neighbors = sharedPreferences.getString("wifiNeighbors", "0");
            techType = sharedPreferences.getString("wifiTechType", "0");

            // clear the cached speed test values in the SharedPreferences below
            sharedPreferencesEditor.putString("speedTestBssid", "");
            // This logs when the match was consumed, which helps trace which record took a given
            // speed test.
            FileLogger.warn(TAG, "Clearing the Speed BSSID : " + System.currentTimeMillis());
            sharedPreferencesEditor.putInt("channelFrequency", 0);
            sharedPreferencesEditor.putFloat("uploadSpeed", 0.0F);
            sharedPreferencesEditor.putFloat("downloadSpeed", 0.0F);
            sharedPreferencesEditor.putInt("latency", 0);

            // WIFI related cached data also needs to be cleared in the SharedPreferences below
            sharedPreferencesEditor.putInt("wifiLac", -1);
            // LAC and cell id are reset to -1 rather than removed, so the next read in this branch
            // yields -1 instead of the getInt default of 0. The shared location keys are reset as
            // well.
            sharedPreferencesEditor.putInt("wifiCellId", -1);
            sharedPreferencesEditor.putInt("wifiRssi", 0);
            sharedPreferencesEditor.putString("wifiNeighbors", "0");
            sharedPreferencesEditor.putString("wifiTechType", "unknown");
            sharedPreferencesEditor.putString("latitude", Double.toString(0));
            sharedPreferencesEditor.putString("longitude", Double.toString(0));
            sharedPreferencesEditor.putString("accuracy", Double.toString(-1));
            sharedPreferencesEditor.putString("latLonProvider", "unknown");
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this constructor already see the cleared values.
            sharedPreferencesEditor.apply();

            // Clearing the application's RSSI state makes the next record start a new average
            // instead of reusing these samples.
            wiseApp.setRssiList(null);
            wiseApp.setRssiSsid(null);
            wiseApp.setRssiBSsid(null);
            wiseApp.setRssiCount(0);
        }
        // The literal "Not_Wifi" marks a cellular record. If the cached speedTestBssid also equals
        // "Not_Wifi", both branches run, and the cell values then overwrite the LAC, cell id,
        // RSSI, neighbors and tech type read above.
        if (macAddress.equals("Not_Wifi")) {
            // Missing cell keys default to 0, or "0" for the strings, unlike the "unknown" tech
            // type written when the cache is cleared.
            cellLac = sharedPreferences.getInt("cellLac", 0);
            primaryCellId = sharedPreferences.getInt("cellCellId", 0);
            rssi = sharedPreferences.getInt("cellRssi", 0);
            neighbors = sharedPreferences.getString("cellNeighbors", "0");
            techType = sharedPreferences.getString("cellTechType", "0");

            // NOT_WIFI related cached data also needs to be cleared in the SharedPreferences below

            sharedPreferencesEditor.putInt("cellLac", -1);
            // This resets the cell cache to the same markers the Wi-Fi branch uses, so the next
            // cellular record does not reuse these measurements.
            sharedPreferencesEditor.putInt("cellCellId", -1);
            sharedPreferencesEditor.putInt("cellRssi", 0);
            sharedPreferencesEditor.putString("cellNeighbors", "0");
            sharedPreferencesEditor.putString("cellTechType", "unknown");

            // The location keys are cleared here too, so neither branch leaves a stale position
            // for a later record.
            sharedPreferencesEditor.putString("latitude", Double.toString(0));
            sharedPreferencesEditor.putString("longitude", Double.toString(0));
            sharedPreferencesEditor.putString("accuracy", Double.toString(-1));
            sharedPreferencesEditor.putString("latLonProvider", "unknown");
            // commit writes synchronously and returns a success flag, which this code does not
            // check.
            sharedPreferencesEditor.commit();
        }

        FileLogger.debug(TAG, "uploadSpeed ---> " + uploadSpeed);
        FileLogger.debug(TAG, "downloadSpeed ---> " + downloadSpeed);
        FileLogger.debug(TAG, "latency ---> " + roundtripLatency);

        // Float.toString gives text such as "12.5", or "0.0" when no speed test matched.
        this.uploadSpeed = Float.toString(uploadSpeed);
        this.downloadSpeed = Float.toString(downloadSpeed);
        this.roundtripLatency = Integer.toString(roundtripLatency);

        this.channelFrequency = Integer.toString(channelFrequency);
        this.encryption = encryption;
        // The ints are written as decimal text, so the defaults appear as "-1" and "0" in the
        // JSON.
        this.cellLac = Integer.toString(cellLac);
        this.primaryCellId = Integer.toString(primaryCellId);
        this.rssi = Integer.toString(rssi);
        this.neighbors = neighbors;
        this.techType = techType;

        this.networkCarrierCode = networkCarrierCode;
        // The ad id is fetched through WifiUtils with the application context each time an
        // instance is built.
        this.googleAdId = WifiUtils.getGoogleAdId(wiseWiFiService.getApplicationContext());
    }

    @Override
    public String toString() {
        return "TableHistoricalDataUsage{" +
                "MSISDN='" + msisdn + '\'' +
                ", MACAddress='" + macAddress + '\'' +
                ", SSID='" + ssid + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", timezone='" + timezone + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", latLonProvider='" + latLonProvider + '\'' +
                ", wifiOffload=" + wifiOffload +
                ", duration='" + duration + '\'' +
                ", dataUsage='" + dataUsage + '\'' +
                ", communitySettings='" + communitySettings + '\'' +
                ", deviceMACAddress='" + deviceMacAddress + '\'' +
                ", uploadSpeed=" + uploadSpeed +
                ", downloadSpeed=" + downloadSpeed +
                ", roundtripLatency=" + roundtripLatency +
                ", channelFrequency=" + channelFrequency +
                ", encryption='" + encryption + '\'' +
                ", cellLac=" + cellLac +
                ", primaryCellId=" + primaryCellId +
                ", rssi=" + rssi +
                ", neighbors='" + neighbors + '\'' +
                ", techType='" + techType + '\'' +
                ", networkCarrierCode='" + networkCarrierCode + '\'' +
                ", googleAdId='" + googleAdId + '\'' +
                '}';
    }

}
