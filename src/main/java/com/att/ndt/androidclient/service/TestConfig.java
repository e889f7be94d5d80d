package com.att.ndt.androidclient.service;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import logging.Logger;

/**
 * The Class TestConfig.
 */
public class TestConfig {
	
	/** The Constant DEBUG_MODE_KEY. */
	private static final String DEBUG_MODE_KEY = "debug_mode";
	
	/** The Constant DEFAULT_CONNECTION_TIMEOUT_SECS_KEY. */
	private static final String DEFAULT_CONNECTION_TIMEOUT_SECS_KEY = "default_connection_timeout_secs";
	
	/** The Constant DOWNLINK_TEST_DURATION_SECS_KEY. */
	private static final String DOWNLINK_TEST_DURATION_SECS_KEY = "downlink_test_duration_secs";
	
	/** The Constant DOWNLINK_TEST_DURATION_LTE_WIFI_SECS_KEY. */
	private static final String DOWNLINK_TEST_DURATION_LTE_WIFI_SECS_KEY = "downlink_test_duration_lte_wifi_secs";
	
	/** The Constant DOWNLINK_TEST_MAX_BYTES_KEY. */
	private static final String DOWNLINK_TEST_MAX_BYTES_KEY = "downlink_test_max_bytes";
	
	/** The Constant FACEBOOK_APP_USER_TOKEN_KEY. */
	private static final String FACEBOOK_APP_USER_TOKEN_KEY = "facebook_app_user_token";
	
	/** The Constant GENERATE_RESULT_CSV_KEY. */
	private static final String GENERATE_RESULT_CSV_KEY = "generate_result_csv";
	
	/** The Constant LATENCY_CONNECTION_TIMEOUT_SECS_KEY. */
	private static final String LATENCY_CONNECTION_TIMEOUT_SECS_KEY = "latency_connection_timeout_secs";
	
	/** The Constant LOOP_KEY. */
	private static final String LOOP_KEY = "loop";
	
	/** The Constant MAX_TEST_TIME_SECS_KEY. */
	private static final String MAX_TEST_TIME_SECS_KEY = "max_test_time_secs";
	
	/** The Constant CONFIRM_DCH_MODE_KEY. */
	private static final String CONFIRM_DCH_MODE_KEY = "confirm_dch_mode";
	
	/** The Constant RETRIEVE_GPS_LOCATION_KEY. */
	private static final String RETRIEVE_GPS_LOCATION_KEY = "retrieve_gps_location";
	
	/** The Constant RETRIEVE_SERVER_ID_KEY. */
	private static final String RETRIEVE_SERVER_ID_KEY = "retrieve_server_id";
	
	/** The Constant TEST_ICMP_LATENCY_KEY. */
	private static final String TEST_ICMP_LATENCY_KEY = "test_icmp_latency";
	
	/** The Constant UPLINK_FETCH_RETRY_ATTEMPT_KEY. */
	private static final String UPLINK_FETCH_RETRY_ATTEMPT_KEY = "uplink_fetch_retry_attempt";
	
	/** The Constant UPLINK_INIT_PACKET_SIZE_KEY. */
	private static final String UPLINK_INIT_PACKET_SIZE_KEY = "uplink_init_packet_size";
	
	/** The Constant UPLINK_RESULT_FETCH_TIMEOUT_SECS_KEY. */
	private static final String UPLINK_RESULT_FETCH_TIMEOUT_SECS_KEY = "uplink_result_fetch_timeout_secs";
	
	/** The Constant UPLINK_TEST_DURATION_SECS_KEY. */
	private static final String UPLINK_TEST_DURATION_SECS_KEY = "uplink_test_duration_secs";
	
	/** The Constant UPLINK_TEST_DURATION_LTE_WIFI_SECS_KEY. */
	private static final String UPLINK_TEST_DURATION_LTE_WIFI_SECS_KEY = "uplink_test_duration_lte_wifi_secs";
	
