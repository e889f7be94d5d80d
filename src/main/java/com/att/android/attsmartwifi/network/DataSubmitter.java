/*
 * Sends several kinds of locally collected data to a backend over Retrofit, with one static method
 * per payload kind. Each method builds its payload, mostly through PayloadFactory, and logs it as
 * JSON with Gson. It then creates a WiseApiService from EdsApiClient's Retrofit instance and
 * enqueues the call, so the result arrives later in a Callback. Most methods first require
 * s.getWifiState() to be true, and they skip the upload when the payload is null or empty. On a
 * successful reply several callbacks clear the matching local store through the service's content
 * manager, and three of them save a last-submit time in SettingsPrefs after both replies and
 * failures.
 */
package com.att.android.attsmartwifi.network;

import app.model.KeyValueRecord;
import app.model.ContentItem;
import app.model.blockedhotspots.BlockedHotspotWrapper;
import app.model.hotspots.HotspotList;
import app.model3.Report;
import app.daltelio.DalteLioPayload;
import app.daltelio.DalteLioResult;
import app.opportunity.OpportunityHolder;
import app.upload.appstatus.AppStatusWrapper;

import android.os.Build;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.SettingsPrefs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import userevents.UserEventPayload;
import wisedata.ApiResponse;
import wisedata.SubmitAccessPointRequest;
import wisedata.SubmitWiseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds only static methods and a log tag, so there is no per-instance state. What the methods
 * share is the Retrofit instance from EdsApiClient, and the content manager and preferences
 * reached through the service.
 */
public class DataSubmitter {

    /**
     * Log tag passed to every FileLogger call in this class.
     */
    private static final String TAG = "d";

