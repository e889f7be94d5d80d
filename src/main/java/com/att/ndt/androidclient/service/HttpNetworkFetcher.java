/*
 * Implements NetworkFetcher with HttpURLConnection and the Android ConnectivityManager.
 * fetchContent sends a GET request with the same connect and read timeout and returns the body as
 * text. getNetworkType maps the active connection and its cellular subtype to a NetworkType.
 */
package com.att.ndt.androidclient.service;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.Logger;

public class HttpNetworkFetcher implements NetworkFetcher {

	// Connects to a server and returns the response body as a string,
	// or an empty string on a non-200 response or a connection error.
	public synchronized String fetchContent(String resource,
			int connectionTimeOut) {

		// Filled only after the body loop ends, so any failure before that returns it empty;
		// synchronized makes concurrent calls on one fetcher run one after another.
		StringBuffer urlStringBuffer = new StringBuffer();
		HttpURLConnection connection = null;

		try {

			URL url = new URL(resource);

			Logger.debug(this, "Opening HTTP Connection url:" + url.toString());
			connection = (HttpURLConnection) url
					.openConnection();
			Logger.debug(this, "Opening HTTP Connection .. completed");

			// The value is in milliseconds and applies separately to connecting and to each read.
			connection.setConnectTimeout(connectionTimeOut);
			connection.setReadTimeout(connectionTimeOut);
			connection.connect();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				InputStream input = connection.getInputStream();
				StringBuffer content = new StringBuffer();

				// A read error ends the loop quietly and keeps the bytes read so far.
				try {

					// Reads one byte at a time and appends the char with the same value, so each
					// byte becomes one char with no charset decoding.
					int read = input.read();

					while (read != -1) {
						content.append((char) read);
						read = input.read();
					}

				} catch (IOException ex) {

				}
				urlStringBuffer.append(content.toString());
			} else {
				connection.disconnect();
				return urlStringBuffer.toString();
			}
			Logger.debug(this, "Disconnecting HTTP Connection");

			try {
				connection.disconnect();
			} catch (Exception e) {

			}
			Logger.debug(this, "HTTP Connection disconnected");

		} catch (IOException ex) {
			Logger.error(this, "Cannot retrieve CDN Server info.", ex);
			if (connection != null) {
				connection.disconnect();
			}

		}

		return urlStringBuffer.toString();

	}

	public NetworkType getNetworkType(ConnectivityManager connectivityManager) {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		// No active network maps to UNKNOWN.
		if (info == null) {
			return NetworkType.UNKNOWN;
		}

		int netType = info.getType();
		Logger.debug(this, "Network Type:" + netType);

		if (netType == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}

		else if (netType == ConnectivityManager.TYPE_MOBILE) {
			// find out the cellular subtype
			int subType = info.getSubtype();
			Logger.debug(this, "Network subType:" + subType);
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return NetworkType.EDGE;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				return NetworkType.UMTS;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return NetworkType.HSDPA;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return NetworkType.HSPA;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NetworkType.LTE;
			case 15: // HSPA+ value
				return NetworkType.HSPA_PLUS;
			default:
				// Any mobile subtype not listed above is reported as generic CELLULAR.
				return NetworkType.CELLULAR;

			}

		} else {
			// Connections that are neither Wi-Fi nor mobile are also UNKNOWN.
			return NetworkType.UNKNOWN;

		}

	}
}
