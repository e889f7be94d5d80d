package com.att.ndt.androidclient.service;

import android.content.res.Resources;

import com.att.ndt.androidclient.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class to keep system configuration/parameters during the entire lifetime of the client application. Reads the properties file and provides the same to all
 * other modules within the system.
 */
public class SystemConfigManager {

    /** Define constants for the property names */
    /**
     * Name of the property that represents the default connection timeout in seconds for HTTP connections
     */
    private static final String PROPERTY_NAME_DEFAULT_CONN_TIMEOUT_SECS = "default_connection_timeout_secs";

    /**
     * Name of the property that represents the timeout in seconds for latency test
     */
    private static final String PROPERTY_NAME_LATENCY_CONN_TIMEOUT_SECS = "latency_connection_timeout_secs";

    /**
     * Name of the property that represents the number of seconds for which the download test should be run
     */
    private static final String PROPERTY_NAME_DOWLOAD_TEST_DURATION_SECS = "downlink_test_duration_secs";

    /**
     * Name of the property that represents the size of the initial file to be sent for the uplink test
     */
    private static final String PROPERTY_NAME_UPLINK_FILE_SIZE_BYTES = "uplink_init_packet_size";

    /**
     * Name of the property that represents the number of seconds for which the uplink test should be run
     */
    private static final String PROPERTY_NAME_UPLOAD_TEST_DURATION_SECS = "uplink_test_duration_secs";

    /**
     * Name of the property that represents the URL of the web application which this client should communicate
     */
    private static final String PROPERTY_NAME_WEB_APP_URL = "web_application_url";

    /**
     * Name of the property that represents the maximum time allotted for running the entire test cycle
     */
    private static final String PROPERTY_NAME_MAX_TEST_DURATION_SECONDS = "max_test_time_secs";

    /**
     * Name of the property that represents the version of the application
     */
    private static final String PROPERTY_NAME_VERSION = "version";

    /**
     * Name of the property that represents the timeout in seconds for uplink result fetch
     */
    private static final String PROPERTY_NAME_UPLOAD_RESULT_FETCH_TIMEOUT_SECS = "uplink_result_fetch_timeout_secs";

    /**
     * Name of the property that represents whether the client application runs in debug mode
     */
    private static final String PROPERTY_NAME_DEBUG = "debug_mode";

    /**
     * Name of the property that represents whether the client application should retrieve GPS location and submit to the server
     */
    private static final String PROPERTY_NAME_RETRIEVE_GPS_LOC = "retrieve_gps_location";

    /**
     * Name of the property that represents whether the client application should generate & submit a trace log (xml)
     */
    private static final String PROPERTY_NAME_XML_TRACE_LOG_ENABLED = "xml_trace_generation";

    /**
     * Name of the property that represents whether the client application should read and publish server ID to results
     */
    private static final String PROPERTY_NAME_RETRIEVE_SERVER_ID = "retrieve_server_id";

    /**
     * Name of the property that represents the maximum number of attempts for which we will query the results at the uplink phase
     */
    private static final String PROPERTY_NAME_UPLINK_FETCH_RETRY_COUNT = "uplink_fetch_retry_attempt";

    /**
     * Name of the property that represents whether a CSV file should be generated in case of command line client
     */
    private static final String PROPERTY_NAME_GENERATE_RESULT_CSV = "generate_result_csv";

    /**
     * Name of the property that represents how many times the test session should be looped
     */
    private static final String PROPERTY_NAME_LOOP = "loop";

    /**
     * Name of the property that represents whether DCH mode should be confirmed
     */
    private static final String PROPERTY_NAME_CONFIRM_DCH = "confirm_dch_mode";

    /**
     * Name of the property that represents the duration of the UPLOAD test for LTE/WIfi
     */
    private static final String PROPERTY_NAME_UPLOAD_TEST_DURATION_LTE_WIFI_SECS = "uplink_test_duration_lte_wifi_secs";

