package com.att.ndt.androidclient.service.uplink;

import logging.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends an uplink sample as a raw HTTP POST over a socket.
 */
public class SocketSender {
	
	private Socket socket;
	private String host;
	private OutputStream output;
	
	private int uploadState = 0;
	
	static final byte[] bytePattern;
	
	// Static constructor to initialise the bytePattern byte array 
	static {
		// Holds each byte value 0 to 255 once, in order; the rollover only matters if the array
		// grows past 256.
		bytePattern = new byte[256];
		// Cap=255 in the bytePattern
		final int CAP = 255;
		byte next = 0;
		final int blocks = bytePattern.length;
		for (int i=0; i< blocks; i++) {
			bytePattern[i] = next;
			if ((next & 0xFF) == CAP) {
				// Rollover
				next = 0;
			} else {
				// Increment next
				++next;
			}
		}
	}
	
	private StringBuffer buildHeader(String cidInterface, String jSessionId, String webAppName, long expectedContentLength, String stack) {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("POST /" + webAppName +"/UploadTest?cid=" + cidInterface + " HTTP/1.1\r\n");
		strbuf.append("User-Agent: MTS_ST/1.0\r\n");
		strbuf.append("Host: " + host + "\r\n");
		strbuf.append("Connection: Keep-Alive\r\n");
		strbuf.append("Cookie: JSESSIONID="+ jSessionId+"; stack=" + stack + "\r\n");
		strbuf.append("Content-Type: application/markthespot_st\r\n");
		strbuf.append("Content-Length: " + expectedContentLength + "\r\n"); 
		strbuf.append("\r\n");
		return strbuf;
	}
	
	/**
	 * Opens the socket to the upload server.
	 * @param host
	 * @param port
	 * @param timeoutMs connect and read timeout in milliseconds
	 * @throws IOException
	 */
	public void connect(String host, int port, int timeoutMs) throws IOException
	{
		socket = new Socket();
		// The same timeout bounds the connect and any reads.
		socket.connect(new InetSocketAddress(host, port), timeoutMs);
		socket.setSoTimeout(timeoutMs);
		output = socket.getOutputStream();
		this.host = host;
	}
	
	public void close()
	{
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
	
	
	public void sendPayload(long uploadSizeBytes, String cidInterface, String jSessionId, 
			String webAppName, UploadCounter counter, String stack) throws IOException
		{
		
		// Force upload size to be a multiple of the pattern size
		long patternMultiplier = uploadSizeBytes / bytePattern.length;
		// Rounds down to whole 256-byte blocks: 1000 requested gives 3 blocks and 768 bytes. Under
		// 256 only a header with Content-Length 0 is sent.
		long patternBytesTotal = bytePattern.length * patternMultiplier;
				
		StringBuffer strbuf = buildHeader(cidInterface, jSessionId, webAppName, patternBytesTotal, stack);
		
		byte[] header_bytes = strbuf.toString().getBytes(); 
				
		Logger.debug(this, "Sending header:" + strbuf.toString());
		
		// Header bytes are counted too, so bytesCount exceeds the body length by the header size.
		counter.bytesCount += header_bytes.length;
		output.write(header_bytes);
				
		for (int i=0; i< patternMultiplier; i++)
		{
			
			output.write(bytePattern);
			// Flushing and counting per block lets the peak thread see progress during a large
			// send.
			output.flush();
			counter.bytesCount += bytePattern.length;
		}
	 }
	
	public int getUploadState() {
		return uploadState;
	}

	

}
