/*
 * Sends one HTTP POST of a given size over a raw socket. connect opens the socket, and uploadTest
 * writes a hand-built header followed by repeated copies of a fixed payload block. Every byte
 * written is added to the shared register's counter, and disconnect closes the socket. No response
 * is read.
 */
package com.att.ndt.androidclient.service.uplink;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class UploadSamplingHttpConnection {

	static final byte[] payLoadByteArr;

	private Socket soc;
	private OutputStream out;
	private String hostName;

	static {
		// Fills the 256-byte payload with the values 0 to 255 in order; the reset to zero after
		// 255 would matter only for a longer array.
		int value = 0;
		payLoadByteArr = new byte[256];
		for (int i = 0; i < payLoadByteArr.length; i++) {
			payLoadByteArr[i] = (byte) value;
			if ((value & 0xFF) == 255) {
				value = 0;
			} else {
				value++;
			}
		}
	}

	private int bytesWritten = 0;

	public void connect(String IP, int port, int timeoutMilliseconds)
			throws IOException {
		soc = new Socket();
		// The same timeout bounds the connect and any reads.
		soc.connect(new InetSocketAddress(IP, port), timeoutMilliseconds);
		soc.setSoTimeout(timeoutMilliseconds);
		out = soc.getOutputStream();
		hostName = IP;
	}

	public void disconnect() {

		if (soc != null) {
			try {
				soc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			soc = null;
		}
	}

	public void uploadTest(long targetSize, String deviceIdentifier,
			String sessionCookie, String webAppContextName,
			UplinkTestRegister result) throws IOException {

		// The size is rounded down to whole payload blocks, e.g. 1000 bytes gives 3 blocks and a
		// 768-byte body. A size under 256 sends only a header with Content-Length 0.
		long repeat = targetSize / payLoadByteArr.length;
		long payLoadSize = payLoadByteArr.length * repeat;

		StringBuffer strBuffer = generateHeader(deviceIdentifier,
				sessionCookie, webAppContextName, payLoadSize);
		byte[] headerByteArr = strBuffer.toString().getBytes();

		// Header bytes are counted too, so the register total exceeds the sum of the body sizes.
		result.packetBytesCount += headerByteArr.length;
		out.write(headerByteArr);

		for (int i = 0; i < repeat; i++) {
			out.write(payLoadByteArr);
			out.flush();
			result.packetBytesCount += payLoadByteArr.length;
		}

	}

	private StringBuffer generateHeader(String deviceIdentifier,
			String sessionCookie, String webAppContextName, long payLoadSize) {
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("POST /" + webAppContextName + "/UploadTest?cid="
				+ deviceIdentifier + " HTTP/1.1\r\n");
		strBuffer.append("User-Agent: MTS_ST/1.0\r\n");
		strBuffer.append("Host: " + hostName + "\r\n");
		strBuffer.append("Connection: Keep-Alive\r\n");
		strBuffer.append("Cookie: JSESSIONID=" + sessionCookie + "\r\n");
		strBuffer.append("Content-Type: application/markthespot_st\r\n");
		strBuffer.append("Content-Length: " + payLoadSize + "\r\n");
		strBuffer.append("\r\n");

		return strBuffer;
	}

	public int getBytesWritten() {
		return bytesWritten;
	}

}
