/*
 * Gives the app one object for its stored data: most methods hand the held context to a static
 * helper for one table or query set and return that helper's result unchanged. Alongside, it sorts
 * WifiConfig lists in place with a recursive quicksort keyed by session count, timeout or an
 * "L1"/"L2"/"L3" level kept in the email field. It filters those lists by level or against blocked
 * BSSIDs, keeps a fingerprint cache refilled from the database, and counts opportunities on a
 * background thread. setContext has to run before any method that passes context on, since that
 * field starts null.
 */
package com.att.android.attsmartwifi.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.NetworkEntry;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.ui.ManageScreen;
import app.model.hotspots.HotspotDetails;
import app.model.hotspots.HotspotWrapper;
import app.location.StringRecord;
import app.model.KeyValueRecord;
import app.model.ContentItem;
import app.model.MySpot;
import app.model.Opportunity;
import app.model.SavedNetworkRecord;
import app.model.ScanRecord;
import app.daltelio.WifiAccessPoint;
import app.model3.ScreenVisit;
import app.usage.HistoricalDataUsageRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Built with the no-argument constructor; sortMode is instance state that every quickSort pass
 * reads, so one sort must finish before another on the same instance sets a new mode.
 */
public class WiseContentManager extends Activity
{
    private static final String TAG = "WiseContentManager";

    public WiseContentManager()
    {
        this.levelOne = 1;
        this.levelTwo = 2;
        this.levelThree = 3;
        // The cache list is created once here; refreshCache refills this same object, so
        // references taken from the public field stay current.
        this.cachedList = new ArrayList<StringRecord>();
    }

    /**
     * 1 orders by session count ascending, 2 by timeout descending, 3 by parsed level ascending;
     * the sort and filter methods set it right before each quickSort call.
     */
    private int sortMode;
    private final int levelOne;
    private final int levelTwo;
    private final int levelThree;
    /**
     * Null until setContext; the table helpers receive it on every call.
     */
    private Context context;

    public ArrayList<StringRecord> cachedList;

    /**
     * This method takes a string value and represents value in integer form. eg. "L1"=1, "L2"=2,
     * "L3"=3, else 0
     *
     * @param sValue String
     * @return int
     */
    private int parseLevel(String sValue)
    {
        // contentEquals wants exact case and no padding, so "l1" or "L1 " yield 0 and sort ahead
        // of every L1 entry in level order.
        if (sValue != null)
        {
            if (sValue.contentEquals("L1"))
                return 1;
            else if (sValue.contentEquals("L2"))
                return 2;
            else if (sValue.contentEquals("L3"))
                return 3;
        }
        return 0;
    }

    /**
     * Partitions the inclusive range ifrom..ito around the middle element's key, read once. i
     * walks right past keys that belong before the pivot, j walks left past keys that belong after
     * it, and mismatched pairs swap until the two cross. Each side that still holds more than one
     * element is then sorted recursively. E.g. mode 1 counts [5, 1, 3]: pivot 1 swaps 5 and 1 to
     * give [1, 5, 3], then the range 1..2 with pivot 5 swaps to [1, 3, 5].
     */
    private void quickSort(ArrayList<WifiConfig> list, int ifrom, int ito)
    {
        int iMiddle;
        // Integer division rounds down, so for the range 0..1 the pivot comes from element 0.
        iMiddle = (ifrom + ito) / 2;
        int iPivot = -9999999;

        if (sortMode == 1)
            iPivot = list.get(iMiddle).getSessionCount();
        else if (sortMode == 2)
            iPivot = list.get(iMiddle).getTimeout();
        else if (sortMode == 3)
            iPivot = parseLevel(list.get(iMiddle).getEmail());

        int i, j;
        i = ifrom;
        j = ito;

        do
        {
            if (sortMode == 1)
            {
                while ((list.get(i).getSessionCount()) < iPivot)
                    i++;
            }
            else if (sortMode == 2)
            {
                // Descending order: i passes timeouts larger than the pivot, and the j scan below
                // passes smaller ones.
                while ((list.get(i).getTimeout()) > iPivot)
                    i++;
            }
            else if (sortMode == 3)
            {
                while (parseLevel(list.get(i).getEmail()) < iPivot)
                    i++;
            }

            if (sortMode == 1)
            {
                while ((list.get(j).getSessionCount()) > iPivot)
                    j--;
            }
            else if (sortMode == 2)
            {
                while ((list.get(j).getTimeout()) < iPivot)
                    j--;
            }
            else if (sortMode == 3)
            {
                while ((parseLevel(list.get(j).getEmail())) > iPivot)
                    j--;
            }

            // Swapping even when i equals j and then stepping both moves the scans past an element
            // equal to the pivot, so the do-while always advances.
            if (i <= j)
            {
                WifiConfig ptrTemp = list.get(i);
                list.set(i, list.get(j));
                list.set(j, ptrTemp);
                i++;
                j--;
            }
        } while (i <= j);
        // j and i now bound the two partitions; ranges of one element or none are not recursed
        // into.
        if (ifrom < j)
            quickSort(list, ifrom, j);
        if (i < ito)
            quickSort(list, i, ito);
    }