	/** The Constant UPLINK_TEST_MAX_BYTES_KEY. */
	private static final String UPLINK_TEST_MAX_BYTES_KEY = "uplink_test_max_bytes";
	
	/** The Constant VERSION_KEY. */
	private static final String VERSION_KEY = "version";
	
	/** The Constant WEB_APPLICATION_URL_KEY. */
	private static final String WEB_APPLICATION_URL_KEY = "web_application_url";
	
	/** The Constant XML_TRACE_GENERATION_KEY. */
	private static final String XML_TRACE_GENERATION_KEY = "xml_trace_generation";
	
	/** The Constant YOUTUBE_TEST_URL_KEY. */
	private static final String YOUTUBE_TEST_URL_KEY = "youtube_test_url";
	
	/** The Constant YOUTUBE_EMBEDDED_VIDEO_URL_EXTRACTION_KEY. */
	private static final String YOUTUBE_EMBEDDED_VIDEO_URL_EXTRACTION_KEY = "youtube_embedded_video_url_extraction";
	
	/** The boolean settings. */
	private boolean debugMode, retrieveGpsLocation, xmlTraceGeneration, retrieveServerId,
			generateResultCsv, confirmDchMode,youtubeEmbeddedVideoUrlExtraction, testIcmpLatency;
	
	/** The integer settings. */
	private int defaultConnectionTimeoutSecs, downlinkTestDurationSecs, downlinkTestDurationLteWifiSecs,
	 latencyConnectionTimeoutSecs, loopCount, maxTestTimeSecs,
			uplinkFetchRetryAttempt, uplinkInitPacketSize,
			uplinkResultFetchTimeoutSecs, uplinkTestDurationSecs,
			uplinkTestDurationLteWifiSecs,uplinkTestMaxBytes,downlinkTestMaxBytes;
	
	/** The string settings. */
	private String webApplicationUrl, version, youtubeTestUrl,facebookAppUserToken;
	
