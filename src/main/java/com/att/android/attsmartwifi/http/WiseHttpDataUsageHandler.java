/*
 * Fetches a phone number's cellular data usage from a billing web service on a background thread
 * and keeps the results in static fields that the rest of the app reads through the static
 * getters. initWiseHttpDataUsageHandler seeds the request URL prefix, client version and
 * previously stored values, and has to run before a handler is constructed. Constructing a handler
 * records the number, marks a request as in progress and starts the thread, whose run performs the
 * fetch for task 6. A successful reply updates the cycle end date and the allotted and used
 * amounts, then pushes them to the running WiseWiFiService. Failures feed a retry counter and
 * interval that the service can inspect, while isDataUsageStale tells callers when a day has
 * passed since the last attempt.
 */
package com.att.android.attsmartwifi.http;

import android.util.Log;

import com.att.android.attsmartwifi.WiseWiFiService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Class to handle Smart Wifi Billing API communication tasks
 * 
 */
public class WiseHttpDataUsageHandler extends Thread {
	private static final String TAG = "WiseHttpDataUsageHandler";
	/**
	 * Both timeouts are 60000 ms, so a connect or a read may wait up to 60 seconds before failing.
	 */
	private static final int connectionTimeout = 60000;
	private static final int soTimeout 	= 60000;
	/**
	 * The request URL is this prefix with the mobile number appended directly, followed by
	 * "&version=3.0", so the prefix has to end exactly where the number belongs.
	 */
	private static String strInfoUrl = null;
	private static String wiseVersion = null;

	private static long lastAttemptDataUsageUpdateTime = 0L;
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is the threshold isDataUsageStale compares
	 * against.
	 */
	private static long dataUsageUpdateIntervalInMillisecs = 24 * 60 * 60 * 1000; // for a Day(24 hours) in milliseconds
	/**
	 * US symbols force a dot as the decimal separator, so the formatted text can be parsed back by
	 * Float.valueOf whatever the device locale is; for example, 3.14159 becomes "3.14".
	 */
	private static DecimalFormat fmt2Decimals=new DecimalFormat("#########0.00", new DecimalFormatSymbols(Locale.US));

	private static float cellularDataUsedInCycle = 0f;
	private static float cellularPlanDataAvail = 0f;
	private static String cycleEndDate = null;
	/**
	 * This is true from construction until the finally block of getUsageDetails, and
	 * hasRequestBeenInitiated reports it.
	 */
	private static boolean submittalInitiated = false;
	private static String mobileNumber = null;
	
	private static String lastDataUsageCalculatedDate = null;
	/**
	 * Retry state: checkFailedAttempts sets the flag, start time and delay and counts failures,
	 * and resetUsageParameters zeroes all four, including the one-hour default interval of 3600000
	 * ms.
	 */
	public static boolean isUsageServiceFailing = false;
	public static int usageServiceFailedAttemtps = 0;
	public static long usageServiceFailedStartTime = 0L;
	public static long usageServiceCallingInterval = 3600000L;
	
	/**
	 * This selects what run does; only the value 6 triggers a fetch.
	 */
	int mtask = 0;

	/**
	 * Constructor that prepares the parameters to connect to the MAG tool, and
	 * then launches the thread to run the asynchronous communication tasks
	 */
	public WiseHttpDataUsageHandler(int task, String strMobileNumber) {
		// The flag is set before start so that hasRequestBeenInitiated already reports true while
		// the thread is still being scheduled.
		submittalInitiated = true;
		mtask = task;
		mobileNumber = strMobileNumber;
		this.start();
	}

	/**
	 * usedUnits and allotedUnits are unboxed into float fields, so they must not be null.
	 */
	public static void initWiseHttpDataUsageHandler(String strInfo, String version, 
			String endCycleDate,
			Float usedUnits, Float allotedUnits,
			String lastUpdate, long lastAttemptInMillis) {
		submittalInitiated = false;
		strInfoUrl = strInfo;
		wiseVersion = version;

		cycleEndDate = endCycleDate;
		cellularDataUsedInCycle = usedUnits;
		cellularPlanDataAvail = allotedUnits;
		lastDataUsageCalculatedDate = lastUpdate;
		lastAttemptDataUsageUpdateTime = lastAttemptInMillis;
	}