    /**
     * This method sorts the list by level.
     */
    public ArrayList<WifiConfig> sortByLevel(ArrayList<WifiConfig> wFreeSpotList)
    {
        // Sorts the argument in place and returns that same list, so the caller's list is
        // reordered too; null and one-element lists return untouched.
        if (wFreeSpotList != null)
        {
            if (wFreeSpotList.size() > 1)
            {
                sortMode = 3;
                quickSort(wFreeSpotList, 0, wFreeSpotList.size() - 1);
            }
        }
        return wFreeSpotList;
    }

    /**
     * This method sorts the list by score.
     */
    public ArrayList<WifiConfig> sortByScore(ArrayList<WifiConfig> wFreeSpotList)
    {
        // Mode 2 orders by timeout, largest first, e.g. timeouts [3, 9, 5] become [9, 5, 3].
        if (wFreeSpotList != null)
        {
            if (wFreeSpotList.size() > 1)
            {
                sortMode = 2;
                quickSort(wFreeSpotList, 0, wFreeSpotList.size() - 1);
            }
        }
        return wFreeSpotList;
    }

    /**
     * Returns a new list holding the "L1" entries ordered by timeout, largest first. sortByLevel
     * reorders the argument and returns it, so pNetworks and list are the same object and indexing
     * list by jx reads the element just tested. E.g. emails [L2, L1, L1] with timeouts 1, 5, 9
     * yield the two L1 entries as 9 then 5.
     */
    public ArrayList<WifiConfig> filterLevel1(ArrayList<WifiConfig> list)
    {
        ArrayList<WifiConfig> pListForLevel = new ArrayList<WifiConfig>();
        if (list != null && list.size() > 1)
        {
            ArrayList<WifiConfig> pNetworks = sortByLevel(list);
            if (pNetworks != null && pNetworks.size() > 1)
            {
                for (int jx = 0, mx = pNetworks.size(); jx < mx; jx++)
                {
                    // An entry whose email is null throws NullPointerException here, unlike
                    // parseLevel, which maps null to 0.
                    if (pNetworks.get(jx).getEmail().contentEquals("L1"))
                        pListForLevel.add(list.get(jx));
                }
                if (pListForLevel.size() > 1)
                {
                    sortMode = 2;
                    quickSort(pListForLevel, 0, pListForLevel.size() - 1);
                }
            }
        }
        else if (list != null && list.size() == 1)
        {
            // A single entry skips sorting and is compared with equals; an empty or null list
            // returns an empty result.
            if (list.get(0).getEmail().equals("L1"))
                pListForLevel.add(list.get(0));
        }
        return pListForLevel;
    }

    /**
     * Same steps as filterLevel1, keeping entries tagged "L2".
     */
    public ArrayList<WifiConfig> filterLevel2(ArrayList<WifiConfig> list)
    {
        ArrayList<WifiConfig> pListForLevel = new ArrayList<WifiConfig>();
        if (list != null && list.size() > 1)
        {
            ArrayList<WifiConfig> pNetworks = sortByLevel(list);
            if (pNetworks != null && pNetworks.size() > 1)
            {
                for (int jx = 0, mx = pNetworks.size(); jx < mx; jx++)
                {
                    if (pNetworks.get(jx).getEmail().contentEquals("L2"))
                        pListForLevel.add(list.get(jx));
                }
                if (pListForLevel.size() > 1)
                {
                    sortMode = 2;
                    quickSort(pListForLevel, 0, pListForLevel.size() - 1);
                }
            }
        }
        else if (list != null && list.size() == 1)
        {
            if (list.get(0).getEmail().equals("L2"))
                pListForLevel.add(list.get(0));
        }
        return pListForLevel;
    }

