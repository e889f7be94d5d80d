/*
 * Builds JSON request bodies, returned as strings, that describe a scanned Wi-Fi access point, its
 * cell-tower fingerprint, the user's opportunity and trusted lists, and one historical data-usage
 * session. Each builder reads a WiseRFingerPrint, ScanResults entries or plain arguments. It also
 * pulls failure counts, network type, app version and stored lists from the running
 * WiseWiFiService singleton. CreateSubmitPayload nests the object from
 * createSubmitHistoricalUserPayload inside its own table, and both map community and encryption to
 * a level string through getWifiLevel. A null Community on the ScanResults passed in is
 * overwritten with "L3", so callers see that change afterwards. Every builder except getWifiLevel
 * catches Exception and OutOfMemoryError, prints the trace and returns null instead of a payload.
 */
package com.att.android.attsmartwifi;

import android.os.Build;
import android.util.Log;

import com.att.android.attsmartwifi.common.ScanResults;
import com.att.android.attsmartwifi.common.WiseRFingerPrint;
import com.att.android.attsmartwifi.http.WiseHttpDataUsageHandler;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless apart from a shared two-decimal formatter and the "Not_Wifi" marker that
 * createSubmitHistoricalUserPayload compares BSSIDs against.
 */
public class WiseNITSubmission {

	private static final String TAG = "NITSUBMISSION";

	// 2 Decimals for Pct Fails
	private static DecimalFormat fmt2Decimals = new DecimalFormat("####0.00");

	// Value to identify Non WiFi MAC Address
	String nonWifiMacAddress = "Not_Wifi";

