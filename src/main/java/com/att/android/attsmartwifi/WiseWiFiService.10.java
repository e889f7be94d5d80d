package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import appmodel.MySpotEntry;
import app.model.Opportunity;
import com.att.android.asw.wifilocationscan.WifiLocationScanManager;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.DbUtils;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.model.FingerPrint;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.model.initialdata.SsidMacLists;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.ScanFromUIResultState;
import com.att.android.attsmartwifi.wisestates.ScanFromUIState;
import com.att.android.attsmartwifi.wisestates.WiseScanState;
import com.att.android.attsmartwifi.wisestates.WiseSecondPingTestState;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.StartState;
import com.att.android.attsmartwifi.wisestates.PromptPasswordState;
import com.att.android.attsmartwifi.wisestates.PromptAcceptedState;
import com.att.android.attsmartwifi.wisestates.PromptCancelledState;
import com.att.android.attsmartwifi.wisestates.OpenHSPrmptAcceptedState;
import com.att.android.attsmartwifi.wisestates.OpenHotspotRejectedState;
import com.att.android.attsmartwifi.wisestates.PingTestFailedState;
import com.att.android.attsmartwifi.wisestates.WiseDisableState;
import app.daltelio.WifiAccessPoint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

/**
 *
 * Service that runs the WISE state machine and keeps the opportunity list.
 * 
 */
@SuppressLint("NewApi")
public class WiseWiFiService extends Service{

    private static	Boolean						scanProgressDialog;

	private static   WiseWiFiService    WiseServiceInstance = null;
	private static int hotSpotLac = 0;
	public  static boolean screenInfoFlag = false;   

	public  WifiManager     wifiManager;
	
	private static boolean isDebuggableFlag = false;
	private static String statusMsg;

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private final static long APP_STATUS_UPDATE_THRESHOLD = 24 * 60 * 60 * 1000; /*24Hours*/
	private static final String TAG;

	private static DataUsageRecorder dataUsageRecorder;

	public static Boolean getScanProgressDialog() {
		return scanProgressDialog;
	}

	public static void setScanProgressDialog(Boolean scanProgressDialog) {
		WiseWiFiService.scanProgressDialog = scanProgressDialog;
	}

	public static void setHotSpotLac(int hotSpotLac) {
		WiseWiFiService.hotSpotLac = hotSpotLac;
	}

	public static int getHotspotLac() {
		return hotSpotLac;
	}

	private static String  connectingBSSID = null;

	/** @param connectingMac the connectingBssid to set */
	public static void setConnectingBssid(String connectingMac) {
		connectingBSSID = connectingMac;
	}	

	private static LocationTracker locationServices = null;
	private ArrayList<Opportunity> scanListForLocationServices = new ArrayList<Opportunity>();
	

	private static Boolean disConProgressDialog;

	/**
	 * @return the disConProgressDialog
	 */
	public static Boolean getDisConProgressDialog() {
		return disConProgressDialog;
	}

	/**
	 * @param disConProgressDialog the disConProgressDialog to set
	 */
	public static void setDisConProgressDialog(Boolean disConProgressDialog_) {
		disConProgressDialog = disConProgressDialog_;
	}

	/**
	 * @param conProgressDialog the conProgressDialog to set
	 */
	public static void setConProgressDialog(Boolean conProgressDialog_) {
		conProgressDialog = conProgressDialog_;
	}

	private  static 	Boolean						conProgressDialog;

	/**
	 * @return the conProgressDialog
	 */
	public static Boolean getConProgressDialog() {
		return conProgressDialog;
	}

	/**
	 * @return the gps
	 */
	public  static LocationTracker getGps() {
		return locationServices;
	}

	/**
	 * @param gps the gps to set
	 */
	public static void setGps(LocationTracker gps_) {
		locationServices = gps_;
	}

	public static DataUsageRecorder getDataUsageRecorder() {
		return dataUsageRecorder;
	}

	//WISE state of current connected network.
	private ServiceState currentState = null;

	//The previous state of Wise.
	private Class<? extends ServiceState> previousState = null;