    /**
     * Name of the property that represents the duration of the DOWNLOAD test for LTE/WIfi
     */
    private static final String PROPERTY_NAME_DOWNLOAD_TEST_DURATION_LTE_WIFI_SECS = "downlink_test_duration_lte_wifi_secs";

    /**
     * Name of the property that represents the YouTube test URL
     */
    private static final String PROPERTY_NAME_YOUTUBE_TEST_URL = "youtube_test_url";

    /**
     * Name of the property that represents whether we parse out the URL of the downloadable YouTube video file for the incoming high quality stream. Possible
     * values are true or false.
     */
    private static final String PROPERTY_NAME_YOUTUBE_VIDEO_URL_EXTRACTION = "youtube_embedded_video_url_extraction";

    /** Name of the property that represents the Facebook application user token */
    private static final String PROPERTY_NAME_FACEBOOK_APP_USER_TOKEN = "facebook_app_user_token";

    /** Stores the URL of the web application which this client should communicate */
    private String webApplicationURL;

    /** Time out in seconds for latency test connection */
    private int latencyConnectionTimeoutSecs;

    /** HTTP connection timeout in seconds for any kind of HTTP connection */
    private int defaultConnectionTimeoutSecs;

    /** Number of seconds given for the download test */
    private int downlinkTestDuration;

    /** Number of seconds given for the uplink test */
    private int uplinkTestDuration;

    /** Size in bytes of the initial uplink data packet */
    private int uplinkInitPacketBytes;

    /** Maximum time allotted for running the entire test cycle */
    private int maximumTestDuration;

    /** Version of the application */
    private String version;

    /** Time out in seconds for uplink condition result fetch connection */
    private int uplinkResultFetchTimeoutSecs;

    /** Whether debug mode is turned on for this application launch */
    private boolean debug;

    /** Whether this client should retrieve GPS location and publish to results submission */
    private boolean retrieveGpsLocation;

    /** Whether this client should generate trace log (xml) */
    private boolean generateTraceLog;

    /** Whether this client should retrieve server ID and report to results submission */
    private boolean retrieveServerId;

    /** Property for number of times we will perform the query at the uplink phase */
    private int uplinkResultFetchRetryCount;

    /** Property for whether a CSV file should be generated in case of command line client */
    private boolean generateResultCsv;

    /** Number of times the test session should be looped */
    private int loopCount;

    /** Property for whether we should confirm DCH mode at the start of the downlink test */
    private boolean confirmDchMode;

    /** LTE/WiFi downlink test duration */
    private int downlinkTestDurationLteWifi;

    /** LTE/WiFi uplink test duration */
    private int uplinkTestDurationLteWifi;

    /** Property for YouTube test URL */
    private String youTubeTestURL;

    /** Property that represents whether we parse out the URL of the downloadable YouTube video file for the incoming high quality stream */
    private boolean youTubeVideoUrlExtraction;

    /** Facebook application user token */
    private String facebookAppUserToken;