	@Override
	public void run() {
		Log.i(TAG, "In " +TAG+", run");
		// Any task value other than 6 makes the thread end without doing anything.
		switch (mtask) {
		case 6:
			submittalInitiated = true;
			getUsageDetails();
			break;
		}

	}


	/**
	 * The method returns true only when the server answered "OK" and the new values were stored
	 * and passed to the service; run ignores the returned value.
	 */
	private boolean getUsageDetails() {
		boolean success  = false;
		HttpClient client = null;
		
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectionTimeout);

			// Set the default socket timeout in milliseconds which is the
			// timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);
			client = new DefaultHttpClient(httpParameters);

			// The number is appended without encoding, after the prefix and before the fixed
			// version parameter.
			HttpGet getRequest = new HttpGet(strInfoUrl + mobileNumber +
					"&version=3.0");

			getRequest.addHeader("attEDSApplication","attSmartWifi");
			getRequest.addHeader("clientOs","android");
			getRequest.addHeader("version",wiseVersion);

			HttpResponse getResponse = client.execute(getRequest);

			final int statusCode = getResponse.getStatusLine().getStatusCode();

			// A non-200 status and a response with no body are both counted as failed attempts,
			// using the delay from WiseHttpHandler's parameter info.
			if (statusCode != HttpStatus.SC_OK) {
				checkFailedAttempts((WiseHttpHandler.getWiseParamInfo()).getMagApiCallDelayTime());
				return success;
			}

			HttpEntity getResponseEntity = getResponse.getEntity();
			if (getResponseEntity == null) {
				checkFailedAttempts((WiseHttpHandler.getWiseParamInfo()).getMagApiCallDelayTime());
				return success;
			} 

			InputStream instream = getResponseEntity.getContent();

			String response = convertStreamToString(instream);
			instream.close();