	private boolean isLocationServiceNeeded = false;
	private boolean isLocationServiceFailing = false;
	private int locationServiceFailedAttempts = 0;
	private long locationServiceFailStartTime = 0L;

 // false; no need to it update ,true; list updation pending
	private 	boolean isUpdatePendingFromConfList = true; 
	private WifiLocationScanManager wifiLocationScanManager = null;
	
	//repository API
	private 	WiseContentManager wiseContentManager = null;
	private ArrayList<FingerPrint> fingerPrintMatchList;



	 /**
	  * Each WISE state implements this and receives the service as context when it runs.
	  */
	 public static abstract interface ServiceState
	 {
		 public abstract void execute2(WiseWiFiService ctx);
	 }

	/**
	 * set the mySpotPass to pass.
	 */
	public void setMySpotPassword(String mySpotPass) 
	{
		this.mySpotPass = mySpotPass;
	}

	/**
	 * @return the mySpotPass
	 */
	public String getMySpotPassword() 
	{
		return this.mySpotPass;
	}
	
	private static boolean 		firstTimeWiFiDisabled		=		false;
	
	/**
	 * It will update the wifi disabled status...
	 * 
	 * @param bWiFiFirstDisabled
	 */
	public void setFirstTimeWifiDisabled(boolean bWiFiFirstDisabled)
	{
		firstTimeWiFiDisabled = bWiFiFirstDisabled;
	}
	
	/**
	 * @return the wifi disabled status
	 */
	public boolean isFirstTimeWiFiDisabled() 
	{
		return firstTimeWiFiDisabled;
	}

	private String mySpotPass;
	public  WiseApplicationClass wiseApplicationClass = null;
	private TelephonyManager telephonyManager = null;

	private static String connectedCapabilities;
	private static int connectedChannelFrequency;

	private long appStatusRecordedTime = 0L;

	private   int     signalStrength;

 //state variables
	private   Boolean callState;



	private Boolean powerSource; 


	private Long devicePhoneNumber = null;
	/**
	 * -1 means no network type has been recorded yet.
	 */
	private int prevNetworkType = -1;

	private static String pendingAddedSSID = null;


	private int CONNECTING_STATUS_NOTIFY;