    /**
     * Creates the system configuration manager with a <code>Resources</code> object
     * 
     * @param res
     *        Resources instance within the application context. Must be retrieved by <code>getResources()</code> on the application context.
     * @param propertyFileResourceId
     *        ID of the property resource in the raw folder of the calling application assets folder
     */
    public SystemConfigManager(Resources res, int propertyFileResourceId) {
        // Only an IOException from reading the resource is caught. Properties.load fails before
        // any setter runs, so on that path every field keeps its Java default: 0, false or null.
        try {
            // read properties
            Properties properties = new Properties();

            // parse properties
            InputStream in = res.openRawResource(propertyFileResourceId);
            try {
                properties.load(in);
            } finally {
                in.close();
            }

            // Properties read without a default are required. Integer.parseInt(null) throws
            // NumberFormatException, which the handler below does not catch, so a missing or
            // non-numeric value makes the constructor throw and stops the remaining setters. No
            // range checks are made, so 0 or negative values are stored as given.
            setDefaultConnectionTimeoutSecs(Integer.parseInt(properties.getProperty(PROPERTY_NAME_DEFAULT_CONN_TIMEOUT_SECS)));
            // Duration for connections other than LTE/WiFi. The downlink tester also uses it as
            // the full length to which a shorter LTE/WiFi sample set is padded.
            setDownlinkTestDuration(Integer.parseInt(properties.getProperty(PROPERTY_NAME_DOWLOAD_TEST_DURATION_SECS)));
            setLatencyConnectionTimeoutSecs(Integer.parseInt(properties.getProperty(PROPERTY_NAME_LATENCY_CONN_TIMEOUT_SECS)));
            setUplinkInitPacketBytes(Integer.parseInt(properties.getProperty(PROPERTY_NAME_UPLINK_FILE_SIZE_BYTES)));
            setUplinkTestDuration(Integer.parseInt(properties.getProperty(PROPERTY_NAME_UPLOAD_TEST_DURATION_SECS)));
            // String properties have no default and are stored as returned, so a missing key
            // leaves null here.
            setWebApplicationURL(properties.getProperty(PROPERTY_NAME_WEB_APP_URL));
            setMaximumTestDuration(Integer.parseInt(properties.getProperty(PROPERTY_NAME_MAX_TEST_DURATION_SECONDS)));
            setVersion(properties.getProperty(PROPERTY_NAME_VERSION));
            setUplinkResultFetchTimeoutSecs(Integer.parseInt(properties.getProperty(PROPERTY_NAME_UPLOAD_RESULT_FETCH_TIMEOUT_SECS)));
            // Boolean.parseBoolean yields true only for "true" in any letter case. A missing key,
            // a typo or "yes" all give false.
            setDebug(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_DEBUG, "false")));

