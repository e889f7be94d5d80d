package com.att.ndt.androidclient.service;

import android.location.Location;

import com.att.ndt.androidclient.service.downlink.DownlinkResult;
import com.att.ndt.androidclient.service.latency.LatencyResult;
import com.att.ndt.androidclient.service.uplink.UploadResult;

/**
 * The Class TestState.
 */
public class TestState {

    /** The network type. */
    private NetworkType networkType;

    /** The downlink result. */
    private DownlinkResult downlinkResult;

    /** The http latency test. */
    private LatencyResult httpLatencyTest;

    /** The icmp latency test. */
    private LatencyResult icmpLatencyTest;

    /** The location. */
    private Location location;

    /** The uplink test. */
    private UploadResult uplinkTest;

    /** The uplink retry test. */
    private UploadResult uplinkRetryTest;

    /** The server name and address. */
    private String serverName, serverAddress;

    /**
     * Gets the network type.
     *
     * @return the network type
     */
    public NetworkType getNetworkType() {
        // Every field starts null and nothing here assigns them, so each getter may return null
        // until its setter has run.
        return networkType;
    }

    /**
     * Gets the downlink result.
     *
     * @return the downlink result
     */
    public DownlinkResult getDownlinkResult() {
        return downlinkResult;
    }

    /**
     * Gets the http latency test.
     *
     * @return the http latency test
     */
    public LatencyResult getHttpLatencyTest() {
        return httpLatencyTest;
    }

    /**
     * Gets the icmp latency test.
     *
     * @return the icmp latency test
     */
    public LatencyResult getIcmpLatencyTest() {
        // Kept apart from the HTTP latency result, so one being set says nothing about the other.
        return icmpLatencyTest;
    }

    /**
     * Gets the location.
     *
     * @return the location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Gets the server address.
     *
     * @return the server address
     */
    public String getServerAddress() {
        // Independent of the server name; either can be set while the other stays null.
        return serverAddress;
    }

    /**
     * Gets the server name.
     *
     * @return the server name
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * Gets the uplink test.
     *
     * @return the uplink test
     */
    public UploadResult getUplinkTest() {
        return uplinkTest;
    }

    /**
     * Gets the uplink retry test.
     *
     * @return the uplink retry test
     */
    public UploadResult getUplinkRetryTest() {
        // Kept apart from the first uplink result, and either may be set without the other.
        return uplinkRetryTest;
    }
    /**
     * Sets the network type.
     *
     * @param networkType the new network type
     */
    public void setNetworkType(NetworkType networkType) {
        // Setters neither validate nor lock. Objects are stored by reference, so later changes to
        // them show through this state.
        this.networkType = networkType;
    }

    /**
     * Sets the downlink result.
     *
     * @param downlinkResult the new downlink result
     */
    public void setDownlinkResult(DownlinkResult downlinkResult) {
        this.downlinkResult = downlinkResult;
    }

    /**
     * Sets the http latency test.
     *
     * @param httpLatencyTest the new http latency test
     */
    public void setHttpLatencyTest(LatencyResult httpLatencyTest) {
        this.httpLatencyTest = httpLatencyTest;
    }

    /**
     * Sets the icmp latency test.
     *
     * @param icmpLatencyTest the new icmp latency test
     */
    public void setIcmpLatencyTest(LatencyResult icmpLatencyTest) {
        this.icmpLatencyTest = icmpLatencyTest;
    }

    /**
     * Sets the location.
     *
     * @param location the new location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Sets the server address.
     *
     * @param serverAddress the new server address
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Sets the server name.
     *
     * @param serverName the new server name
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Sets the uplink test.
     *
     * @param uplinkTest the new uplink test
     */
    public void setUplinkTest(UploadResult uplinkTest) {
        this.uplinkTest = uplinkTest;
    }

    /**
     * Sets the uplink retry test.
     *
     * @param uplinkRetryTest the new uplink retry test
     */
    public void setUplinkRetryTest(UploadResult uplinkRetryTest) {
        this.uplinkRetryTest = uplinkRetryTest;
    }
}