	/**
	 * Merges the current scan list with the stored opportunities and updates the database on a background thread.
	 */
	public  void updateOppurtunityList()
	{

		// The scan list is copied on the calling thread, so the background work below sees the
		// list as it was at call time. The elements themselves are shared.
		final ArrayList<WifiConfig> opportunityScanList = new ArrayList<WifiConfig>(wiseApplicationClass.getScanList());
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				FileLogger.info("OPP", "updateOppurtunityList : scanList size: " + opportunityScanList.size());

				// One timestamp is used for the query, the update check, the seen times and the
				// aging delete, so all four steps agree on "now".
				final long currTime = System.currentTimeMillis();

				HashMap<String, Opportunity> hashedScanList = Opportunity.buildMap(opportunityScanList);
				HashSet<String> keyForsearch = new HashSet<String>(hashedScanList.keySet());
				ArrayList<Opportunity> opportunitiesFromDb = new ArrayList<Opportunity>(getContentManagerRef().queryOpportunities(DbUtils.toStringArray(keyForsearch), true, true, currTime));

				/* reference: Bucket identified in scan result and old bucket */
				Opportunity.merge(hashedScanList, opportunitiesFromDb);

				// The location list is emptied first and refilled only when some opportunity needs
				// a database update. The location-needed flag follows the same result.
				getScanListForLocationServices(WiseWiFiService.this).clear();
				if(dispatchOpportunitiesForDbUpdate(WiseWiFiService.this, opportunitiesFromDb, currTime)) {

					getScanListForLocationServices(WiseWiFiService.this).addAll(opportunitiesFromDb);
					setLocationServiceNeeded(WiseWiFiService.this, true);

				} else {
					setLocationServiceNeeded(WiseWiFiService.this, false);
				}


				// Seen times are set before the bulk write so they are saved with the same rows.
				dispatchAllTimeSeen(WiseWiFiService.this, opportunitiesFromDb, currTime);

				FileLogger.info("OPP", "calling bulkInsertOrUpdateOppList");
				getContentManagerRef().bulkInsertOrUpdateOppList(opportunitiesFromDb); // batch insert or update

				FileLogger.info("OPP", "deleting opps older than 7 days");
				// Aging runs after the insert, so rows refreshed in this pass get the current time
				// and are not removed.
				getContentManagerRef().deleteOpportunitiesOlderThan(currTime);
				
				// The count is read after both insert and delete so the screen shows the final
				// size.
				int opportunityCnt = getWiseService().getContentManagerRef().getOpportunityCount();
				getWiseService().wiseApplicationClass.setOppurtunityListCount(opportunityCnt);
				FileLogger.info("OPP", "opportunity list count: "+opportunityCnt);

				updateWiseUi(7);
			}
		});
		thread.start();	 
	}

 public Boolean updatePwInMySpots(String widBssid, String password){
	 try {

		 for(MySpotEntry mySpotOpportunity:wiseApplicationClass.getMySpotsList()){

			 String bssidString = mySpotOpportunity.getBssid();
			 // Only the first entry with a matching BSSID is changed, and entries without a BSSID
			 // are skipped. The password is kept in the comment field and only the in-memory entry
			 // changes. The method returns false when nothing matches or an exception is thrown.
			 if(bssidString!=null && bssidString.equals(widBssid) ){
				 mySpotOpportunity.setComment(password);
				 return true;
			 }
		 }
	 }catch(Exception e) {
		 FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
	 }
	 return false;
 }
 
 public void updateSingleMySpot(MySpotEntry mySpot) {
	 FileLogger.warn(TAG, "Updating single myspot details" +mySpot.getSsid());
		  // Quality acts as a use counter: each call adds one and stamps the last-used time before
		  // the row is written.
		  int qualityCount = mySpot.getQuality();     
		  long thisldc = Calendar.getInstance().getTimeInMillis();
		  qualityCount++;
		  mySpot.setQuality(qualityCount);
		  mySpot.setLastUsed(thisldc);
		  		  
		  
		  FileLogger.debug(TAG, "updating myspot in updateSingleMySpot..."
						+ mySpot.getSsid() );
		  wiseContentManager.updateMySpot(mySpot);
	}

 public void storeFPMatchList(String bestFPOnline, String bestFPOffline){
	 
 }

 public void updateWiseUi(int uiCode) {

	 // The message is silently dropped when the manage screen or its handler is not up.
	 if(ManageScreen.instance != null && ManageScreen.uiHandler != null)
		 ManageScreen.uiHandler.sendEmptyMessage(uiCode);

 }

 public void addToDalteLioHotspotList(ArrayList<WifiAccessPoint> accessPoints) {
	 // Null or empty input does nothing. SSIDs and MACs go into two parallel lists, so index i in
	 // both lists describes the same access point.
	 if (accessPoints != null && !accessPoints.isEmpty()) {
		 FileLogger.warn(TAG, "in addToDalteLioHotspotList 2");
		 ArrayList<String> ssidList = new ArrayList<String>();
		 ArrayList<String> macList = new ArrayList<String>();
		 for (WifiAccessPoint accessPoint : accessPoints) {
			 ssidList.add(accessPoint.getSsid());
			 macList.add(accessPoint.getMacAddress());
		 }
		 SsidMacLists ssidMacLists = new SsidMacLists();
		 ssidMacLists.setSsidList(ssidList);
		 ssidMacLists.setMacList(macList);
		 addToDalteLioHotspotList(ssidMacLists);
	 }
 }

 /**
  * These static helpers let other classes read and set private fields and call private methods of
  * a given service.
  */
 static int accessConnectingStatusNotify(WiseWiFiService service) {
	 return service.CONNECTING_STATUS_NOTIFY;
 }

 static Boolean accessCallState(WiseWiFiService service) {
	 return service.callState;
 }

 static long accessLocationServiceFailStartTime(WiseWiFiService service) {
	 return service.locationServiceFailStartTime;
 }

 static int accessLocationServiceFailedAttempts(WiseWiFiService service) {
	 return service.locationServiceFailedAttempts;
 }

 static ArrayList getScanListForLocationServices(WiseWiFiService service) {
	 return service.scanListForLocationServices;
 }

 static int accessSignalStrength(WiseWiFiService service) {
	 return service.signalStrength;
 }

 static void accessSetCallState(WiseWiFiService service, Boolean callState) {
	 service.callState = callState;
 }

 static void accessSetLocationServiceFailing(WiseWiFiService service, boolean isLocationServiceFailing) {
	 service.isLocationServiceFailing = isLocationServiceFailing;
 }

 static void setLocationServiceNeeded(WiseWiFiService service, boolean isLocationServiceNeeded) {
	 service.isLocationServiceNeeded = isLocationServiceNeeded;
 }

 static void accessSetUpdatePendingFromConfList(WiseWiFiService service, boolean isUpdatePendingFromConfList) {
	 service.isUpdatePendingFromConfList = isUpdatePendingFromConfList;
 }

 static void accessSetLocationServiceFailStartTime(WiseWiFiService service, long locationServiceFailStartTime) {
	 service.locationServiceFailStartTime = locationServiceFailStartTime;
 }

 static void accessSetLocationServiceFailedAttempts(WiseWiFiService service, int locationServiceFailedAttempts) {
	 service.locationServiceFailedAttempts = locationServiceFailedAttempts;
 }

 static void accessSetSignalStrength(WiseWiFiService service, int signalStrength) {
	 service.signalStrength = signalStrength;
 }

 static int accessGetLteRssi(WiseWiFiService service, String lteValue) {
	 return service.getLteRssi(lteValue);
 }

 static void accessHandleConnectivtyChange(WiseWiFiService service, Intent intent) {
	 service.handleConnectivtyChange(intent);
 }

 static void accessHandleNetworkStateChanged(WiseWiFiService service, NetworkInfo info, String s) {
	 service.handleNetworkStateChanged(info, s);
 }

 static void accessHandleWifiStateChanged(WiseWiFiService service, int wifiState, boolean z) {
	 service.handleWifiStateChanged(wifiState, z);
 }

 static void dispatchAllTimeSeen(WiseWiFiService service, ArrayList opportunityList, long currTime) {
	 service.setAllTimeSeen(opportunityList, currTime);
 }

 static boolean dispatchOpportunitiesForDbUpdate(WiseWiFiService service, ArrayList opportunityList, long currTime) {
	 return service.setOpportunitiesForDbUpdate(opportunityList, currTime);
 }

 static void accessSetScanResult(WiseWiFiService service, Intent intent) {
	 service.setScanResult(intent);
 }

 static void accessUnCheckedFromOppList(WiseWiFiService service, String ssid) {
	 service.unCheckedFromOppList(ssid);
 }

 static String getTag() {
	 return TAG;
 }

 /** Maps a 2.4 GHz frequency in MHz to its channel number, 0 if unknown. */
 public static int getChannel(int frequency) {
	 switch (frequency) {
		 case 2412:
			 return 1;
		 case 2417:
			 return 2;
		 case 2422:
			 return 3;
		 case 2427:
			 return 4;
		 case 2432:
			 return 5;
		 case 2437:
			 return 6;
		 case 2442:
			 return 7;
		 case 2447:
			 return 8;
		 case 2452:
			 return 9;
		 case 2457:
			 return 10;
		 case 2462:
			 return 11;
		 case 2467:
			 return 12;
		 case 2472:
			 return 13;
		 case 2484:
			 return 14;
		 default:
			 return 0;
	 }
 }

 public static String getConnectedCapabilities() {
	 return connectedCapabilities;
 }

 public static void setConnectedCapabilities(String connectedCapabilities) {
	 WiseWiFiService.connectedCapabilities = connectedCapabilities;
 }

 public static int getConnectedChannelFrequency() {
	 return connectedChannelFrequency;
 }

 public static void setConnectedChannelFrequency(int connectedChannelFrequency) {
	 WiseWiFiService.connectedChannelFrequency = connectedChannelFrequency;
 }

 public static String getConnectedSSID() {
	 // Android reports the SSID in double quotes, which are removed here. The service instance
	 // must already exist.
	 return WifiUtils.stripQuotes(WiseServiceInstance.wifiManager.getConnectionInfo().getSSID());
 }

 public static long getOppurtunityListAgedThresholdDuration() {
	 // 604800000 ms = 7 × 24 × 60 × 60 × 1000, which is seven days.
	 return 604800000L;
 }

 public static String getPendingAddedSSID() {
	 return pendingAddedSSID;
 }

 public static void setPendingAddedSSID(String pendingAddedSSID) {
	 WiseWiFiService.pendingAddedSSID = pendingAddedSSID;
 }

 private String getSettingAsString(int setting) {
	 if (setting == 1) {
		 return "MY_SPOTS";
	 }
	 if (setting == 2) {
		 return "POPULAR";
	 }
	 if (setting == 3) {
		 return "PUBLIC";
	 }
	 if (setting == 4) {
		 return "WIFI_OFF";
	 }
	 // Every value outside 1–4, including 0 and negatives, maps to WISE_EXIT.
	 return "WISE_EXIT";
 }

 public static Boolean isAdhoc(ScanResult result) {
	 // This is a substring test on the capabilities text. For example, "[WPA2-EAP-CCMP]" counts as
	 // enterprise and "[IBSS]" counts as ad hoc.
	 return result.capabilities.contains("[IBSS]");
 }

 public static boolean isDebuggable() {
	 return isDebuggableFlag;
 }

 public static Boolean isEnterprise(ScanResult result) {
	 return result.capabilities.contains("-EAP-");
 }

 public static boolean isValidLac(int lac) {
	 // Accepts 1 through 65533. Zero, 65534 and larger values are rejected.
	 return lac >= 1 && lac < 65534;
 }

 public void enableMyHotSpots() {
	 enableWifiNetwork(true);
 }

 @Override
 protected void finalize() throws Throwable {
	 super.finalize();
 }

 public WifiLocationScanManager getWifiLocationScanManager() {
	 return wifiLocationScanManager;
 }


	public static String getStatusMsg() {
		// This never returns null. Before any message is set it returns an empty string.
		return statusMsg == null ? "" : statusMsg;
	}

	public static void setStatusMsg(String statusMsg_) {
		// A null argument is ignored, so the previous message stays.
		if(statusMsg_ != null)
			statusMsg = statusMsg_;		
	}

	/**
	 * class ServiceHandler
	 * 
	 * This class is used to handle WISE events.
	 */

	public static class ServiceHandler extends Handler {

	    private final WeakReference<WiseWiFiService> serviceRef;

	    public ServiceHandler(WiseWiFiService service) {
	      serviceRef = new WeakReference<WiseWiFiService>(service);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	      // The service is held weakly so queued messages do not keep it alive. Messages that
	      // arrive after it is collected are dropped.
	      WiseWiFiService service = serviceRef.get();
	      if (service != null) {
	        switch (msg.what) {
	          case 1:
	            service.startWiseMainLoop();
	            break;

	          case 2:
	            WifiUtils.launchReminderPrompt(WiseWiFiService.getWiseService().getApplicationContext());
	            break;

	          case 19:
	            // Every transition records the class of the current state before replacing it.
	            // Swapping these two lines would store the new state as its own predecessor. These
	            // cases expect a non-null current state.
	            service.setPrevState(service.getState().getClass());
	            service.setState(new PromptPasswordState());
	            service.startWiseMainLoop();
	            break;

	          case 20:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new PromptAcceptedState());
	            service.startWiseMainLoop();
	            break;

	          case 21:
	            // The network is disabled and Wi-Fi disconnected before entering the cancelled
	            // state, so that state starts without a connection.
	            service.disableWifiNetwork();
	            /* disconnect WiFi. */
	            WiseWiFiService.disconnectWifi();  
	            service.setPrevState(service.getState().getClass()); 
	            service.setState(new PromptCancelledState());  
	            service.startWiseMainLoop();
	            break;

	          case 18:
	            if(ManageScreen.instance != null && ManageScreen.uiHandler != null)
	              ManageScreen.uiHandler.sendEmptyMessage(18);
	            // When Wi-Fi is off, the import from configured networks is only flagged as
	            // pending, to run later.
	            if(service.isWifiEnabled()) {
	              service.insertOrUpdateMySpotsFromConfiguredList(null);
	            } else {
	              WiseWiFiService.accessSetUpdatePendingFromConfList(service, true);
	            }
	            service.wiseApplicationClass.setAppFirstLaunch(false);
	            // This is the only case that allows a null current state, since it can be the
	            // first event after launch.
	            if(service.getState() != null) {
	              service.setPrevState(service.getState().getClass());
	            }
	            service.setState(new StartState());
	            // The sleep timer is cancelled so it cannot fire into the freshly started state.
	            SleepState.cancelSleepTimer();
	            service.startWiseMainLoop();
	            break;

	          case 7:

	            /**
	             * Check for previous state.
	             */
	            if((service.getPrevState().equals(StartState.class) || service.getPrevState().equals(WiseDisableState.class) 
	                || service.getPrevState().equals(WiseScanState.class) || service.getPrevState().equals(StartState.class)) 
	                || (service.getPrevState().equals(ScanFromUIResultState.class) && service.getState().getClass().equals(SleepState.class) )){

	              service.setPrevState(SleepState.class);
	              service.setState(new ScanFromUIState());
	              setScanProgressDialog(true);
	              ScanList.instance.showProgressDialog(ScanList.instance.getString(R.string.scanning));//show pop up for scan
	              service.startWiseMainLoop();
	              
	            } else if(service.isWifiEnabled()) {            
	              setScanProgressDialog(true);
	              ScanList.instance.showProgressDialog(ScanList.instance.getString(R.string.scanning));//show pop up for scan
	              service.startScan();//start the actual scan.


	            }


	            break;

	          case 22:

	            FileLogger.info(getTag(),"DIALOG_REJECT called");

	            if(service.getWifiState()){
	              WiseWiFiService.accessUnCheckedFromOppList(service, getConnectedSSID());
	            }
	            if(service.getWifiConInfo()!=null){
	              FileLogger.info(getTag(),"DIALOG_REJECT  : SSID : "+ service.getWifiConInfo().getSsid());				
	              FileLogger.info(getTag(),"DIALOG_REJECT  : getCommunity() : "+ service.getWifiConInfo().getCommunity());				

	              // A secured L1 hotspot is not penalised. Any other rejected network goes to the
	              // penalty box, is removed from the configured list, and the retry count goes
	              // back to 1. getCommunity() must not be null here.
	              if(service.getWifiConInfo().getCommunity().equalsIgnoreCase("L1") && !service.isHSOpen(service.getWifiConInfo().getBssid())){

	                FileLogger.info(getTag(),"DIALOG_REJECT : L1 + Secured HS :no need to add to addtopenaltybox()");                          
	              }else{
	                FileLogger.info(getTag(),"DIALOG_REJECT : Others : added to addtopenaltybox()");                           
	                service.addToPenaltyBox(service.getWifiConInfo().getPassword(),service.getWifiConInfo().getSsid() );
	                service.removeConfiguredList(service.getWifiConInfo().getSsid());
	                PingTestFailedState.retryHsCount  = 1; //resetting re-try count;
	              }
	            }
	            // Whatever the branch above did, the device is disconnected and the machine
	            // restarts from StartState.
	            disconnectWifi();
	            service.disableWifiNetwork();
	            service.setPrevState(service.getState().getClass());
	            service.setState(new StartState());
	            service.startWiseMainLoop();
	            break;


	          case 23:

	            new WiseSecondPingTestState();
	            // The previous state is set to the second ping test class even though the current
	            // state is not that class, so sleep knows where it came from.
	            service.setPrevState(WiseSecondPingTestState.class);
	            service.setState(new SleepState());
	            service.startWiseMainLoop();

	            break;

	          case 24:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new OpenHotspotRejectedState());
	            service.startWiseMainLoop();
	            break;

	          case 25:
	            service.setPrevState(service.getState().getClass());
	            service.setState(new OpenHSPrmptAcceptedState());
	            service.startWiseMainLoop();
	            break;

	          default:
	            break;
	        }
	      }
	    }
	  }


  @Override
  public IBinder onBind(Intent arg0)
  {
    return null;
  }

  /**
   *  return WISE service instance
   * @return
   */
  public static WiseWiFiService getWiseService() {
      return WiseServiceInstance;
  }
  
  private int getLteRssi(String lteValue) {
	// Throws NumberFormatException when the text is null or not a whole number.
	return Integer.parseInt(lteValue);
}

  public String getNetworkCarrierCode()
  {
    return telephonyManager.getNetworkOperator();
  }

  public ServiceState getState()
  {
    return currentState;
  }

  public Class<? extends ServiceState> getPrevState()
  {
    return previousState;
  }


  public  Boolean isScreenDisabled() {
    return screenInfoFlag;
  }

  public void setState(ServiceState currentState) {
    this.currentState = currentState;
  }

  /**
   * This method set previous wise state to revert to at a later stage
   */
  public void setPrevState(Class<? extends ServiceState> previousState){
    this.previousState = previousState;
  }




  /**
   * Starts a Wi-Fi scan if Wi-Fi is enabled.
   */
  public  boolean startScan() {

    // Returns false when there is no manager, Wi-Fi is off, or the platform refuses the scan.
    if((wifiManager != null) && (wifiManager.isWifiEnabled()))
    {
      if (wifiManager.startScan()) {

        return true;
      }
    }

    return false;
  }
  public  WifiManager getWifiManager() {
    return wifiManager;
  }

  public long getAppStatusRecordedTime() {
	    return appStatusRecordedTime;
	  }

  public void setAppStatusRecordedTime(long appStatusRecordedTime) {
    this.appStatusRecordedTime = appStatusRecordedTime;
  }

  public  boolean isUpdatePendingFromConfList() {
    return isUpdatePendingFromConfList;
  }

  public void setUpdatePendingFromConfList(boolean isUpdatePendingFromConfList) {
    this.isUpdatePendingFromConfList = isUpdatePendingFromConfList;
  }


  public ArrayList<FingerPrint> getFingerprintData()
  { 
    return fingerPrintMatchList;
  } 


  public  void setWifiManager(WifiManager wifiManager) {
    this.wifiManager = wifiManager;
  }

  public long getDevicePhoneNumber() {

   return devicePhoneNumber ;
  }