	/**
	 * Returns {"WISE":{"Table_AP":{...},"Table_AP_FP":[...],"Table_Historical_users":{...}}},
	 * where CellIdCount sets how many fingerprint entries the array gets. The first six entries
	 * read cell list indexes 0 to 5. The fingerprint's cell list must hold at least
	 * min(CellIdCount, 6) entries, otherwise get() throws and the whole call returns null. A
	 * CellIdCount of zero or less yields an empty fingerprint array.
	 */
	public String CreateSubmitPayload(WiseRFingerPrint fp, ScanResults scanResults, int CellIdCount)
	{

		// Main WISE Table
		JSONObject	WISE;

		// TABLE AP
		JSONObject	Table_AP;

		// Payload for TABLE AP
		JSONObject	Table_AP_Payload;

		// Array for payload for TABLE AP FP
		JSONArray 	Table_AP_FP_Array;

		// Payload for TABLE AP FP
		JSONObject	Table_AP_FP_Payload;

		// TABLE AP FP
		JSONObject	Table_AP_FP;

		// Payload for TABLE HISTORICAL USERS
		JSONObject	Table_HSUsers_Payload;

		String 		strCapabilities = null;

		String 		AppVersion;

		String strWifiLevel;

		try 
		{
			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE AP **************+**************************+****
			// ********************************************************************************
			Table_AP_Payload = new JSONObject();

			// Numbers are sent as strings through Double.toString and Integer.toString, so a
			// latitude of 40.5 goes out as "40.5".
			Table_AP_Payload.put("MAC_Address",scanResults.BSSID);
			Table_AP_Payload.put("SSID",""+fp.getRF_SSID());
			Table_AP_Payload.put("Latitude",Double.toString(fp.getLAT()));
			Table_AP_Payload.put("Longitude",Double.toString(fp.getLONG()));
			Table_AP_Payload.put("Accuracy",Double.toString(fp.getAccuracy()));
			Table_AP_Payload.put("provider",fp.getProvider());
			Table_AP_Payload.put("Cell_LAC",Integer.toString(fp.getLAC()));

			String strPctFail = "0.00";
			// Get Pct Failure
			try
			{
				// Failure percentage is fails / (successes + fails) * 100; with 3 successes and 1
				// fail that is 1/4*100 = 25, formatted as "25.00".
				float fTimesCount = WiseWiFiService.getWiseService().getContentManagerRef().GetTimesCount(scanResults.getBSSID());
				float fTimesFail = WiseWiFiService.getWiseService().getContentManagerRef().GetTimesFail(scanResults.getBSSID());
				float fTotalAttempts = fTimesCount + fTimesFail;
				// The zero-attempt guard keeps 0/0 from producing NaN, which would format as a
				// non-number.
				float fPctFail = (fTotalAttempts > 0) ? (fTimesFail /fTotalAttempts) * 100 : 0;
				strPctFail = fmt2Decimals.format(fPctFail);
				Log.i("NITSUBMISSION", "Attempts, Fails, pct = "+fmt2Decimals.format(fTotalAttempts)+" "+fmt2Decimals.format(fTimesFail)+" "+strPctFail);
			}
			catch (Exception e)
			{
				// Any failure reaching the content manager leaves strPctFail at "0.00" and payload
				// building carries on.
				Log.i("NITSUBMISSION", "Wise AP Submission - Pct Fail Exception");
				e.printStackTrace();
			}
			// Network_Type is left out entirely when the service instance is not available.
			if(WiseWiFiService.getWiseService()!=null){
				Table_AP_Payload.put("Network_Type", WiseWiFiService.getWiseService().mAppClsObj.getmNetType());
			}
			if(scanResults!=null){
				strCapabilities = scanResults.getCapabilities();
			}
			// Capabilities are sent as they are only when non-empty, not "0" and free of uppercase
			// "OPEN"; anything else, including null, becomes "Open".
			if((strCapabilities != null && strCapabilities.length() > 0) && (!strCapabilities.equals("0")) && (!strCapabilities.contains("OPEN")))
				Table_AP_Payload.put("Encryption_Type",strCapabilities);
			else
				Table_AP_Payload.put("Encryption_Type","Open");

			// Get internet access Status
			if (scanResults.getPingResult() == true){
				// The ping outcome is encoded as the strings "1" and "0", not as a JSON boolean.
				Table_AP_Payload.put("Open_to_internet","1");
			}
			else{
				Table_AP_Payload.put("Open_to_internet","0");
			}

			Table_AP_Payload.put("Channel",scanResults.getChannelFrequency());
			Table_AP_Payload.put("Protocol_802_11","0");
			Table_AP_Payload.put("Avg_upload_speed",Double.toString(fp.getUpload_speed()));
			Table_AP_Payload.put("Avg_download_speed",Double.toString(fp.getDownload_speed()));
			Table_AP_Payload.put("Avg_roundtrip_latency",Integer.toString(fp.getLatency()));

			// Error handling if list is missing
			if(fp.getCellListDetails()!=null){
				// RSSI comes from the first cell entry; when the list is null the integer 0 is
				// stored rather than the string "0" used elsewhere.
				Table_AP_Payload.put("Avg_dB_wifi_RSSI",Integer.toString(fp.getCellListDetails().get(0).getRSSI()));		
			}
			else{
				Table_AP_Payload.put("Avg_dB_wifi_RSSI", 0);
			}
			Table_AP_Payload.put("Pct_Connection_Fail",strPctFail);
			Table_AP_Payload.put("WISE_Rating","0");

			// Get Community Level Information in AP Table
			if(scanResults.Community==null) scanResults.Community = "L3";
			// Community was defaulted to "L3" on the caller's object just before this, so a
			// missing community yields level "3" here. The same mutated object is later read by
			// createSubmitHistoricalUserPayload.
			strWifiLevel = getWifiLevel(scanResults.Community, scanResults.SSID, strCapabilities);
			Table_AP_Payload.put("wifi_level",strWifiLevel);
			Table_AP_Payload.put("Do_Not_Connect_List","0");
			Table_AP_Payload.put("Diag_Report_Count","0");
			Table_AP_Payload.put("Hist_User_Count","0");
			Table_AP_Payload.put("Avg_Users_Day","0");
			Table_AP_Payload.put("Match_Count",Integer.toString(fp.getMATCHCOUNT()));
			Table_AP_Payload.put("top_N_SampleCells","0");


			Table_AP = new JSONObject();
			Table_AP.put("Table_AP", Table_AP_Payload);



			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE AP FP ******************************************
			// ********************************************************************************

			// Create Main Array List for Table AP FP for number of cell ids
			Table_AP_FP_Array = new JSONArray();

			// Each entry repeats the AP MAC, the SSID and the primary cell id from list index 0,
			// then adds the neighbour cell for its own position.
			for(int i=0;i < CellIdCount;i++)
			{
				// Create JSON details
				Table_AP_FP_Payload = new JSONObject();

				Table_AP_FP_Payload.put("MAC_Address",scanResults.BSSID);		
				Table_AP_FP_Payload.put("SSID",""+fp.getRF_SSID());
				Table_AP_FP_Payload.put("PrimaryCellid",Integer.toString(fp.getCellListDetails().get(0).getCellID()));
				Table_AP_FP_Payload.put("Max_RSSI","0");
				Table_AP_FP_Payload.put("Min_RSSI","0");
				Table_AP_FP_Payload.put("Avg_RSSI","0");
				Table_AP_FP_Payload.put("SampleCount","0");

				if(WiseWiFiService.getWiseService()!=null){
					Table_AP_FP_Payload.put("Tech_Type", WiseWiFiService.getWiseService().mAppClsObj.getmNetType());
				}

				//NeighborCellid_or_PSC  RSSI  Max_RSSI  Min_RSSI  Avg_RSSI  SampleCount
				switch(i)
				{
				// Position 0 is the primary cell, already sent as PrimaryCellid, so its neighbour
				// id is "0" and only its RSSI is added, as an int.
				case 0:							
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", "0");
					Table_AP_FP_Payload.put("RSSI",fp.getCellListDetails().get(0).getRSSI() );							
					break;
				case 1:							
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", Integer.toString(fp.getCellListDetails().get(1).getCellID()));
					Table_AP_FP_Payload.put("RSSI", fp.getCellListDetails().get(1).getRSSI());							
					break;
				case 2:
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", Integer.toString(fp.getCellListDetails().get(2).getCellID()));
					Table_AP_FP_Payload.put("RSSI", fp.getCellListDetails().get(2).getRSSI());
					break;
				case 3:
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", Integer.toString(fp.getCellListDetails().get(3).getCellID()));
					Table_AP_FP_Payload.put("RSSI", fp.getCellListDetails().get(3).getRSSI());
					break;
				case 4:
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", Integer.toString(fp.getCellListDetails().get(4).getCellID()));
					Table_AP_FP_Payload.put("RSSI", fp.getCellListDetails().get(4).getRSSI());
					break;
				case 5:
					Table_AP_FP_Payload.put("NeighborCellid_or_PSC", Integer.toString(fp.getCellListDetails().get(5).getCellID()));
					Table_AP_FP_Payload.put("RSSI", fp.getCellListDetails().get(5).getRSSI());
					break;
				// Past the sixth entry no neighbour key is written and RSSI is the string "0".
				default:
					Table_AP_FP_Payload.put("RSSI", "0");
					break;
				}
				// Add into main Array List
				Table_AP_FP_Array.put(i,Table_AP_FP_Payload);
			}

			Table_AP_FP = new JSONObject();

			Table_AP_FP.put("Table_AP_FP", Table_AP_FP_Array);
			// The fingerprint array is attached directly beside the AP payload inside Table_AP
			// rather than in an object of its own.
			Table_AP.put("Table_AP_FP", Table_AP_FP_Array);

			// The version string comes from the app's string resources, read through the service
			// context.
			AppVersion = WiseWiFiService.getWiseService().getString(R.string.wise_version);

			// Create JSON details
			Table_HSUsers_Payload = createSubmitHistoricalUserPayload(scanResults, fp.getPHONE_NUMBER(),AppVersion);

			// A null from the helper, its failure result, means no usable historical-user object
			// reaches the payload.
			Table_AP.put("Table_Historical_users", Table_HSUsers_Payload);

			WISE = new JSONObject();

			WISE.put("WISE", Table_AP);

			String m_HttpWifiPayload = WISE.toString();

			return m_HttpWifiPayload;
		} 
		catch(OutOfMemoryError ex){
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to fall
			// through to the null return.
			Log.i("WiseNITSubmission", "Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Reached only after one of the catches; callers must treat null as "no payload".
		return null;
	}

	/**
	 * Returns the bare field object, not a keyed wrapper, and null on any failure. User_Settings
	 * holds the getWifiLevel result for a real BSSID and the literal "Not_Wifi" when the BSSID is
	 * null or equals that marker.
	 */
	public   JSONObject createSubmitHistoricalUserPayload(ScanResults scanResults, long phoneNumber, 
			String appVersion) 
	{	 
		// Table Historical Users
		JSONObject	Table_Historical_users;

		JSONObject jsonRet = null;

		String strWifiLevel = null;
		String strCapabilities = null;

		try 
		{
			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE_HISTORICAL_USERS ********************************
			// ********************************************************************************	


			//		SSID
			//		MSISDN
			//		MAC_Address
			//		Discreet_user_count
			//		User_connect_count
			//		User Setting	
			//		App Version	
			//		OS Version	
			//		Device Type

			if(scanResults.Community==null) scanResults.Community = "L3";

			if(scanResults!=null){
				strCapabilities = scanResults.getCapabilities();
			}
			// A null BSSID or the non-Wi-Fi marker skips the level lookup, since there is no
			// access point to rate.
			if(scanResults.BSSID!=null&&!scanResults.BSSID.equals(nonWifiMacAddress))
			{
				strWifiLevel = getWifiLevel(scanResults.Community,scanResults.SSID, strCapabilities);
			}
			else 
			{
				strWifiLevel = nonWifiMacAddress;
			}


			JSONObject object = new JSONObject();

			// Table Historical Users
			object.put("SSID", scanResults.SSID);
			// The long is turned into its decimal string, so 42 becomes "42".
			object.put("MSISDN",""+phoneNumber);
			object.put("MAC_Address", scanResults.BSSID);
			object.put("Discreet_user_count", "0");
			object.put("User_connect_count", "0");
			object.put("User_Settings", strWifiLevel);	
			object.put("App_Version", appVersion);	
			// OS release and device model come straight from android.os.Build, the same values on
			// every call on one device.
			object.put("OS_Version", android.os.Build.VERSION.RELEASE);	

			object.put("Device_Type", Build.MODEL);

			Table_Historical_users = new JSONObject();

			Table_Historical_users.put("Table_Historical_users", object);

			// The object handed back is the one without the "Table_Historical_users" key;
			// CreateSubmitPayload adds that key itself.
			jsonRet = object;

		} 
		catch(OutOfMemoryError ex){
			Log.i("WiseNITSubmission", "Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return jsonRet;
	}


	/**
	 * Produces {"WISE":{"Table_RF_FP":{...}}} with the primary cell and up to five secondary
	 * cells. Keys appear only for cells present: a three-entry list gives
	 * PrimaryCellid/Primary_RSSI, Cellid_or_PSC1/RSSI_1 and Cellid_or_PSC2/RSSI_2, and entries
	 * past the sixth are ignored. A null cell list throws, so the call returns null.
	 */
	public String CreateSubmitRF_FPPayload(WiseRFingerPrint fp)
	{

		// Main WISE Table
		JSONObject	WISE;

		// TABLE RF FP
		JSONObject	Table_RF_FP;

		// Payload for TABLE RF FP
		JSONObject	Table_RF_FP_Payload;

		// Create JSON details
		try {

			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE RF FP *******************************************
			// ********************************************************************************
			Table_RF_FP_Payload = new JSONObject();

			// The MAC here is the fingerprint's own RF BSSID, not one taken from a ScanResults.
			Table_RF_FP_Payload.put("MAC_Address",fp.getRF_BSSID());	
			Table_RF_FP_Payload.put("SSID",""+fp.getRF_SSID());
			// Primary Cell Info
			if(fp.getCellListDetails().size()>=1)
			{
				Table_RF_FP_Payload.put("PrimaryCellid",Integer.toString(fp.getCellListDetails().get(0).getCellID()));
				Table_RF_FP_Payload.put("Primary_RSSI",Integer.toString(fp.getCellListDetails().get(0).getRSSI()));
			}
			// Secondary Cell 1 Info
			if(fp.getCellListDetails().size()>=2)
			{
				Table_RF_FP_Payload.put("Cellid_or_PSC1",Integer.toString(fp.getCellListDetails().get(1).getCellID()));
				Table_RF_FP_Payload.put("RSSI_1",Integer.toString(fp.getCellListDetails().get(1).getRSSI()));
			}
			// Secondary Cell 2 Info
			if(fp.getCellListDetails().size()>=3)
			{
				Table_RF_FP_Payload.put("Cellid_or_PSC2",Integer.toString(fp.getCellListDetails().get(2).getCellID()));
				Table_RF_FP_Payload.put("RSSI_2",Integer.toString(fp.getCellListDetails().get(2).getRSSI()));
			}
			// Secondary Cell 3 Info
			if(fp.getCellListDetails().size()>=4)
			{
				Table_RF_FP_Payload.put("Cellid_or_PSC3",Integer.toString(fp.getCellListDetails().get(3).getCellID()));
				Table_RF_FP_Payload.put("RSSI_3",Integer.toString(fp.getCellListDetails().get(3).getRSSI()));
			}
			// Secondary Cell 4 Info
			if(fp.getCellListDetails().size()>=5)
			{
				Table_RF_FP_Payload.put("Cellid_or_PSC4",Integer.toString(fp.getCellListDetails().get(4).getCellID()));
				Table_RF_FP_Payload.put("RSSI_4",Integer.toString(fp.getCellListDetails().get(4).getRSSI()));
			}
			// Secondary Cell 5 Info
			if(fp.getCellListDetails().size()>=6)
			{
				Table_RF_FP_Payload.put("Cellid_or_PSC5",Integer.toString(fp.getCellListDetails().get(5).getCellID()));
				Table_RF_FP_Payload.put("RSSI_5",Integer.toString(fp.getCellListDetails().get(5).getRSSI()));
			}

			Table_RF_FP_Payload.put("Latitiude",Double.toString(fp.getLAT()));
			Table_RF_FP_Payload.put("Longitude",Double.toString(fp.getLONG()));
			// Connection_Success is always sent as "0" by this builder.
			Table_RF_FP_Payload.put("Connection_Success","0");


			Table_RF_FP = new JSONObject();
			Table_RF_FP.put("Table_RF_FP", Table_RF_FP_Payload);


			WISE = new JSONObject();

			WISE.put("WISE", Table_RF_FP);

			String m_HttpRF_FPPayload = WISE.toString();

			return m_HttpRF_FPPayload;
		} 
		catch(OutOfMemoryError ex){
			Log.i("WiseNITSubmission", "Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Lists opportunity entries from the content manager and returns null when that list is null
	 * or empty. Each entry's times-seen count is fetched again and written back onto the
	 * ScanResults as a side effect. Only entries seen more than three times are included, so the
	 * result can be {"opportunity":{"opportunities":[]}} rather than null.
	 */
	public String CreateSubmitOppListPayload(String mobileNumber)
	{

		// Main WISE Table
		JSONObject	WISE;

		// TABLE OPPORTUNITY
		JSONObject	Table_OppList;

		// Payload for TABLE OPPORTUNITY
		JSONObject	Table_OppList_Payload;

		// Payload for TABLE OPPORTUNITY
		JSONArray	Table_OppList_Array;

		// Create JSON details
		try {

			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE OpportunityList ******************************
			// ********************************************************************************
			Table_OppList_Array = new JSONArray();


			ArrayList<ScanResults> aOppList = null;
			aOppList =  WiseWiFiService.getWiseService().getContentManagerRef().getOppurtunityList();
			if(aOppList==null) return null;
			if(aOppList.isEmpty()) return null;

			Iterator<ScanResults> itr1 = aOppList.iterator();  

			int i = 0;
			int iTimesSeen = 0;

			while(itr1.hasNext())  
			{  
				ScanResults scanResults = itr1.next();  


				Table_OppList_Payload = new JSONObject();
				Table_OppList_Payload.put("devType", Build.MODEL);
				Table_OppList_Payload.put("msisdn", ""+mobileNumber);
				Table_OppList_Payload.put("macAddress",scanResults.getBSSID());
				Table_OppList_Payload.put("ssid",""+scanResults.getSSID()); 
				Table_OppList_Payload.put("cellLac",scanResults.getLAC());

				String strCapabilities = scanResults.getCapabilities();
				// Unlike CreateSubmitPayload, no "OPEN" check is made here, so capabilities such
				// as "[OPEN]" are sent verbatim.
				if((strCapabilities != null && strCapabilities.length() > 0) && (!strCapabilities.equals("0")))
					Table_OppList_Payload.put("encryptType",strCapabilities);
				else
					Table_OppList_Payload.put("encryptType","Open");

				String strTimesSeen = "0";
				try
				{
					// The count is stored on the entry as a string and parsed back. Any failure,
					// such as an unavailable service, resets it to 0, which the filter below then
					// excludes.
					int timescount = WiseWiFiService.getWiseService().getContentManagerRef().GetTimesCount(scanResults.getBSSID());
					scanResults.setTimesSeen(Integer.toString(timescount));
					strTimesSeen = scanResults.getTimesSeen();
					iTimesSeen = Integer.parseInt(strTimesSeen);
				}
				catch (Exception e)
				{
					strTimesSeen = "0";
					iTimesSeen = 0;
				}

				Table_OppList_Payload.put("timesSeen", strTimesSeen);
				// This builder always reports lastTimeSeen as "0".
				String strLastTimeSeen = "0";

				Table_OppList_Payload.put("lastTimeSeen", strLastTimeSeen);
				Table_OppList_Payload.put("lat",Double.toString(scanResults.getLatitude()));
				Table_OppList_Payload.put("lon",Double.toString(scanResults.getLongitude()));
				Table_OppList_Payload.put("accuracy",Double.toString(scanResults.getAccuracy())); 
				Table_OppList_Payload.put("provider",scanResults.getLocationProvider()); 
				Table_OppList_Payload.put("userSettingDoNotConnect","0");
				Table_OppList_Payload.put("userSettingLevel", Integer.toString(scanResults.getLevel()));
				Table_OppList_Payload.put("userSettingPrompt", Integer.toString(scanResults.IsPromptActive()));
				Table_OppList_Payload.put("opplistStatus", scanResults.getOppListStatus());

				// An entry seen 4 times is included and one seen 3 times is not; i counts only
				// included entries, so array indexes stay contiguous.
				if(iTimesSeen>3)
				{
					Table_OppList_Array.put(i,Table_OppList_Payload);
					i++;
				}
			}  

			Table_OppList = new JSONObject();
			Table_OppList.put("opportunities", Table_OppList_Array);

			WISE = new JSONObject();

			// This payload's top-level key is "opportunity", not "WISE".
			WISE.put("opportunity", Table_OppList);

			String m_HttpRF_OpportunityListPayload = WISE.toString();

			return m_HttpRF_OpportunityListPayload;
		} 
		catch(OutOfMemoryError ex){
			Log.i("WiseNITOppListSubmission", "Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds the same opportunity shape from the service's trusted list, including every entry and
	 * marking each with opplistStatus "N". A null list returns null. An empty list also returns
	 * null, because the payload is only serialised when the array has entries.
	 */
	public String CreateSubmitOppListDeletePayload(String mobileNumber)
	{

		// Main WISE Table
		JSONObject	WISE;

		// TABLE OPPORTUNITY
		JSONObject	Table_OppList;

		// Payload for TABLE OPPORTUNITY
		JSONObject	Table_OppList_Payload;

		// Payload for TABLE OPPORTUNITY
		JSONArray	Table_OppList_Array;

		String m_HttpRF_OpportunityListPayload = null;

		// Create JSON details
		try {

			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE OpportunityList ******************************
			// ********************************************************************************
			Table_OppList_Array = new JSONArray();


			ArrayList<ScanResults> aOppList = null;
			aOppList =  WiseWiFiService.getWiseService().getTrustedList();
			if(aOppList==null) return null;

			Iterator<ScanResults> itr1 = aOppList.iterator();  

			int i = 0;

			while(itr1.hasNext())  
			{  
				ScanResults scanResults = itr1.next();  


				Table_OppList_Payload = new JSONObject();
				Table_OppList_Payload.put("devType", Build.MODEL);
				Table_OppList_Payload.put("msisdn", ""+mobileNumber);
				Table_OppList_Payload.put("macAddress",scanResults.getBSSID());
				Table_OppList_Payload.put("ssid",""+scanResults.getSSID()); 
				Table_OppList_Payload.put("cellLac",scanResults.getLAC());

				String strCapabilities = scanResults.getCapabilities();
				if((strCapabilities != null && strCapabilities.length() > 0) && (!strCapabilities.equals("0")))
					Table_OppList_Payload.put("encryptType",strCapabilities);
				else
					Table_OppList_Payload.put("encryptType","Open");

				String strTimesSeen = "0";
				String strLastTimeSeen = "0";
				try
				{
					// Times seen comes from the value already stored on the entry, not from a
					// fresh content-manager lookup. If parsing fails, getLastUsed is never reached
					// and lastTimeSeen stays "0".
					int iTimesSeen = Integer.parseInt(scanResults.getTimesSeen());
					strTimesSeen = Integer.toString(iTimesSeen);
					strLastTimeSeen = scanResults.getLastUsed();
				}
				catch (Exception e)
				{
					strTimesSeen = "0";
				}

				Table_OppList_Payload.put("timesSeen", strTimesSeen);

				Table_OppList_Payload.put("lastTimeSeen", strLastTimeSeen);
				Table_OppList_Payload.put("lat",Double.toString(scanResults.getLatitude()));
				Table_OppList_Payload.put("lon",Double.toString(scanResults.getLongitude()));
				Table_OppList_Payload.put("accuracy",Double.toString(scanResults.getAccuracy())); 
				Table_OppList_Payload.put("provider",scanResults.getLocationProvider()); 
				Table_OppList_Payload.put("userSettingDoNotConnect","0");
				Table_OppList_Payload.put("userSettingLevel", Integer.toString(scanResults.getLevel()));
				Table_OppList_Payload.put("userSettingPrompt", Integer.toString(scanResults.IsPromptActive()));
				// Every entry is sent with the fixed status "N", whatever status it held.
				Table_OppList_Payload.put("opplistStatus", "N");

				Table_OppList_Array.put(i,Table_OppList_Payload);
				i++;
			}  

			Table_OppList = new JSONObject();

			// An empty array leaves the result null, so nothing is sent for an empty trusted list.
			if(Table_OppList_Array.length()>0)
			{
				Table_OppList.put("opportunities", Table_OppList_Array);

				WISE = new JSONObject();

				WISE.put("opportunity", Table_OppList);

				m_HttpRF_OpportunityListPayload = WISE.toString();
			}

			return m_HttpRF_OpportunityListPayload;
		} 
		catch(OutOfMemoryError ex){
			Log.i("WiseNITOppListSubmission", "Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Wraps one usage session as {"WISE":{"Table_Historical_Data_Usage":{...}}}. The start and end
	 * times are epoch milliseconds, and the duration is derived from them.
	 */
	public String CreateHistoricalDataUsagePayload(String strMobileNumber, String strBSSID, String strSSID, 
			int iRssi, int iLinkSpeed, 
			long lStartTime, long lEndTime, String strDataUsage, 
			int iCommunitySettings, String wifiMacAddress,float wifiOffload)
	{

		// Main WISE Table
		JSONObject	WISE;

		// TABLE HISTORICAL_DATA_USAGE
		JSONObject	Table_Historical_data_usage;

		// Payload for TABLE HISTORICAL_DATA_USAGE
		JSONObject	Table_HistoricalDataUsage_Payload;

		// Create JSON details
		try {

			// ********************************************************************************
			// ******** CREATE JSON FOR TABLE HISTORICAL_DATA_USAGE ***************************
			// ********************************************************************************

			Table_HistoricalDataUsage_Payload = new JSONObject();

			Table_HistoricalDataUsage_Payload.put("MSISDN", ""+strMobileNumber);
			Table_HistoricalDataUsage_Payload.put("MAC_Address",strBSSID);
			Table_HistoricalDataUsage_Payload.put("SSID",strSSID); 

			// Convert long start and end time to Start and End Date Time
			// Date format = yyyy-mm-dd hh:mm:ss
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Timestamp and SimpleDateFormat render the milliseconds in the device's default time
			// zone as "yyyy-MM-dd HH:mm:ss".
			Timestamp cStartTimeStamp = new Timestamp(lStartTime); 
			String strStartDateTime = sdf.format(cStartTimeStamp);

			Timestamp cEndTimeStamp = new Timestamp(lEndTime); 
			String strEndDateTime = sdf.format(cEndTimeStamp);

			DataUsageRecorder.printLogInfo("ZZZZ CreateHistoricalDataUsagePayload strStartDateTime: "+strStartDateTime);
			Table_HistoricalDataUsage_Payload.put("StartDateTime",strStartDateTime);

			DataUsageRecorder.printLogInfo("ZZZZ CreateHistoricalDataUsagePayload strEndDateTime: "+strEndDateTime);
			Table_HistoricalDataUsage_Payload.put("EndDateTime",strEndDateTime);

			// wifiOffload is stored as a JSON number, unlike most fields here, which are strings.
			Table_HistoricalDataUsage_Payload.put("wifiOffload",wifiOffload);
			// Calculate total duration in seconds
			long lTotalDurationInSecs = (lEndTime-lStartTime)/1000;
			// Check for validity
			if((lTotalDurationInSecs<=0)||(lTotalDurationInSecs>10000000)){
				// Integer division gives whole seconds, e.g. start 1000 and end 61500 gives 60. A
				// result of zero or less, or above 10,000,000 seconds (about 115.7 days), is
				// replaced by 1.
				Log.i("WiseNITSub", "warn: dur <= 0");
				lTotalDurationInSecs = 1;
			}
			if(lTotalDurationInSecs>0){
				// Duration in seconds
				Table_HistoricalDataUsage_Payload.put("Duration",Long.toString(lTotalDurationInSecs));
				// DataUsage must be written before strDataUsage is reused for the community value
				// on the next line, or the usage figure would be lost.
				Table_HistoricalDataUsage_Payload.put("DataUsage",strDataUsage); 
				strDataUsage = Integer.toString(iCommunitySettings);
				Table_HistoricalDataUsage_Payload.put("Community_Settings",strDataUsage);
				Table_HistoricalDataUsage_Payload.put("Device_MAC_Address",wifiMacAddress);
				// BillingDate is read from WiseHttpDataUsageHandler's static cycle end date at
				// build time.
				Table_HistoricalDataUsage_Payload.put("BillingDate",WiseHttpDataUsageHandler.getCycleEndDate());
				Table_Historical_data_usage = new JSONObject();
				Table_Historical_data_usage.put("Table_Historical_Data_Usage", Table_HistoricalDataUsage_Payload);
				WISE = new JSONObject();

				WISE.put("WISE", Table_Historical_data_usage);

				String m_HttpRF_HistoricalDataUsagePayload = WISE.toString();


				Log.i("WiseNITSub", "hdu pld crtd");

				return m_HttpRF_HistoricalDataUsagePayload;
			}
			else {
				Log.i("WiseNITSub", "warn: no pld crtd");
			}
		}
		catch(OutOfMemoryError ex){
			Log.i("WiseNITSub", "warn: no pld out of memory Exception");
			ex.printStackTrace();
		}
		catch (Exception e) 
		{
			Log.i("WiseNITSub", "warn: no pld Exception");
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Maps community and encryption to a level string. "L3" gives "3" and "L2" gives "2". "L1"
	 * gives "1" when the SSID contains one of three fixed network-name substrings; otherwise it
	 * falls to an encryption test. Any other non-null community keeps the default "4".
	 */
	public String getWifiLevel(String strCommunity,String strSSID, String strCapabilities){

		String strWifiLevel = "4";

		if(strCommunity!=null){
			if(strCommunity.equals("L3")){
				strWifiLevel = "3";
			}else if(strCommunity.equals("L2")){
				strWifiLevel = "2";
			}else if(strCommunity.equals("L1")){
				// Community Settings is L1
				// Verify SSID = attwifi/attmetrowifi/Wayport_Access
				// If SSID matches assign community level =1
				if(strSSID!=null && (strSSID.contains("attwifi") ||strSSID.contains("attmetrowifi")||strSSID.contains("Wayport_Access"))){
					strWifiLevel = "1";
				}
				else if(strCapabilities!=null){
					// In the "L1" case, non-empty capabilities that are not "0" and contain
					// neither "OPEN" nor "Open" count as secured and give "4"; anything else, or
					// null capabilities, gives "3".
					if((strCapabilities.length() > 0) && (!strCapabilities.equals("0")) && (!strCapabilities.contains("OPEN")) && (!strCapabilities.contains("Open"))){
						strWifiLevel = "4";
					}else{
						strWifiLevel = "3";
					}

				}else {
					strWifiLevel = "3";
				}
			}
		}else{
			if(strCapabilities!=null){
				// With no community only uppercase "OPEN" is checked, so "[Open]" yields "4" here
				// but "3" in the "L1" branch; "[WPA2-PSK-CCMP]" yields "4" and "" yields "3".
				if((strCapabilities.length() > 0) && (!strCapabilities.equals("0")) && (!strCapabilities.contains("OPEN"))){
					strWifiLevel = "4";
				}else{
					strWifiLevel = "3";
				}

			}else {
				strWifiLevel = "3";
			}
		}
		return strWifiLevel;
	}
}
