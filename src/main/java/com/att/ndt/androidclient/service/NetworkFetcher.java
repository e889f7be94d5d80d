/*
 * Contract the runner uses to fetch a URL's text and to classify the active network.
 */
package com.att.ndt.androidclient.service;

import android.net.ConnectivityManager;

public interface NetworkFetcher {

	String fetchContent(String resource, int connectionTimeOut) throws TestTerminatedException;

	NetworkType getNetworkType(ConnectivityManager connectivityManager);
}
