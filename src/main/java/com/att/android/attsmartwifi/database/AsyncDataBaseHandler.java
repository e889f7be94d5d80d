/*
 * Queues content provider reads, inserts, updates and deletes for Wi-Fi and cell fingerprint
 * tables through AsyncQueryHandler, choosing table and behaviour by an integer token. Query
 * results come back to onQueryComplete, which for tokens 1, 3 and 11 picks Update or Insert and
 * may start a further Query, so one call can chain several asynchronous steps. For fingerprints,
 * an RF table lookup either updates the row and then reads its sub rows, whose RSSI values
 * FingerPrintAveraging merges with the incoming cells, or inserts the row and its sub rows.
 * CellsiteinfoPlusScanresults travels as the cookie and is written to along the way.
 */
package com.att.android.attsmartwifi.database;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.CellSiteInfo;
import com.att.android.attsmartwifi.common.ScanResults;

import java.util.ArrayList;

/**
 * Every start* call made here returns at once; its result arrives later in the matching
 * on*Complete callback together with the token and cookie given when it was started, which is how
 * a finished query knows what to do next.
 */
public class AsyncDataBaseHandler extends AsyncQueryHandler {
    
        private final int                       UPDATE              =   0;
        private final int                       INSERT              =   1;
        /**
         * Has the value 2 that Insert compares its from argument against; with from 2 every sub
         * row is keyed by primary scrambling code, which is how FingerPrintAveraging inserts
         * leftover cells.
         */
        private final int                       FROM_UPDATE         =   2;
        private static String TAG = "AsyncDataBaseHandler";
    /**
     * AsyncQueryHandler is a Handler bound to the Looper of the constructing thread, so all
     * completion callbacks below run on that thread, and constructing it on a thread without a
     * Looper fails.
     */
    public AsyncDataBaseHandler(Context con) {
        super(con.getContentResolver());
    }

    @Override
    public void handleMessage(Message msg)
    {
        // The superclass unpacks the finished operation from the message and calls the matching
        // on*Complete method; dropping this call would stop every callback, including the query
        // chain in onQueryComplete.
        super.handleMessage(msg);
        
    }

    // called when an async delete completes
    @Override
    public void onDeleteComplete(int token,Object cookie, int result)
    {
        // No token has a case of its own, so a finished delete triggers nothing further and the
        // token chosen in Delete only labels the operation.
        switch (token)
        {
            default:
                break;                    
        }

    }

    // called when an async update completes
    @Override
    public void onUpdateComplete(int token,Object cookie, int result)
    {
        // The affected row count is not checked, so an update that matched no row goes unnoticed
        // here and no insert follows; callers pick Insert themselves when a lookup found nothing.
        switch (token)
        {
            default:
                break;                    
        }
    }
    
    // called when an async insert completes
    @Override
    public void onInsertComplete(int token, Object cookie, Uri uri)
    {        
        // The returned row Uri is not used; Insert(3) queues its sub row inserts straight after
        // startInsert instead of waiting for this callback.
        switch (token)
        {
            default:
                break;                    
        }
    }    
   