	/**
	 * Instantiates a new test config.
	 *
	 * @param r the resources
	 * @param id the raw resource id of the properties file
	 */
	public TestConfig(Resources r, int id) {
		// Each integer key without a fallback here is required. For a missing key getProperty
		// returns null, and Integer.parseInt(null) throws NumberFormatException. That exception is
		// unchecked and is not caught here, since only IOException is.
		try {
			Properties props = new Properties();
			InputStream in = r.openRawResource(id);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			// The value is in seconds. DownlinkTest multiplies it by 1000 and uses it as both
			// connect and read timeout, so 30 becomes 30000 ms.
			setDefaultConnectionTimeoutSecs(Integer.parseInt(props
					.getProperty(DEFAULT_CONNECTION_TIMEOUT_SECS_KEY)));
			// Seconds the downlink test runs on network types other than LTE and WIFI.
			setDownlinkTestDurationSecs(Integer.parseInt(props
					.getProperty(DOWNLINK_TEST_DURATION_SECS_KEY)));
			setLatencyConnectionTimeoutSecs(Integer.parseInt(props
					.getProperty(LATENCY_CONNECTION_TIMEOUT_SECS_KEY)));
			setUplinkInitPacketSize(Integer.parseInt(props
					.getProperty(UPLINK_INIT_PACKET_SIZE_KEY)));
			setUplinkTestDurationSecs(Integer.parseInt(props
					.getProperty(UPLINK_TEST_DURATION_SECS_KEY)));
			// String settings have no fallback, so a missing key leaves the field null and its
			// getter returns null.
			setWebApplicationUrl(props.getProperty(WEB_APPLICATION_URL_KEY));
			setMaxTestTimeSecs(Integer.parseInt(props
					.getProperty(MAX_TEST_TIME_SECS_KEY)));
			setVersion(props.getProperty(VERSION_KEY));
			setUplinkResultFetchTimeoutSecs(Integer.parseInt(props
					.getProperty(UPLINK_RESULT_FETCH_TIMEOUT_SECS_KEY)));
			// Boolean.parseBoolean gives true only for "true" in any letter case. "yes", "1" or a
			// typo read as false, just like a missing key.
			setDebugMode(Boolean.parseBoolean(props.getProperty(
					DEBUG_MODE_KEY, "false")));
			setRetrieveGpsLocation(Boolean.parseBoolean(props.getProperty(
					RETRIEVE_GPS_LOCATION_KEY, "false")));
			setXmlTraceGeneration(Boolean.parseBoolean(props.getProperty(
					XML_TRACE_GENERATION_KEY, "false")));
			setRetrieveServerId(Boolean.parseBoolean(props.getProperty(
					RETRIEVE_SERVER_ID_KEY, "false")));
			setUplinkFetchRetryAttempt(Integer.parseInt(props
					.getProperty(UPLINK_FETCH_RETRY_ATTEMPT_KEY)));
			setGenerateResultCsv(Boolean.parseBoolean(props.getProperty(
					GENERATE_RESULT_CSV_KEY, "false")));
			// The fallback 1 applies only when the key is absent. An empty or non-numeric value
			// still throws NumberFormatException.
			setLoopCount(Integer.parseInt(props.getProperty(LOOP_KEY, "1")));
			setConfirmDchMode(Boolean.parseBoolean(props.getProperty(
					 CONFIRM_DCH_MODE_KEY, "false")));
			// Required like the other integer keys. DownlinkTest uses it instead of the plain
			// duration when the network type is LTE or WIFI.
			setUplinkTestDurationLteWifiSecs(Integer.parseInt(props.getProperty(UPLINK_TEST_DURATION_LTE_WIFI_SECS_KEY)));
			setDownlinkTestDurationLteWifiSecs(Integer.parseInt(props.getProperty(DOWNLINK_TEST_DURATION_LTE_WIFI_SECS_KEY)));
			setYoutubeTestUrl(props.getProperty(YOUTUBE_TEST_URL_KEY));
			// This is the only boolean whose fallback is true, so the feature is on unless the
			// file sets some value other than "true".
			setYoutubeEmbeddedVideoUrlExtraction(Boolean.parseBoolean(props.getProperty(YOUTUBE_EMBEDDED_VIDEO_URL_EXTRACTION_KEY,"true")));
			setFacebookAppUserToken(props.getProperty(FACEBOOK_APP_USER_TOKEN_KEY));
			setTestIcmpLatency(Boolean.parseBoolean(props.getProperty(TEST_ICMP_LATENCY_KEY, "false")));
			// An absent key gives 0, which DownlinkTest treats as no byte limit. A present value
			// must fit in an int, so at most 2147483647 bytes.
			setDownlinkTestMaxBytes(props.getProperty(DOWNLINK_TEST_MAX_BYTES_KEY)==null?0:Integer.parseInt(props.getProperty(DOWNLINK_TEST_MAX_BYTES_KEY)));
			// Same rule as the downlink limit: an absent key gives 0.
			setUplinkTestMaxBytes(props.getProperty(UPLINK_TEST_MAX_BYTES_KEY)==null?0:Integer.parseInt(props.getProperty(UPLINK_TEST_MAX_BYTES_KEY)));
			
		} catch (IOException e) {
			// After an IOException nothing has been assigned, so every field keeps its Java
			// default of 0, false or null. This differs from the fallbacks above: loop count is 0
			// instead of 1, and embedded URL extraction is off instead of on.
			Logger.error(this, "Error while reading properties", e);
		}

	}

	/**
	 * Sets the debug mode.
	 *
	 * @param debugMode the new debug mode
	 */
	private void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/**
	 * Sets the default connection timeout secs.
	 *
	 * @param defaultConnectionTimeoutSecs the new default connection timeout secs
	 */
	private void setDefaultConnectionTimeoutSecs(int defaultConnectionTimeoutSecs) {
		this.defaultConnectionTimeoutSecs = defaultConnectionTimeoutSecs;
	}

	/**
	 * Sets the downlink test duration secs.
	 *
	 * @param downlinkTestDurationSecs the new downlink test duration secs
	 */
	private void setDownlinkTestDurationSecs(int downlinkTestDurationSecs) {
		this.downlinkTestDurationSecs = downlinkTestDurationSecs;
	}
	
