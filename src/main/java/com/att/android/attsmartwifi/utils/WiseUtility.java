/*
 * Static helpers for a Wi-Fi management app. They classify scan security strings, strip quotes
 * from network names, and store small flags and a reminder time in SharedPreferences, plus a
 * launch marker in a private file. They also stop the app's services, open the reminder activity,
 * sort scan results by signal, pick a network interface name and send SMS.
 * getLocalSignalSortedList sets the static sortcriteria before calling SortList, which reads it at
 * every recursion level. UpdateLaunchFile writes statusfile.dat, which CheckForAppSecondLaunch
 * reads back, and setReminderTime and getReminderTime share one date pattern.
 */
package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.SmsManager;
import android.util.Log;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WatchDog;
import com.att.android.attsmartwifi.WiseReminderPrompt;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScanResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class WiseUtility
  {
	public static final int UPDATE_OPPTY_COUNT = 10;
	public static final int UPDATE_SCAN_LIST = 14;
	public static final int UPDATE_MANAGE_SCREEN_UI = 13;
	public static final int UPDATE_OOPTY_LIST = 15;
	public static final int UPDATE_SCAN_STATUS_BAR = 15;

	public static String TAG ="WiseUtility";

	public  static final int WISESERVICE_UPDATE = 9;
	public  static final int STOP_WISESERVICE = 1;
	public  static final int STOP_ALL_SERVICE = 2;
	public  static final int SCANLIST = 3;
	public  static final int DISABLE_WISESERVICE = 17;
	public  static final int DETAILS_UPDATE = 8;
	public  static final int STATUS_MSG = 12;
	public static final int EMPTY_SCANLIST = 4;
	public  static final int MYSPOTLIST = 5;
	public  static final int MYSPOT_CONFIGLIST = 6 ;
	public static final int OPPORTUNITYLIST = 7;
	public static final int CLOSESCANPAGE = 8;

	public static final int REMINDER_POPUP = 11;
	public static final int initSettingsDialog = 16;
	public static final int ENABLE_WISESERVICE = 18;
	static int sortcriteria;
	private static final int LEVEL_SORT = 1;
	private static final int SIGNAL_SORT= 2;
	private static final int COMMUNITY_SORT= 3;
	public static final String BACK_KEY_PRESSED = "BACK_KEY_PRESSED";
	public static final String HOME_KEY_PRESSED = "HOME_KEY_PRESSED";
	public static final String CANCEL_PRESSED = "CANCEL_OR_NO_PRESSED";
	/**
	 * Matches only the exact strings "LOCKED" (gives SECURE_WIFI) and "OPEN" (gives
	 * UNSECURE_WIFI). Any other string also yields 0, the same value as UNSECURE_WIFI, and a null
	 * argument throws NullPointerException.
	 */
	public static int getWifiType(String tmp_type)
	{
		int wifi_type = 0;
		if (tmp_type.equals("LOCKED"))
			wifi_type = SECURE_WIFI;
		else if (tmp_type.equals("OPEN"))
			wifi_type = UNSECURE_WIFI;

		return wifi_type;
	}

	public  static String RemoveQuotes (String cname)
	{
	    if (cname != null)
	    {
	        int n = cname.length ();
	        // Strips one pair of surrounding double quotes per call and recurses, so
	        // "\"\"home\"\"" becomes "home". A lone quote character is returned as is because it
	        // needs length over 1, and null passes straight through.
	        if (n > 1 && cname.charAt (0) == '\"' && cname.charAt (n - 1) == '\"')
	            return RemoveQuotes (cname.substring (1, n - 1));
	    }
	    return cname;
	}

	public static int getWifiTypeScan(String tmp_type)
	{
		int wifi_type = 0; //UNSECURE_WIFI;

		try  {
			if (tmp_type != null) {
				// Any of these markers anywhere in the string marks the network secure:
				// "[WPA2-PSK-CCMP][ESS]" gives SECURE_WIFI and "[ESS]" gives UNSECURE_WIFI. A null
				// or empty string keeps the initial 0.
				if (!tmp_type.equals("") && (tmp_type.contains("WEP") || tmp_type.contains("WPA") ||
						tmp_type.contains("PSK") || tmp_type.contains("TKIP") ||
						tmp_type.contains("LOCKED"))) {
					wifi_type = SECURE_WIFI;
				} else if (!tmp_type.equals("")) {
					wifi_type = UNSECURE_WIFI;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wifi_type;
	}

	public static boolean IsServiceRunning(Context c)
	{
		// The answer depends only on whether the service's static instance is set, not on the
		// system's list of running services.
		boolean binded = (WiseWiFiService.getWiseService() != null)?true:false;
		return binded;
	}

	public static boolean CheckForAppSecondLaunch(Context cntext) throws IOException{

		boolean appEverLaunched = false;
		FileInputStream file = null;
        try{
        	
        	// Same path that UpdateLaunchFile writes, so the two methods must stay in step.
        	String path = cntext.getFilesDir()+"/statusfile.dat";
        	
			Log.i(TAG, path);
    		File statusfile = new File(path);
    	    
    		if ( statusfile.exists() ){
    			 file = new FileInputStream(statusfile);
    			 
    			 StringBuffer strContent = new StringBuffer("");
                 int ch;
                 // Reads one byte at a time and casts each to a char, so the file must hold
                 // single-byte text to compare correctly.
                 while( (ch = file.read()) != -1)
                     strContent.append((char)ch);
                 
                 Log.i(TAG, "buffer contents "+strContent);
                 
                 // Only the exact content "launched" (any case) counts. A missing file is skipped
                 // by the exists check and returns false, and other read errors propagate to the
                 // caller once the stream is closed.
                 if ( strContent.toString().equalsIgnoreCase("launched")) {
                	 Log.i(TAG, "file exists");
                	 appEverLaunched=true;
                 }
    		}
        } catch(FileNotFoundException e){
        	Log.i(TAG, "exception in CheckForFirstLaunch "+e.getMessage().toString());
            appEverLaunched = false;
        }finally {
        	if ( file != null )
        		file.close();
        }
        return appEverLaunched;   	
	}
	
	public static boolean UpdateLaunchFile(Context cntext) throws IOException{

		boolean fileUpdated = false;
		FileOutputStream file = null;
        try{
        	
        	String path = cntext.getFilesDir()+"/statusfile.dat";
			Log.i(TAG, path);
    		File statusfile = new File(path);
    	    
			// Append is false, so each call replaces the whole file, leaving exactly "launched"
			// for CheckForAppSecondLaunch to match.
			file = new FileOutputStream(statusfile, false);
			
			file.flush();
			
			String teststr = "launched";
			byte[] writebuffer = teststr.getBytes();
			
			file.write( writebuffer );
			Log.i(TAG, "write sucessful ");
			// Only reached when the write finished. Open and write failures are caught silently
			// and give false, while a failure in close still propagates.
			fileUpdated =true;
            
        } catch(FileNotFoundException e){
        			
        } catch (IOException e) {
			
		} finally {
        	if ( file != null )
        		file.close();
        }
        return fileUpdated;   	
	}

	public static void Stopservice(Context context)
	{
		 boolean binded = IsServiceRunning(context);
		 
         // WiseWiFiService is stopped only if its static instance exists. WatchDog is always asked
         // to stop, and stopService returns true only if it was running.
         if (binded)
        	 context.stopService(new Intent(context, WiseWiFiService.class));
         
         try {
        	 boolean active = context.stopService(new Intent(context, WatchDog.class));
        	 Log.i(TAG, "Stop Watchdog is "+active);
         }catch (Exception e) {
        	e.printStackTrace();        	
        }
  
   }

	/**
	 * getWifiType and getWifiTypeScan return these values. Because they are not final, reassigning
	 * them changes what those methods return.
	 */
	public static int UNSECURE_WIFI =0;
	public static int SECURE_WIFI=1;
    //returns stength image resource
    public static int getWifiStrengthimageid(int sgn_str)
    {
    	// Levels 0, 1 and 2 map to drawables. Any other level leaves -1, which is not a usable
    	// resource id, so callers must check it.
    	int rtr_int = -1;
    	switch (sgn_str)
    	{
    	case 0:
    		rtr_int= R.drawable.wifi_signal_02;
    		break;
    	case 1:
    		rtr_int= R.drawable.wifi_signal_03;
    		break;
    	case 2:
    		rtr_int= R.drawable.signal;
    		break;

    	}
    	return rtr_int;
    }
    
	
	public static int getScaledSize(Context context, int defaultSize)
	{
		//Changes for different dpi
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

		// At 160 dpi the size is divided by 1.5 and truncated, so 100 becomes 66. At 120 dpi,
		// integer halving makes 100 into 50. Other densities return the size unchanged.
		if(160 == densityDpi)
		{
			defaultSize = (int)(defaultSize/1.5);
		}
		else if(densityDpi == 120)
		{
			defaultSize = defaultSize/2;
		}

		return defaultSize;
	}
	
	public static void setHomeNWPref(Context context, boolean HomeNetWorkConnected)
	{
		
		SharedPreferences mPref = context.getSharedPreferences("HOME_NET_PREF",0);
		SharedPreferences.Editor editor = mPref.edit();
		if(HomeNetWorkConnected)
			Log.i("GetHome","Set Home NetWork Pref true");
		else
			Log.i("GetHome","Set Home NetWork Pref false");
		
		editor.putBoolean("homeNet",HomeNetWorkConnected);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	public static boolean getHomeNWPref(Context context)
	{
		boolean homecount = true;
	
				SharedPreferences mPref = context.getSharedPreferences("HOME_NET_PREF", 0);
				// The initial true is always overwritten. A value never set reads as false.
				homecount = mPref.getBoolean("homeNet", false);
				
				if(homecount)
					Log.i("GetHome","Get Home NetWork Pref true");
				else
					Log.i("GetHome","Get Home NetWork Pref false");
			
			
			return homecount;
	}
	
	public static boolean getReminderState(Context context)
	{
		SharedPreferences mPref = context.getSharedPreferences("REMINDER_STATE", 0);
		boolean reminder = mPref.getBoolean("REMINDER_STATE_BOOLEAN", false);
		return reminder;
	
	}
	
	public static void setReminderState(Context context, boolean status)
	{
		SharedPreferences mPref = context.getSharedPreferences("REMINDER_STATE", 0);
		SharedPreferences.Editor editor = mPref.edit();
		editor.putBoolean("REMINDER_STATE_BOOLEAN", status);
		editor.commit();
	}
	
	public static Date getReminderTime(Context context)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a");
		SharedPreferences mPref = context.getSharedPreferences("REMINDER_TIME", 0);
		// The default "1" does not match the pattern. When no time was ever saved, parsing fails,
		// the exception is printed and null is returned, so callers must handle null.
		String str = mPref.getString("REMINDER_TIME", "1");
		Date date = null;
		try {
			date = formatter.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static void setReminderTime(Context context, Calendar calendar)
	{
		
		Date date = calendar.getTime();
		// Must match the pattern in getReminderTime exactly. Both formatters use the default
		// locale for the AM/PM marker.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' hh:mm:ss a");
		String str = formatter.format(date);
		
		SharedPreferences mPref = context.getSharedPreferences("REMINDER_TIME", 0);
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString("REMINDER_TIME", str);
		editor.commit();
	}
	public static void CreateReminderPopup(Context context)
	{
		Intent browserIntent = new Intent(context, WiseReminderPrompt.class);
        // NEW_TASK lets the activity start from a non-Activity context such as a service.
        // NO_HISTORY keeps it out of the back stack.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        browserIntent.addFlags(8388608);
        // Set before startActivity so the flag is already true by the time the prompt runs.
        WiseReminderPrompt.reminderPending=true;
        context.startActivity(browserIntent);
    }

	public static List<ScanResults> getLocalSignalSortedList(List<ScanResults> data)
	{
		// Sorts in place, so the returned list is the caller's own list, now strongest signal
		// first. Null or single-element lists come back untouched.
		List<ScanResults> signalsorteddata= data;

		if(data != null && data.size() > 1)
		{
			// SortList reads this static field on every recursive call, so it must be set before
			// the call.
			sortcriteria = SIGNAL_SORT;
			{
				SortList(signalsorteddata,0,data.size()-1);
			}
		}

		return signalsorteddata;
	}
	public static boolean checkTandCAcceptanceStatus(Context context)
	{

		SharedPreferences mPref = context.getSharedPreferences("TANDC_ACCEPTANCE", 0);
		boolean acceptance = mPref.getBoolean("T&C_ACCEPTED", false);
		return acceptance;
	}


	/**
	 * Quicksort on the inclusive range low..high, using the middle element as pivot. LEVEL_SORT
	 * orders ascending by getLevel and SIGNAL_SORT descending by getSignalStrength. For example,
	 * signals [-70,-50,-60] take pivot -50, swap to [-50,-70,-60], then recurse on 1..2 to give
	 * [-50,-60,-70].
	 */
	private static void SortList(List<ScanResults> listdata, int low,
			int high)
	{
		int i=low,j=high;
		int midvalue =-9999999;
		int midpos = (low+high)/2;
		if(sortcriteria==LEVEL_SORT)
		{
			int mid_wrapper = listdata.get(midpos).getLevel();
			midvalue = mid_wrapper;
		}
		else if(sortcriteria==SIGNAL_SORT)
		{
			int mid_wrapper =listdata.get(midpos).getSignalStrength();
			midvalue = mid_wrapper;
		}

		else if(sortcriteria==COMMUNITY_SORT)
		{
		}

		do
		{
			if(sortcriteria==LEVEL_SORT)
			{
				while(listdata.get(i).getLevel()<midvalue)
				{
					i++;
				}
			}
			else if(sortcriteria==SIGNAL_SORT)
			{
				// For descending order, i skips entries stronger than the pivot. It stops at the
				// pivot itself at the latest, so on the first pass it cannot run past high.
				while(listdata.get(i).getSignalStrength()>midvalue)
				{
					i++;
				}
			}
			else if(sortcriteria==COMMUNITY_SORT)
			{

			}

			if(sortcriteria==LEVEL_SORT)
			{
				while(listdata.get(j).getLevel()>midvalue)
				{
					j--;
				}
			}
			else if(sortcriteria==SIGNAL_SORT)
			{
				while(listdata.get(j).getSignalStrength()<midvalue)
				{
					j--;
				}
			}
			else if(sortcriteria==COMMUNITY_SORT)
			{

			}
			// Swapping and then moving both indices past the pair ensures progress even when both
			// stop on values equal to the pivot.
			if(i<=j)
			{

				ScanResults temp = listdata.get(i);
				listdata.set(i,listdata.get(j));
				listdata.set(j,temp);
				i++;
				j--;
			}
		}while(i<=j);

		// When the loop ends, j < i. Each side is recursed on only if it holds more than one
		// element.
		if(low<j)
		{
			SortList(listdata, low,j);

		}
		if(i<high)
		{
			SortList(listdata, i,high);
		}
	}

	public static String getWifiInterfaceName()
	{
		String strInterfaceName= null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				Log.i("Interface :",intf.getDisplayName());
				// Takes the first interface, in enumeration order, that is not lo and whose name
				// does not contain dummy or ip6tnl0. Later matches are logged but ignored. It
				// returns null if none match or listing fails.
				if(!intf.getDisplayName().equals("lo") && !intf.getDisplayName().contains("dummy") && !intf.getDisplayName().contains("ip6tnl0"))
				{
					if(strInterfaceName == null)
					{
						strInterfaceName = intf.getDisplayName();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return strInterfaceName;
	}

	public static String getInterfaceName()
	{
		String strInterfaceName= null;
		try {
			
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				Log.i("Interface :",intf.getDisplayName());
				// An rmnet_sdio interface wins over any other match. In the order [wlan0,
				// rmnet_sdio0, rmnet_sdio1], wlan0 is taken first, rmnet_sdio0 replaces it, and
				// rmnet_sdio1 is only logged.
				if(intf.getDisplayName().contains("rmnet_sdio"))
				{
					if(strInterfaceName == null)
					{
						strInterfaceName = intf.getDisplayName();
					}
					else
					{
						//compare with already existing one.
						if(strInterfaceName.contains("rmnet_sdio"))
						{
							Log.i("Interface :"," a1: " + intf.getDisplayName());
						}
						else
						{
							strInterfaceName = intf.getDisplayName();
						}
					}
				}
				else if(!intf.getDisplayName().equals("lo") && !intf.getDisplayName().contains("dummy") && !intf.getDisplayName().contains("sit0") && !intf.getDisplayName().contains("ip6tnl0"))
				{
					
					// Fills only an empty result, so an rmnet_sdio choice is never replaced by a
					// later generic interface.
					if(strInterfaceName == null)
					{
						
						strInterfaceName = intf.getDisplayName();
					}
					
				}
				
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return strInterfaceName;
	}
	
	public static void sendSMS(String phoneNumber, String message)
    {
    	if(phoneNumber !=null)
    	{
	        SmsManager smsManager = SmsManager.getDefault();
	
	        // Numbers are split on commas without trimming, so "555, 777" sends to " 777". A null
	        // number sends nothing.
	        String[] phoneNumbers = phoneNumber.split(",");
	
	        for(int i = 0; i < phoneNumbers.length; i++)
	        {
	        	// Sent and delivery intents are null, so no send or delivery status reaches the
	        	// app.
	        	smsManager.sendTextMessage(phoneNumbers[i], null, message, null, null);

	        }
    	}
    }

  }
