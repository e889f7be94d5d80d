/*
 * Action names for ResultLogger entries; for example, server_info is logged with the fetched
 * server name.
 */
package com.att.ndt.androidclient.service;

public interface TestMessages {

	String latencyTest = "latency_test";
	String latencyTestSample = "latency_test_sample";
	String uploadServerHandshake = "upload_server_handshake";
	String uploadPost = "upload_post";
	String uploadTest = "upload_test";
	String downloadTest = "download_test";
	String uploadResultFetch = "upload_result_fetch";
	String testAborted = "test_aborted";
	String testTimeout = "test_timeout";
	String serverInfo = "server_info";

}