	/**
	 * Sets the downlink test duration lte wifi secs.
	 *
	 * @param downlinkTestDurationLteWifiSecs the new downlink test duration lte wifi secs
	 */
	private void setDownlinkTestDurationLteWifiSecs(
			int downlinkTestDurationLteWifiSecs) {
		this.downlinkTestDurationLteWifiSecs = downlinkTestDurationLteWifiSecs;
	}

	/**
	 * Sets the generate result csv.
	 *
	 * @param generateResultCsv the new generate result csv
	 */
	private void setGenerateResultCsv(boolean generateResultCsv) {
		this.generateResultCsv = generateResultCsv;
	}
	
	/**
	 * Sets the xml trace generation.
	 *
	 * @param xmlTraceGeneration the new xml trace generation
	 */
	private void setXmlTraceGeneration(boolean xmlTraceGeneration) {
		this.xmlTraceGeneration = xmlTraceGeneration;
	}

	/**
	 * Sets the latency connection timeout secs.
	 *
	 * @param latencyConnectionTimeoutSecs the new latency connection timeout secs
	 */
	private void setLatencyConnectionTimeoutSecs(
			int latencyConnectionTimeoutSecs) {
		this.latencyConnectionTimeoutSecs = latencyConnectionTimeoutSecs;
	}

	/**
	 * Sets the loop count.
	 *
	 * @param loopCount the new loop count
	 */
	private void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	/**
	 * Sets the max test time secs.
	 *
	 * @param maxTestTimeSecs the new max test time secs
	 */
	private void setMaxTestTimeSecs(int maxTestTimeSecs) {
		this.maxTestTimeSecs = maxTestTimeSecs;
	}

	/**
	 * Sets the retrieve gps location.
	 *
	 * @param retrieveGpsLocation the new retrieve gps location
	 */
	private void setRetrieveGpsLocation(boolean retrieveGpsLocation) {
		this.retrieveGpsLocation = retrieveGpsLocation;
	}

	/**
	 * Sets the retrieve server id.
	 *
	 * @param retrieveServerId the new retrieve server id
	 */
	private void setRetrieveServerId(boolean retrieveServerId) {
		this.retrieveServerId = retrieveServerId;
	}

	/**
	 * Sets the uplink init packet size.
	 *
	 * @param uplinkInitPacketSize the new uplink init packet size
	 */
	private void setUplinkInitPacketSize(int uplinkInitPacketSize) {
		this.uplinkInitPacketSize = uplinkInitPacketSize;
	}

	/**
	 * Sets the uplink fetch retry attempt.
	 *
	 * @param uplinkFetchRetryAttempt the new uplink fetch retry attempt
	 */
	private void setUplinkFetchRetryAttempt(int uplinkFetchRetryAttempt) {
		this.uplinkFetchRetryAttempt = uplinkFetchRetryAttempt;
	}

	/**
	 * Sets the uplink result fetch timeout secs.
	 *
	 * @param uplinkResultFetchTimeoutSecs the new uplink result fetch timeout secs
	 */
	private void setUplinkResultFetchTimeoutSecs(
			int uplinkResultFetchTimeoutSecs) {
		this.uplinkResultFetchTimeoutSecs = uplinkResultFetchTimeoutSecs;
	}

	/**
	 * Sets the uplink test duration secs.
	 *
	 * @param uplinkTestDurationSecs the new uplink test duration secs
	 */
	private void setUplinkTestDurationSecs(int uplinkTestDurationSecs) {
		this.uplinkTestDurationSecs = uplinkTestDurationSecs;
	}
	
	/**
	 * Sets the uplink test duration lte wifi secs.
	 *
	 * @param uplinkTestDurationLteWifiSecs the new uplink test duration lte wifi secs
	 */
	private void setUplinkTestDurationLteWifiSecs(
			int uplinkTestDurationLteWifiSecs) {
		this.uplinkTestDurationLteWifiSecs = uplinkTestDurationLteWifiSecs;
	}

