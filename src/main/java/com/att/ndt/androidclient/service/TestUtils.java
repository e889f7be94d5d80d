package com.att.ndt.androidclient.service;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class TestUtils.
 */
public class TestUtils {

	/**
	 * Parses the server url.
	 *
	 * @param url the url
	 * @return the server address
	 */
	public static ServerAddress parseServerUrl(String url) {
		Pattern pattern = Pattern.compile("(.*)://([^:/]*):?([^/]*)/(.*)");
		Matcher matcher = pattern.matcher(url);
		ServerAddress address = null;
		if (matcher.matches()) {
			address = new ServerAddress();
			address.host = matcher.group(2);
			if (matcher.group(3).equals("")) {
				address.port = 80;
			} else {
				// A non-numeric port throws NumberFormatException.
				address.port = Integer.parseInt(matcher.group(3));
			}
			address.path = matcher.group(4);
		}
		return address;
	}
	
	/**
	 * Stack trace to cdata.
	 *
	 * @param e the e
	 * @return the string
	 */
	public static String stackTraceToCdata(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return "<![CDATA[" + writer.toString() + "]]>";
	}
	
	/**
	 * Validate double result.
	 *
	 * @param val the val
	 * @return the double
	 * @throws NdtException the ndt exception
	 */
	public static double validateDoubleResult(double val) throws NdtException {
		if (val >= 0) {
			return val;
		}
		// The cast truncates toward zero, so -1.5 becomes -1 and throws NdtServerException, while
		// -0.5 becomes 0 and is returned unchanged. Negatives other than -1, -2, -3 and -10 are
		// returned unchanged.
		int errorVal = (int)val;
		if (errorVal == -1) {
			throw new NdtServerException();
		} else if (errorVal == -2) {
			throw new NdtTimeoutException();
		} else if (errorVal == -3) {
			// Unchecked, so it is absent from the throws clause.
			throw new UnsupportedOperationException();
		} else if (errorVal == -10) {
			throw new NdtProtocolException();
		} else {
			return val;
		}
	}
	
	/**
	 * Validate int result.
	 *
	 * @param val the val
	 * @return the int
	 * @throws NdtException the ndt exception
	 */
	public static int validateIntResult(int val) throws NdtException {
		if (val >= 0) {
			return val;
		}
		int errorVal = (int)val;
		if (errorVal == -1) {
			throw new NdtServerException();
		} else if (errorVal == -2) {
			throw new NdtTimeoutException();
		} else if (errorVal == -3) {
			throw new UnsupportedOperationException();
		}  else if (errorVal == -10) {
			throw new NdtProtocolException();
		} else {
			return val;
		}
	}

	/**
	 * The Class ServerAddress.
	 */
	public static class ServerAddress {
		
		/** The host. */
		public String host; 
		
		/** The port. */
		public int port; 
		
		/** The path. */
		public String path;
	}
		
}
