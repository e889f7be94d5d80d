/*
 * Tracks how often the user ignores the open-hotspot prompt for each access point, and penalises
 * one ignored three times within ten minutes. Ignores are kept in a static map shared by all
 * instances. The map is keyed by the connection data's getPassword value and holds a
 * SessionSummary whose startTime, endTime and duration fields hold the latest ignore times after
 * an update (oldest first), with a count of how many fall in the window. Each visit records the
 * ignore before updatePenaltyBoxItems runs, so a quick third ignore is penalised on the same
 * visit. The static removeAgedIgnoredItems drops entries whose latest ignore is ten minutes old.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.SessionSummary;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OpenHSPrmptIgnoredState implements WiseWiFiService.ServiceState {

    private static final String TAG = "v";
    private static HashMap<String, SessionSummary> ignoredOpenHotSpotItems = new HashMap<>();
    private WiseApplicationClass application = null;

    @Override
    public final void execute2(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "WiseOpenHSPrmptIgnoredState");
        FileLogger.warn(TAG, "-----------------------");
        application = (WiseApplicationClass) wiseWiFiService.getApplication();
        application.setOpenHotSpotPromptVisible(false);
        if (application.getConnectionData() != null) {
            FileLogger.warn(TAG, "Adding items to ignoredOpenHotSpotItems");
            addIgnoredOpenHotSpot(application.getConnectionData().getPassword(), application.
                    getConnectionData().getSsid());
        }
        updatePenaltyBoxItems(wiseWiFiService);
        // The connection data is used up here, so later states see null.
        application.setConnectionData(null);
        wiseWiFiService.setPrevState(OpenHSPrmptIgnoredState.class);
        wiseWiFiService.setState(new WiseDisconnectedState());
        wiseWiFiService.startWiseMainLoop();
    }

    /**
     * The latest ignore time is read from getDuration, which addIgnoredOpenHotSpot sets to the
     * current time. An entry is dropped once that time is 600000 ms (ten minutes) old or older.
     * Removal goes through the iterator so the map can shrink while it is being walked.
     */
    public static void removeAgedIgnoredItems() {
        FileLogger.warn(TAG, "from removeAgedNotificationIgnoredItems with size "
                + ignoredOpenHotSpotItems.size());
        if (ignoredOpenHotSpotItems.size() > 0) {
            Iterator<Map.Entry<String, SessionSummary>> iterator = ignoredOpenHotSpotItems.entrySet()
                    .iterator();
            long nowTime = System.currentTimeMillis();
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, SessionSummary> pair = iterator.next();
                    SessionSummary item = pair.getValue();
                    // let's see if one is expired
                    if (item != null && (nowTime - item.getDuration()) >= 10 * 60 * 1000) {
                        FileLogger.warn(TAG, "removing Aged NotificationIgnoredItems "
                                + "for strBSSID : " + pair.getKey());
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Does nothing when the name is null or the key is null or empty. A new key gets a fresh
     * summary with count 1. For an existing key the times shift by one slot, and the count is then
     * recomputed from them rather than incremented.
     */
    public void addIgnoredOpenHotSpot(String strBSSID, String hotSpotName) {
        if (hotSpotName == null) {
            return;
        }
        if (strBSSID == null) {
            return;
        }
        if (strBSSID.length() > 0) {
            SessionSummary ignoredOpenHSDetails = null;
            long nowTime = System.currentTimeMillis();
            FileLogger.warn(TAG, "added to notificationIgnoredOpenHSMap with  BSSID : " + strBSSID);
            ignoredOpenHSDetails = new SessionSummary(0, 0, nowTime, 1, hotSpotName);
            if (ignoredOpenHotSpotItems.containsKey(strBSSID)) {
                FileLogger.warn(TAG, "In existing logic for " + strBSSID);
                ignoredOpenHSDetails = ignoredOpenHotSpotItems.get(strBSSID);
                if (ignoredOpenHSDetails != null) {
                    // Shift the stored ignore times and count the ignores within the last ten minutes
                    ignoredOpenHSDetails.setStartTime(ignoredOpenHSDetails.getEndTime());
                    ignoredOpenHSDetails.setEndTime(ignoredOpenHSDetails.getDuration());
                    ignoredOpenHSDetails.setDuration(nowTime);
                    // A zero time marks an empty slot. Example: stored endTime 1000 and duration
                    // 200000, new ignore at 500000. After the shift startTime is 1000 and endTime
                    // 200000, and 500000 - 1000 <= 600000 gives count 3. At 700000 instead, the
                    // start is too old, but 700000 - 200000 fits, so the count is 2.
                    if (ignoredOpenHSDetails.getStartTime() != 0 && (nowTime -
                            ignoredOpenHSDetails.getStartTime()) <= (10 * 60 * 1000)) {
                        ignoredOpenHSDetails.setCount(3);
                    } else if (ignoredOpenHSDetails.getEndTime() != 0
                            && (nowTime - ignoredOpenHSDetails.getEndTime()) <= (10 * 60 * 1000)) {
                        ignoredOpenHSDetails.setCount(2);
                    } else {
                        ignoredOpenHSDetails.setCount(1);
                    }
                } else {
                    // A key that is present with a null value is replaced by a fresh summary.
                    FileLogger.warn(TAG, "In non existing logic 1 for " + strBSSID);
                    ignoredOpenHSDetails = new SessionSummary(0, 0, nowTime, 1,hotSpotName);
                }
            }
            FileLogger.warn(TAG, "printing NotificationIgnoredOpenHSDetails "
                        + "object here :\n" + ignoredOpenHSDetails);
            ignoredOpenHotSpotItems.put(strBSSID, ignoredOpenHSDetails);
        }
    }

    /**
     * Each entry at count 3 is added to the penalty box under its key and SSID, then removed, so a
     * later ignore starts from scratch. An exception during the walk is logged, and the entries
     * not yet visited wait for a later call.
     */
    public void updatePenaltyBoxItems(WiseWiFiService wiseWiFiService) {
        FileLogger.warn(TAG, "from updatePenaltyBoxItemsWithNotificationIgnoredItems with size "
                + ignoredOpenHotSpotItems.size());
        if (ignoredOpenHotSpotItems.size() > 0) {
            Iterator<Map.Entry<String, SessionSummary>> iterator = ignoredOpenHotSpotItems.entrySet()
                    .iterator();
            String strBSSID = null;
            SessionSummary ignoredOpenHSDetails = null;
            try {
                while (iterator.hasNext()) {
                    Map.Entry<String, SessionSummary> pair = iterator.next();
                    ignoredOpenHSDetails = pair.getValue();
                    if (ignoredOpenHSDetails != null && ignoredOpenHSDetails.getCount() == 3) {
                        strBSSID = pair.getKey();
                        String ssid = ignoredOpenHSDetails.getName();
                        wiseWiFiService.addToPenaltyBox(strBSSID, ssid);
                        FileLogger.warn(TAG, "Adding  " + ssid  + " to PenaltyBox"
                                + " and removing from ignoredOpenHSDetails.");
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            }
        }
    }
}
