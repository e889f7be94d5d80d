/*
 * Supplies the service's configuration lists: parameters, hotspots, trusted and super-trusted
 * words, the SSID blacklist, the app list, and the do-not-connect list. execute2 starts a download
 * only when the cache is more than a day old, getWifiState() is true, and the previous state was
 * DownloadL1L2State. That request is asynchronous, and its callback, not execute2, fills the
 * remaining gaps and advances the state. In every other case execute2 fills the gaps from the
 * cache or the defaults straight away. A flow number selects the lists to touch: 0 all, 1
 * parameters, 3 hotspots, 4 trusted words, 5 super-trusted words, 6 blacklist, 7 app list. Each
 * response that is applied also pushes its parameters into the location-scan settings.
 */
package com.att.android.attsmartwifi.wisestates;

import android.os.Build;

import com.att.android.asw.wifilocationscan.ScanConfig;
import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.model.initialdata.AppUsageData;
import com.att.android.attsmartwifi.model.initialdata.InitialDataConfig;
import com.att.android.attsmartwifi.model.initialdata.InitialDataResponse;
import com.att.android.attsmartwifi.model.initialdata.ParamListTable;
import com.att.android.attsmartwifi.model.initialdata.TrustedWord;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import com.att.android.attsmartwifi.utils.InitialDataCache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the app's configuration lists from the server once a day, else from the cached server
 * response or from resource defaults, then picks the next state.
 */
public class WiseDownloadInitialDataState implements WiseWiFiService.ServiceState {
	
	private static final String TAG = "l";
	
	private WiseApplicationClass app = null;
	
	/**
	 * Set in execute2 and read later by advanceState and pushLocationScanSettings, including from
	 * the download callback.
	 */
	private WiseWiFiService service = null;

	/**
	 * Static and created lazily in execute2, so one cache is shared by all instances of this
	 * state. Every reader of this field runs after that assignment.
	 */
	private static InitialDataCache cache;
	
	/**
	 * Fills every missing list from the cache, or from the default values when the cache has none, then advances.
	 */
	private void ensureInitialData() {
		// Each check reparses the cached JSON with its own flow, so only the one empty list is
		// taken from the cache. A cache that parses but lacks that list returns false and falls
		// back to defaults. Defaults for 4, 5 and 7 fall through to later lists, so they can
		// replace lists filled by earlier checks here, such as hotspots just loaded from the
		// cache.
		if ((app.getParamList() == null || app.getParamList().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(1)){
				setDefaultValues(1);
			}
		}
		
		if ((app.getAttWifiHotspots() == null || app.getAttWifiHotspots().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(3)){
				setDefaultValues(3);
			}
		}
		
		if ((app.getTrustedHSWordList() == null || app.getTrustedHSWordList().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(4)){
				setDefaultValues(4);
			}
		}

		if ((app.getmSuperTrustedHSWordList() == null || app.getmSuperTrustedHSWordList().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(5)){
				setDefaultValues(5);
			}
		}
		
		if ((app.getSsidBlackList() == null || app.getSsidBlackList().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(6)){
				setDefaultValues(6);
			}
		}
		
		if ((app.getAppListTable() == null || app.getAppListTable().isEmpty())) {
			if(!cache.hasCachedJson() || !loadCachedData(7)){
				setDefaultValues(7);
			}
		}
		
		advanceState();
	}
	
	/**
	 * Asks the server for the initial data. A good answer is applied to every list and cached;
	 * either way, lists still missing come from the cache or the defaults before advancing.
	 */
	private void downloadInitialData() {
		// getParamInfo() is dereferenced while the request is built, so the param info must exist
		// beforehand. enqueue returns at once, and execute2 returns without advancing.
		EdsApiClient.getRetrofit().create(WiseApiService.class).getInitialData(app.getString(R.string.wise_version_no),
				app.getString(R.string.att_eds_application), Integer.toString(app.getParamInfo().getLatestVersion()))
				.enqueue(new Callback<InitialDataResponse>() {
			@Override
			public void onResponse(Call<InitialDataResponse> call, Response<InitialDataResponse> response) {
				// Flow 0 applies every list in the body. The body is cached only when at least one
				// list was set, so a reply with no lists keeps the previous cache.
				if (response.isSuccessful() && response.body() != null && applyInitialDataResponse(response.body(), 0)) {
					cache.save(new Gson().toJson(response.body()));
				}
				// This runs after success and after a rejected or empty reply alike. onFailure
				// does the same, so any reply or failure leads to advanceState.
				ensureInitialData();
			}

			@Override
			public void onFailure(Call<InitialDataResponse> call, Throwable t) {
				FileLogger.info(TAG, "initial data download failed: " + t);
				ensureInitialData();
			}
		});
	}

