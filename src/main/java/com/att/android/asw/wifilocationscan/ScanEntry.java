/*
 * Copies one Wi-Fi scan result and one location fix into a flat object. Gson writes it out under
 * the exposed field names.
 */
package com.att.android.asw.wifilocationscan;

import android.net.wifi.ScanResult;

import com.att.android.asw.wifilocationscan.location.LocationInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One access point of a location scan, with the location fix it was seen at; ScanRequest sends
 * these as apLocations.
 */
public class ScanEntry {

    @Expose @SerializedName("macAddress") private String macAddress;

    @Expose @SerializedName("ssid") private String ssid;

    @Expose @SerializedName("rssi") private int rssi;

    @Expose @SerializedName("frequency") private int frequency;

    @Expose @SerializedName("latitude") private double latitude;

    @Expose @SerializedName("longitude") private double longitude;

    @Expose @SerializedName("accuracy") private float accuracy;

    @Expose @SerializedName("provider") private String provider;

    /**
     * Every entry built for one scan gets the same fix, so only the access-point fields differ
     * between entries. A null result or location throws here.
     */
    public ScanEntry(ScanResult result, LocationInfo location) {
        macAddress = result.BSSID;
        ssid = result.SSID;
        rssi = result.level;
        frequency = result.frequency;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        provider = location.getProvider();
    }
}