    /**
     * Matches filterLevel1 step for step but keeps "L3" entries; the argument list is still left
     * sorted by level afterwards.
     */
    public ArrayList<WifiConfig> filterLevel3(ArrayList<WifiConfig> list)
    {
        ArrayList<WifiConfig> pListForLevel = new ArrayList<WifiConfig>();
        if (list != null && list.size() > 1)
        {
            ArrayList<WifiConfig> pNetworks = sortByLevel(list);
            if (pNetworks != null && pNetworks.size() > 1)
            {
                for (int jx = 0, mx = pNetworks.size(); jx < mx; jx++)
                {
                    if (pNetworks.get(jx).getEmail().contentEquals("L3"))
                        pListForLevel.add(list.get(jx));
                }
                if (pListForLevel.size() > 1)
                {
                    sortMode = 2;
                    quickSort(pListForLevel, 0, pListForLevel.size() - 1);
                }
            }
        }
        else if (list != null && list.size() == 1)
        {
            if (list.get(0).getEmail().equals("L3"))
                pListForLevel.add(list.get(0));
        }
        return pListForLevel;
    }

    /**
     * Replaces the cached list when the database returns entries.
     */
    public void refreshCache()
    {
        // An empty result keeps the previous entries instead of clearing them; otherwise this same
        // list object is emptied and refilled.
        ArrayList<StringRecord> temp = FingerPrintDataAccess.getFingerPrintsWithNeighbors(context);
        if (temp.isEmpty() == false)
        {
            this.cachedList.clear();
            this.cachedList.addAll(temp);
        }
    }