    // called when an async query completes; the cursor is always closed here
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cur)
    {
        // The outer finally closes the cursor for every token, including 5, 7 and 14 which have no
        // case; the per-case finally blocks close it earlier, and the isClosed check keeps the
        // second close from running.
        try
            {
            switch (token)
            {
                // Token 1 is the master table lookup; Query passes the ScanResults itself as the
                // cookie for it, not the holder, hence the cast.
                case 1 :
                    {
                        try
                        {                            
                            // IsBssidPresent closes the cursor itself, which does no harm here
                            // since nothing reads it afterwards; an existing row is overwritten by
                            // BSSID, otherwise a new row is added.
                            if (IsBssidPresent(cur))
                                Update(1,null,null,0,(ScanResults)cookie,null);
                            else
                                Insert(1, (ScanResults)cookie,null,0);
                
                        }
                        catch (Exception err) { }
                        finally
                        {
                            if (cur != null && cur.isClosed() == false)
                                cur.close();
                        }
                    }
                    break;

                // Token 3 is the RF table lookup, with the CellsiteinfoPlusScanresults holder as
                // cookie.
                case 3 :
                    {
                        try
                        {
                            // IsBssidPresentInRfTable leaves the cursor open so getMatchCount can
                            // read MATCH_COUNT from the stored row; that count must be set on the
                            // holder before Update(3), because getContentForFingerPrintTable with
                            // type 0 writes the holder's count back, keeping the stored value.
                            if (IsBssidPresentInRfTable(cur))
                                {
                                    ((CellsiteinfoPlusScanresults)cookie).setMatchcount(getMatchCount(cur));
                                    Update(3,((CellsiteinfoPlusScanresults)cookie).getScobj().getBSSID(),null,0,null,(CellsiteinfoPlusScanresults)cookie);
                                    // After the RF row update is queued, the sub table rows of the
                                    // same BSSID are read; they come back as token 11 with the
                                    // same holder, where the incoming cell list is merged. A BSSID
                                    // with no RF row goes instead to Insert(3), which writes the
                                    // RF row and its sub rows.
                                    Query(11,((CellsiteinfoPlusScanresults)cookie).getScobj().getBSSID(),null,0,(CellsiteinfoPlusScanresults)cookie);
                                }
                            else 
                                Insert(3, null, (CellsiteinfoPlusScanresults)cookie, 0);
                        }
                        catch (Exception err) { }
                        finally
                        {
                            if (cur != null && cur.isClosed() == false)
                                cur.close();
                        }
                    }
                    break;

                // Token 11 is the RF sub table lookup, reached from the token 3 branch above.
                case 11 :
                    {
                        try
                        {
                            if (IsBssidPresentInRfTable(cur))
                                {
                                    // FingerPrintAveraging closes the cursor, returns null when
                                    // the cursor is empty or the holder has no cells, and may
                                    // itself queue inserts for cells not yet stored; only a
                                    // non-empty result replaces the holder's list and is written
                                    // back by Update(11).
                                    ArrayList<CellSiteInfo> res = FingerPrintAveraging(cur,(CellsiteinfoPlusScanresults)cookie);
                                    if (res != null)
                                        {
                                            if (res.size() > 0)
                                                {
                                                    ((CellsiteinfoPlusScanresults)cookie).setListCellSiteInfo(res);
                                                    Update(11,((CellsiteinfoPlusScanresults)cookie).getScobj().getBSSID(),null,0,null,(CellsiteinfoPlusScanresults)cookie);
                                                }
                                        }
                                }
                            else
                                {
                                    // No sub rows exist for this BSSID, so the whole incoming list
                                    // is inserted with from 0, which keys the first entry by cell
                                    // site id and the rest by scrambling code.
                                    Insert(11, null, (CellsiteinfoPlusScanresults)cookie, 0);
                                }
                        }
                        catch (Exception err) { }
                        finally
                        {
                            if (cur != null && cur.isClosed() == false)
                                cur.close();
                        }
                    }
                    break;
            }            
        }
        finally
        {        
            if (cur != null && cur.isClosed() == false)
                cur.close();
        }
        
    }
    
   
    /**
     * Starts an asynchronous read of the table chosen by token, with onQueryComplete receiving the
     * cursor under the token passed to startQuery. Tokens other than 1, 3, 5, 7 and 11 start
     * nothing. Token 1 dereferences data, so a null holder there throws and the exception is
     * swallowed without any query being started.
     */
    public void Query(int token, String bssid, String ssid,int generic, CellsiteinfoPlusScanresults data)
    {        
        String bssidValue = bssid;
        try
        {
        // A null bssid becomes the empty string, and a value wrapped in double quotes, such as
        // "ab" with its quotes (length 4), becomes ab through substring(1, 3); the length check
        // keeps a lone quote character unchanged. Only token 1 binds this stripped value.
        if (bssid == null)
            bssidValue     =     "";
        else
            if (bssid.startsWith("\"") && bssid.length() > 1 && bssid.endsWith("\""))
                bssidValue     =     bssid.substring(1, bssid.length() - 1);
    
        switch(token) 
        {        
            case    1:
                    startQuery(1, data.getScobj(), 
                        WiseData.WiseDatabase.CONTENT_URI,
                            null, "WIFI_BSSID" + "=?", new String[] { bssidValue }, null);
                    break;
                
            // Tokens 3, 5 and 11 bind String.valueOf(bssid), so the raw value, quotes included, is
            // matched, and a null bssid is sent as the text null.
            case    3:
                    startQuery(3, data, 
                        WiseData.WiseDatabase.CONTENT_URI_RF,
                            null, "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) }, null);
                    break;

            // Read of the CONTENT_URI_MYSPOT table without a cookie; onQueryComplete has no case
            // for token 5, so the cursor is only closed there.
            case    5:
                    startQuery(token, null,
                        WiseData.WiseDatabase.CONTENT_URI_MYSPOT, null, 
                        "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) }, null);
                    break;
                    
            // A null bssid reads every row of the opportunity table under token 7; otherwise the
            // BSSID-filtered read is started under token 14. Neither token has a case in
            // onQueryComplete.
            case    7:
                    if (bssid == null)
                       {
                        startQuery(7, null, 
                                WiseData.WiseDatabase.CONTENT_URI_OPPURTUNITY,
                                    null, null, null, null);
                        }
                    else
                         startQuery(14, null, 
                                        WiseData.WiseDatabase.CONTENT_URI_OPPURTUNITY,
                                            null, "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) }, null);
                    break;        

            case    11:
                    startQuery(11, data, 
                        WiseData.WiseDatabase.CONTENT_URI_RF_SUB,
                            null, "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) }, null);
                    break;
                    
        }
    }
    catch(Exception err)
    {
        
    }
}
    
    // deletes record and triggers onDeleteComplete
    public void Delete(int token, String bssid, String ssid,int sno)
    {
    	// Starts an asynchronous delete chosen by token; tokens other than 3, 5, 9 and 11 do
    	// nothing, and any exception is swallowed so the caller gets no signal of failure.
    	try {
        String bssidValue = bssid;
        if (bssid == null)
            bssidValue     =     "";
        else
            if (bssid.startsWith("\"") && bssid.length() > 1 && bssid.endsWith("\""))
                bssidValue     =     bssid.substring(1, bssid.length() - 1);

        switch (token)
        {
            case    3:
                        startDelete(3, null,
                        WiseData.WiseDatabase.CONTENT_URI_RF, 
                        "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) });
                        break;

            // With no ssid the row is chosen by WIFI_SNO, written into the selection as a quoted
            // literal, so sno 4 gives WIFI_SNO="4"; with an ssid every row of that SSID is removed
            // and the operation runs as token 10.
            case    5:
                    if (ssid == null)
                        startDelete(5, null,
                            WiseData.WiseDatabase.CONTENT_URI_MYSPOT, 
                            "WIFI_SNO" + "=" + "\"" + sno + "\"", null);
                    else
                        startDelete(10, null, 
                            WiseData.WiseDatabase.CONTENT_URI_MYSPOT, 
                            "WIFI_SSID" + "=?", new String[] { ssid });
                    break;

            // Token 9 deletes from the hot track table on HT_BSSID and is the only delete that
            // binds the quote-stripped value.
            case    9:
                    startDelete(9, null,
                        WiseData.WiseDatabase.CONTENT_URI_HOT_TRACK, 
                        "HT_BSSID" + "=?", new String[] { bssidValue });
                    break;            

            // Removes every sub row of the BSSID; it is started with token 3, which only labels
            // the operation since onDeleteComplete has no cases.
            case    11:
                    startDelete(3, null,
                        WiseData.WiseDatabase.CONTENT_URI_RF_SUB, 
                        "WIFI_BSSID" + "=?", new String[] { String.valueOf(bssid) });
                    break;
        }	}catch(Exception e){}
}
 
    // updates record and triggers onUpdateComplete
    public void Update(int token, String bssid, String ssid,int sno, ScanResults wifiInfo, CellsiteinfoPlusScanresults dataset)
        {
        // Each case builds ContentValues and starts an update matched on BSSID; tokens other than
        // 1, 3, 7 and 11 do nothing. Exceptions are swallowed inside each case, so one failing
        // case never reaches the caller.
        switch (token)
            {
                case    1:
                    {
                        try
                            {
                                // The BSSID is needed twice, as the selection argument and,
                                // through getContentForWifiMasterTable, as the written WIFI_BSSID
                                // value.
                                if (wifiInfo != null && wifiInfo.getBSSID() != null)
                                    {
                                        ContentValues values = getContentForWifiMasterTable(wifiInfo);
                                        startUpdate(1, null, WiseData.WiseDatabase.CONTENT_URI, values, 
                                                "WIFI_BSSID" + "=?", new String[] { wifiInfo.getBSSID() });
                                    }
                            }
                        catch (Exception err) { }
                    }
                    break;
                    
                case    3:
                    {
                        try
                            {
                                // The write is skipped unless the holder has a scan result and at
                                // least one cell. Type 0 writes the MATCH_COUNT already on the
                                // holder, which onQueryComplete takes from the stored row, so the
                                // stored count is kept rather than recomputed.
                                if (dataset != null && dataset.getListCellSiteInfo() != null && dataset.getListCellSiteInfo().size() > 0 && dataset.getScobj() != null)
                                    {                                        
                                        ContentValues fingervalues = getContentForFingerPrintTable(dataset,0);
                                        startUpdate(3, 
                                            null, WiseData.WiseDatabase.CONTENT_URI_RF, 
                                            fingervalues, "WIFI_BSSID" + "=?", new String[] { String.valueOf(dataset.getScobj().getBSSID()) });
                                    }
                            }
                        catch (Exception err) {  }
                    }
                    break;
                
                    case    7:
                    {
                        if (wifiInfo != null)
                            {
                                try
                                    {
                                        // The capacity of 4 is only an initial size; the map grows
                                        // to hold the twelve values put below.
                                        ContentValues HotTrackvalues = new ContentValues(4);
                                        HotTrackvalues.put("WIFI_BSSID", wifiInfo.getBSSID());
                                        HotTrackvalues.put("WIFI_SSID", wifiInfo.getSSID());
                                        HotTrackvalues.put("CELL_LAC", wifiInfo.getLAC());
                                        HotTrackvalues.put("TIMES_SEEN", wifiInfo.getTimesSeen());
                                        HotTrackvalues.put("COMMUNITY", wifiInfo.getHSCommunity());
                                        HotTrackvalues.put("CAPABILITIES", wifiInfo.getCapabilities());
                                        HotTrackvalues.put("PROMPT", wifiInfo.IsPromptActive());
                                        HotTrackvalues.put("LAT", wifiInfo.getLatitude());
                                        HotTrackvalues.put("LONG", wifiInfo.getLongitude());
                                        HotTrackvalues.put("ACCURACY", wifiInfo.getAccuracy());
                                        HotTrackvalues.put("OPPURTUNITY_PROVIDER", wifiInfo.getLocationProvider());
                                        HotTrackvalues.put("OPPURTUNITY_IS_LOCATION_POPULATED", wifiInfo.getLocationInfoPopulated());
                                        startUpdate(token, null, 
                                                    WiseData.WiseDatabase.CONTENT_URI_OPPURTUNITY, HotTrackvalues, 
                                                        "WIFI_BSSID" + "=?", new String[] { String.valueOf(wifiInfo.getBSSID()) }); 
                                    }
                                catch (Exception err) { }
                            }
                    }
                    break;
                
                    case    11:
                        {
                            try
                                {
                                    // One update is started per cell and the loop index picks the
                                    // key: index 0 matches on cell site id, later entries on
                                    // primary scrambling code, the same scheme Insert uses with
                                    // from other than 2. A cell that has no row yet is not created
                                    // here.
                                    if (dataset != null && dataset.getListCellSiteInfo() != null && dataset.getListCellSiteInfo().size() > 0 && dataset.getScobj() != null)
                                        {
                                            {                    
                                                for (int i = 0; i < dataset.getListCellSiteInfo().size() ; i++)
                                                    {
                                                        ContentValues FingerSubRecordvalues = new ContentValues(3);
                                                        FingerSubRecordvalues.put("WIFI_BSSID", dataset.getScobj().getBSSID());
                                                        FingerSubRecordvalues.put("RSSI", dataset.getListCellSiteInfo().get(i).getSignalStrength());                                
                                                        if (i == 0)
                                                            {
                                                                FingerSubRecordvalues.put("CELLID", dataset.getListCellSiteInfo().get(i).getCellSiteId());
                                                                // The BSSID is bound as an argument while CELLID is
                                                                // written into the selection as a quoted literal, so
                                                                // for cell 100 the clause reads WIFI_BSSID=? AND
                                                                // CELLID="100" with the BSSID bound; RSSI and CELLID
                                                                // are rewritten on the matched row.
                                                                startUpdate(11, null, 
                                                                    WiseData.WiseDatabase.CONTENT_URI_RF_SUB, FingerSubRecordvalues,
                                                                        "WIFI_BSSID" + "=? AND " + "CELLID" + "=" + "\"" + dataset.getListCellSiteInfo().get(i).getCellSiteId() + "\"", new String[] { String.valueOf(dataset.getScobj().getBSSID()) });
                                                            }
                                                        else
                                                            {
                                                                FingerSubRecordvalues.put("CELLID",dataset.getListCellSiteInfo().get(i).getPrimaryScamblingCode());
                                                                startUpdate(11, null, 
                                                                    WiseData.WiseDatabase.CONTENT_URI_RF_SUB, FingerSubRecordvalues, 
                                                                        "WIFI_BSSID" + "=? AND " + "CELLID" + "=" + "\"" + dataset.getListCellSiteInfo().get(i).getPrimaryScamblingCode() + "\"", new String[] { String.valueOf(dataset.getScobj().getBSSID()) });                                        
                                                            }
                                                    }
                                            }
                                        }
                                    }
                            catch (Exception err) { }
                        }
                        break;

            }
        }
    
    // inserts record and triggers onInsertComplete
    
    public void Insert(int token, ScanResults configlist,CellsiteinfoPlusScanresults dataset, int from)
        {

        // Starts inserts chosen by token; tokens other than 1, 3, 5 and 11 do nothing. The from
        // argument only matters for token 11, and token 3 passes it on unchanged.
        switch (token)
            {
            case    1:
                        {
                            try
                                {
                                    if (configlist != null && configlist.getBSSID() != null)
                                        {
                                            ContentValues MasterTableValues = getContentForWifiMasterTable(configlist);
                                            // The boolean from SearchBSSIDMatchfromComminityList,
                                            // reached through the WiseWiFiService instance,
                                            // decides between adding a row and updating the
                                            // existing row of this BSSID; any exception on this
                                            // path is swallowed and nothing is written.
                                            boolean ret = WiseWiFiService.getWiseService().getContentManagerRef().SearchBSSIDMatchfromComminityList(configlist.getBSSID());
                                            if (ret == false)
                                            {
                                                startInsert(1, null, WiseData.WiseDatabase.CONTENT_URI,
                                                    MasterTableValues);
                                            }
                                            else
                                            {
                                                startUpdate(1, null, WiseData.WiseDatabase.CONTENT_URI, MasterTableValues, 
                                                        "WIFI_BSSID" + "=?", new String[] { configlist.getBSSID() });
                                                
                                            }
                                                
                                        }
                                }
                            catch (Exception err) 
                            {
                            }
                        }
                            break;
            
            case    3:
                {
                    try
                    {
                        if (dataset != null)
                        {
                            ContentValues FingerPrintTableValues = null;
                            // Type 1 makes MATCH_COUNT come from getUniqueCellidCount of the
                            // incoming list, since a new RF row has no stored count to keep.
                            FingerPrintTableValues = getContentForFingerPrintTable(dataset,1); 
                            startInsert(3, 
                                null, WiseData.WiseDatabase.CONTENT_URI_RF, FingerPrintTableValues);

                            // The sub rows are queued straight after the RF row insert with the
                            // same holder and from value, without waiting for onInsertComplete.
                            Insert(11, 
                                null,dataset,from);
                        }
                    }
                    catch (Exception err) 
                    {
                        
                    }
                }
                break;
            
            case    11:
                {
                    try
                        {
                            // Nothing is written unless the holder has a scan result and at least
                            // one cell, because every sub row needs the BSSID and a cell key.
                            if (dataset != null && dataset.getListCellSiteInfo() != null && dataset.getListCellSiteInfo().size() > 0 && dataset.getScobj() != null)
                                {
                                    {
                                        // Works on a copy so the removals in MakeArrayUnique leave
                                        // the holder's own list intact.
                                        ArrayList<CellSiteInfo> cellinfo = new ArrayList<CellSiteInfo>();
                                        cellinfo.addAll(dataset.getListCellSiteInfo());
                                        MakeArrayUnique(cellinfo);
                                        for (int i = 0; i < cellinfo.size(); i++)
                                            {
                                                ContentValues FingerSubRecordvalues = new ContentValues(3);
                                                FingerSubRecordvalues.put("WIFI_BSSID", 
                                                    dataset.getScobj().getBSSID());
                                                FingerSubRecordvalues.put("RSSI", 
                                                    cellinfo.get(i).getSignalStrength());
                                            // from 2, used for cells left over after averaging,
                                            // keys every row by primary scrambling code and skips
                                            // entries whose code is -1.
                                            if (from == 2)
                                                {
                                                    if (cellinfo.get(i).getPrimaryScamblingCode() != -1)
                                                        {
                                                            FingerSubRecordvalues.put("CELLID", 
                                                                cellinfo.get(i).getPrimaryScamblingCode());
                                                            startInsert(11, 
                                                                    null, WiseData.WiseDatabase.CONTENT_URI_RF_SUB, FingerSubRecordvalues);
                                                        }
                                                }                                                    
                                            else
                                                {      
                                                    // Otherwise the first entry is keyed by cell site id
                                                    // when that id is not -1; any later entry, and a
                                                    // first entry with id -1, is keyed by scrambling
                                                    // code if it has one, and entries with neither are
                                                    // not stored. Example: [cell 100, psc 7, psc -1]
                                                    // stores CELLID 100 and 7 only.
                                                    if (cellinfo.get(i).getCellSiteId() != -1 && i == 0)
                                                        {
                                                                    FingerSubRecordvalues.put("CELLID", 
                                                                        cellinfo.get(i).getCellSiteId());
                                                                    startInsert(11, 
                                                                            null, WiseData.WiseDatabase.CONTENT_URI_RF_SUB, FingerSubRecordvalues);   
                                                        }
                                                    else
                                                    if (cellinfo.get(i).getPrimaryScamblingCode() != -1)
                                                        {
                                                            FingerSubRecordvalues.put("CELLID", 
                                                                cellinfo.get(i).getPrimaryScamblingCode());
                                                            startInsert(11, 
                                                                    null, WiseData.WiseDatabase.CONTENT_URI_RF_SUB, FingerSubRecordvalues);
                                                        }
                                                }
                                        }
                                    }
                                }
                        }
                    catch (Exception err) { }
                }
                break;
            
            case    5:
                {
                if (configlist != null)
                    {
                        try
                            {               
                                // The capacity of 4 is only an initial size; the map grows to hold
                                // every column put below.
                                ContentValues MySpotTableValues = new ContentValues(4) ;
                                MySpotTableValues.put("WIFI_BSSID",configlist.getBSSID());
                                MySpotTableValues.put("WIFI_SSID",configlist.getSSID());
                                MySpotTableValues.put("TIMES_CONNECTED",
                                    configlist.getTimesConnected());                
                                MySpotTableValues.put("LAST_USED",
                                    configlist.getLastUsed());
                                MySpotTableValues.put("NET_ID",
                                    configlist.getNetworkId());
                            	MySpotTableValues.put("LAT",
                                        configlist.getLatitude());
                            	MySpotTableValues.put("LONG",
                                        configlist.getLongitude());
                            	MySpotTableValues.put("ACCURACY",
                                        configlist.getAccuracy());
                                MySpotTableValues.put("MSG_SEND_CRITERIA",
                                        configlist.getMessageSendCriteria());
                                MySpotTableValues.put("CONNECTION_MSG",
                                        configlist.getConnectMsg());
                                MySpotTableValues.put("DISCONNECTION_MSG",
                                        configlist.getDisConnectMsg());
                                MySpotTableValues.put("PHONE_NUMBERS",
                                        configlist.getPhoneNum());
                            	// A PASSWORD value is added only when both the plain value and the
                            	// one returned by getMySpotPasswordEncrypt are non-empty;
                            	// otherwise the column is left out of the insert.
                            	String strPsUnEx = configlist.getMySpotPasswordUnEx();
                            	if((strPsUnEx != null) && (strPsUnEx.length() > 0)){
                            		String strPsEx = configlist.getMySpotPasswordEncrypt(strPsUnEx);
                                	if((strPsEx != null) && (strPsEx.length() > 0)){
                                	      MySpotTableValues.put("PASSWORD",strPsEx);
                                	}
                            	}                                
                                startInsert(5, 
                                            null, WiseData.WiseDatabase.CONTENT_URI_MYSPOT, MySpotTableValues);
                            }
                        catch (Exception err)
                            {
                            }
                    }
                }
                break;            
            }
        }
    /**
     * Merges the stored sub rows of one BSSID with the incoming cell list: matched cells get the
     * integer average of stored and incoming RSSI, stored cells with no match are kept unchanged,
     * and incoming cells with no stored row are inserted through Insert with from 2. Returns the
     * merged list, or null when the cursor is empty, the holder is null or its list is empty or
     * null. A non-null cursor is closed before returning.
     */
    private ArrayList<CellSiteInfo> FingerPrintAveraging(Cursor cur, CellsiteinfoPlusScanresults celldata)
        {
        ArrayList<CellSiteInfo> dataset = null;
        try
            {
                if (cur != null && cur.getCount() > 0)
                    {
                        if(celldata != null)
                        {
                        if (celldata.getListCellSiteInfo().size() > 0)
                            {       
                                cur.moveToFirst();
                                dataset = new ArrayList<CellSiteInfo>();              
                                ArrayList<CellSiteInfo> cellinfo = new ArrayList<CellSiteInfo>();
                                cellinfo.addAll(celldata.getListCellSiteInfo());
                                ArrayList<CellSiteInfo> temp_cellsitelist = new ArrayList<CellSiteInfo>();
                                // Stored rows with CELLID -1 are dropped; the rest become
                                // CellSiteInfo objects carrying the stored id in the cell site
                                // field, whichever key the row was saved under.
                                do
                                {
                                    int cellsiteid = cur.getInt(cur.getColumnIndexOrThrow("CELLID"));
                                    if (cellsiteid != -1)
                                    {
                                        CellSiteInfo temp = new CellSiteInfo();
                                        temp.setCellSiteId(cellsiteid);
                                        temp.setSignalStrength(cur.getInt(cur.getColumnIndexOrThrow("RSSI")));
                                        temp_cellsitelist.add(temp);
                                    }                         
                                }while(cur.moveToNext()); 
                                if (cellinfo != null && cellinfo.size() > 0)
                                    {
                                        // The incoming copy is deduplicated first so one stored
                                        // row is not averaged against two equal incoming entries.
                                        MakeArrayUnique(cellinfo);
                                        int databaselen = temp_cellsitelist.size();
                                        for (int i = 0; i < databaselen; i++)
                                            {
                                            boolean flag = false;
                                                for (int j=0; j < cellinfo.size(); j++)
                                                    {
                                                     // the serving cell (index 0) matches by cell id, the others by scrambling code
                                                     if (temp_cellsitelist.get(i).getCellSiteId() == cellinfo.get(j).getCellSiteId() &&
                                                                temp_cellsitelist.get(i).getCellSiteId() != -1 && j == 0)
                                                            {
                                                                    int signal = temp_cellsitelist.get(i).getSignalStrength();
                                                                    int signal_comming = cellinfo.get(j).getSignalStrength();
                                                            // Integer division truncates toward zero: stored -80
                                                            // and incoming -71 give -151 / 2 = -75.
                                                            int avgvalue = (signal_comming + signal) / 2;
                                                                    CellSiteInfo data = new CellSiteInfo();
                                                                    data.setCellSiteId(temp_cellsitelist.get(i).getCellSiteId());
                                                            data.setSignalStrength(avgvalue);       
                                                            dataset.add(data);
                                                                    // The matched incoming entry is removed so it is
                                                                    // neither matched again nor inserted as new, and j
                                                                    // steps back so the entry that shifted into its slot
                                                                    // is still checked.
                                                                    cellinfo.remove(cellinfo.get(j));
                                                                    j--;
                                                                    flag = true;
                                                            }
                                                        else
                                                        if (temp_cellsitelist.get(i).getCellSiteId() == 
                                                                cellinfo.get(j).getPrimaryScamblingCode() &&
                                                       temp_cellsitelist.get(i).getCellSiteId() != -1)
                                                            {
                                                                    int signal = temp_cellsitelist.get(i).getSignalStrength();
                                                                    int signal_comming = cellinfo.get(j).getSignalStrength();
                                                            int avgvalue = (signal_comming + signal) / 2;
                                                                    CellSiteInfo data = new CellSiteInfo();
                                                                    // A scrambling code match is stored in the
                                                                    // scrambling code field, which Update(11) uses as
                                                                    // CELLID for every entry after index 0.
                                                                    data.setPrimaryScamblingCode( temp_cellsitelist.get(i).getCellSiteId());
                                                                    data.setSignalStrength(avgvalue);
                                                                    dataset.add(data);
                                                                    cellinfo.remove(cellinfo.get(j));
                                                                    j--;
                                                                    flag = true;
                                                            }
                                                     
                                                    }
                                                    
                                                if (flag == true)
                                                    continue;
                                                else
                                                    {
                                                    // A stored row that matched nothing is passed
                                                    // through with its stored RSSI, so Update(11)
                                                    // rewrites it with the same value.
                                                    dataset.add(temp_cellsitelist.get(i));
                                                }
                                    }
                                    // cells not yet stored are inserted as new sub records
                                    if (cellinfo != null && cellinfo.size() > 0)
                                        {
                                            // A new holder carries only the leftover cells with
                                            // the scan result, phone number and position; from 2
                                            // makes Insert key each by scrambling code. Example:
                                            // stored 100 and 7 with incoming serving 100, psc 7
                                            // and psc 9 leaves only psc 9 to insert.
                                            CellsiteinfoPlusScanresults temp = new CellsiteinfoPlusScanresults();
                                            temp.setScobj(celldata.getScobj());
                                            temp.setListCellSiteInfo(cellinfo);
                                                    temp.setPhoneno(celldata.getPhoneno());
                                            temp.setLat(celldata.getLat());
                                                    temp.setLon(celldata.getLon());
                                                    Insert(11, null, temp, 2);
                                                    // Clearing is done only after Insert has already
                                                    // copied the list into its own working array, so the
                                                    // queued inserts are unaffected.
                                                    cellinfo.clear();
                                                }
                                    }
                            }
                            }
                        // The close is repeated in the catch and the finally; the isClosed check
                        // makes the extra calls do nothing, and the close in onQueryComplete is
                        // skipped for the same reason.
                        if (cur != null)
                            {
                                if (cur.isClosed() == false)
                                    cur.close();
                            }
                    }
            }
        catch(Exception e)
            {
                if (cur != null)
                    {
                        if (cur.isClosed() == false)
                            cur.close();
                    }     
            }
        finally
        {
            if (cur != null)
                {
                    if (cur.isClosed() == false)
                        cur.close();
                }
        }
        return dataset;
    }
    
    /**
     * Removes duplicate cells in place while keeping a serving entry at index 0. When the first
     * entry has a cell site id, it is taken out so its own scrambling code cannot remove neighbour
     * entries, the rest are deduplicated by scrambling code, it is put back, and neighbours whose
     * code equals its cell id are dropped. Example: [cell 100, psc 7, psc 7, psc 100] becomes
     * [cell 100, psc 7]. Lists of zero or one entry are left as they are.
     */
    public void MakeArrayUnique(ArrayList<CellSiteInfo> List)
        {
                if (List != null && List.size() > 1)
                    {
                        CellSiteInfo cellsite = null;
                        cellsite = new CellSiteInfo();
                        cellsite = List.get(0);                        
                        if (cellsite.getCellSiteId() == -1)
                            makepscunique(List);
                        else
                            {
                                List.remove(0);
                                makepscunique(List);
                                List.add(0, cellsite);
                                makecellsitecunique(List);
                            }
                    }
        }
    
    /**
     * Keeps the first entry of each scrambling code and removes later ones; an outer entry with
     * code -1 ends its inner scan at once and -1 entries are never removed. Example: [7, 9, 7, -1,
     * 9] becomes [7, 9, -1]. Decrementing j makes the entry that shifted into the removed slot be
     * compared too; trimToSize does not change the contents.
     */
    public void makepscunique(ArrayList<CellSiteInfo> List)
    {
    for (int i = 0; i < List.size(); i++)
        {
        for(int j= i+1; j < List.size();j++)
            {
            if (List.get(i).getPrimaryScamblingCode() == -1)
                break;
            else
            if (List.get(i).getPrimaryScamblingCode() == List.get(j).getPrimaryScamblingCode() && 
                        List.get(i).getPrimaryScamblingCode() != -1 && List.get(j).getPrimaryScamblingCode() != -1)
                {
                        List.remove(j);
                        List.trimToSize();
                        j = j - 1;
                }
            }
        }
    
    }
    
    /**
     * Drops every later entry whose scrambling code equals the first entry's cell site id,
     * skipping -1 on either side; i advances only when nothing was removed, because a removal
     * shifts the next entry into slot i. Example: [cell 100, psc 100, psc 7] becomes [cell 100,
     * psc 7].
     */
    public void makecellsitecunique(ArrayList<CellSiteInfo> List)
        {
        for (int i=1; i < List.size(); )
            {    
            if (List.size() > 1 && List.get(0).getCellSiteId() == List.get(i).getPrimaryScamblingCode() && List.get(0).getCellSiteId() != -1 && List.get(i).getPrimaryScamblingCode() != -1)
                {
                    List.remove(i);
                    List.trimToSize();

                }            
            else
                i++;
            }
        }
    
    // checks if cursor holds any record; closes the cursor
    private boolean IsBssidPresent(Cursor cur) 
    {
       // Returns true for any non-empty cursor and false for null, empty or a count that throws;
       // unlike IsBssidPresentInRfTable it closes the cursor, so the cursor cannot be read after
       // this call.
       boolean        ret                     =       false;
       try {
        if (cur != null && cur.getCount() > 0)
            {                    
                    ret     =   true;
            }
    }
    catch (Exception ex) {   ret=false; }
    finally
    {
        if (cur != null && cur.isClosed() == false)
            cur.close();
    }
        return ret;
    }

    // checks if record is present in rf table or not
        private boolean IsBssidPresentInRfTable(Cursor cur) 
        {
            // Same test as IsBssidPresent but leaves the cursor open, because the token 3 and 11
            // branches read the same cursor afterwards through getMatchCount and
            // FingerPrintAveraging.
            boolean        ret             =       false;
    
            try
            {
                if (cur != null && cur.getCount() > 0)
                    {
                        ret = true;
                    }
            }
            catch (Exception ex) { ret = false; }
            
            return ret;
         }
    
    //gets match count from rf table
    private int getMatchCount(Cursor cur) 
        {
            // Returns MATCH_COUNT of the first row, or 0 for a null or empty cursor or when the
            // column is missing and getColumnIndexOrThrow throws; the cursor stays open and
            // positioned on that row.
            int ret = 0;
    
            try
            {
                if (cur != null && cur.getCount() > 0)
                    {
                        cur.moveToFirst();
                        ret = cur.getInt(cur.getColumnIndexOrThrow("MATCH_COUNT"));
                    }
            }
            catch (Exception ex) 
            {
                ret = 0;
                }
            
            return ret;
         }
    
        /**
         * Mutable holder passed as the cookie through the query, update and insert chain;
         * onQueryComplete writes the stored match count and the averaged cell list into it, so
         * later steps see those values rather than the ones the caller set.
         */
        public static class CellsiteinfoPlusScanresults
            {
                private ScanResults    scobj;
                private ArrayList<CellSiteInfo>    listCellSiteInfo;
                private double                                  lat;
                private double                                  lon;
                private String                                  phoneno;
                /**
                 * Starts at 0 in a new holder; set from the stored RF row before Update(3), and
                 * written as MATCH_COUNT whenever getContentForFingerPrintTable is called with a
                 * type other than 1.
                 */
                private int                                     matchcount;
                public void setScobj(ScanResults scobj)
                    {
                        this.scobj = scobj;
                    }
                public ScanResults getScobj()
                    {
                        return scobj;
                    }
                public void setListCellSiteInfo(ArrayList<CellSiteInfo> listCellSiteInfo)
                    {
                        this.listCellSiteInfo = listCellSiteInfo;
                    }
                public ArrayList<CellSiteInfo> getListCellSiteInfo()
                    {
                        return listCellSiteInfo;
                    }
                public void setLat(double lat)
                            {
                                this.lat = lat;
                            }
                            public double getLat()
                            {
                                return lat;
                            }
                            public void setLon(double lon)
                            {
                                this.lon = lon;
                            }
                            public double getLon()
                            {
                                return lon;
                            }
                public void setPhoneno(String phoneno)
                            {
                                this.phoneno = phoneno;
                            }
                            public String getPhoneno()
                            {
                                return phoneno;
                            }
                public void setMatchcount(int matchcount)
                            {
                                this.matchcount = matchcount;
                            }
                            public int getMatchcount()
                            {
                                return matchcount;
                            }
                
            }
    
    /**
     * Builds the RF table row; it stays empty when the holder, its cell list or its scan result is
     * null, and any exception leaves whatever was put so far. Type 1 computes MATCH_COUNT from the
     * unique cells, any other type keeps the holder's count.
     */
    public ContentValues  getContentForFingerPrintTable(CellsiteinfoPlusScanresults dataset, int type)
        {
        ContentValues FingerPrintTableValues = new ContentValues(5);
        try
            {
                if (dataset != null && dataset.getListCellSiteInfo() != null)
                    {
                        ScanResults scobj = dataset.getScobj();
                        if (scobj != null)
                            {                           
                                // Written as the fixed value 25 on every RF row insert and update.
                                int RSSI_RANGE = 25;
                                double LAT = 0.0;
                                double LONG = 0.0;
                                // A NaN position is written as 0.0, so LAT and LONG never hold
                                // NaN.
                                if (!Double.isNaN(dataset.getLat()))
                                    LAT = dataset.getLat();
                                if (!Double.isNaN(dataset.getLon()))
                                    LONG = dataset.getLon();
                                String                  RF_BSSID                        =       null;
                                String                  RF_SSID                         =       null;
                                String                  SECURITY_TYPE                   =       null;
                                int                     MATCHCOUNT                      =       dataset.getMatchcount();      
                                if (dataset.getScobj() != null)
                                    {
                                RF_BSSID  = dataset.getScobj().getBSSID(); //WIFI_BSSID                        
                                    RF_SSID =  dataset.getScobj().getSSID(); //WIFI_SSID 
                                        SECURITY_TYPE = dataset.getScobj().getCapabilities(); //SECURITY_TYPE
                                    if (type == 0)
                                        MATCHCOUNT = dataset.getMatchcount(); //MATCH_COUNT
                                    else
                                    if (type == 1)
                                        MATCHCOUNT = getUniqueCellidCount(dataset.getListCellSiteInfo());
                                    }
                                FingerPrintTableValues.put("WIFI_BSSID", 
                                    RF_BSSID);
                                FingerPrintTableValues.put("WIFI_SSID", 
                                    RF_SSID);
                                FingerPrintTableValues.put("MATCH_COUNT", 
                                        MATCHCOUNT);
                                FingerPrintTableValues.put("RSSI_RANGE", 
                                    RSSI_RANGE);
                                FingerPrintTableValues.put("LAT", 
                                    LAT);
                                FingerPrintTableValues.put("LONG", 
                                    LONG);
                                FingerPrintTableValues.put("PHONE_NUMBER", 
                                        dataset.getPhoneno());
                                FingerPrintTableValues.put("SECURITY_TYPE", 
                                    SECURITY_TYPE);                    
                            }
                    }
            }
        catch (Exception ex) {  }
           
        return FingerPrintTableValues;
        }
    
    //  returns unique cellsite count in fingerprint list
    private int getUniqueCellidCount(ArrayList<CellSiteInfo> list)
        {
             // Counts the cells left after MakeArrayUnique on a copy, treating zero or one as 1,
             // then maps that count through getCellidBasedMatchCount. Example: [cell 100, psc 7,
             // psc 7, psc 9, psc 100] reduces to three entries, which maps to 2.
             int ret = 1;
             
             ArrayList<CellSiteInfo> templist = new ArrayList<CellSiteInfo>();
             templist.addAll(list);
             MakeArrayUnique(templist);
             if (templist != null && templist.size() > 1)
                ret = templist.size();
             ret = getCellidBasedMatchCount(ret);
            
             return ret;

         }
    
    //returns match count based on cellsite/psc count
    private int getCellidBasedMatchCount(int len)
    {
         // Maps a cell count to a match count: 0 or 1 gives 1, 2 to 4 give 2, and 5 or more give
         // 3.
         int ret = 1;
         
         switch(len)
            {
                 case 0:
                 case 1: ret = 1; break;
                 case 2:
                 case 3:
                 case 4: ret = 2; break;
                 case 5: ret = 3; break;
                 default:
                         ret = 3; break;
            }
         
         return ret;
    }
    
    /**
     * Builds the master table row from a scan result; it stays empty for a null scan result. A
     * null BSSID throws from toString, and the exception is printed and the map returned with
     * nothing put, which is why Update and Insert check the BSSID first.
     */
    public ContentValues getContentForWifiMasterTable(ScanResults wifiInfo)
        {
            ContentValues MasterTableValues = new ContentValues(5) ;
            try
                {
                    if(wifiInfo != null)
                        {
                            String WifiSSID =  wifiInfo.getSSID();
                            String WifiCapabilities =  wifiInfo.getCapabilities();
                            String WifiBSSID  =  wifiInfo.getBSSID().toString();
                            int folindex     = wifiInfo.getLevel();
                            int WifiLinkSpeed = wifiInfo.getLinkSpeed();
                            int wifiChannelFrequency = wifiInfo.getChannelFrequency();
                            String WifiIpAddress  =  wifiInfo.getIpAddress();
                            String WifiCommunity = wifiInfo.getHSCommunity();
                            int signalstrength = wifiInfo.getSignalStrength();
                            double latitude = wifiInfo.getLatitude();
                            double longitude = wifiInfo.getLongitude();
                            int cell_lac = wifiInfo.getLAC();
                            int rating = wifiInfo.getRating();
                            
                            String strPsUnEx = wifiInfo.getMySpotPasswordUnEx();
                            // The encrypted value is stored as HS_PASSWORD only for a non-empty
                            // plain value other than the text none and only when encryption
                            // returns a non-empty string; otherwise the column is left out, so an
                            // update keeps the stored password.
                            if((strPsUnEx != null) && (strPsUnEx.length() > 0) 
                            		&& strPsUnEx.equals("none") == false){
                            	String strPsEx = wifiInfo.getMySpotPasswordEncrypt(strPsUnEx);
                            	if((strPsEx != null) && (strPsEx.length() > 0)){
                            	      MasterTableValues.put("HS_PASSWORD",strPsEx);
                            	}
                            }                          
                            
          			String Item4;                    
                            // Only whether a ping result exists is stored, as the text true or
                            // false, not the result itself.
                            if(wifiInfo.getPingResult()!=null){
              		      Item4 = "true";    
              			}else{
                  			  Item4 = "false";
              			}
                    
                            MasterTableValues.put("WIFI_SSID",WifiSSID);
                            MasterTableValues.put("WIFI_CAPABILITY",
                                WifiCapabilities);                
                            MasterTableValues.put("WIFI_BSSID",WifiBSSID);
                            MasterTableValues.put("WIFI_LEVEL",folindex);
                            MasterTableValues.put("WIFI_CHANNEL_FREQUENCY",wifiChannelFrequency);
                            MasterTableValues.put("WIFI_LINK_SPEED",WifiLinkSpeed);
                            MasterTableValues.put("WIFI_IP_ADDRESS",WifiIpAddress);
                            MasterTableValues.put("WIFI_PING_RESULT",Item4);
                            MasterTableValues.put("HS_COMMUNITY",WifiCommunity);
                            MasterTableValues.put("WIFI_SIGNALSTRENGTH",signalstrength);
                            MasterTableValues.put("HS_LATITUDE",latitude);
                            MasterTableValues.put("HS_LONGITUDE",longitude);
                            MasterTableValues.put("RATING",rating);                            
                            // CELL_LAC is left out when it is 0, so an update then keeps the
                            // stored LAC instead of overwriting it with 0.
                            if (cell_lac != 0)
                                MasterTableValues.put("CELL_LAC",cell_lac);
                            
                        }
                }
            catch(Exception ec)
            {
                ec.printStackTrace();
            }
            return MasterTableValues;
        }
    
    /**
     * Reads the first row of an opportunity table cursor into a new ScanResults, or returns null
     * for a null or empty cursor. A missing column makes getColumnIndexOrThrow throw; the
     * exception is printed and the partly filled object is still returned. A non-null cursor is
     * closed in every case.
     */
    public ScanResults getOppurtunityRecord(Cursor cur)
    {
        ScanResults ret = null;        
        try
        {
            if (cur != null)
            {
                try
                {
                    if (cur.getCount() > 0)
                    {
                        cur.moveToFirst();
                                ret = new ScanResults();
                                ret.setBSSID(cur.getString(cur.getColumnIndexOrThrow("WIFI_BSSID"))); //WIFI_BSSID
                            ret.setSSID(cur.getString(cur.getColumnIndexOrThrow("WIFI_SSID"))); //WIFI_SSID
                            ret.setLAC(cur.getInt(cur.getColumnIndexOrThrow("CELL_LAC"))); //CELL_LAC
                            // TIMES_SEEN is read into both the times connected and the times seen
                            // fields.
                            ret.setTimesConnected(cur.getString(cur.getColumnIndexOrThrow("TIMES_SEEN")));
                            ret.setCommunity(cur.getString(cur.getColumnIndexOrThrow("COMMUNITY")));
                            ret.setCapabilities(cur.getString(cur.getColumnIndexOrThrow("CAPABILITIES")));
                            ret.setLatitude(cur.getDouble(cur.getColumnIndexOrThrow("LAT"))); //LAT
                            ret.setLongitude(cur.getDouble(cur.getColumnIndexOrThrow("LONG"))); //LONG
                            ret.setPrompt(cur.getInt(cur.getColumnIndexOrThrow("PROMPT"))); //PROMPT                    
                            ret.setTimesSeen(cur.getString(cur.getColumnIndexOrThrow("TIMES_SEEN"))); //TIMES_SEEN   
                            ret.setAccuracy(cur.getFloat(cur.getColumnIndexOrThrow("ACCURACY"))); //ACCURACY
                            ret.setLocationProvider(cur.getString(cur.getColumnIndexOrThrow("OPPURTUNITY_PROVIDER")));
                            ret.setLocationInfoPopulated(cur.getInt(cur.getColumnIndexOrThrow("OPPURTUNITY_IS_LOCATION_POPULATED")));
                            
                    }
                }
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                }
            }
        }
        finally
        {
            
            if (cur != null)
            {
                if (cur.isClosed() == false)
                    cur.close();
            }                    
        }    
        return ret;
    }
    
}
