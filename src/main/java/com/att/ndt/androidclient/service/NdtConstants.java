/*
 * Constants for test URL paths, sizes and negative error codes; uploadChunkSize is 102400 bytes.
 */
package com.att.ndt.androidclient.service;

public interface NdtConstants {
	String pingPath = "/ping";
	int pingCount = 5;
	String uploadPath = "/UploadTest";
	String downloadPath = "/DownloadTest";
	int uploadChunkSize = 100 * 1024;

	int bufferSize = 8192;
	
	String urlPattern = "(.*)://([^:]*):?(.*)/(.*)";

	int errorUnknown = -1;
	int errorConnection = -2;
	int errorServer = -3;
	int errorCancelled = -10;
	
	
}