    /**
     * Populates oppurtunity count from DB
     */
    public void refreshOpportunityCount()
    {
        // Copied to a final local so the anonymous Runnable can capture it.
        final Context ctx = context;
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                // The query runs on the new thread, so refreshOpportunityCount returns before the
                // count is stored.
                int oppurtunityCount = LocationServices2.getOpportunityCount(ctx);
                // set oppurtunity count
                WiseWiFiService.getWiseService().wiseApplicationClass
                        .setOppurtunityListCount(oppurtunityCount);
                // ManageScreen.uiHandler can be null, so the message goes out only when a handler
                // exists; sending it lets that handler react on its own thread once the count is
                // stored.
                Handler handler = ManageScreen.uiHandler;
                if (handler != null)
                {
                    handler.sendEmptyMessage(7);
                }
            }
        });
        thread.start();
    }

    /**
     * Update Oppurtunity
     */
    public void updateOpportunity(Opportunity oppurtunity)
    {
        Log.e("Morgan", "WiseContentManager : updateOppurtunity : " + oppurtunity);
        // Passes the opportunity to LocationServices2 after logging it at error level with its
        // string form.
        LocationServices2.updateOpportunity(context, oppurtunity);
    }

    public List<ScanRecord> getBlockedHotspots()
    {
        // Returns all rows BlockedHotspotTable gives; filterBlockedHotspots uses
        // getActiveBlockedHotspotList instead.
        return BlockedHotspotTable.getBlockedHotspotList(context);

    }

    public ArrayList<Hotspot> getHotspots(String key, int mode)
    {
        return HotspotQueries.getCommunityHotspots(context, key, mode);
    }

    public ArrayList<NetworkEntry> getPendingUploads()
    {
        return HistoricalUsageDao.getPendingUploads(context);
    }

    public ArrayList<FingerPrint> getMatchingFingerPrints(FingerPrint finger1, int i, String state,
            int latOffset, int lon)
    {
        return FingerPrintDataAccess.getMatchingFingerPrints(context, finger1, i, state, latOffset,
                lon);
    }

    public String getFirstSeenTime(String ssid, String bssid)
    {
        return DalteLioHotspotTable.getFirstSeenTime(context, ssid, bssid);
    }

    public WifiConfig getSpotDetailByBssid(String bssid)
    {
        return MySpotDao.getSpotDetailByBssid(context, bssid);
    }

    public ArrayList<MySpot> getMySpotsByBssidAndSsid(String ssid, String bssid)
    {
        return MySpotDao.getMySpotsByBssidAndSsid(context, ssid, bssid);
    }

    public ArrayList<MySpot> getMySpotsBySsid(String group, String email)
    {
        return MySpotDao.getMySpotsBySsid(context, group, email);
    }

    public ArrayList<WifiAccessPoint> getDalteLioHotspotTable(boolean flagC, boolean b, boolean c)
    {
        return DalteLioHotspotTable.getDalteLioHotspotTable(context, flagC, b, c);

    }

    public ArrayList<Opportunity> getOpenOpportunities()
    {
        return LocationServices2.getOpenOpportunities(context);
    }

    public HashSet<String> getBssidsAtSameLocation(String date)
    {
        return LocationServices2.getBssidsAtSameLocation(context, date);
    }

    public ArrayList<Opportunity> getUnsentOpportunitiesByBssids(String[] strings, boolean flag,
            boolean b, long date)
    {
        return LocationServices2.getUnsentOpportunitiesByBssids(context, strings, flag, b, date);
    }

    public int getOpportunityCount()
    {
        // Runs the same count query as refreshOpportunityCount but on the calling thread,
        // returning the number instead of storing it.
        return LocationServices2.getOpportunityCount(context);
    }

    public int getBssidCount(String bssid)
    {
        return LocationServices2.getBssidCount(context, bssid);
    }

    /**
     * Marks the stored hotspot rows of this BSSID as having passed the ping test, with the value
     * SpotRecordQueryHandler writes for a passed hotspot.
     */
    public void onPingTestPassed(String bssid)
    {
        // Goes through the ContentResolver, so the update reaches whichever provider serves
        // URI_HOTSPOT_LIST rather than a database handle held here.
        ContentValues values = new ContentValues();
        values.put("WIFI_PING_RESULT", true);
        context.getContentResolver().update(DbConstants.URI_HOTSPOT_LIST, values,
                DbConstants.COL_WIFI_BSSID, new String[] {bssid});
    }

    public ArrayList<Opportunity> getOpportunitiesExcludingBssids(String[] wifiConfiguration)
    {
        return LocationServices2.getOpportunitiesExcludingBssids(context, wifiConfiguration);
    }

    public ArrayList<Opportunity> getUnsentOpportunities()
    {
        return LocationServices2.getUnsentOpportunities(context);
    }

    public ArrayList<Opportunity> getAllOpportunities()
    {
        return LocationServices2.getAllOpportunities(context);
    }

    public ArrayList<ScreenVisit> getScreensStats()
    {
        return ScreenStatsTable.getScreensStats(context);
    }

    public ArrayList<ContentItem> getUserEvents()
    {
        return UserEventTable.getUserEvents(context);
    }

    public WifiAccessPoint getUserFeedback(String ssid, String bssid)
    {
        return DalteLioHotspotTable.getUserFeedback(context, ssid, bssid);
    }

    public List<SavedNetworkRecord> getWifiNetworkSuggestions()
    {
        return WifiNetworkSuggestionTable.getWifiNetworkSuggestions(context);
    }

    public void deleteUserEventData()
    {
        UserEventTable.deleteUserEventData(context);

    }

    public void increaseDalteLioDataUsage(long flag, String ssid, String capabilities)
    {
        DalteLioHotspotTable.increaseDalteLioDataUsage(context, flag, ssid, capabilities);

    }

    public void insertUserEvent(ContentItem event)
    {
        UserEventTable.insertUserEvent(context, event);

    }

    public int incrementDalteLioConnectCount(WifiAccessPoint wap)
    {
        return DalteLioHotspotTable.incrementDalteLioConnectCount(context, wap);
    }

    public int bulkInsertOrUpdate(ArrayList<Opportunity> opportunitiesToSave)
    {
        return LocationServices2.bulkInsertOrUpdate(context, opportunitiesToSave);
    }

    /**
     * Must run before any method that passes context to a helper; calling it again switches all
     * later calls to the new context.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }

    public int bulkInsertMySpots(ArrayList<MySpot> mySpotsToSave)
    {
        return MySpotDao.bulkInsertMySpots(context, mySpotsToSave);
    }

    /**
     * Locale.US keeps the formatted digits ASCII whatever the device locale.
     */
    public void insertAutoClick(String bssid, HotspotDetails spot)
    {
        // The time is stored as yyyyMMdd_HHmmss, the format SpotRecordQueryHandler.isCreationExpired reads.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        AutoClickTable.insertAutoClick(context, bssid, timeStamp, spot);
    }

    public void insertBadHotspot(WifiConfig hotspot)
    {
        BadHotspotTable.insertBadHotspot(context, hotspot);
    }

    /**
     * Deletes the app status rows through AppStatusDatabase; cachedList is not touched.
     */
    public void clearCacheD()
    {
        AppStatusDatabase.deleteAppStatus(context);

    }

    /**
     * Stores a record object; deleteOrInsertIntoFailedUsageUploadTable passes JSON text to a
     * String overload of the same helper instead.
     */
    public void insertUpload(HistoricalDataUsageRecord rec)
    {
        HistoricalUsageDao.insertUpload(context, rec);

    }

    /**
     * Deletes the auto-click rows written by insertAutoClick.
     */
    public void clearCacheE()
    {
        AutoClickTable.deleteAutoClicks(context);

    }

    public void insertDalteLioHotspot(WifiAccessPoint ap, boolean flag)
    {
        DalteLioHotspotTable.insertDalteLioHotspot(context, ap, flag);

    }

    public void deleteBadHotspot(String hotspot)
    {
        BadHotspotTable.deleteBadHotspot(context, hotspot);

    }

    public void insertScreensStats(ScreenVisit ssb)
    {
        ScreenStatsTable.insertScreensStats(context, ssb);
    }

    public int deleteBlockedHotspotByBssid(String modThreadData)
    {
        return BlockedHotspotTable.deleteBlockedHotspotByBssid(context, modThreadData);
    }

    /**
     * Uses the SQLiteDatabase handed in rather than the held context, so it does not depend on
     * setContext having run.
     */
    public void insertMigrationDataForMySpots(SQLiteDatabase dbHelper, ArrayList<MySpot> mySpotList1)
    {
        MySpotMigrator.insertMigrationDataForMySpots(dbHelper, mySpotList1);
    }

    /**
     * Hands size straight to the helper; deleteOrInsertIntoFailedUsageUploadTable reaches it with
     * a null upload.
     */
    public void deleteFlushedUploads(int size)
    {
        HistoricalUsageDao.deleteFlushedUploads(context, size);
    }

    /**
     * With an upload (JSON text), stores it as a failed usage upload; with null, deletes the
     * stored uploads up to the given index, as deleteFlushedUploads does.
     */
    public void deleteOrInsertIntoFailedUsageUploadTable(String upload, int index)
    {
        // upload alone picks the branch; index matters only on the delete path.
        if (upload != null)
            HistoricalUsageDao.insertUpload(context, upload);
        else
            deleteFlushedUploads(index);
    }

    public void insertMigrationDataForOpportunities(SQLiteDatabase dbHelper,
            ArrayList<Opportunity> list)
    {
        MySpotMigrator.insertMigrationDataForOpportunities(dbHelper, list);
    }

    public void deleteDalteLioHotspot(WifiAccessPoint modThreadAccessPoint)
    {
        DalteLioHotspotTable.deleteDalteLioHotspot(context, modThreadAccessPoint);
    }

    public void insertOrReplaceFingerPrints(ArrayList<FingerPrint> fingerPrintData)
    {
        FingerPrintDataAccess.insertOrReplaceFingerPrints(context, fingerPrintData);
    }

    public int deleteOlderThan(long minTime)
    {
        return LocationServices2.deleteOlderThan(context, minTime);
    }

    public void insertOrReplaceHotspots(ArrayList<Hotspot> hotspots)
    {
        HotspotQueries.insertOrReplaceHotspots(context, hotspots);
    }

    public int deleteByBssids(LinkedHashSet<String> blacklistTemp)
    {
        return LocationServices2.deleteByBssids(context, blacklistTemp);
    }

    public int bulkInsertOrUpdateBlockedHotspots(ArrayList<ScanRecord> blockedHotspotsToSave)
    {
        return BlockedHotspotTable.bulkInsertOrUpdateBlockedHotspots(context, blockedHotspotsToSave);
    }

    public int deleteBySsidAndCapabilities(String mSsid, String networkCapabilities)
    {
        return LocationServices2.deleteBySsidAndCapabilities(context, mSsid, networkCapabilities);
    }

    public void updateDalteLioHotspot(WifiAccessPoint wap, boolean biReport)
    {
        DalteLioHotspotTable.updateDalteLioHotspot(context, wap, biReport);
    }

    public int deleteByBssid(String mBssid)
    {
        return LocationServices2.deleteByBssid(context, mBssid);
    }

    public int bulkInsertWifiNetworkSuggestions(
            ArrayList<SavedNetworkRecord> savedNetworkSuggestionsToSave)
    {
        return WifiNetworkSuggestionTable.bulkInsertWifiNetworkSuggestions(context,
                savedNetworkSuggestionsToSave);
    }

    public int deleteBySsid(String mSsid)
    {
        return LocationServices2.deleteBySsid(context, mSsid);
    }

    public void insertAppStatus(KeyValueRecord appStatus)
    {
        AppStatusDatabase.insertAppStatus(context, appStatus);

    }

    /**
     * Deletes the screen statistics written by insertScreensStats.
     */
    public void clearCacheC()
    {
        ScreenStatsTable.deleteScreensStats(context);

    }

    /**
     * Inserts a MySpot.
     */
    public void insertMySpot(MySpot mySpot)
    {
        MySpotDao.insertMySpot(context, mySpot);
    }

    public void deleteMySpots(String bssid, String recipient)
    {
        MySpotDao.deleteMySpots(context, bssid, recipient);
    }

    public void removeUserFeedback(String ssid, String bssid)
    {
        DalteLioHotspotTable.removeUserFeedback(context, ssid, bssid);
    }

    /**
     * Calls deleteWifiNetworkSuggestionsByBssid with name, so it removes matching suggestions and
     * returns that helper's int.
     */
    public int countByName(String name)
    {
        return WifiNetworkSuggestionTable.deleteWifiNetworkSuggestionsByBssid(context, name);
    }

    /**
     * Resets the connect counts in the DalteLio hotspot table; the in-memory cache is left as it
     * is.
     */
    public void clearCacheA()
    {
        DalteLioHotspotTable.resetConnectCounts(context);

    }

    public List<ScanRecord> getActiveBlockedHotspotList()
    {
        return BlockedHotspotTable.getActiveBlockedHotspotList(context);
    }

    /**
     * Returns a new list without the scan results whose BSSID (kept in the password) is an
     * active blocked hotspot.
     */
    public ArrayList<WifiConfig> filterBlockedHotspots(ArrayList<WifiConfig> scanResults)
    {
        // Collecting blocked BSSIDs in a set first makes each scan result one hash lookup, e.g. 20
        // results against 3 blocked entries take 20 lookups rather than 60 comparisons.
        HashSet<String> blockedBssids = new HashSet<String>();
        for (ScanRecord blocked : getActiveBlockedHotspotList())
        {
            blockedBssids.add(blocked.getBssid());
        }
        ArrayList<WifiConfig> result = new ArrayList<WifiConfig>();
        for (WifiConfig config : scanResults)
        {
            // Scan results carry the BSSID in the password field, so that is the value matched;
            // the input list is left unchanged and a null list throws NullPointerException.
            if (!blockedBssids.contains(config.getPassword()))
                result.add(config);
        }
        return result;
    }

    /**
     * Returns a list of all MySpots.
     */
    public ArrayList<MySpot> getAllMySpots()
    {
        return MySpotDao.getAllMySpots(context);
    }

    /**
     * Marks stored user feedback as sent to the server, through DalteLioHotspotTable.
     */
    public void clearCacheB()
    {
        DalteLioHotspotTable.markUserFeedbackSentToServer(context);

    }

    /**
     * Reads from the handle passed in, so it works without setContext, e.g. on a database opened
     * elsewhere.
     */
    public ArrayList<MySpot> getAllMySpotsBeforeAppUpdate(SQLiteDatabase mDb)
    {
        return MySpotMigrator.getAllMySpotsBeforeAppUpdate(mDb);
    }

    public void updateExperienceForUserFeedback(String ssid, String deviceIdentifier,
            String timeSeen)
    {
        DalteLioHotspotTable.updateExperienceForUserFeedback(context, ssid, deviceIdentifier,
                timeSeen);
    }

    public ArrayList<Opportunity> getAllOpportunitiesBeforeAppUpdate(SQLiteDatabase mDb)
    {
        return MySpotMigrator.getAllOpportunitiesBeforeAppUpdate(mDb);

    }

    public ArrayList<KeyValueRecord> getAppStatusData()
    {
        return AppStatusDatabase.getAppStatusData(context);
    }

    public ArrayList<HotspotWrapper> getAutoClickList()
    {
        return AutoClickTable.getAutoClickList(context);
    }

    public void updateMySpot(MySpot spot)
    {
        MySpotDao.updateMySpot(context, spot);
    }

    public ArrayList<WifiConfig> getBadHotspotList()
    {
        return BadHotspotTable.getBadHotspotList(context);
    }

}