	/**
	 * Sets the version.
	 *
	 * @param version the new version
	 */
	private void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Sets the web application url.
	 *
	 * @param webApplicationUrl the new web application url
	 */
	private void setWebApplicationUrl(String webApplicationUrl) {
		this.webApplicationUrl = webApplicationUrl;
	}

	/**
	 * Sets the youtube test url.
	 *
	 * @param youtubeTestUrl the new youtube test url
	 */
	private void setYoutubeTestUrl(String youtubeTestUrl) {
		this.youtubeTestUrl = youtubeTestUrl;
	}

	/**
	 * Sets the youtube embedded video url extraction.
	 *
	 * @param youtubeEmbeddedVideoUrlExtraction the new youtube embedded video url extraction
	 */
	private void setYoutubeEmbeddedVideoUrlExtraction(
			boolean youtubeEmbeddedVideoUrlExtraction) {
		this.youtubeEmbeddedVideoUrlExtraction = youtubeEmbeddedVideoUrlExtraction;
	}

		/**
		 * Sets the confirm dch mode.
		 *
		 * @param confirmDchMode the new confirm dch mode
		 */
	private void setConfirmDchMode(boolean confirmDchMode) {
		this.confirmDchMode = confirmDchMode;
	}
	
	/**
	 * Sets the downlink test max bytes.
	 *
	 * @param downlinkTestMaxBytes the new downlink test max bytes
	 */
	public void setDownlinkTestMaxBytes(int downlinkTestMaxBytes) {
		// Public, unlike most setters, so the limit can change after construction. DownlinkTest
		// copies the value in its constructor, so a change reaches only instances built
		// afterwards.
		this.downlinkTestMaxBytes = downlinkTestMaxBytes;
	}

	/**
	 * Sets the facebook app user token.
	 *
	 * @param facebookAppUserToken the new facebook app user token
	 */
	public void setFacebookAppUserToken(String facebookAppUserToken) {
		// Public; whatever was stored last, including null, is what the getter returns.
		this.facebookAppUserToken = facebookAppUserToken;
	}

	/**
	 * Sets the test icmp latency.
	 *
	 * @param testIcmpLatency the new test icmp latency
	 */
	public void setTestIcmpLatency(boolean testIcmpLatency) {
		this.testIcmpLatency = testIcmpLatency;
	}

	/**
	 * Sets the uplink test max bytes.
	 *
	 * @param uplinkTestMaxBytes the new uplink test max bytes
	 */
	public void setUplinkTestMaxBytes(int uplinkTestMaxBytes) {
		this.uplinkTestMaxBytes = uplinkTestMaxBytes;
	}

	/**
	 * Gets the default connection timeout secs.
	 *
	 * @return the default connection timeout secs
	 */
	public int getDefaultConnectionTimeoutSecs() {
		// Seconds, not milliseconds.
		return defaultConnectionTimeoutSecs;
	}

	/**
	 * Gets the downlink test duration secs.
	 *
	 * @return the downlink test duration secs
	 */
	public int getDownlinkTestDurationSecs() {
		return downlinkTestDurationSecs;
	}

	/**
	 * Gets the downlink test duration lte wifi secs.
	 *
	 * @return the downlink test duration lte wifi secs
	 */
	public int getDownlinkTestDurationLteWifiSecs() {
		return downlinkTestDurationLteWifiSecs;
	}

	/**
	 * Gets the downlink test max bytes.
	 *
	 * @return the downlink test max bytes
	 */
	public int getDownlinkTestMaxBytes() {
		// 0 or a negative value means the download is never cut off by byte count.
		return downlinkTestMaxBytes;
	}

	/**
	 * Gets the facebook app user token.
	 *
	 * @return the facebook app user token
	 */
	public String getFacebookAppUserToken() {
		return facebookAppUserToken;
	}
	
