/*
 * Fetches the subscriber's billing-cycle data usage with an asynchronous Retrofit call and keeps
 * the latest billing date, total and average usage, refresh time and update timestamp in static
 * fields that every instance shares. Creating a handler marks the fetch in progress and starts the
 * thread, and run enqueues the call. The callback either stores the parsed values and passes them
 * to the running WiseWiFiService, or records retry state. Retry bookkeeping lives in public static
 * fields that scheduleRetry fills and resetRetryState clears, and isUsageExpired compares the
 * stored timestamp with the clock to tell whether the cached data is more than a day old.
 */
package com.att.android.attsmartwifi.http;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import billing.BillingInfo;
import billing.BillingInfoResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataUsageHandler extends Thread {

    private static final String TAG = DataUsageHandler.class.getSimpleName();


    /**
     * Wall-clock time of the last successful update, or of giving up after the retry limit. It is
     * 0 until set, which makes isUsageExpired report true.
     */
    private static long lastUpdateMillis = 0;
    /**
     * 86,400,000 ms, the window isUsageExpired applies in both directions.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Formats with at least one integer digit, exactly two decimals and no grouping. US symbols
     * keep the separator a '.' that Float.valueOf can parse back; for example 3.14159 becomes
     * "3.14" and 1234.5 becomes "1234.50".
     */
    private static DecimalFormat usageFormat = new DecimalFormat("#########0.00", DecimalFormatSymbols.getInstance(Locale.US));

    private static float totalUsage = 0;
    private static float averageUsage = 0;
    private static String billingDate = null;

    /**
     * True from construction until a callback or setUsageData clears it; read through
     * isInProgress.
     */
    private static boolean inProgress = false;
    /**
     * Static and overwritten by each constructor, so a fetch sends whichever number was set last
     * before its call is built.
     */
    private static String phoneNumber = null;
    private static final String API_VERSION = "3.0";

    private static String lastRefreshTime = null;

    /**
     * This class implements a retry strategy with a delay initially of 5 minutes, until a max of 4 retries.
     * If all retries are exhausted, then wait for 24 hours before the next retry.
     *
     *
     */

    public static boolean retryPending = false;
    /**
     * Counts the retries recorded since the last reset; scheduleRetry stops recording once it
     * reaches MAX_RETRIES.
     */
    private static int retryCount = 0;
    private static int MAX_RETRIES = 4;
    public static long retryStartMillis = 0L;
    /**
     * Delay of the pending retry. resetRetryState restores its start value, and error 10206
     * replaces it with the server's retryInterval.
     */
    public static long retryIntervalMillis = 5 * 60 * 1000L;

    /**
     * Sets inProgress before starting the thread, so callers see it at once. A Thread may be
     * started only once, so calling start again on this object throws IllegalThreadStateException.
     */
    public DataUsageHandler(String number) {
        inProgress = true;
        phoneNumber = number;
        start();
    }

    /**
     * Only records a retry: it sets retryPending, the delay and the start time in the public
     * fields and increments retryCount. It does not wait or refetch itself, and it does nothing
     * when no WiseWiFiService instance exists. If retryCount has already reached 4, it instead
     * stamps lastUpdateMillis with the current time and clears the retry state. For example, the
     * fifth failure in a row ends the cycle, and isUsageExpired then stays false for the next day.
     */
    private void scheduleRetry(long delay) {

        WiseWiFiService wiseWiFiService = WiseWiFiService.getWiseService();

        if (wiseWiFiService == null) {
            return;
        }
        if (retryCount >=MAX_RETRIES ) {
            lastUpdateMillis = System.currentTimeMillis();
            resetRetryState();
            return;
        }


        retryPending = true;
        retryIntervalMillis = delay;
        retryStartMillis = System.currentTimeMillis();
        retryCount++;
    }

    /**
     * Builds the billing-info call from the stored phone number and API version "3.0" and enqueues
     * it, so this method returns without waiting. Both callback paths end by clearing inProgress.
     */
    private void fetchUsageDetails() {
        Call<BillingInfoResponse> call = EdsApiClient
                .getRetrofit()
                .create(WiseApiService.class)
                .getBillingInfo(phoneNumber, API_VERSION);

        FileLogger.warn(TAG, "getUsageDetails call -> " + call.request().url());

        call.enqueue(new Callback<BillingInfoResponse>() {
            @Override
            public void onFailure(Call<BillingInfoResponse> call, Throwable t) {
                FileLogger.warn(TAG, "getUsageDetails returned a failure");
                // A transport failure reuses the current interval for the next recorded retry.
                scheduleRetry(retryIntervalMillis);
                inProgress = false;

            }

            @Override
            public void onResponse(Call<BillingInfoResponse> call, Response<BillingInfoResponse> response) {
                // Requires an HTTP success whose body carries a status. Anything else is treated
                // as a failure and records a retry.
                if (response != null && response.isSuccessful() &&
                        response.body() != null && response.body().getStatus() != null) {

                    BillingInfoResponse usageData = response.body();
                    String dataPayerStatus = response.body().getStatus();

                    FileLogger.warn(TAG, "getUsageDetails is successful, usage data body -> " + new Gson().toJson(usageData));

                    // The guard above ensures the status is non-null, which a String switch needs
                    // to avoid a NullPointerException. Matching is exact, so any other spelling
                    // falls to default.
                    switch (dataPayerStatus) {
                        case "OK":
                            BillingInfo data = usageData.getData();
                            /*
                              Both averageUsage and totalUsage are sent up with two decimal places
                             */
                            setBillingDate(data.getBillingDate());
                            // Rewrites the server's yyyy-MM-dd billing date as MM/dd/yyyy. If the
                            // date is missing or does not parse, the exception is swallowed and
                            // the billing date is stored as an empty string.
                            DateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd", WifiUtils.DATE_LOCALE);
                            String sRetValue = "";
                            SimpleDateFormat df = null;
                            Date date = null;
                            try {
                                date = sDateFormat.parse(getBillingDateValue());
                                df = new SimpleDateFormat("MM/dd/yyyy", WifiUtils.DATE_LOCALE);

                                sRetValue = df.format(date);
                            } catch (Exception e) {
                            }
                            setBillingDate(sRetValue);
                            // Rounds each usage value to two decimals by formatting it and parsing
                            // the text back; for example 12.3456 becomes 12.35.
                            setAverageUsage(Float.valueOf(getUsageFormat().format(Float.valueOf(data.getAverageUsage()))));
                            setTotalUsage(Float.valueOf(getUsageFormat().format(Float.valueOf(data.getTotalUsage()))));
                            setLastRefreshTime(Calendar.getInstance().getTime().toString());
                            // Marks the data fresh, so isUsageExpired returns false for the next
                            // day.
                            updateLastUpdateMillis(System.currentTimeMillis());

                            WiseWiFiService wiseService = WiseWiFiService.getWiseService();
                            if (wiseService != null) {
                                // Pushes the values just stored into the service, reading them
                                // back through the static getters.
                                wiseService.setBillingServerData(getBillingDateValue(),
                                                                getAverageUsageValue(),
                                                                getTotalUsageValue(),
                                                                getLastRefreshTimeValue(),
                                                                getLastUpdateMillisValue());
                            } else {
                                FileLogger.warn(TAG, "getUsageDetails - here, wise service is null");
                                scheduleRetry(retryIntervalMillis);
                            }
                            // A successful status clears the retry count, so the next failure
                            // starts again at the first retry.
                            resetRetryState();
                            break;

                        case "error":
                            // Error responses carry a code in the data block. Only 10206 records a
                            // retry, 10204 and 10205 clear the retry state, and any other code
                            // leaves the retry state unchanged.
                            String errorCode = usageData.getData().getErrorCode();
                            switch (errorCode) {
                                case "10204":
                                    FileLogger.warn(TAG, errorCode + " Invalid or no mobile number.");
                                    resetRetryState();
                                    // halt retry since we are provided a bad mobile number
                                    break;
                                case "10205":
                                    FileLogger.warn(TAG, errorCode + " Invalid or no version number");
                                    resetRetryState();
                                    // halt retry since we are provided a bad version number
                                    break;
                                case "10206":
                                    FileLogger.warn(TAG, errorCode + " MAG service exception");
                                    // schedule retry because there was a server issue
                                    retryIntervalMillis = Long.valueOf(usageData.getData().getRetryInterval());
                                    scheduleRetry(retryIntervalMillis);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            FileLogger.verbose(TAG, "Should not be here as there should only be 2 options for response - OK and error");
                    }
                } else {
                    FileLogger.warn(TAG, "getUsageDetails is unsuccessful, is response null? " + (response == null));
                    scheduleRetry(retryIntervalMillis);
                }
                // Cleared on every response path, including unknown statuses and unmatched error
                // codes.
                inProgress = false;
            }
        });
    }

    /**
     * Has the same effect as updateLastUpdateMillis but is public.
     */
    public static void setLastUpdateMillis(long millis) {
        lastUpdateMillis = millis;
    }

    /**
     * Sets the cached usage data; the number and carrier are not used.
     */
    public static void setUsageData(String number,
                                   String carrier,
                                   String billingDateValue,
                                   Float totalUsageValue,
                                   Float averageUsageValue,
                                   String lastRefreshTimeValue,
                                   long lastUpdateTimeValue) {
        // Restores previously saved values without a network call and clears inProgress. A null
        // totalUsageValue or averageUsageValue throws NullPointerException when unboxed into the
        // float fields.
        inProgress = false;
        billingDate = billingDateValue;
        totalUsage = totalUsageValue;
        averageUsage = averageUsageValue;
        lastRefreshTime = lastRefreshTimeValue;
        lastUpdateMillis = lastUpdateTimeValue;
    }
    /**
     * Returns true when the last update lies more than one day away from now.
     */
    public static boolean isUsageExpired() {
        // Also counts as expired when the update lies more than a day in the future, for example
        // after a clock change. While lastUpdateMillis is still 0, the difference equals the
        // current epoch time, so the result is true.
        long deltaTime = System.currentTimeMillis() - lastUpdateMillis;
        return ( ( deltaTime > DataUsageHandler.ONE_DAY_MILLIS ) ||
               ( deltaTime < ( -1L * DataUsageHandler.ONE_DAY_MILLIS ) ) );    // Last update time is more than one day Old.
    }

    /**
     * The interval goes back to its 300,000 ms start value.
     */
    private void resetRetryState() {
        retryPending = false;
        retryCount = 0;
        retryStartMillis = 0L;
        retryIntervalMillis = 5 * 60 * 1000L;
    }

    @Override
    public void run() {
        FileLogger.warn(TAG, "In WiseHttpDataUsageHandler, run");
        inProgress = true;
        fetchUsageDetails();
    }

    /**
     * Package-level hooks that let other classes in this package drive the private retry methods
     * of a given handler.
     */
    static void retryLater(DataUsageHandler dataUsageHandler, long milliSec) {
        dataUsageHandler.scheduleRetry(milliSec);
    }

    static void clearRetryState(DataUsageHandler dataUsageHandler) {
        dataUsageHandler.resetRetryState();
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Package-level accessors used by the callback. They read and write the same static fields as
     * the public getters below.
     */
    static float getTotalUsageValue() {
        return totalUsage;
    }

    static float getAverageUsageValue() {
        return averageUsage;
    }

    static String getBillingDateValue() {
        return billingDate;
    }

    static long getLastUpdateMillisValue() {
        return lastUpdateMillis;
    }

    static String getLastRefreshTimeValue() {
        return lastRefreshTime;
    }

    static void setTotalUsage(float usageValue) {
        totalUsage = usageValue;
    }

    static void setAverageUsage(float usageValue) {
        averageUsage = usageValue;
    }

    static void setBillingDate(String dateValue) {
        billingDate = dateValue;
    }

    static void updateLastUpdateMillis(long millisValue) {
        lastUpdateMillis = millisValue;
    }

    static void setLastRefreshTime(String dateValue) {
        lastRefreshTime = dateValue;
    }

    static void setInProgress(boolean boolValue) {
        inProgress = boolValue;
    }

    static DecimalFormat getUsageFormat() {
        return usageFormat;
    }

    /**
     * Public read-only views of the cached values for callers outside the package.
     */
    public static float getTotalUsage() {
        return totalUsage;
    }

    public static float getAverageUsage() {
        return averageUsage;
    }

    public static String getBillingDate() {
        return billingDate;
    }

    public static long getLastUpdateMillis() {
        return lastUpdateMillis;
    }

    public static boolean isInProgress() {
        return inProgress;
    }

    public static String getLastRefreshTime() {
        return lastRefreshTime;
    }
}
