/*
 * Static helpers for Wi-Fi state, stored preferences, social sharing, sorting and text formatting.
 * A few pieces of static state are shared between calls: the sort key read by quickSort and
 * getPivot, the pending share tag, and the cached display locale. Sharing runs in a fixed order.
 * shareSocialApp sets a pending tag, and uploadSocialSharing then sends a payload built by
 * createHistoricalPayload from createCurrentWifiInfo, getPhoneNumber and getSecurityLevel through
 * Retrofit. Several helpers read from the running WiseWiFiService instance, so they only give real
 * data while that static instance exists.
 */
package com.att.android.attsmartwifi.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseReminderPrompt;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.network.EdsApiClient;
import com.att.android.attsmartwifi.network.WiseApiService;
import com.att.android.attsmartwifi.ui.InitialSetup;
import com.att.android.attsmartwifi.ui.ShareTargetAdapter;
import com.att.android.asw.wifilocationscan.location.LocationInfo;
import app.daltelio.WifiAccessPoint;
import wisedata.ApiResponse;
import wisedata.SubmitAccessPointRequest;
import wisedata.SubmitHistoricalData;
import wisedata.SubmitWiseData;

import com.google.gson.Gson;

import org.jsoup.internal.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for Wi-Fi state, preferences, social sharing and formatting.
 */
public class WifiUtils {

	/**
	 * Inclusive lower and upper bounds checked by isValidRssi, so -126 and 200 are both accepted.
	 */
	private static final int MIN_RSSI = -126;
	private static final int MAX_RSSI = 200;

	/**
	 * Placeholder written into every field of a WifiConfig when Wi-Fi is off.
	 * createHistoricalPayload checks for it to choose the network type.
	 */
	private static final String NOT_WIFI_LABEL = "Not_Wifi";
	
	/**
	 * Maps a signal level of 0, 1 or 2 to a drawable resource id. Any other level returns -1, so
	 * callers must check for -1 before using the result as a resource.
	 */
	public static int getWifiSignalIcon(int level) {		
		int signalIcon = -1;
		switch (level){
		case 0:
			signalIcon = R.drawable.wifi_signal_02;
			break;		
		case 1:
			signalIcon = R.drawable.wifi_signal_03;
			break;	
		case 2:
			signalIcon = R.drawable.signal;
			break;
		}
		
	    return signalIcon;
	}

	/**
	 * Guesses the 802.11 standard from a channel value and the link speed in Mbps. For example,
	 * (6, 54) gives 802.11g, (36, 300) gives 802.11ac, and (6, 300) gives "unknown" and logs a
	 * warning.
	 */
	public static String getWifiStandard(int channelFrequency, int linkSpeed) {
		String wifiStandard = "unknown";
		// A value from 1 to 14 is treated as a 2.4 GHz channel number. Every other value,
		// including a frequency in MHz, takes the second branch.
		if (channelFrequency >= 1 && channelFrequency <= 14) {
			if (linkSpeed <= 11) { wifiStandard = "802.11b"; }
			else if (linkSpeed <= 54) { wifiStandard = "802.11g"; }
			else if (linkSpeed <= 150) { wifiStandard = "802.11n"; }
		}
		else {			
			if (linkSpeed <= 54) { wifiStandard = "802.11a"; }
			else if (linkSpeed <= 150) { wifiStandard = "802.11n"; }
			else if (linkSpeed <= 800) { wifiStandard = "802.11ac"; }
		}
		// Logs the inputs that matched no speed band, so unmatched pairs can be traced.
		if (wifiStandard.equals("unknown")) {
			FileLogger.warn(TAG,"unknow for : [channelFrequency, linkSpeed] : ["+ channelFrequency+" , "+ linkSpeed+"]");
		}
		return wifiStandard;
	}

	public static final int LOCKED_TYPE_A = 19;
	public static final int LOCKED_TYPE_B = 19;
	public static final int SIGNAL_LEVEL_C = 20;
	public static final int SIGNAL_LEVEL_D = 21;
	public static final int SIGNAL_LEVEL_E = 22;
	public static final int SIGNAL_LEVEL_F = 23;
	public static final int SIGNAL_LEVEL_G = 24;
	public static final int SIGNAL_LEVEL_H = 25;
		
	
	public static final String BACK_KEY_PRESSED = "BACK_KEY_PRESSED";
	public static final String HOME_KEY_PRESSED = "HOME_KEY_PRESSED";
	public static final String CANCEL_OR_NO_PRESSED = "CANCEL_OR_NO_PRESSED";
	private static final String TAG = "p";
	
	
	public static final int SORT_KEY_B = 1;
	public static final int SORT_KEY_C = 2;
	public static final int SORT_KEY_D = 3;
	public static final int SORT_KEY_E = 4;
	public static final int SORT_KEY_F = 5;
	public static final int SORT_KEY_G = 6;
	public static final int SORT_KEY_H = 7;
	public static final int SORT_KEY_I = 8;
	
	// Active sort key used by quickSort()
	private static int sortKey;
	/**
	 * These values overlap the public sort keys: 1 equals SORT_KEY_B and 2 equals SORT_KEY_C. The
	 * switch statements in quickSort and getPivot only see the number.
	 */
	private static final int SORT_BY_QUALITY = 1;
	private static final int SORT_BY_LINK_SPEED = 2;

	/**
	 * These fields are mutable and not final. getSecurityType and getSecurityCode return their
	 * current values, and both methods also start from a default of 0.
	 */
	public static int SECURITY_OPEN=0;
	public static int SECURITY_LOCKED=1;
	
	public static final int NETWORK_TYPE_O = 8;
	public static final int NETWORK_TYPE_P = 9;
	public static final int NETWORK_TYPE_Q = 10;	
	public static final int NETWORK_TYPE_R = 11;
			
	public static final int NETWORK_TYPE_S = 12;
	public static final int NETWORK_TYPE_T = 13;
	public static final int NETWORK_TYPE_U = 14;
	public static final int WIFI_BAND_V = 15;
	public static final int WIFI_BAND_W = 15;
	public static final int SIGNAL_LEVEL_X = 16;
	public static final int SIGNAL_LEVEL_Y = 17;
	public static final int SIGNAL_LEVEL_Z = 18;
	/**
	 * Fixed locale for the stored date strings, so that saveReminderTime and getReminderTime
	 * format and parse the same text whatever the device language.
	 */
	public static final Locale DATE_LOCALE = Locale.US;
	/**
	 * Display locale, cached on the first call to initLocale. It stays null until then.
	 */
	public static Locale locale = null;