	/**
	 * Gets the latency connection timeout secs.
	 *
	 * @return the latency connection timeout secs
	 */
	public int getLatencyConnectionTimeoutSecs() {
		return latencyConnectionTimeoutSecs;
	}
	
	/**
	 * Gets the loop count.
	 *
	 * @return the loop count
	 */
	public int getLoopCount() {
		// 1 when the key is absent, but 0 when the file could not be read.
		return loopCount;
	}
	
	/**
	 * Gets the max test time secs.
	 *
	 * @return the max test time secs
	 */
	public int getMaxTestTimeSecs() {
		return maxTestTimeSecs;
	}
	
	/**
	 * Gets the uplink init packet size.
	 *
	 * @return the uplink init packet size
	 */
	public int getUplinkInitPacketSize() {
		return uplinkInitPacketSize;
	}
	
	/**
	 * Gets the uplink fetch retry attempt.
	 *
	 * @return the uplink fetch retry attempt
	 */
	public int getUplinkFetchRetryAttempt() {
		return uplinkFetchRetryAttempt;
	}
	
	/**
	 * Gets the uplink result fetch timeout secs.
	 *
	 * @return the uplink result fetch timeout secs
	 */
	public int getUplinkResultFetchTimeoutSecs() {
		return uplinkResultFetchTimeoutSecs;
	}
	
	/**
	 * Gets the uplink test duration secs.
	 *
	 * @return the uplink test duration secs
	 */
	public int getUplinkTestDurationSecs() {
		return uplinkTestDurationSecs;
	}
	
	/**
	 * Gets the uplink test duration lte wifi secs.
	 *
	 * @return the uplink test duration lte wifi secs
	 */
	public int getUplinkTestDurationLteWifiSecs() {
		return uplinkTestDurationLteWifiSecs;
	}

	/**
	 * Gets the uplink test max bytes.
	 *
	 * @return the uplink test max bytes
	 */
	public int getUplinkTestMaxBytes() {
		return uplinkTestMaxBytes;
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Gets the web application url.
	 *
	 * @return the web application url
	 */
	public String getWebApplicationUrl() {
		return webApplicationUrl;
	}
	
	/**
	 * Gets the youtube test url.
	 *
	 * @return the youtube test url
	 */
	public String getYoutubeTestUrl() {
		// Null when the key is absent or the file could not be read.
		return youtubeTestUrl;
	}
	/**
	 * Checks if is confirm dch mode.
	 *
	 * @return true, if is confirm dch mode
	 */
	public boolean isConfirmDchMode() {
		return confirmDchMode;
	}

	/**
	 * Checks if is debug mode.
	 *
	 * @return true, if is debug mode
	 */
	public boolean isDebugMode() {
		return debugMode;
	}
	
	/**
	 * Checks if is generate result csv.
	 *
	 * @return true, if is generate result csv
	 */
	public boolean isGenerateResultCsv() {
		return generateResultCsv;
	}
	
	/**
	 * Checks if is xml trace generation.
	 *
	 * @return true, if is xml trace generation
	 */
	public boolean isXmlTraceGeneration() {
		return xmlTraceGeneration;
	}
	
	/**
	 * Checks if is retrieve gps location.
	 *
	 * @return true, if is retrieve gps location
	 */
	public boolean isRetrieveGpsLocation() {
		return retrieveGpsLocation;
	}
	
	/**
	 * Checks if is retrieve server id.
	 *
	 * @return true, if is retrieve server id
	 */
	public boolean isRetrieveServerId() {
		return retrieveServerId;
	}
	
	/**
	 * Checks if is test icmp latency.
	 *
	 * @return true, if is test icmp latency
	 */
	public boolean isTestIcmpLatency() {
		return testIcmpLatency;
	}

	/**
	 * Checks if is youtube embedded video url extraction.
	 *
	 * @return true, if is youtube embedded video url extraction
	 */
	public boolean isYoutubeEmbeddedVideoUrlExtraction() {
		// True by default only when the file was read and lacks the key.
		return youtubeEmbeddedVideoUrlExtraction;
	}
}
