package logging;

import android.util.Log;

import com.att.ndt.androidclient.service.TestConfig;

/**
 * Log output of the network-test library. Debug lines are written only when the config read
 * through {@link #configure(TestConfig)} has debug_mode set.
 */
public final class Logger {

	private static final String TAG = "NDT";

	private static boolean debugMode = false;

	private Logger() {
	}

	public static void configure(TestConfig config) {
		debugMode = config.isDebugMode();
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void debug(Object source, String message) {
		if (debugMode) {
			Log.d(TAG, name(source) + ": " + message);
		}
	}

	public static void warn(Object source, String message, Throwable error) {
		Log.w(TAG, name(source) + ": " + message, error);
	}

	public static void error(Object source, String message, Throwable error) {
		Log.e(TAG, name(source) + ": " + message, error);
	}

	private static String name(Object source) {
		return source == null ? "" : source.getClass().getSimpleName();
	}
}