	private static final String[] MAC_PREFIXES = {"04:41:69", "06:41:69", "d8:96:85", "da:96:85", "d4:d9:19", "d6:d9:19", "f4:dd:9e", "f6:dd:9e"};

	/**
	 * Reads the configuration locale only once. Later calls keep the first value, even if the
	 * device language has changed.
	 */
	public static void initLocale(Context ctx){
		if(locale == null){
			locale = ctx.getResources().getConfiguration().locale;
		}
	}
	
	/**
	 * Falls back to US when initLocale has not run yet.
	 */
	public static Locale getLocale() {
		return locale == null ? DATE_LOCALE : locale;
	}

	
	/**
	 * Removes matching outer double quotes by recursion, one pair per call. For example, ""a""
	 * becomes a, and a string that is just two quotes becomes empty. Null, a single character, or
	 * a string quoted on one side only comes back unchanged.
	 */
	public static String stripQuotes(String str){
		if(str != null && str.length() > 1 && str.charAt(0)== '\"'  && str.charAt(str.length()-1)== '\"'){			
			return stripQuotes(str.substring(1, str.length()-1));
		}
						
		return str;
	}


    /**
     * Reads the hotspot state through reflection on WifiManager.getWifiApState. It returns true
     * only for the enabling or enabled state. Any reflection or runtime failure is logged and
     * gives false, as does an SDK below FROYO.
     */
    public static Boolean isWifiApEnabled(Context context)
	{
		if(WiseWiFiService.getSdkVersion()>=Build.VERSION_CODES.FROYO)
		{
			try 
			{
			    android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			    // Throws NoSuchMethodException if the method is missing. The outer catch logs it
			    // and the method returns false.
			    java.lang.reflect.Method method = wifi.getClass().getMethod("getWifiApState");
	
			    try 
			    {
			        int tmp = ((Integer)method.invoke(wifi)).intValue();
			        
			        // Some devices report the state offset by 10
			        if (tmp > 10) {
			            // For example, a reported 13 becomes 3, which counts as enabled.
			            tmp = tmp - 10;
			        }
			        
			        // 2 = enabling, 3 = enabled
			        if (tmp == 2 || tmp == 3) {
			            return true;
			        }
			    } 
			    catch (IllegalArgumentException e) {FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
			    catch (IllegalAccessException e) {FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
			    catch (InvocationTargetException e) {FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
				catch (NullPointerException e) {FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
			}
			catch (SecurityException e){FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
			catch (NoSuchMethodException e) {FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
			catch (Exception e){FileLogger.infoWithThrowable(TAG,e.getMessage(), e);}
		}
		return false;
	}
	
	
	/**
	 * A null number list sends nothing. A message goes to each comma-separated entry, and the
	 * entries are used as they are, so spaces after commas stay in the number.
	 */
	public static void sendSms(String toNo, String msg){
		if(toNo != null){
			SmsManager smg=SmsManager.getDefault();
			// An empty string splits into one empty entry, which is still passed to
			// sendTextMessage.
			String toNoArr[] = toNo.split(",");
			for(int i=0; i<toNoArr.length;i++){
				smg.sendTextMessage(toNoArr[i], null, msg, null, null);
			}
		}
	}
	
	/**
	 * Shows a dialog listing the installed ACTION_SEND apps whose package matches one of the
	 * configured share resources. The chosen app is then launched with text for that app, and the
	 * choice is reported through uploadSocialSharing.
	 */
	@SuppressWarnings("unused")
	public static void shareSocialApp(final Activity ctx, WifiConfig wifi, WiseApplicationClass wac) {
		final Intent sendMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
		sendMessageIntent.setType("text/plain");
		
		// Lists every activity able to handle a plain-text ACTION_SEND. These are filtered below.
		List<ResolveInfo> targets = ctx.getPackageManager().queryIntentActivities(sendMessageIntent, 0);
		
		
		ArrayList<String> packages = new ArrayList<String>();
		// Keyed by package name, so several activities from one package collapse to the last one
		// seen. The dialog then shows one row per package.
		Map<String, ResolveInfo> packageMap = new HashMap<String, ResolveInfo>();
		
		// Keep only the supported sharing apps
    	if (!targets.isEmpty()) 
    	{
	        for (ResolveInfo res: targets) 
	        {
	            String packageName = res.activityInfo.packageName;
	            // The mail and mail_lite resources are matched by suffix, not by exact name, so
	            // any package ending in those strings is accepted.
	            if (packageName.equals(ctx.getString(R.string.facebook)) || packageName.equals(ctx.getString(R.string.twitter)) || packageName.equals(ctx.getString(R.string.gmail)) || packageName.endsWith(ctx.getString(R.string.mail)) || packageName.equals(ctx.getString(R.string.facebook_lite)) || packageName.equals(ctx.getString(R.string.twitter_lite)) || packageName.equals(ctx.getString(R.string.gmail_lite)) || packageName.endsWith(ctx.getString(R.string.mail_lite)))
	            {
	            	packageMap.put(packageName, res);
	            	FileLogger.debug(TAG, "Social Sharing Detected: " + packageName);
	            }
	        }
	    }
		
		// The adapter holds the map values in the map's own iteration order. The click handler
		// reads the item back by position.
		final ShareTargetAdapter adapter = new ShareTargetAdapter(ctx, R.layout.socialsharinglist_item, packageMap.values().toArray());
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Select app to share :");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int position)
        {
        	// If the item is null, packageName stays empty and matches none of the exact-name
        	// branches below.
        	ResolveInfo selectedShareTarget = (ResolveInfo) adapter.getItem(position); 
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
        	shareIntent.setType("text/plain");
        	String packageName = "";
			if (selectedShareTarget != null)
			    {packageName = selectedShareTarget.activityInfo.packageName;}
			if(packageName.equals(ctx.getString(R.string.facebook)))
			{
				shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.att.android.attsmartwifi");
				shareIntent.setPackage(ctx.getString(R.string.facebook));
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.facebook));
			}
        	else if(packageName.equals(ctx.getString(R.string.twitter)))
			{							
        		shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(ctx.getString(R.string.twitter));
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.twitter));
			}	        	
			else if(packageName.equals(ctx.getString(R.string.gmail)))
			{
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AT&T Smart Wi-Fi Sharing");
				shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(ctx.getString(R.string.gmail));
				ctx.startActivity(shareIntent);									
				// Both gmail variants are tagged with the mail resource, so
				// createHistoricalPayload reports them as other shares.
				setPendingTag(ctx.getString(R.string.mail));
			}
			else if(packageName.endsWith(ctx.getString(R.string.mail)))
    		{           			
				shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(packageName);
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.mail));
    		}	
			else if(packageName.equals(ctx.getString(R.string.facebook_lite)))
			{
				shareIntent.putExtra(Intent.EXTRA_TEXT, "http://go-att.us/5paj");
				shareIntent.setPackage(ctx.getString(R.string.facebook_lite));
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.facebook_lite));
			}	        	
        	else if(packageName.equals(ctx.getString(R.string.twitter_lite)))
			{							
        		shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(ctx.getString(R.string.twitter_lite));
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.twitter_lite));
			}	        	
			else if(packageName.equals(ctx.getString(R.string.gmail_lite)))
			{
				shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(ctx.getString(R.string.gmail_lite));
				ctx.startActivity(shareIntent);									
				setPendingTag(ctx.getString(R.string.mail));
			}
			else if(packageName.endsWith(ctx.getString(R.string.mail_lite)))
    		{           			
				shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using AT&T Smart Wi-Fi for Android to find more Wi-Fi hotspots when I am on the go. http://go-att.us/5paj");
				shareIntent.setPackage(packageName);
				ctx.startActivity(shareIntent);
				setPendingTag(ctx.getString(R.string.mail));
    		}
			// The chosen app is reported once, then the tag is cleared.
			if (pendingTag != null) {
				// The tag is set only when a branch above matched. Clearing it afterwards means a
				// later click that matches nothing does not report again.
				uploadSocialSharing(pendingTag, ctx, wac);
				setPendingTag(null);
			}
        }
    });
        
        builder.create().show();
        
	}
	
	/**
	 * Static, so the tag is shared across all dialogs until the click handler clears it.
	 */
	private static String pendingTag = null;
	/**
	 * Package-level access to TAG. The Retrofit callback below calls it for its log lines.
	 */
	static String getTag(){return TAG;}
	static void setPendingTag(String p){pendingTag = p;}
	
	/**
	 * Builds the sharing payload on the calling thread and queues the request with Retrofit. The
	 * callbacks only log the server response or the failure. Errors raised while building or
	 * queueing, including OutOfMemoryError, are logged and not passed on.
	 */
	public static void uploadSocialSharing(final String packageName, Activity ctx, WiseApplicationClass wac){	
		
		try{
			final Activity ctx_ = ctx;
			SubmitAccessPointRequest historicalPayload = createHistoricalPayload(ctx_, packageName);
			Gson gson = new Gson();
			FileLogger.warn(TAG, "HISTORICAL USERS PAYLOAD ----> "+gson.toJson(historicalPayload));				  				  				
			
			// enqueue returns at once. onResponse or onFailure runs later, on Retrofit's callback
			// thread.
			EdsApiClient.getRetrofit().create(WiseApiService.class)
			  				  .updateAppSharing(historicalPayload).enqueue(new Callback<ApiResponse>() {
	
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
					FileLogger.warn(getTag(), "in response of uploadSocialSHaringDateToServer");

					// A missing body, such as a non-2xx reply, is ignored without logging. A
					// status of "Success" is compared without regard to case.
					if (response.body() != null) {
						ApiResponse apiResponse = response.body();
						if (apiResponse.getStatus() != null
							  && apiResponse.getStatus().equalsIgnoreCase("Success")) {
							FileLogger.warn(getTag(), "uploadSocialSharingDate to server success received!!");
						}
						String jsonResponseWiseSubmitWifiDetails = new Gson().toJson(apiResponse);
						FileLogger.warn(getTag(), "Success jsonResponseWiseSubmitWifiDetails " + jsonResponseWiseSubmitWifiDetails);
					}
			}
	
			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				FileLogger.info(getTag(), t.toString());
				FileLogger.info(getTag(), "some failure in uploadSocialSharingDateToServer");
			}
			});
		}catch(OutOfMemoryError e){
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}catch(Exception e){
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Sorts the range from lowerIndex to higherIndex in place with a Hoare-style partition around
	 * the value of the middle element. Key SORT_KEY_B orders by session count, smallest first. Key
	 * SORT_KEY_C orders by timeout, largest first. The caller must set sortKey before the first
	 * call.
	 */
	private static void quickSort(List<WifiConfig> processList, int lowerIndex, int higherIndex){
		int i = lowerIndex;
		int j = higherIndex;
		int pivot = getPivot(processList, i, j);
		// The inner scans stop at or before the pivot's own element, because the pivot value is
		// taken from inside the range. This keeps i and j within the list.
		while (i <= j) {
			switch(sortKey){
			case SORT_KEY_B: 
				while(processList.get(i).getSessionCount() < pivot){
					i++;
				}
				break;
			
			case SORT_KEY_C:
				while( processList.get(i).getTimeout() > pivot){
					i++;
				}
			// Under SORT_KEY_C, control falls into the empty default branch, which does nothing.
			// For other keys neither scan runs, and the pairs are only swapped.
			default:
			}
			
			switch(sortKey){
			case SORT_KEY_B : 
				while(processList.get(j).getSessionCount() > pivot){
					j--;
				}
				break;
						
			case SORT_KEY_C:
				while(processList.get(j).getTimeout() < pivot){
					j--;
				}
				break;
			
			default:	
				
			}	
			
			// After the swap both indexes move past the exchanged pair. The loop ends once they
			// cross, leaving the range split into a low part ending at j and a high part starting
			// at i.
			if (i <= j) {
				WifiConfig left = processList.get(i);
				processList.set(i, processList.get(j));
				processList.set(j, left);
				i++;
				j--;
			}
		}
		//call quickSort() method recursively
		if (lowerIndex < j){
			// Recurses only into parts holding more than one element. This is what ends the
			// recursion.
			quickSort(processList, lowerIndex, j);
		}
		if (i < higherIndex){
			quickSort(processList, i, higherIndex);
		}
		
	}

	/**
	 * Returns the sort value of the middle element. For example, low 0 and high 5 give index 2.
	 * Keys other than SORT_KEY_B and SORT_KEY_C get a fixed sentinel value.
	 */
	private static int getPivot(List<WifiConfig> processList,int lowIndex, int higherIndex){
		int pivot = 0;
		switch(sortKey){
		case SORT_KEY_B : 
			// (low + high) / 2 rounds down, so a two-element range takes its first element as the
			// pivot.
			pivot = processList.get((lowIndex + higherIndex) / 2).getSessionCount();
			break;
					
		case SORT_KEY_C:
			pivot = processList.get((lowIndex + higherIndex) / 2).getTimeout();
			break;
		// The sentinel is not compared against anything, because quickSort runs no scans for these
		// keys.
		default:	
			pivot = -9999999;
		}
		return pivot;
	}
	
	
	/**
	 * Sorts the given hotspot list in place with quick sort, using the link speed sort key.
	 * 
	 * @param listHotSpots
	 * @return the same list, sorted
	 */	
	public static List<WifiConfig> sortHotspots(List<WifiConfig> listHotSpots){
		if(listHotSpots != null && listHotSpots.size() > 1){
			
			// SORT_BY_LINK_SPEED is 2, the same number as SORT_KEY_C, so this call orders the list
			// by getTimeout, largest first. A null list or one with fewer than two items is
			// returned untouched.
			sortKey = SORT_BY_LINK_SPEED;
			
			quickSort(listHotSpots , 0, listHotSpots.size()-1);
		}	
	
		return listHotSpots;
	}
	
	/**
	 * Stops WiseWiFiService only while its static instance exists. Stopping WatchDog is always
	 * attempted, and the boolean logged is what stopService returns.
	 */
	public static void stopServices(final Context ctx) {
		if(isServiceRunning(ctx)){
			ctx.stopService(new Intent(ctx,WiseWiFiService.class));
		}
		try{
			// stopService returns true only if a running service was asked to stop.
			boolean isWatchDogStopped = ctx.stopService(new Intent(ctx,WatchDog.class));
			FileLogger.warn(TAG, "Stop Watchdog is "+isWatchDogStopped);
		}catch (Exception e) {
			FileLogger.infoWithThrowable(TAG,e.getMessage(), e);
		}
	}

	/**
	 * Writes the text "launched" into statusfile.dat under the app files directory, replacing any
	 * previous contents. checkFirstLaunch reads this file. A write failure is logged and returns
	 * false. A failure while closing the file is passed on as IOException.
	 */
	public static boolean writeFirstLaunchFile(Context ctx) throws IOException
	{
		FileOutputStream statusfile = null;
		boolean ReturnValue=false;
		try
		{
			String filePath=ctx.getFilesDir()+"/statusfile.dat";			
			FileLogger.warn(TAG, filePath);				
			File myFile=new File(filePath);
			// Opening with append set to false empties the file first, so repeated calls always
			// leave exactly one marker.
			statusfile =new FileOutputStream(myFile,false);
			statusfile.flush();
			statusfile.write("launched".getBytes());
			FileLogger.warn(TAG, "write sucessful ");
			ReturnValue=true;
		}
		catch(IOException e)
		{
			FileLogger.infoWithThrowable(TAG,e.getMessage(), e);
			ReturnValue=false;
		}
		finally {
			if (statusfile != null) {// Closing the data output stream
				// Closing runs in finally, so the file handle is released even when the write
				// fails.
				statusfile.close();
			}
		}
		return ReturnValue;
	}
	/**
	 * Returns true only if statusfile.dat exists and its full contents equal "launched", ignoring
	 * case. A missing file gives false. Read errors other than FileNotFoundException are passed on
	 * to the caller.
	 */
	public static boolean checkFirstLaunch(Context ctx) throws IOException
	{
		FileInputStream statusfile = null;
		boolean ReturnValue=false;
		
		try
		{			
			String filePath=ctx.getFilesDir()+"/statusfile.dat";
			FileLogger.warn(TAG,filePath);
				
			File myFile=new File(filePath);
			if(!myFile.exists())
			{
				ReturnValue=false;
			}
			else
			{
				statusfile =new FileInputStream(myFile);
				StringBuffer buffer= new StringBuffer("");	
				int read;
				// Reads one byte at a time and treats each byte as a character. This is enough for
				// the ASCII marker written by writeFirstLaunchFile.
				while ((read = statusfile.read()) != -1){
					buffer.append((char)read);			  
				}	
				FileLogger.warn(TAG, "buffer contents " + buffer);
				// Any other contents, including an empty file, leave the result false.
				if(buffer.toString().equalsIgnoreCase("launched"))
				{
					FileLogger.warn(TAG, "file exists");
					ReturnValue=true;
				}
			}	
		}
		catch(FileNotFoundException e )
		{
			FileLogger.warn(TAG, "exception in CheckForFirstLaunch " + e.getMessage().toString());
			ReturnValue=false;
		}
		finally {
			if (statusfile != null) {// Closing the data input stream
				statusfile.close();
			}
		}
				
		return ReturnValue;
	}	

	/**
	 * Judges only from WiseWiFiService's static instance, not from the system's service list. The
	 * result is true between the moment that instance is set and the moment it is cleared.
	 */
	public static boolean isServiceRunning(Context ctx){
		WiseWiFiService service = WiseWiFiService.getWiseService(); 
		
		if(service != null){
			return true;
		}else{
			return false;
		}		
	}
	
	/**
	 * Builds a WifiAccessPoint record for a hotspot from the service preferences, capability data,
	 * the last stored location and the feedback flag. It inserts the record into the service's
	 * database and then adds the hotspot to the captive-portal list. Any exception, including one
	 * from a missing service instance, is logged, and the steps after it are skipped.
	 */
	public static void addNewHsToDalteLioHotspots(String bssid, String ssid, String behavior, WiseApplicationClass wac) {
		FileLogger.warn(TAG, "in addNewHsToDalteLioHotspots for bssid: "+bssid+" and ssid: "+ssid);
		try {
			WifiAccessPoint obj = new WifiAccessPoint();
			
			String secureSsid = stripQuotes(ssid);
			obj.setSsid(secureSsid);			
			
			obj.setBssid(bssid);
			
			// The cell LAC comes from the SETTINGS_VALUES preferences. When it was never saved,
			// the stored value is "0".
			int cellLac = WiseWiFiService.getWiseService().getSharedPreferences("SETTINGS_VALUES", 0).getInt("cellLac", 0);//cell LAC
			obj.setCellLac(Integer.toString(cellLac));
			
			String encryptionType = WiseWiFiService.getWiseService().getConnectedCapabilityInfo(bssid);//encryption type
			obj.setEncryptionType(encryptionType);
			
			LocationInfo location = LocationStore.getLocation();
			boolean locationServiceIsAvailable = wac.isLocationServicesEnabled();
			obj.setLocationAvailable(locationServiceIsAvailable);
			// The coordinates are copied only when location services are on. Otherwise the record
			// carries only the availability flag.
			if(locationServiceIsAvailable){
				obj.setLatitude(String.valueOf(location.getLatitude()));
				obj.setLongitude(String.valueOf(location.getLongitude()));
				obj.setAccuracy(String.valueOf(location.getAccuracy()));
				obj.setProvider(location.getProvider());
			}
			
			obj.setBehavior(behavior);
			
			obj.setDoNotShowToggleOn(WifiUtils.isFeedbackIgnored(wac));

			// The timestamp uses the fixed US locale with 24-hour time, so it does not change with
			// the device language.
			obj.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", DATE_LOCALE).format(new Timestamp(System.currentTimeMillis())));			
			
			FileLogger.warn(TAG, "Inserting or Updating No Ping values into DB --> "+obj.toString());
			

			WiseWiFiService.getWiseService().getContentManagerRef().insertDalteLioHotspot(obj, true);
			
			// The captive-portal list receives the original ssid with its quotes, while the
			// database record holds the stripped form. It is updated only if the insert above did
			// not throw.
			wac.getCaptivePortalHotspots().putEntry(ssid, bssid, encryptionType, behavior);
		} catch (Exception e) {
			FileLogger.info(TAG, e.getMessage());
		}		
	}
	
	
	
	
	/**
	 * Opens WiseReminderPrompt as its own task, hidden from history and from the recent apps list.
	 */
	public static void launchReminderPrompt(Context ctx) {		
		Intent intent = new Intent(ctx,WiseReminderPrompt.class);
		// FLAG_ACTIVITY_NEW_TASK is required when ctx is not an Activity, such as a service.
		// Without it, startActivity throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// The flag is raised before the activity starts, so the prompt can read it in its own
		// startup.
		WiseReminderPrompt.reminderPending = true;
		ctx.startActivity(intent);		
	}
	
	/**
	 * Each of these preferences is kept in its own preferences file, named after the value it
	 * holds. The matching getter must use the same file name and key.
	 */
	public static void saveGoogleAdId(Context context,String gAdId){
		SharedPreferences settings = context.getSharedPreferences("GOOGLE_AD_ID", 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("GOOGLE_AD_ID", gAdId);
		// commit writes synchronously. Its boolean result is ignored here and in the other savers.
		edit.commit();
	}	
	
	/**
	 * Stores the home-network choice under "homeNet". getHomeNetPref reads it back, with false as
	 * the default.
	 */
	public static void saveHomeNetPref(Context context,boolean homeNetPref){
		SharedPreferences settings = context.getSharedPreferences("HOME_NET_PREF", 0);
		SharedPreferences.Editor edit = settings.edit();
		if(homeNetPref)FileLogger.warn(TAG,"Set Home NetWork Pref true");
		else FileLogger.warn(TAG,"Set Home NetWork Pref false");
		edit.putBoolean("homeNet", homeNetPref);
		edit.commit();
	}	
	
	/**
	 * Stores whether the reminder is on. isReminderEnabled reads this value.
	 */
	public static void saveReminderState(Context context, boolean isEnabled){
		SharedPreferences settings = context.getSharedPreferences("REMINDER_STATE", 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("REMINDER_STATE_BOOLEAN", isEnabled);
		edit.commit();
	}
	
	public static void saveReminderTime(Context context, Calendar reminderTime){
		Date date = reminderTime.getTime(); 
		// 12-hour text with an AM/PM marker in the US locale. getReminderTime parses it with the
		// same pattern, so the two patterns must always change together.
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a", DATE_LOCALE).format(date);
		SharedPreferences settings = context.getSharedPreferences("REMINDER_TIME", 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("REMINDER_TIME", formattedDate);
		edit.commit();
			
	}

	/**
	 * Leaving the initial setup without a home network moves the reminder to the next day at
	 * InitialSetup.reminderHour.
	 */
	public static void exitSetup(Context context){
		Calendar nextDayReminder = Calendar.getInstance();
		// Moves to the same clock time tomorrow and then replaces the hour, minute and second. Any
		// call on a given day therefore gives the next day at reminderHour:00:00, for example
		// 09:00:00 AM when reminderHour is 9.
		nextDayReminder.add(Calendar.DATE, 1);
		nextDayReminder.set(Calendar.HOUR_OF_DAY, InitialSetup.reminderHour);
		nextDayReminder.set(Calendar.MINUTE, 0);
		nextDayReminder.set(Calendar.SECOND, 0);
		saveReminderState(context, true);
		saveReminderTime(context, nextDayReminder);
	}

	/**
	 * Writes autoConnect into SETTINGS_VALUES, the same preferences file read by
	 * addNewHsToDalteLioHotspots and isFeedbackIgnored.
	 */
	public static void setAutoConnect(Context context, boolean autoConnect){
		SharedPreferences settings = context.getSharedPreferences("SETTINGS_VALUES", 0);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("autoConnect", autoConnect);
		edit.commit();
	}
	

	public static String getGoogleAdId(Context context){
		SharedPreferences settings = context.getSharedPreferences("GOOGLE_AD_ID", 0);
		// When no ID was saved, the result is the four-letter string "null", not a null reference.
		String gAdId =  settings.getString("GOOGLE_AD_ID", "null");
		return gAdId;
	}
	
	/**
	 * Returns false when the value was never saved, and logs the value it read.
	 */
	public static boolean getHomeNetPref(Context context){
		SharedPreferences settings = context.getSharedPreferences("HOME_NET_PREF", 0);
		boolean homeNetPref =  settings.getBoolean("homeNet", false);
		if(homeNetPref)FileLogger.warn(TAG,"Get Home NetWork Pref true");
		else FileLogger.warn(TAG,"Get Home NetWork Pref false");
		return homeNetPref;
	}
	
	
	/**
	 * Returns false until saveReminderState has stored a value.
	 */
	public static boolean isReminderEnabled(Context context){
		SharedPreferences settings = context.getSharedPreferences("REMINDER_STATE", 0);
		boolean isReminded =  settings.getBoolean("REMINDER_STATE_BOOLEAN", false);
		return isReminded;
	}
	
	
	/*
	 * Get the Date by which the Reminder should be launched.
	 */
	public static Date getReminderTime(Context context){
		// Must match the pattern used in saveReminderTime, or every parse fails.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a", DATE_LOCALE);
		SharedPreferences settings = context.getSharedPreferences("REMINDER_TIME", 0);
		// The default "1" does not fit the pattern. When no time has been saved, the parse fails,
		// the error is logged, and the method returns null.
		String reminderDate =  settings.getString("REMINDER_TIME", "1");
		Date remiderDate = null;		
		try {
			remiderDate = sdf.parse(reminderDate);
		} catch (ParseException e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}			

		// Callers must handle null, since a missing or unreadable value is not replaced by a
		// default date.
		return remiderDate;
	}
	
	/*
	 * Formats a duration given in milliseconds as the largest whole unit
	 * (milliseconds up to years); negative means never, zero means forever.
	 */
	
	public static String formatDuration(int time, Context context){
		// Steps up one unit at a time and returns at the first level where the next larger unit
		// would be less than one. The singular word is used when the value is exactly 1.
		int milliSeconds = 0;
		int seconds = 0;
		int minutes = 0;
		int hours = 0;
		int days = 0;
		int months = 0;
		int years = 0;
		
		// Negative input maps to the never text and zero to the forever text, before any division
		// happens.
		if(time < 0) return context.getString(R.string.never);
		else if(time == 0) return context.getString(R.string.forever);
		
		// Integer division truncates at every step. For example, 90000 gives 90 seconds, then 1
		// minute and 0 hours, so the result is "1" followed by the singular minute word.
		seconds = time/1000;
		
		//milliSeconds
		if(seconds < 1){
			if(time > 1)return  time+" "+context.getString(R.string.milliSeconds);
			else return time+" "+context.getString(R.string.milliSecond);
		}
		
		minutes = seconds/60;
		
		if(minutes < 1){
			if (seconds > 1)return seconds+" "+context.getString(R.string.seconds);
			else return seconds+" "+context.getString(R.string.second);
		}
		
		hours = minutes/60;
		
		if(hours < 1){
			if(minutes > 1)return minutes+" "+context.getString(R.string.minutes);
			else return minutes+" "+context.getString(R.string.minute);
		}
		
		days = hours/24;
		
		if(days < 1){
			if(hours > 1)return hours+" "+context.getString(R.string.hours);
			else return hours +" "+context.getString(R.string.hour);
		}
		
		// A month counts as 30 days. For example, 200 days give 6 months and 0 years, so the
		// result is "6" plus the months word.
		months = days/30;
		
		if(months < 1){
			if(days > 1)return days+" "+context.getString(R.string.days);
			else return days+" "+context.getString(R.string.day);
		}
		
		// Years are computed from days, not from months. For example, 400 days give 13 months but
		// 1 year, so the result is "1" plus the singular year word.
		years = days/365;
		
		if(years < 1){
			if(months > 1)return months+" "+context.getString(R.string.months);
			else return months+" "+context.getString(R.string.month);
		}
		
		
		if(years > 1)return years+" "+context.getString(R.string.years);
		else return years +" "+context.getString(R.string.year);
	}
	

	/**
	 * The argument is milliseconds since midnight, not hours. It is shown as a 12-hour clock with
	 * the am or pm resource string. Negative input returns null.
	 */
	public static String formatTime(long hours, Context context){
		if(hours >= 0){
			String ap = context.getString(R.string.am);			
			// Whole hours. For example, 47100000 ms gives 13.
			long h = hours / (3600*1000);          //the hour part
	        if(h >= 12){
	        	// 13 becomes 1 with pm, so the example shows as 1:05 pm. Hour 12 keeps its number
	        	// and turns pm. Hour 0 stays 0, so just after midnight shows as 0:05 am.
	        	if(h > 12) h -= 12;
	        	ap = context.getString(R.string.pm);
	        }
						
	        // What is left after the whole hours, turned into minutes. In the example 300000 ms
	        // remains, which is 5 minutes, padded to "05" by the check below.
	        long remainder =  hours % (3600*1000); //milliseconds left after the whole hours
	        long m = remainder / (60*1000);        //the minutes part
	        
	        if(m < 10){
	        	return h+":0"+m+" "+ap;
	        }else{
	        	return h+":"+m+" "+ap;
	        }
		}else return null;
	}
	
	/**
	 * Builds a WifiConfig for the current connection, using its fields as carriers. ssid holds the
	 * SSID, password holds the BSSID, bssid holds the capability string, and email holds the
	 * community from WiseWiFiService.getCommunity. createHistoricalPayload reads them back with
	 * the same mapping.
	 */
	private static WifiConfig createCurrentWifiInfo(){
		WifiConfig wifi = new WifiConfig();
		android.net.wifi.WifiManager conManager = (android.net.wifi.WifiManager)WiseWiFiService.getWiseService().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo currConnection = conManager.getConnectionInfo();
		// The Wi-Fi state comes from the service instance, not from WifiManager. When it is false,
		// every field is set to the Not_Wifi label.
		if(WiseWiFiService.getWiseService().getWifiState())
		{
			if(currConnection.getBSSID() != null)
			{
				
				List<ScanResult> listScanResult = conManager.getScanResults();
				// A null scan list is requested once more before the loop.
				if(listScanResult == null)listScanResult = conManager.getScanResults();
				
				for(ScanResult result:listScanResult)
				{	
					if(result.BSSID.equals(currConnection.getBSSID())){
						// Only a scan entry whose BSSID matches the connected one fills the
						// fields. If there is no match, the fields keep their WifiConfig defaults.
						wifi.setSsid(result.SSID);
						wifi.setPassword(result.BSSID);
						wifi.setBssid(result.capabilities);
						wifi.setEmail(WiseWiFiService.getCommunity(result.capabilities, result.SSID));
					}					
				}
			}				
		}else{
			wifi.setPassword(NOT_WIFI_LABEL);
			wifi.setSsid(NOT_WIFI_LABEL);
			wifi.setEmail(NOT_WIFI_LABEL);
			wifi.setBssid(NOT_WIFI_LABEL);
		
		}
		return wifi;
		
	}
	
	/**
	 * Builds a SubmitAccessPointRequest holding a SubmitWiseData, which holds a
	 * SubmitHistoricalData. The innermost object carries the current network, phone number,
	 * counters, app and device data, and which share target was used. Any exception while building
	 * returns null.
	 */
	public static SubmitAccessPointRequest createHistoricalPayload(final Activity ctx,String socialShareApp)
	{
		try{
			FileLogger.warn(TAG, "in createSubmitHistoricalUserPayload");					
			SubmitHistoricalData historicalDataRequest = null;
			SubmitWiseData wiseData = null;
			SubmitAccessPointRequest historicalDataRequestParent = null;
			
			WifiConfig wifiConfig = createCurrentWifiInfo();
			historicalDataRequest = new SubmitHistoricalData();
			String encryptionType = null;
			// When Wi-Fi scanning needs location services and they are off, placeholder SSID and
			// BSSID values are sent in place of the real network.
			if(WiseWiFiService.isWiFiRequiresLocationServices() && !WiseWiFiService.getWiseService().wiseApplicationClass.isLocationServicesEnabled()){
				historicalDataRequest.setSsid("unknown ssid");
				historicalDataRequest.setBssid("00:00:00:00:00:00");				
			}else{
				if(wifiConfig != null){
					// The capability string is read from the bssid field and the real BSSID from
					// password, following createCurrentWifiInfo's mapping.
					encryptionType = wifiConfig.getBssid();					
					historicalDataRequest.setSsid(wifiConfig.getSsid());
					historicalDataRequest.setBssid(wifiConfig.getPassword());					
				}else{
					historicalDataRequest.setSsid(null);
					historicalDataRequest.setBssid(NOT_WIFI_LABEL);
				}
			}
			
			
			// getPhoneNumber may ask for permission and then give 0. In that case the phone number
			// field becomes "0".
			historicalDataRequest.setPhoneNumber(Long.toString(WifiUtils.getPhoneNumber(WiseWiFiService.getWiseService())));
			historicalDataRequest.setSessionCount("0");
			historicalDataRequest.setRetryCount("0");
			// A security level is computed only for a real BSSID. The all-zero placeholder and the
			// Not_Wifi label get the network type Not_Wifi.
			if(historicalDataRequest.getBssid() != null && (!historicalDataRequest.getBssid().equals("00:00:00:00:00:00")) && (!historicalDataRequest.getBssid().equals(NOT_WIFI_LABEL)))
				historicalDataRequest.setNetworkType(getSecurityLevel(wifiConfig.getEmail(), wifiConfig.getSsid(), encryptionType));
			else
				historicalDataRequest.setNetworkType(NOT_WIFI_LABEL);
			historicalDataRequest.setAppVersion(WiseWiFiService.getWiseService().getString(R.string.wise_version));
			historicalDataRequest.setOsVersion(Build.VERSION.RELEASE);				   
			historicalDataRequest.setDeviceModel(Build.MODEL);
			FileLogger.warn(TAG, "socialSharingUpload: "+socialShareApp);
			
			// Both facebook variants set the Facebook flag and both twitter variants set the
			// Twitter flag. Every other tag, such as the mail resource, sets only the other flag.
			if(socialShareApp != null && ctx != null)
			{
				if(socialShareApp.equals(ctx.getString(R.string.facebook))||socialShareApp.equals(ctx.getString(R.string.facebook_lite))){
					historicalDataRequest.setFacebookShared("true");
				}else if(socialShareApp.equals(ctx.getString(R.string.twitter))||socialShareApp.equals(ctx.getString(R.string.twitter_lite))){
					historicalDataRequest.setTwitterShared("true");
				}else{
					historicalDataRequest.setOtherShared("true");
				}
			}
			
			wiseData = new SubmitWiseData();
			wiseData.setHistoricalData(historicalDataRequest);
			historicalDataRequestParent = new SubmitAccessPointRequest();
			historicalDataRequestParent.setWiseData(wiseData);
			
			return historicalDataRequestParent;
		}catch(Exception ex){
			FileLogger.info(TAG, "in createSubmitHistoricalUserPayload "+ex.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns a level from "1" to "4" as text. A known community decides the level. With no
	 * community, the level depends on the capability string passed as the third argument. For
	 * example, "L2" gives "2", and a null community with an empty or "0" capability string gives
	 * "3".
	 */
	public static String getSecurityLevel(String community, String ssid_, String bssid_) {
		if(community != null)
		{
			if(community.equals("L3"))
			{
				return "3";
			}
			else if(community.equals("L2"))
			{
				return "2";
			}
			else if(community.equals("L1"))
			{
				// Under L1, an SSID containing any of the listed names gives "1", before the
				// capability string is checked.
				if(ssid_ != null && (ssid_.contains("attwifi") || ssid_.contains("attmetrowifi") || ssid_.contains("Wayport_Access")))
				{
					return "1";
				}
				else if(bssid_ != null && bssid_.length() > 0 && (!bssid_.equals("0")) && (!(bssid_.contains("OPEN") || bssid_.contains("Open"))))
				{
					return "4";
				}
				else
				{
					return "3";
				}
			}
			else
			{
				return "4";
			}
		}
		else
		{
			// With no community, only the upper-case "OPEN" is tested. A capability string such as
			// "[ESS]" is non-empty and lacks that word, so it gives "4".
			if(bssid_ != null && bssid_.length() > 0 && (!bssid_.equals("0")) && (!bssid_.contains("OPEN")))
			{
				return "4";
			}
			else
			{
				return "3";
			}
		}			
		
	}
	/**
	 * Returns SECURITY_LOCKED if the capability text contains any of the listed keywords, and
	 * SECURITY_OPEN for other non-empty text. For example, "[WPA2-PSK]" gives locked and "[ESS]"
	 * gives open.
	 */
	public static int getSecurityType(String security)
	{
		int intSecurity=0;
		try
		{
			if(security!=null)
			{
				// && binds tighter than ||, so the empty-string test guards only the WEP check. An
				// empty string still fails every contains test and falls through.
				if(!security.equals("") &&  security.contains("WEP") || security.contains("WPA") || security.contains("PSK") || security.contains("TKIP")
						|| security.contains("LOCKED"))
				{
					intSecurity=SECURITY_LOCKED;
				}
				 else if(!security.equals("")) 
				 {					 
					intSecurity=SECURITY_OPEN;				
				 }
			}
		}
		catch(Exception ex){FileLogger.infoWithThrowable(TAG,ex.getMessage(), ex);}
		
		// Null or empty input skips both branches and returns the starting 0.
		return intSecurity;
	}
	/**
	 * Exact, case-sensitive match against "LOCKED" or "OPEN". Any other text returns 0. A null
	 * state throws NullPointerException at the first equals call.
	 */
	public static int getSecurityCode(String state)
	{
		int securityCode=0;
		if(state.equals("LOCKED"))
		{
			securityCode=SECURITY_LOCKED;
		}
		else if(state.equals("OPEN"))
		{
			securityCode=SECURITY_OPEN;
		}
		return securityCode;		
	}

	/**
	 * Returns the last ten characters of the line-1 number as a long. Without READ_PHONE_STATE it
	 * starts a permission request and returns 0 for this call, because the number is not read.
	 */
	public static long getPhoneNumber(Context ctx) {

		long phoneNumber = 0;
		String strPhoneNumber=null;

		TelephonyManager tMgr =(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		FileLogger.debug(TAG, "PERMISSION_HANDLING: Self Check Activated.");
		// The permission request does not block. The check comes first because reading the number
		// without the permission would fail.
		if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) !=
				PackageManager.PERMISSION_GRANTED) {
			PermissionUtils.requestPermissions(ctx,true);
		}
		else{
			strPhoneNumber=tMgr.getLine1Number();
		}

		// Keep the last 10 digits; fall back to zeros when the number is missing or too short
		if(strPhoneNumber==null || strPhoneNumber.length()<10)
		{
			strPhoneNumber="0000000000";
		}
		else if(strPhoneNumber.length()>10)
		{
			// For example, a 12-character number "123456789012" keeps "3456789012". Any non-digit
			// left in those ten characters makes parseLong throw NumberFormatException.
			strPhoneNumber=strPhoneNumber.substring(strPhoneNumber.length()-10);
		}


		// Leading zeros are lost in the long, so the all-zero fallback returns 0.
		phoneNumber = Long.parseLong(strPhoneNumber);

		return phoneNumber;
	}

	/**
	 * Reads the flag from the application context's SETTINGS_VALUES, not from wAC. wAC is used
	 * only for the reset timer. The result is true when the flag is set and a non-zero stored
	 * time, minus now, is below that timer.
	 */
	public static boolean isFeedbackIgnored(WiseApplicationClass wAC){
		Context ctx = WiseApplicationClass.getAppContext();
		boolean isIgnored = false;
		SharedPreferences prefValues = ctx.getSharedPreferences("SETTINGS_VALUES", 0);
		if(prefValues.getBoolean("userFeedbackIgnoreFlag", false)){
			Long timeoutValue = prefValues.getLong("userFeedbackIgnoreFlagTime", 0L);
			// For example, a stored time 1000 ms ahead of now with a timer of 5000 gives 1000 <
			// 5000, which is true. A stored time already in the past gives a negative difference.
			if( timeoutValue != 0L && (timeoutValue - System.currentTimeMillis()) < wAC.getParamInfo().getIgnoreFlagValueResetToFalseTimer()){
				isIgnored = true;
			}
		}

		return isIgnored;
	}
		
	/**
	 * Turns the TelephonyManager network type codes 1, 2, 3, 8, 9, 10 and 13 into short labels.
	 * Every other code returns "UNKNOWN".
	 */
	public static String getNetworkTypeName(int paramInt)
	{
		String str1;
		switch (paramInt)
		{
		// Listing default first does not change matching. Java still jumps to the case that equals
		// the value.
		default:
			str1 = "UNKNOWN";
			break;
		case 1:
			str1 = "GPRS";
			break;
		case 2:
			str1 = "EDGE";
			break;
		case 3:
			str1 = "UMTS";
			break;
		case 13:
			str1 = "LTE";
			break;
		case 8:
			str1 = "1xHSDPA";
			break;
		case 9:
			str1 = "HSUPA";
			break;
		case 10:
			str1 = "HSPA";
		}
		return str1;
	}
	
	/**
	 * Shrinks a size meant for higher densities. mdpi divides it by 1.5 and truncates, so 100
	 * becomes 66. ldpi halves it, so 100 becomes 50. Every other density returns it unchanged.
	 */
	public static int scaleForDensity(Context context, int paramInt)
	{
		int currDensity = context.getResources().getDisplayMetrics().densityDpi;
		if(DisplayMetrics.DENSITY_MEDIUM == currDensity){//mdpi
			paramInt = (int)(paramInt / 1.5D);
		}else if(DisplayMetrics.DENSITY_LOW == currDensity){
			paramInt /= 2;
		}
		return paramInt;		
	}
	
	
	/**
	 * Rejects a null, empty or whitespace-only SSID, and any SSID containing "unknown ssid" or
	 * "null" anywhere, so a name like "nullspace" is rejected too.
	 */
	public static boolean isValidSsid(String ssid) {
		if (StringUtil.isBlank(ssid)||
			ssid.contains("unknown ssid")||
			ssid.contains("null")) {
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * Both bounds are inclusive. For example, -126 passes and -127 fails.
	 */
	public static boolean isValidRssi(double rssi) {
		if (rssi < MIN_RSSI || rssi > MAX_RSSI) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Returns a mobile data interface name. An rmnet_sdio interface is preferred, and the first
	 * one found wins over later ones. Without one, the first interface not skipped below is used.
	 * The result is null if there are no interfaces or a SocketException is caught.
	 */
	public static String getMobileInterfaceName(){
		String interfaceName = null;
		try {
			Enumeration en1 = java.net.NetworkInterface
					.getNetworkInterfaces();
			while (en1.hasMoreElements()) {

				NetworkInterface intf = (NetworkInterface) en1.nextElement();

				FileLogger.warn(TAG, intf.getDisplayName());				
				// An rmnet_sdio name replaces an earlier non-rmnet pick but never another
				// rmnet_sdio. For example, lo, wlan0, rmnet_sdio0, rmnet_sdio1 gives rmnet_sdio0.
				if (intf.getDisplayName().contains("rmnet_sdio")){
					if(interfaceName == null) {
						interfaceName = intf.getDisplayName();
					} else if(interfaceName.contains("rmnet_sdio")){
						FileLogger.warn(TAG, " skp-a1: " + intf
								.getDisplayName());
					} else{
						interfaceName = intf.getDisplayName();
					}
				}
				else if(intf.getDisplayName().equals("lo") ||intf.getDisplayName().contains("dummy")||intf.getDisplayName().contains("sit0")|| intf.getDisplayName().contains("ip6tnl0")){
					// Loopback, dummy, sit0 and ip6tnl0 interfaces are logged and never chosen.
					FileLogger.warn(TAG, " skp-b: " + intf
																		  .getDisplayName());
				}
				else if(interfaceName == null) {
					// The first other interface is kept only until an rmnet_sdio interface
					// appears.
					interfaceName = intf.getDisplayName();
				}

				else{
					FileLogger.warn(TAG, " skp-a: " + intf
																		  .getDisplayName());
				}

				
			}
		} catch (SocketException e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}
	
		return interfaceName;
	}
	
	/**
	 * Returns the first interface name that is not loopback, dummy or ip6tnl0, in the order the
	 * system lists them. The result is null if none remain or a SocketException is caught.
	 */
	public static String getInterfaceName(){
		String interfaceName = null;
		try {
			Enumeration en1 = java.net.NetworkInterface
					.getNetworkInterfaces();
			while (en1.hasMoreElements()) {

				NetworkInterface intf = (NetworkInterface) en1.nextElement();

				FileLogger.warn(TAG, intf.getDisplayName());
				// Unlike getMobileInterfaceName, sit0 is not skipped here, so it can be returned
				// if it is listed first.
				if(intf.getDisplayName().equals("lo") ||
					intf.getDisplayName().contains("dummy")||intf
					.getDisplayName().contains("ip6tnl0")){

					FileLogger.warn(TAG, " skp-b: " + intf
						.getDisplayName());
				}else if(interfaceName == null) {
						interfaceName = intf.getDisplayName();
				}
				else{
                    FileLogger.warn(TAG, " skp-a: " + intf
							.getDisplayName());
				}

			}
		} catch (SocketException e) {
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}

		return interfaceName;
	}

}
