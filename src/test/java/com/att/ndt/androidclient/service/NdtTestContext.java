/*
 * Builds an Android Context whose resources serve the app's R.raw.ndt properties with some keys
 * replaced, so the NDT classes read a test configuration through their normal resource path.
 * with() loads the real file, sets web_application_url, applies SHORT and then the caller's
 * key/value overrides, serialises the result and wraps the application so getResources() returns a
 * Resources that serves those bytes. config() builds a TestConfig from the same resources.
 */
package com.att.ndt.androidclient.service;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.att.android.attsmartwifi.R;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The app's R.raw.ndt with some keys replaced (server URL, short durations), as a Context. */
public final class NdtTestContext {

	/** Short stages, so that one run takes a few seconds. */
	static final String[] SHORT = { "default_connection_timeout_secs", "2", "latency_connection_timeout_secs", "2",
			"downlink_test_duration_secs", "2", "downlink_test_duration_lte_wifi_secs", "2",
			"uplink_test_duration_secs", "2", "uplink_test_duration_lte_wifi_secs", "2",
			"uplink_result_fetch_timeout_secs", "2", "uplink_fetch_retry_attempt", "1" };

	public static Context with(String url, String... overrides) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		Resources base = app.getResources();
		Properties props = new Properties();
		try (InputStream in = base.openRawResource(R.raw.ndt)) {
			props.load(in);
		}
		props.setProperty("web_application_url", url);
		// SHORT is applied before the overrides, so a key given in both ends with the override's
		// value; each array is read as key/value pairs, and an odd-length array fails on the
		// missing value.
		for (String[] list : new String[][] { SHORT, overrides }) {
			for (int i = 0; i < list.length; i += 2) {
				props.setProperty(list[i], list[i + 1]);
			}
		}
		StringWriter text = new StringWriter();
		props.store(text, null);
		// Properties.load(InputStream) reads ISO 8859-1, so the stored text is encoded the same
		// way for the reader.
		final byte[] bytes = text.toString().getBytes(StandardCharsets.ISO_8859_1);
		final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public InputStream openRawResource(int id) {
				// Any resource id returns the patched properties, each call as a new stream from
				// the same bytes.
				return new ByteArrayInputStream(bytes);
			}
		};
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}

	public static TestConfig config(String url, String... overrides) throws IOException {
		return new TestConfig(with(url, overrides).getResources(), R.raw.ndt);
	}
}