			try {
				JSONObject json = new JSONObject(response);
				// Only "OK" and "error" are handled; any other response value leaves both the
				// cached values and the retry counters unchanged.
				if (json.getString("response").equals("OK")) {
					JSONObject resultJSON = new JSONObject(json.getString("result"));
					cycleEndDate = resultJSON.getString("nextCycleDate");
					String strFormattedCycleEndDate = "";
					// The yyyy-MM-dd date from the server is rewritten as MM/dd/yyyy; if parsing
					// fails, cycleEndDate ends up as the empty string.
					try {
						DateFormat inpDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date newCycleEndDate = inpDateFormat.parse(cycleEndDate);
						DateFormat outDateFormat = new SimpleDateFormat("MM/dd/yyyy");
						strFormattedCycleEndDate = outDateFormat.format(newCycleEndDate);
					} catch(Exception ei) {
					}
					cycleEndDate = strFormattedCycleEndDate;
					// The amount is parsed, rounded to two decimals through fmt2Decimals, and
					// parsed again; a missing key or non-numeric text throws and is handled by the
					// catch below as a failure.
					cellularPlanDataAvail = Float.valueOf(fmt2Decimals.format(Float.valueOf(resultJSON.getString("allotedUnits"))));
					cellularDataUsedInCycle = Float.valueOf(fmt2Decimals.format(Float.valueOf(resultJSON.getString("usedUnits"))));
					Calendar c = Calendar.getInstance(); 
					lastDataUsageCalculatedDate = c.getTime().toString();
					success = true;
					lastAttemptDataUsageUpdateTime = System.currentTimeMillis();

					WiseWiFiService.getWiseService().setBillingServerData(cycleEndDate, cellularPlanDataAvail,
							cellularDataUsedInCycle ,lastDataUsageCalculatedDate, lastAttemptDataUsageUpdateTime);
					// A successful fetch clears any pending retry state.
					resetUsageParameters();
					
				} else if (json.getString("response").equals("error")) {
					JSONObject resultJSON = new JSONObject(json.getString("result"));
					String errorMessge = resultJSON.getString("errorMessage");
					// The first two codes only log the problem and clear the retry state, the
					// third uses the server's magApiCallDelayTime as the next retry delay, and any
					// other code changes nothing.
					if (errorMessge.equals("10204")) {
						Log.i(TAG, errorMessge +" Invalid or no mobile number.");
						resetUsageParameters();		
					} else if (errorMessge.equals("10205")) {
						Log.i(TAG, errorMessge+" Invalid or no version number");
						resetUsageParameters();						
					} else if (errorMessge.equals("10206")) {
						Log.i(TAG, errorMessge+" MAG service exception");
						long delayDuration = Long.valueOf(resultJSON.getString("magApiCallDelayTime"));
						usageServiceCallingInterval = delayDuration;
						checkFailedAttempts(delayDuration);						
					} 
				} 
			} catch (Exception je) {
				Log.e(TAG, ""+je.getMessage(), je);
				checkFailedAttempts((WiseHttpHandler.getWiseParamInfo()).getMagApiCallDelayTime());
			}				
		} catch (Exception e) {
			Log.i(TAG, "Exception in Geting Data from MAG Service: " +e.getMessage(), e);
			checkFailedAttempts((WiseHttpHandler.getWiseParamInfo()).getMagApiCallDelayTime());
		} finally {
			submittalInitiated = false;
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return success;
	}

	/**
	 * Nothing happens when no service instance exists. Calls made while the counter is 0 to 3
	 * record a failure and raise the count to 4. The next call stamps the attempt time with now,
	 * which keeps isDataUsageStale false for a day, and then clears the retry state.
	 */
	private void checkFailedAttempts(long delayDuration) {
		if (WiseWiFiService.getWiseService() != null) {
			if (usageServiceFailedAttemtps < 4) {
				isUsageServiceFailing = true;
				usageServiceCallingInterval = delayDuration;
				usageServiceFailedStartTime = System.currentTimeMillis();			
				usageServiceFailedAttemtps++;
			} else {
				lastAttemptDataUsageUpdateTime = System.currentTimeMillis();
				resetUsageParameters();			
			}
		}
	}

	private void resetUsageParameters() {
		isUsageServiceFailing = false;
		usageServiceFailedStartTime = 0L;
		// The interval is reset to 0, not back to its one-hour initial value.
		usageServiceCallingInterval = 0L;					
		usageServiceFailedAttemtps = 0;		
	}

	/**
	 * With the initial last attempt time of 0, the difference is the whole current epoch time,
	 * which is far above a day, so the data counts as stale until a fetch or init sets the time.
	 */
	public static boolean isDataUsageStale() {
		boolean isStale = false;
		// Whether it is stale or not can be easily understood by comparing the last 
		// update time and current time of over 24 hours or so
		long timeDifference = System.currentTimeMillis() - 
				lastAttemptDataUsageUpdateTime;

		// If the clock is changed the difference in times may become negative,
		// so a difference of over 24 hours either way counts as stale
		if (timeDifference > dataUsageUpdateIntervalInMillisecs ||
				timeDifference < (-1 * dataUsageUpdateIntervalInMillisecs) ) {
			isStale = true;
		}
		return isStale;
	}

	/**
	 * Each line is appended with "\n", so the text gains a trailing newline. The platform default
	 * charset is used, and an IOException ends reading and returns what was collected so far.
	 */
	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
		} catch (IOException e) {
		}

		return sb.toString();
	}

	public static String getCycleEndDate() {
		return cycleEndDate;
	}

	/**
	 * The three getters below return the values from the last successful fetch, or the values
	 * passed to initWiseHttpDataUsageHandler.
	 */
	public static float getCellularDataUsedInCycleFromBillingSystem() {
		return cellularDataUsedInCycle;
	}

	public static float getCellularPlanDataAvail() {
		return cellularPlanDataAvail;
	}

	public static String lastDataUsageCalculatedDate() {
		return lastDataUsageCalculatedDate;
	}

	public static long getLastAttemptDataUsageUpdateTime() {
		return lastAttemptDataUsageUpdateTime;
	}

	

    /**
     * Moving this time forward postpones the next stale result by up to a day.
     */
    public static void setLastAttemptDataUsageUpdateTime(
			long lastAttemptDataUsageUpdateTime) {
		WiseHttpDataUsageHandler.lastAttemptDataUsageUpdateTime = lastAttemptDataUsageUpdateTime;
	}

	public static boolean hasRequestBeenInitiated() {
		return submittalInitiated;
	}

}