	/**
	 * The cache is fresh only when an app list exists, a non-zero update time is stored, and fewer
	 * than 86,400,000 ms (24 hours) have passed. An update 23 hours ago is fresh; one 25 hours ago
	 * is stale. A stored time in the future gives a negative delta and counts as fresh.
	 */
	private boolean isCacheStale() {
		boolean isStale = true;
		long cutoffTime = cache.getLastUpdateTime();

		if(app.getAppList() != null && cutoffTime != 0) {
			long delta = System.currentTimeMillis() - cutoffTime;
			if(delta < 86400000) {
				isStale = false;
			}
		}
		
		FileLogger.warn(TAG, String.format("Current time: [%s] | Last Update Time: [%s] | Is Cache Stale: [%s]", System.currentTimeMillis(), cutoffTime, isStale));
		return isStale;
	}
	
	/**
	 * Parses the cached JSON and applies only the list picked by flow. It returns true only when
	 * that list was present and set.
	 */
	private boolean loadCachedData(int flow) {
		Gson gson = new Gson();
		FileLogger.warn(TAG, "Loading previous Initial Data response from cache");
		return applyInitialDataResponse(gson.fromJson(cache.getCachedJson(), InitialDataResponse.class), flow);
	}

	/**
	 * Flow 1 sets only the parameter list. Cases fall through in the order 4, 5, 7, 6, 3, so each
	 * entry also resets every list after it. For example, flow 5 resets the super-trusted words, app list, blacklist and hotspots,
	 * while flow 3 resets only the hotspots.
	 */
	private void setDefaultValues(int flow) {
		FileLogger.warn(TAG, "Setting default values for Initial Data");
		List<String>  defaultConfig = null;
		List<TrustedWord> defaulttrustedWordlst;
	
		switch(flow) {
			case 1:
			{
				// Flow 1 installs a single default-constructed ParamListTable as the whole
				// parameter list.
				ParamListTable paramInfo = new ParamListTable();
				List<ParamListTable> paraminfolist = new ArrayList<>();

				paraminfolist.add(paramInfo);
				app.setmParamInfoList(paraminfolist);

				break;
			}
				
			case 4:
			{

				defaulttrustedWordlst = new ArrayList<>();
			    // Each string in the resource array becomes one TrustedWord, in array order.
			    for(String trustedWord: app.getResources().getStringArray(R.array.trustedwordarray)) {
					TrustedWord objTrustedWord = new TrustedWord();
					objTrustedWord.setTrustedWord(trustedWord);
					defaulttrustedWordlst.add(objTrustedWord);
			    }
				app.setTrustedHSWordList(defaulttrustedWordlst);
				FileLogger.warn(TAG, "SuperWords set");
			} // Allow cases to fallthrough
			case 5:
			{
				defaultConfig = Arrays.asList(app.getResources().getStringArray(R.array.supertrustedwordarray));
				app.setmSuperTrustedHSWordList(defaultConfig);
			} // Allow cases to fallthrough
			case 7:
			{
				List<AppUsageData> applistTable = new ArrayList<>();
				
	            for(String appData: app.getResources().getStringArray(R.array.priorityapps)){
	            	AppUsageData appUsageData = new AppUsageData();
	            	// Each entry is split on ':' into package name and app name. For example,
	            	// "a.b:Mail" gives package "a.b" and name "Mail". Parts after a second ':' are
	            	// dropped, and an entry with no ':' makes array[1] throw.
	            	String [] array = appData.split(":");
	            	appUsageData.setPackageName(array[0]);
	            	appUsageData.setAppName(array[1]);
	            	appUsageData.setAppCount(0);
	            	appUsageData.setAvgBandwidthUsed(0.0);
	            	
	            	applistTable.add(appUsageData);
	            }
	            app.setAppListTable(applistTable);
				
			} // Allow cases to fallthrough
			case 6:
			{
				defaultConfig = Arrays.asList(app.getResources().getStringArray(R.array.blacklistwordarray));
				app.setSsidBlackList(defaultConfig);
			} // Allow cases to fallthrough
			case 3:
			{
				defaultConfig = Arrays.asList(app.getResources().getStringArray(R.array.attwifihotspotsarray));
				app.setAttWifiHotspots(defaultConfig);
				
				// On Android 10 (API 29) and later, onModernAndroid runs after the hotspot list is
				// set, both here and in applyInitialDataResponse.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					this.onModernAndroid();
				}
				
				break;
			}
			// Flow 0, flow 2 and any unknown value set nothing here.
			default:
				// nothing to set
		}
	}
	
	/**
	 * The null check comes first because calling equals on a null previous state would throw.
	 * DownloadL1L2State leads to StillConnectedState and any other previous state to
	 * WisePingTestState. Every branch records this class as the previous state before the main
	 * loop restarts.
	 */
	private void advanceState() {
		//If there is no previous state, go to StartState
		if(service.getPrevState() == null){
			service.setPrevState(WiseDownloadInitialDataState.class);
			service.setState(new StartState());
		} 
		else if (service.getPrevState().equals(DownloadL1L2State.class)) {
			service.setPrevState(WiseDownloadInitialDataState.class);
			service.setState(new StillConnectedState());
		} 
		else {
			service.setPrevState(WiseDownloadInitialDataState.class);
			service.setState(new WisePingTestState());
		}

		service.startWiseMainLoop();
	}
	
	/**
	 * Walks every config in the response. For each non-null list the flow allows, it overwrites
	 * the app's list, so a later config replaces an earlier one. It returns true once any list has
	 * been set. Only flow 0 sets the do-not-connect list, which has no cache or default fallback
	 * here.
	 */
	private boolean applyInitialDataResponse(InitialDataResponse response, int flow) {
		FileLogger.warn(TAG, "---------1111111111111111 setWiseInitialData");
		List<InitialDataConfig> initialDatalist = response.getInitialData();
		boolean isInitialData = false;

		if (initialDatalist != null && initialDatalist.size() > 0 ) {

			for (InitialDataConfig initalDataConfigs : initialDatalist) {

				if (initalDataConfigs.getParamList() != null
						&& (flow == 1 || flow == 0)) {
					app.setmParamInfoList(initalDataConfigs.getParamList());
					isInitialData = true;
				}

				// Update Do Not Connect List
				if ((initalDataConfigs.getDoNotConnectList()) != null
						&& flow == 0) {
					app.setDoNotConnectList(initalDataConfigs
							.getDoNotConnectList());
					isInitialData = true;
				}
				if ( initalDataConfigs.getTrustedHSWordList() !=null
						&& (flow == 4
								|| flow == 0)) {
					app.setTrustedHSWordList(initalDataConfigs
							.getTrustedHSWordList());
					isInitialData = true;
				}

				// Update Blacklist
				if (initalDataConfigs.getSsidBlackList() != null
						&& (flow == 6
								|| flow == 0)) {

					app.setSsidBlackList(initalDataConfigs.getSsidBlackList());

					isInitialData = true;
				}

				//Update ATTWifiHotsopt
				if (initalDataConfigs.getAttWifiHotspots() != null
						&& (flow == 3 || flow == 0)) {
					
					app.setAttWifiHotspots(initalDataConfigs
							.getAttWifiHotspots());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						this.onModernAndroid();
					}
					isInitialData = true;
				}
				
				//Update app list
				if(initalDataConfigs.getAppList() != null &&
						(flow == 7 || flow == 0))
				{
					app.setAppListTable(initalDataConfigs.getAppList());
		            isInitialData = true;
				}
								
				//Update Super trusted HS list
				if (initalDataConfigs.getSuperTrustedHSWordList() != null && (flow == 5 || flow == 0)) {
					app.setmSuperTrustedHSWordList(
							initalDataConfigs.getSuperTrustedHSWordList());
		            isInitialData = true;
				}
			}
		}
		
		// This runs even when nothing was applied, so the scan settings come from whatever param
		// info the app holds at that moment.
		pushLocationScanSettings();
		
		return isInitialData;
	}
	
	/**
	 * Copies server parameters into the location-scan config and the static LocationTracker
	 * settings. Each log line names the source parameter, and the call after it shows which
	 * ScanConfig field receives that value.
	 */
	private void pushLocationScanSettings() {
        FileLogger.warn(TAG,"Setting values for location scan client from server");
		ParamListTable paramInfo = app.getParamInfo();
        ScanConfig scanConfig = service.getWifiLocationScanManager().getConfig();

        FileLogger.warn(TAG, "setBatteryThreshold: "+ paramInfo.getBatteryThreshold());
        // The battery threshold arrives as a string. A null or non-numeric value makes parseFloat
        // throw, and nothing in this class catches it.
        scanConfig.setAccuracyThreshold(Float.parseFloat(paramInfo.getBatteryThreshold()));

        FileLogger.warn(TAG, "setMaxScanTime: "+ paramInfo.getMaxScanTime());
        scanConfig.setScanWindowEnd(paramInfo.getMaxScanTime());

        FileLogger.warn(TAG, "setMaxTimeLocationResultsValid: "+ paramInfo.getMaxTimeLocationResultsValid());
        scanConfig.setScanTimeoutMillis(paramInfo.getMaxTimeLocationResultsValid());

        FileLogger.warn(TAG, "setMinDistanceBetweenLocates: "+ paramInfo.getMinDistanceBetweenLocationUpdates());
        scanConfig.setMinAccuracy(paramInfo.getMinDistanceBetweenLocationUpdates());

        FileLogger.warn(TAG, "setMinScanTime: "+ paramInfo.getMinScanTime());
        scanConfig.setEarliestMinute(paramInfo.getMinScanTime());

        FileLogger.warn(TAG, "setMinTimeBetweenLocates: "+ paramInfo.getMinTimeBetweenLocationUpdates());
        scanConfig.setLocationTimeoutMillis(paramInfo.getMinTimeBetweenLocationUpdates());

        FileLogger.warn(TAG, "setScansPerDay: "+ paramInfo.getNumberOfScansValue());
        // The scan count is a string too. Integer.parseInt throws for non-numeric text and also
        // for decimals such as "2.5".
        scanConfig.setScansPerDay(Integer.parseInt(paramInfo.getNumberOfScansValue()));

        FileLogger.warn(TAG, "setScanTimeBufferPeriod: "+ paramInfo.getScanTimeBufferPeriod());
        scanConfig.setDedupToleranceMillis(paramInfo.getScanTimeBufferPeriod());

        FileLogger.warn(TAG, "setMinGpsAccuracy: "+ paramInfo.getMinGpsAccuracy());
        scanConfig.setScanWindowStart(paramInfo.getMinGpsAccuracy());

        FileLogger.warn(TAG, "setMaxWaitTime: " + paramInfo.getLocationMaxWaitTime());
        scanConfig.setScanIntervalMillis(paramInfo.getLocationMaxWaitTime());

        FileLogger.warn(TAG, "setUpdateInterval: " + paramInfo.getLocationUpdateInterval());
        scanConfig.setRetryDelayMillis(paramInfo.getLocationUpdateInterval());
        
        // LocationTracker is set apart from the scan config. It reuses the update interval, the
        // minimum time between updates and the max wait time.
        LocationTracker.setUpdateInterval(paramInfo.getLocationUpdateInterval());
        LocationTracker.setFastestInterval(paramInfo.getMinTimeBetweenLocationUpdates());
        LocationTracker.setMaxWaitTime(paramInfo.getLocationMaxWaitTime());
	}
	
	@Override
	public final void execute2(WiseWiFiService wiseWifiService) {

		FileLogger.warn(TAG, "WiseDownloadInitiallDataState");
		FileLogger.warn(TAG, "-----------------------");
		// Both values are stored on the instance because the download callback and the helper
		// methods read them after execute2 returns.
		this.app = (WiseApplicationClass) wiseWifiService.getApplication();
		this.service = wiseWifiService;

		if (cache == null) {
			cache = InitialDataCache.getInstance(app.getApplicationContext());
		}
		/*
		 * Once for a day, when WiFi is turned back ON, try to see if Initial
		 * Data is needed.
		 */
		if (isCacheStale() && wiseWifiService.getWifiState() && wiseWifiService.getPrevState() != null
				&& wiseWifiService.getPrevState().equals(DownloadL1L2State.class)) {
			// A download needs four conditions together: a stale cache, getWifiState() true, a
			// non-null previous state, and that state equal to DownloadL1L2State. isCacheStale is
			// evaluated and logged on every run.
			downloadInitialData();
			
			/**
			 * Refresh the click-through config on a separate thread.
			 */
			new Thread(new Runnable() {
				@Override
				public void run() {
					// getConfig(true) runs on its own thread, alongside the initial-data request;
					// nothing here waits for it.
					ClickThroughStore.getConfig(true);
				}
			}).start();
		} 
		else {
			// The same gap-filling as ensureInitialData, done inline and followed by advanceState.
			if ((app.getParamList() == null || app.getParamList().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(1)){
					setDefaultValues(1);
				}
			}
			
			if ((app.getAttWifiHotspots() == null || app.getAttWifiHotspots().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(3)){
					setDefaultValues(3);
				}
			}
			
			if ((app.getTrustedHSWordList() == null || app.getTrustedHSWordList().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(4)){
					setDefaultValues(4);
				}
			}

			if ((app.getmSuperTrustedHSWordList() == null || app.getmSuperTrustedHSWordList().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(5)){
					setDefaultValues(5);
				}
			}
			
			if ((app.getSsidBlackList() == null || app.getSsidBlackList().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(6)){
					setDefaultValues(6);
				}
			}
			
			if ((app.getAppListTable() == null || app.getAppListTable().isEmpty())) {
				if(!cache.hasCachedJson() || !loadCachedData(7)){
					setDefaultValues(7);
				}
			}
			
			advanceState();
		}

	}

	/**
	 * The method is public and the class is not final, so a subclass can override this hook to
	 * react to a newly set hotspot list.
	 */
	public void onModernAndroid() {
		// Called after the hotspot list is set on Android 10 and later; empty here.
	}

}