public int getPrevNetworkType() {
	return prevNetworkType;

  }


  /**
   *  isAppStatusUpdated retuns true if less than 24hours
   */
  public boolean isAppStatusUpdated() {
    // The limit is inclusive, so exactly 86,400,000 ms still counts as updated. While
    // appStatusRecordedTime is still 0 this returns false.
    return ((System.currentTimeMillis() - appStatusRecordedTime) <= APP_STATUS_UPDATE_THRESHOLD )?true:false;
  } 

  public  Boolean  isConnectedToPowerSource() {
    return powerSource;
  }

  public void oppListCountUpdate() {
	    getContentManagerRef().refreshOpportunityCount();

	}

  public ArrayList<Hotspot> getFamiliarList()
  {    
    return this.wiseApplicationClass.getL1List();
  }
  
  ArrayList<Hotspot> getForcedCommunityList() {
    return this.wiseApplicationClass.getL2List();
  }
  
  /**
   * This returns the same L2 list as getForcedCommunityList, so a change made through one is seen
   * through the other.
   */
  public ArrayList<Hotspot> getUnknownList()
  {
    return this.wiseApplicationClass.getL2List();
  }

  public ArrayList<WifiConfig> getTrustedList()
  {
    return this.wiseApplicationClass.getScanList();
  }
  
  public void showToast(String msg)
  {
  }
  
  public void showToastForBlockedHotspot(String msg)
  {
   Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }

  public WiseContentManager getContentManagerRef() {
    return wiseContentManager;
  }

  public void setContentManagerRef(WiseContentManager wiseContentManager) {
    this.wiseContentManager = wiseContentManager;
  }

  public void wiseMainLoop() {
    
  }

}