    /**
     * Wraps the given data in a SubmitAccessPointRequest and posts it with no-cache headers. There
     * is no Wi-Fi check, and the reply is only logged, so no local state changes on success or
     * failure.
     */
    public static void submitWifiDetails(SubmitWiseData wiseData) {
        SubmitAccessPointRequest aps = new SubmitAccessPointRequest();
        aps.setWiseData(wiseData);

        // The headers go to updateWiseData as a map alongside the request body. Both ask
        // intermediaries not to answer from or keep a cached copy.
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Cache-Control", "no-cache");
        headersMap.put("Pragma", "no-cache");
        headersMap.put("Cache-Control", "no-cache");

        Gson gson = new Gson();
        // This string is built only for the debug log; the call below is given the aps object
        // itself, not this JSON.
        String jsonPayload = gson.toJson(aps);

        FileLogger.debug(TAG, "Wise Submit Details payload is " + jsonPayload);
        Retrofit retrofit = EdsApiClient.getRetrofit();
        WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
        
        Call<ApiResponse> wiseSubmitWifiDetailsCall = wiseApiService.updateWiseData(headersMap,
                aps);
        // enqueue returns at once and the callback runs later, so this method returns before the
        // server answers.
        wiseSubmitWifiDetailsCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                FileLogger.debug(TAG, "Success");

                // Retrofit leaves body() null for non-2xx replies, so such a reply only produces
                // the "Success" log line above and nothing else.
                if (response.body() != null) {
                    ApiResponse wiseSubmitWifiDetailsJsonResponse = response.body();
                    // The match ignores case, so "SUCCESS" and "success" both log the marker line.
                    // A null status skips it without throwing.
                    if (wiseSubmitWifiDetailsJsonResponse.getStatus() != null
                            && wiseSubmitWifiDetailsJsonResponse.getStatus()
                            .equalsIgnoreCase("Success")) {
                        FileLogger.debug(TAG,
                                "---------------WiseUpdateServerState 5555555555555555--------------");
                    }
                    Gson gson = new Gson();
                    String jsonResponseWiseSubmitWifiDetails = gson.toJson(wiseSubmitWifiDetailsJsonResponse);
                    FileLogger.debug(TAG, "Success jsonResponseWiseSubmitWifiDetails " +
                            jsonResponseWiseSubmitWifiDetails);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                FileLogger.info(TAG, t.toString());
            }
        });
    }

    /**
     * Sends the opportunity list only when getWifiState() is true, and otherwise does nothing. The
     * phone number goes to the factory as text via Long.toString, so 5551234567 becomes
     * "5551234567". The reply is only logged and no local state is changed.
     */
    public static void submitOpportunityList(WiseWiFiService s) {
        if (s.getWifiState()) {
            OpportunityHolder wrapper = PayloadFactory.createSubmitOppListPayload2(Long.toString(s.getPhoneNumber()));
            Gson gson = new Gson();
            FileLogger.debug(TAG, "OPPORTUNITY LIST PAYLOAD ----> " + gson.toJson(wrapper));
            Retrofit retrofit = EdsApiClient.getRetrofit();
            WiseApiService wiseApiService = retrofit.create(WiseApiService.class);

            Call<ApiResponse> wiseSubmitWifiDetailsCall = wiseApiService.updateOpportunityList(wrapper);
            wiseSubmitWifiDetailsCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    FileLogger.debug(TAG, "Success in do submit opp list data");

                    // A reply without a body, including any non-2xx reply, is only logged by the
                    // line above.
                    if (response.body() != null) {
                        ApiResponse wiseSubmitWifiDetailsJsonResponse = response.body();
                        if (wiseSubmitWifiDetailsJsonResponse.getStatus() != null
                                && wiseSubmitWifiDetailsJsonResponse.getStatus()
                                .equalsIgnoreCase("Success")) {
                            FileLogger.debug(TAG,
                                    "---------------WiseUpdateServerState 911911191119111191119119111--------------");
                        }
                        Gson gson = new Gson();
                        String jsonResponseWiseSubmitWifiDetails = gson.toJson(wiseSubmitWifiDetailsJsonResponse);
                        FileLogger.debug(TAG, "Success jsonResponseWiseSubmitWifiDetails " +
                                jsonResponseWiseSubmitWifiDetails);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Failures are logged only; nothing marks the list as unsent or schedules a
                    // retry here.
                    FileLogger.info(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Sends the blocked-hotspot payload when Wi-Fi state is true. The payload is built from the
     * phone number plus the OS release, device model and manufacturer taken from Build.
     */
    public static void submitBlockedHotspotData(final WiseWiFiService s) {
        if (s.getWifiState()) {
            BlockedHotspotWrapper wrapper =
                    PayloadFactory.createBlockedHotspotPayload(Long.toString(s.getPhoneNumber()), Build.VERSION.RELEASE, Build.MODEL,
                            Build.MANUFACTURER);

            // The factory may return null. In that case nothing is sent and the last-upload time
            // stays as it was.
            if(wrapper == null){
                FileLogger.debug(TAG, "Null payload for BlockedHotspotPayload. No data being sent");
                return;
            }

            Gson gson = new Gson();
            FileLogger.debug(TAG, "BLOCKED HOTSPOT PAYLOAD ----> " + gson.toJson(wrapper));

            Retrofit retrofit = EdsApiClient.getRetrofit();
            WiseApiService wiseApiService = retrofit.create(WiseApiService.class);

            Call<ApiResponse> blockedHotspotDetailsCall = wiseApiService.updateBlockedHotSpots(wrapper);
            blockedHotspotDetailsCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    FileLogger.debug(TAG, "Success in updateBlockedHotSpotData");

                    if (response.body() != null) {
                        ApiResponse wiseBlockedHotspotDetailsJsonResponse = response.body();
                        // Unlike the other uploads, this one checks for "ok" rather than
                        // "Success". The check only gates a log line and does not affect the saved
                        // time.
                        if (wiseBlockedHotspotDetailsJsonResponse.getStatus() != null
                                && wiseBlockedHotspotDetailsJsonResponse.getStatus().equalsIgnoreCase("ok")) {
                            FileLogger.debug(TAG,
                                    "---------------BlockedHotSpotData--------------");
                        }
                        Gson gson = new Gson();

                        String jsonResponseWiseSubmitBlockedHotspotDetails
                                = gson.toJson(wiseBlockedHotspotDetailsJsonResponse);

                        // The upload time is saved for any reply that has a body, whatever its
                        // status text. A bodiless reply or a failure leaves the previous time in
                        // place.
                        SettingsPrefs.saveLastUploadBlockedHotspot(s.getApplicationContext(), System.currentTimeMillis());

                        FileLogger.debug(TAG, "Success blockedHotspotPayload details--> " +
                                jsonResponseWiseSubmitBlockedHotspotDetails);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    FileLogger.info(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Click-through data is sent with no Wi-Fi check, and only when the payload holds at least one
     * hotspot. Gson writes a null payload as the text null, so logging it before the null check
     * does not throw.
     */
    public static void submitClickThroughPayload(final WiseWiFiService s) {

        FileLogger.debug(TAG, "in submitClickThroughPayload");

        HotspotList hotspots = PayloadFactory.createClickThroughPayload(s);

        Gson gson = new Gson();
        FileLogger.debug(TAG, "click through payload is ------> " + gson.toJson(hotspots));

        if (hotspots != null && hotspots.getHotspots() != null && !hotspots.getHotspots().isEmpty()) {
            Retrofit retrofit = EdsApiClient.getRetrofit();
            WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
            Call<ApiResponse> wiseSubmitClickThroughCall = wiseApiService.updateClickThroughLoginInfo(hotspots);

            wiseSubmitClickThroughCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    FileLogger.debug(TAG, "onResponse for submitClickThroughPayload");

                    // Only a 2xx reply with a body reaches clearCacheE. Any other reply or a
                    // failure keeps the stored entries as they are.
                    if (response != null && response.body() != null && response.isSuccessful()) {

                        FileLogger.debug(TAG, "successful response for click through");

                        ApiResponse clickThroughJsonResponse = response.body();
                        Gson gson = new Gson();
                        String jsonResponseSubmitUserEventData = gson.toJson(clickThroughJsonResponse);
                        FileLogger.debug(TAG, jsonResponseSubmitUserEventData);

                        s.getContentManagerRef().clearCacheE();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    // A failure only logs the message; clearCacheE is not called, so the stored
                    // entries remain.
                    FileLogger.info(TAG, "onFailure for submitClickThroughPayload");
                    FileLogger.info(TAG, "" + t.getMessage());
                }
            });
        }
    }

    /**
     * No Wi-Fi check. A null payload skips everything, including the follow-up updates.
     */
    public static void submitDalteLioHotspot(final WiseWiFiService s) {
        // The payload is final so the failure callback can log it after this method has returned.
        final DalteLioPayload payload = PayloadFactory.createDalteLioPayload(s);

        if(payload != null){

            Gson gson = new Gson();
            FileLogger.debug(TAG, "payload for no ping hotspot is ----> "+
                    gson.toJson(payload));
            // The try covers only building and enqueuing the call. Exceptions thrown later inside
            // the callbacks are not caught by it.
            try {

                Retrofit retrofit = EdsApiClient.getRetrofit();
                WiseApiService wiseApiService = retrofit.create(WiseApiService.class);

                Call<DalteLioResult> call = wiseApiService.uploadDalteLioData(payload);

                call.enqueue(new Callback<DalteLioResult>() {
                    @Override
                    public void onResponse(Call<DalteLioResult> call, Response<DalteLioResult> response) {
                        // The success flag and HTTP code are logged before the check, which is the
                        // only way to tell the two cases in the else branch apart.
                        FileLogger.debug(TAG, "response is successful? " + response.isSuccessful());
                        FileLogger.debug(TAG, "response code is: " + response.code());
                        if (response.isSuccessful() && response.body() != null) {
                            DalteLioResult result = response.body();
                            Gson gson = new Gson();
                            String jsonResponseSubmitUserEventData = gson.toJson(result);
                            FileLogger.debug(TAG, "json response of no ping submit: " +
                                    jsonResponseSubmitUserEventData);

                            // Only a successful no-ping reply resets the connect counts and
                            // marks the user feedback as sent. A failed or bodiless reply leaves
                            // both for the next upload.
                            s.getContentManagerRef().clearCacheA();

                            s.getContentManagerRef().clearCacheB();

                        } else {
                            // The same message is logged for a non-2xx reply and for a 2xx reply
                            // without a body.
                            FileLogger.debug(TAG, "in submitDalteLioHotspot onResponse body is null");
                        }
                    }

                    @Override
                    public void onFailure(Call<DalteLioResult> call, Throwable t) {

                        // A failure only logs the payload. clearCacheA and clearCacheB run only on
                        // success, so whatever they clear is still present after this branch.
                        try {
                            Gson gson = new Gson();
                            String json = gson.toJson(payload);
                            FileLogger.debug(TAG,
                                    "in submitDalteLioHotspot insert PostEntity:" + json);
                            FileLogger.debug(TAG, "in submitDalteLioHotspot - failed sending");
                        } catch (Exception e) {
                            FileLogger.debug(TAG,
                                    "in submitDalteLioHotspot ERROR: inserting usage into local db failed for " +
                                            payload + " error:" + e.getMessage());
                            FileLogger.info(TAG, e.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                FileLogger.info(TAG, e.getMessage());
            }
        }
    }

    /**
     * Uploads stored user events when Wi-Fi state is true, user-event upload is enabled, and the
     * configured interval has passed since the last saved attempt. For example, with an interval
     * of 3600000 ms and a last attempt 1000000 ms ago, the elapsed time is below the interval and
     * nothing is sent. At 3600000 ms or more the upload goes ahead.
     */
    public static void submitUserEventData(final WiseWiFiService s) {

        FileLogger.debug(TAG, "222222222222 Inside DoSubmitUserEventData(wrapper) method : ");

        if (s.getWifiState()) {

            FileLogger.debug(TAG, "333333333333 Inside DoSubmitUserEventData(wrapper) method : ");

            // This saved time is written by both callbacks below, so it marks the last attempt
            // that got any answer or error, not the last success.
            long lastSubmitTime = SettingsPrefs.getLastUserEventSubmitTime(s.getApplicationContext());

            FileLogger.debug(TAG, "333333333333 Value of lastSubmitTime is: " + lastSubmitTime);
            FileLogger.debug(TAG, "333333333333 Value of Diff between current time and lastSubmitTime is: " +
                    (System.currentTimeMillis() - lastSubmitTime));
            FileLogger.debug(TAG, "333333333333 Value of mUserEventsUploadTimeInterval is: " +
                    s.wiseApplicationClass.getParamInfo().getUserEventsUploadTimeInterval());
            FileLogger.debug(TAG, "333333333333 Value of ismUserEventsUploadEnabled is: " +
                    s.wiseApplicationClass.getParamInfo().getUserEventsUploadEnabled());

            FileLogger.debug(TAG, "333333333333 Inside DoSubmitUserEventData(wrapper) method : ");

            //Submit events only if the upload time interval has elapsed,
            // and user event upload is enabled
            if (!((System.currentTimeMillis() - lastSubmitTime) < s.wiseApplicationClass.getParamInfo().getUserEventsUploadTimeInterval()) &&
                    s.wiseApplicationClass.getParamInfo().getUserEventsUploadEnabled() == true) {

                FileLogger.debug(TAG, "444444444444444444 Inside DoSubmitUserEventData(wrapper) method : ");

                // Events are read through the static WiseWiFiService.getWiseService() rather than
                // the s parameter. A null or empty list leaves the payload null, so no call is
                // made and no time is saved, and the interval check passes again on the next call.
                ArrayList<ContentItem> userEventsList = WiseWiFiService.getWiseService().getContentManagerRef().getUserEvents();
                UserEventPayload usrEventsPayload = null;
                if (userEventsList != null && !userEventsList.isEmpty()) {
                    usrEventsPayload = PayloadFactory.createUserEventDataPayload(userEventsList);
                }

                if(usrEventsPayload != null) {
                    Gson gson = new Gson();
                    FileLogger.debug(TAG, "user event payload is -----> " + gson.toJson(usrEventsPayload));
                    Retrofit retrofit = EdsApiClient.getRetrofit();
                    WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
                    Call<ApiResponse> wiseSubmitUserEventCall = wiseApiService.updateUserEvents(usrEventsPayload);

                    wiseSubmitUserEventCall.enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                            FileLogger.debug(TAG, "onResponse for doSubmitUserEventData");
                            FileLogger.logMessage("onResponse for doSubmitUserEventData");

                            // A 2xx reply with a body deletes the stored events. Any other reply
                            // keeps them for the next upload.
                            if (response != null && response.body() != null && response.isSuccessful()) {

                                FileLogger.debug(TAG, "successful response for user events");

                                ApiResponse userEventsJsonResponse = response.body();
                                Gson gson = new Gson();
                                String jsonResponseSubmitUserEventData = gson.toJson(userEventsJsonResponse);
                                FileLogger.debug(TAG, jsonResponseSubmitUserEventData);
                                FileLogger.logMessage(jsonResponseSubmitUserEventData);

                                WiseWiFiService.getWiseService().getContentManagerRef().deleteUserEventData();
                            } else {

                                FileLogger.debug(TAG, "Response not successful...is response null? "
                                        + (response == null));
                            }

                            // The time is saved after every reply, successful or not, so a
                            // rejected upload still waits a full interval before the next try.
                            SettingsPrefs.saveLastUserEventSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            FileLogger
                                    .info(TAG, "onFailure for doSubmitUserEventData");
                            FileLogger.info(TAG, t.getMessage());

                            //record the submission attempt time on failure too
                            SettingsPrefs.saveLastUserEventSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                        }
                    });
                }
            }
        }

        // This line is logged on every path, including when Wi-Fi is off or nothing was sent. It
        // runs before any callback.
        FileLogger.debug(TAG, "5555555555555 Inside DoSubmitUserEventData(wrapper) method : ");

    }

    /**
     * Uploads stored app-status records when Wi-Fi state is true and the list is non-empty. This
     * method does not read a saved submit time; it only writes one in its callbacks.
     */
    public static void submitAppStatus(final WiseWiFiService s) {
        if (s.getWifiState()) {

            ArrayList<KeyValueRecord> appStatusList =
                    WiseWiFiService.getWiseService().getContentManagerRef().getAppStatusData();

            AppStatusWrapper wrapper = null;
            // A null or empty list leaves the wrapper null, so no call is made and no submit time
            // is saved.
            if (appStatusList != null && !appStatusList.isEmpty()) {
                wrapper = PayloadFactory.createAppStatusPayload(appStatusList);
            }

            if(wrapper != null) {
                Gson gson = new Gson();
                FileLogger.debug(TAG, "app status payload is -----> " + gson.toJson(wrapper));
                Retrofit retrofit = EdsApiClient.getRetrofit();
                WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
                Call<ApiResponse> wiseSubmitAppStatusCall = wiseApiService.insertAppStatus(wrapper);

                wiseSubmitAppStatusCall.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                              Response<ApiResponse> response) {

                        FileLogger.debug(TAG, "onResponse for doSubmitAppStatusData");

                        if (response != null && response.body() != null && response.isSuccessful()) {

                            FileLogger.debug(TAG, "successful response for app status");

                            ApiResponse appStatusJsonResponse = response.body();
                            Gson gson = new Gson();
                            String jsonResponseSubmitAppStatusData = gson.toJson(appStatusJsonResponse);
                            FileLogger.debug(TAG, jsonResponseSubmitAppStatusData);
                            FileLogger.logMessage(jsonResponseSubmitAppStatusData);

                            // This declares a new s that shadows the parameter and holds the
                            // static service instance. clearCacheD is called on that instance.
                            WiseWiFiService s = WiseWiFiService.getWiseService();
                            s.getContentManagerRef().clearCacheD();

                        } else {

                            FileLogger.debug(TAG, "Response not successful...is response null? " + (response == null));
                        }

                        // The time is saved after every reply, successful or not.
                        SettingsPrefs.saveLastAppStatusSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        FileLogger.info(TAG, "onFailure for doSubmitAppStatusData");
                        FileLogger.info(TAG, t.getMessage());
                        // A failure records the attempt time as well, keeping the stored records
                        // for the next upload.
                        SettingsPrefs.saveLastAppStatusSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                    }
                });
            }
        }
    }

    /**
     * Sends a caller-supplied list through the same insertAppStatus endpoint as submitAppStatus.
     * There is no Wi-Fi check, no cache clearing and no submit time, so each call with the same
     * list sends it again. The factory decides, by returning null, whether anything is sent at
     * all.
     */
    public static void submitDisabledEnablingData(ArrayList<KeyValueRecord> appStateDetailsList) {
        FileLogger.debug(TAG, "Submit Disabled/Enabling Data");

        AppStatusWrapper wrapper = PayloadFactory.createAppStatusPayload(appStateDetailsList);

        if(wrapper != null) {

            Gson gson = new Gson();
            FileLogger.debug(TAG, "app status Disabled/Enabling payload is -----> " + gson.toJson(wrapper));
            Retrofit retrofit = EdsApiClient.getRetrofit();
            WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
            Call<ApiResponse> wiseSubmitAppStatusCall = wiseApiService.insertAppStatus(wrapper);

            wiseSubmitAppStatusCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Both outcomes are only logged; no stored data or preference is touched by
                    // this upload.
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        FileLogger.debug(TAG, "successful response for app status Disabled/Enabling");
                        ApiResponse appStatusJsonResponse = response.body();
                        Gson gson = new Gson();
                        String jsonResponseSubmitAppStatusData = gson.toJson(appStatusJsonResponse);
                        FileLogger.debug(TAG, jsonResponseSubmitAppStatusData);
                        FileLogger.logMessage(jsonResponseSubmitAppStatusData);
                    } else {
                        FileLogger.debug(TAG, "App status Disabled/Enabling response not successful...is response null? " + (response == null));
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    FileLogger.info(TAG, "onFailure for doSubmitDisabledEnablingData");
                    FileLogger.info(TAG, t.getMessage());
                }
            });
        }
    }

    /**
     * Uploads screen-usage stats when Wi-Fi state is true and the built report has at least one
     * detail entry.
     */
    public static void submitScreenStatsPayload(final WiseWiFiService s) {
        if (s.getWifiState()) {
            FileLogger.debug(TAG, "Inside submitScreenStatsPayload method : ");

            Report wrapper = PayloadFactory.createScreenStatsPayload(s);

            // An empty details list returns before any call, so clearCacheC is not reached and no
            // submit time is saved.
            if(wrapper.getScreenStats().getDetails().isEmpty()) {
                FileLogger.debug(TAG, "no information to submit, returning");
                return;
            }

            Gson gson = new Gson();
            FileLogger.debug(TAG, "Screen stats payload is -----> " + gson.toJson(wrapper));

            Retrofit retrofit = EdsApiClient.getRetrofit();
            WiseApiService wiseApiService = retrofit.create(WiseApiService.class);
            Call<ApiResponse> wiseSubmitScreenStatsCall = wiseApiService.insertScreenStats(wrapper);

            wiseSubmitScreenStatsCall.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call,
                                              Response<ApiResponse> response) {

                    FileLogger.debug(TAG, "onResponse for submitScreenStatsPayload");

                    if (response != null && response.body() != null && response.isSuccessful()) {

                        FileLogger.debug(TAG, "successful response for screen usage");

                        ApiResponse screenStatsJsonResponse = response.body();
                        Gson gson = new Gson();
                        String jsonResponseSubmitScreenUsageData = gson.toJson(screenStatsJsonResponse);
                        FileLogger.debug(TAG, jsonResponseSubmitScreenUsageData);

                        // The stored stats are cleared only on a 2xx reply with a body. Other
                        // replies and failures keep them.
                        s.getContentManagerRef().clearCacheC();

                    } else {

                        FileLogger.debug(TAG, "Response not successful...is response null? "
                                + (response == null));
                    }

                    // The time is saved after every reply, successful or not, and the failure path
                    // below saves it too.
                    SettingsPrefs.saveScreenStatsSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    FileLogger
                            .info(TAG, "onFailure for submitScreenStatsPayload");
                    FileLogger.info(TAG, t.getMessage());

                    //record the submission attempt time on failure too
                    SettingsPrefs.saveScreenStatsSubmitTime(WiseWiFiService.getWiseService().getApplicationContext(), System.currentTimeMillis());
                }
            });

        }
    }
}