            setRetrieveGpsLocation(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_RETRIEVE_GPS_LOC, "false")));
            setGenerateTraceLog(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_XML_TRACE_LOG_ENABLED, "false")));
            setRetrieveServerId(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_RETRIEVE_SERVER_ID, "false")));
            // Required like the durations: there is no default, so a missing key throws
            // NumberFormatException.
            setUplinkResultFetchRetryCount(Integer.parseInt(properties.getProperty(PROPERTY_NAME_UPLINK_FETCH_RETRY_COUNT)));
            setGenerateResultCsv(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_GENERATE_RESULT_CSV, "false")));

            // This is the only numeric property with a default: a missing key means a single
            // session. Zero or negative values are stored unchanged.
            setLoopCount(Integer.parseInt(properties.getProperty(PROPERTY_NAME_LOOP, "1")));
            setConfirmDchMode(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_CONFIRM_DCH, "false")));

            // Both LTE/WiFi durations are required. The downlink tester pads up to the
            // other-connection duration only when these are shorter.
            setUplinkTestDurationLteWifi(Integer.parseInt(properties.getProperty(PROPERTY_NAME_UPLOAD_TEST_DURATION_LTE_WIFI_SECS)));
            setDownlinkTestDurationLteWifi(Integer.parseInt(properties.getProperty(PROPERTY_NAME_DOWNLOAD_TEST_DURATION_LTE_WIFI_SECS)));

            setYouTubeTestURL(properties.getProperty(PROPERTY_NAME_YOUTUBE_TEST_URL));
            // Unlike the other flags, this one defaults to true when the key is absent. It still
            // ends up false on the IOException path, because the setter never runs.
            setYouTubeVideoUrlExtraction(Boolean.parseBoolean(properties.getProperty(PROPERTY_NAME_YOUTUBE_VIDEO_URL_EXTRACTION, "true")));

            // May be null when the key is missing. This is the only value that can be replaced
            // after construction, through the public setter.
            setFacebookAppUserToken(properties.getProperty(PROPERTY_NAME_FACEBOOK_APP_USER_TOKEN));
        } catch (IOException ex) {
            // The object is still constructed after this, so callers see zeros and nulls rather
            // than an exception. Resources.NotFoundException from openRawResource is a
            // RuntimeException and is not caught here.
            Logger.errorMessage(this, "Error while reading properties", ex);
        }
    }

    /** Returns the URL of the web application which this client should communicate */
    public String getWebApplicationURL() {
        return webApplicationURL;
    }

    /** Sets the URL of the web application which this client should communicate */
    private void setWebApplicationURL(String webApplicationURL) {
        this.webApplicationURL = webApplicationURL;
    }

    /** Returns the latencyConnectionTimeoutSecs */
    public int getLatencyConnectionTimeoutSecs() {
        return latencyConnectionTimeoutSecs;
    }

    /** Sets the latencyConnectionTimeoutSecs */
    private void setLatencyConnectionTimeoutSecs(int latencyConnectionTimeoutSecs) {
        this.latencyConnectionTimeoutSecs = latencyConnectionTimeoutSecs;
    }

    /** Returns the default connection timeout in seconds for HTTP connections */
    public int getDefaultConnectionTimeoutSecs() {
        // In seconds. The downlink tester multiplies it by 1000 for HttpURLConnection timeouts.
        return defaultConnectionTimeoutSecs;
    }

    /** Sets the connection timeout in seconds for HTTP connections */
    private void setDefaultConnectionTimeoutSecs(int defaultConnectionTimeoutSecs) {
        this.defaultConnectionTimeoutSecs = defaultConnectionTimeoutSecs;
    }

    /** Returns the number of seconds given for the uplink test */
    public int getUplinkTestDuration() {
        return uplinkTestDuration;
    }

    /** Sets the number of seconds given for the uplink test */
    private void setUplinkTestDuration(int uplinkTestDuration) {
        this.uplinkTestDuration = uplinkTestDuration;
    }

    /** Returns the number of seconds given for the download test */
    public int getDownlinkTestDuration() {
        return downlinkTestDuration;
    }

    /**
     * Sets the number of seconds given for the download test on connections other than LTE/WiFi
     */
    private void setDownlinkTestDuration(int downlinkTestDuration) {
        this.downlinkTestDuration = downlinkTestDuration;
    }

    /** Returns the size in bytes of the initial uplink data packet */
    public int getUplinkInitPacketBytes() {
        return uplinkInitPacketBytes;
    }

    /** Sets the size in bytes of the initial uplink data packet */
    private void setUplinkInitPacketBytes(int uplinkFileSizeBytes) {
        this.uplinkInitPacketBytes = uplinkFileSizeBytes;
    }

    /** Returns the maximum time allotted for running the entire test cycle */
    public int getMaximumTestDuration() {
        // In seconds, returned exactly as parsed, without conversion or checking.
        return maximumTestDuration;
    }

    /** Sets the maximum time allotted for running the entire test cycle */
    private void setMaximumTestDuration(int maximumTestDuration) {
        this.maximumTestDuration = maximumTestDuration;
    }

    /** Returns the version */
    public String getVersion() {
        return version;
    }

    /** Sets the version of the application */
    private void setVersion(String version) {
        this.version = version;
    }

    /** Returns the time out in seconds for uplink condition result fetch connection */
    public int getUplinkResultFetchTimeoutSecs() {
        return uplinkResultFetchTimeoutSecs;
    }

    /** Sets the time out in seconds for uplink condition result fetch connection */
    private void setUplinkResultFetchTimeoutSecs(int uplinkResultFetchTimeoutSecs) {
        this.uplinkResultFetchTimeoutSecs = uplinkResultFetchTimeoutSecs;
    }

    /** Returns whether debug mode is turned on for this application launch */
    public boolean isDebug() {
        return debug;
    }

    /** Sets whether debug mode is turned on for this application launch */
    private void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Returns whether this client should retrieve GPS location and publish to results submission */
    public boolean isRetrieveGpsLocation() {
        return retrieveGpsLocation;
    }

    /** Sets whether this client should retrieve GPS location and publish to results submission */
    private void setRetrieveGpsLocation(boolean retrieveGpsLocation) {
        this.retrieveGpsLocation = retrieveGpsLocation;
    }

    /** Returns whether this client should generate trace log */
    public boolean isGenerateTraceLog() {
        return generateTraceLog;
    }

    /** Sets whether this client should generate trace log */
    private void setGenerateTraceLog(boolean generateTraceLog) {
        this.generateTraceLog = generateTraceLog;
    }

    /** Returns whether this client should retrieve server ID and publish to results submission */
    public boolean isRetrieveServerId() {
        return retrieveServerId;
    }

    /** Sets whether this client should retrieve server ID and publish to results submission */
    private void setRetrieveServerId(boolean retrieveServerId) {
        this.retrieveServerId = retrieveServerId;
    }

    /** Returns the property for number of times we will perform the query at the uplink phase */
    public int getUplinkResultFetchRetryCount() {
        return uplinkResultFetchRetryCount;
    }

    /** Sets the property for number of times we will perform the query at the uplink phase */
    private void setUplinkResultFetchRetryCount(int uplinkResultFetchRetryCount) {
        this.uplinkResultFetchRetryCount = uplinkResultFetchRetryCount;
    }

    /** Returns whether a CSV file should be generated in case of command line client */
    public boolean isGenerateResultCsv() {
        return generateResultCsv;
    }

    /** Sets whether a CSV file should be generated in case of command line client */
    private void setGenerateResultCsv(boolean generateResultCsv) {
        this.generateResultCsv = generateResultCsv;
    }

    /** Returns how many times the test session should be looped (command line NDT) */
    public int getLoopCount() {
        return loopCount;
    }

    /** Sets how many times the test session should be looped (command line NDT) */
    private void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Returns whether we should confirm DCH mode at the start of the downlink test */
    public boolean isConfirmDchMode() {
        return confirmDchMode;
    }

    /** Sets whether we should confirm DCH mode at the start of the downlink test */
    private void setConfirmDchMode(boolean confirmDchMode) {
        this.confirmDchMode = confirmDchMode;
    }

    /** Returns the LTE/WiFi downlink test duration */
    public int getDownlinkTestDurationLteWifi() {
        return downlinkTestDurationLteWifi;
    }

    /** Sets the LTE/WiFi downlink test duration */
    private void setDownlinkTestDurationLteWifi(int downlinkTestDurationLteWifi) {
        this.downlinkTestDurationLteWifi = downlinkTestDurationLteWifi;
    }

    /** Returns the LTE/WiFi uplink test duration */
    public int getUplinkTestDurationLteWifi() {
        return uplinkTestDurationLteWifi;
    }

    /** Sets the LTE/WiFi uplink test duration */
    private void setUplinkTestDurationLteWifi(int uplinkTestDurationLteWifi) {
        this.uplinkTestDurationLteWifi = uplinkTestDurationLteWifi;
    }

    /** Returns the YouTube test URL */
    public String getYouTubeTestURL() {
        return youTubeTestURL;
    }

    /** Sets the YouTube test URL */
    private void setYouTubeTestURL(String youTubeTestURL) {
        this.youTubeTestURL = youTubeTestURL;
    }

    /** Returns whether we should parse out the URL of the downloadable YouTube video file for the incoming high quality stream */
    public boolean isYouTubeVideoUrlExtraction() {
        return youTubeVideoUrlExtraction;
    }

    /** Sets whether we should parse out the URL of the downloadable YouTube video file for the incoming high quality stream */
    private void setYouTubeVideoUrlExtraction(boolean youTubeVideoUrlExtraction) {
        this.youTubeVideoUrlExtraction = youTubeVideoUrlExtraction;
    }

    /** Returns the Facebook application user token */
    public String getFacebookAppUserToken() {
        return facebookAppUserToken;
    }

    /** Sets the Facebook application user token */
    public void setFacebookAppUserToken(String facebookAppUserToken) {
        this.facebookAppUserToken = facebookAppUserToken;
    }

}
