package com.att.android.attsmartwifi.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.location.ScanSettings;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.NetworkIdentity;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Help screen: a fixed list of help topics that opens DetailHelp, a mail link for feedback, and
 * drawer navigation to the other screens.
 */
public class HelpScreen extends AbstractNavDrawerActivity implements View.OnTouchListener 
{
	private final String logTag = HelpScreen.class.getSimpleName();
	/**
	 * Written on each list click just before DetailHelp starts. It is static, so every instance
	 * shares one value.
	 */
	public static int selectedIndex = 0;
	private List<NetworkIdentity> helpItems;
	private HelpListAdapter adapter;
	/**
	 * Set in onCreate. onPause, onResume and the navigation code dereference it, so they rely on
	 * onCreate having run.
	 */
	public WiseApplicationClass wiseApp=null;
	private String placeholderSsid = "Not_Wifi";
	/**
	 * Static and null until a touch or a drawer pick sets it. launchScreenForMode switches on it,
	 * and a switch on a null enum throws NullPointerException, so set it first.
	 */
	public static ScreenType screenMode = null;
	

	/* (non-Javadoc)
	 * Initializes all of Help view layout components, including the Views on screen.
	 * @see android.app.Activity#onCreate()
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		 wiseApp = ( WiseApplicationClass ) getApplication();
		 
		 // This class never calls setContentView, so these lookups rely on super.onCreate having
		 // set the layout first.
		 TextView txtView = (TextView) this.findViewById(R.id.owldialogtext);

		 txtView.setText(R.string.help_owldialog);    
		
		 helpItems = new ArrayList<NetworkIdentity>();
		 // i runs from 1 to 7, giving seven items in the order help_item1 to help_item7.
		 for (int i = 1; i < 8; i++)
		 {
			NetworkIdentity item = new NetworkIdentity();
			if (i>10)
			{
				item.setSsid(i-10 +".");
			}
			switch (i)
			{
				// Help text goes into the bssid field. The adapter shows bssid as the main row
				// text and ssid in the id column.
				case 1:  item.setBssid(getString(R.string.help_item1));
					   break;
				case 2:  item.setBssid(getString(R.string.help_item2));
					   break;
				case 3:  item.setBssid(getString(R.string.help_item3));
					   break;
				case 4:  item.setBssid(getString(R.string.help_item4));
					   break;
				case 5:  item.setBssid(getString(R.string.help_item5));
				   break;
				case 6:  item.setBssid(getString(R.string.help_item6));
				   break;
				case 7:  item.setBssid(getString(R.string.help_item7));
				   break;
			}
			helpItems.add(item);
		}
		 
	  
		 	Button linkButton;
    		linkButton =(Button) findViewById(R.id.enggmodebutton);
    		// Four spaces leave the button with no visible label.
    		linkButton.setText("    ");

    	 	// Opens HiddenScreen and finishes this screen, so Back from there does not return
    	 	// here.
    	 	linkButton.setOnClickListener ( new ActionRecorder.ViewClickRecorder() {
			 @Override
			 public void onClick(View v ) {
			 super.recordEntireAction(getString(R.string.hidden_button), null, null);

			     final Intent intent = new Intent(getApplicationContext(), HiddenScreen.class);

			     startActivity(intent);
			     finish();
			 }
    		} );
    	
		 
		 
		 
	        ListView helpListView = (ListView) findViewById(R.id.help_listView);
	        adapter = new HelpListAdapter(getApplicationContext());
	        helpListView.setAdapter(adapter);
	        // setItems fills the adapter after it is attached and calls notifyDataSetChanged, so
	        // the list redraws with the items.
	        adapter.setItems(helpItems);
	        helpListView.setOnItemClickListener( new ActionRecorder.ItemClickRecorder() {
			  @Override
			  public void onItemClick(AdapterView<?> adapterView,
			   View view, int position, long mylng) {
			  
			   super.onItemClick(adapterView, view, position, mylng);
			   super.recordBackLabel(getString(R.string.detailed_view)); 
			  
			   // getItemId returns the position, so pos is the clicked row index, 0 to 6.
			   int pos=(int)mylng;
			   
				try
				{
					selectedIndex=pos;
					 Intent intent = new Intent(getApplicationContext(), DetailHelp.class);
				      
					startActivity(intent);
		        } 
		        catch (Exception e)
		        {
		        	FileLogger.warn(logTag, e.toString());
		        }
			   
			  
			  }
		 });
	        
	 
	}

	  /* (non-Javadoc)
     * Creates the ViewHolder which is used on the list view 
     */
    private static class ViewHolder 
       {
	   private TextView textView;
       private TextView idText;

	  public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public TextView getIdText() {
		return idText;
	}

	public void setIdText(TextView idText) {
		this.idText = idText;
	}

       }
    		
	public class HelpListAdapter extends ArrayAdapter<NetworkIdentity> 
	{
		private List<NetworkIdentity> items;
		private LayoutInflater inflater; 
		/**
		* Creates an instance of a HelpListAdapter with given Context.
		* @param context
		*/
		public HelpListAdapter(Context context) 
		{
			super(context, R.layout.help_listview_row);
			items = new ArrayList<NetworkIdentity>();
			inflater = LayoutInflater.from(context);
		}
 
        /**
      	 * Sets the adapter items.
      	 * @param items
      	 */
		void setItems(List<NetworkIdentity> items) 
		{

		  // Clears the ArrayAdapter's own storage. Rows come from the separate items list, which
		  // getCount, getItem and getView read instead.
		  clear();

			if (this.items != null) 
			  {
				this.items.clear();
				// The caller's list is copied into the adapter's list. Later changes to the
				// caller's list do not show until setItems runs again.
				this.items.addAll(items);
			  }
			notifyDataSetChanged();
		  }
  			
	   @Override
       public int getCount() 
	     {
			return items == null ? 0 : items.size();
	      }
			
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) 
	   {
		final ViewHolder holder;
       
		try{
  
		// A recycled row brings its ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) 
		   {
			convertView = inflater.inflate(R.layout.help_listview_row, null);
			holder = new ViewHolder();
			holder.setTextView((TextView) convertView.findViewById(R.id.help_row_text));
			holder.setIdText((TextView) convertView.findViewById(R.id.help_row_text_id));
			convertView.setTag(holder);
		    }		
		else	
		   {
		   holder = (ViewHolder) convertView.getTag();
		    }
		
		holder.getIdText().setText(items.get(position).getSsid());
		holder.getTextView().setText(items.get(position).getBssid());
		
		
		}
		 catch (Exception e)
	        {
	        	FileLogger.warn(logTag, e.toString());
	        }

		// On an exception the row is returned as far as it was filled.
		return convertView;
		}
   
       @Override
       public NetworkIdentity getItem(int position) 
	   {
			return items.get(position);
	   }
					
		@Override
		public long getItemId(int position) 
		{
			// The position doubles as the id, and the click handler reads this id as the row
			// index.
			return position;
  		}
    }
	public void linkclk(View v){

        ActionRecorder.recordEntireAction(getString(R.string.help_submit_feedback), null ,null);
         
		 // ACTION_SENDTO with mailto: data lets only mail apps handle the intent. Recipient and
		 // subject come from string resources. If no app handles it, the failure is only logged.
		 Intent i = new Intent(Intent.ACTION_SENDTO);
		 i.setData(Uri.parse("mailto:")); 
     	 	   i.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.attId) });
               i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailSub_userFeedbackText));
               try {
                   startActivity(i);
               } catch (ActivityNotFoundException e) {
                   FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
               }
	}
	
	
	@Override
	/**		 
	 * The touch listener is set on the bottom section of the help screen.
	 * When the user touches below 30 percent of the view height, the screen mode
	 * is set to HELP and the launchScreenForMode method is called.
	*/
public boolean onTouch(View v, MotionEvent event) { // called on touch of the help menu bar at the bottom of the screen
	
		// Multiplying before dividing keeps integer math from rounding to zero. Height 250 gives
		// 30*250/100 = 75, while 30/100*250 would give 0. A touch counts when its y is greater
		// than this, which is the lower 70 percent of the view.
		int viewY = (30 * v.getHeight()) / 100; // sets the viewY attribute to 30 percent of the view height
			int ediviewY = viewY;
	if (v.getId() == R.id.help && event.getY() > ediviewY) {
		screenMode = ScreenType.HELP; //Sets the screenMode attribute to Help
		 launchScreenForMode(); // calls the launchScreenForMode method 
		}
	// Returning false leaves the touch unconsumed, so the view still handles it normally.
	return false;
	}

/**
 * This method is used to launch a screen based on the screenMode attribute 
*/
public void launchScreenForMode(){
	
	// HELP and MAP fall to default and open nothing. SCAN opens only when Wise is enabled and the
	// Wi-Fi hotspot is off; otherwise the call does nothing.
	switch(screenMode){
	case OPPORTUNITY: //When screenMode is set to OPPORTUNITY, the user is redirected to the Opportunity List screen
		final Intent intent_OL = new Intent(getApplicationContext(), OpportunityList.class);
		intent_OL.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
	     startActivityForResult(intent_OL, 0);
		 break;
	case MYSPOT: //When screenMode is set to MYSPOT, the user is redirected to the My Spot List screen
		final Intent intent_MSL = new Intent(getApplicationContext(), MySpotList.class);
		intent_MSL.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		
	     startActivityForResult(intent_MSL, 0);
		 break;
	case SCAN: //When screenMode is set to SCAN, the user is redirected to the Scan List screen
		if (wiseApp.isWiseEnabled()) {
		if(!WifiUtils.isWifiApEnabled(this)) 
	     {	    	
		final Intent intent_SL = new Intent(getApplicationContext(), ScanList.class);
		intent_SL.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	     // Scan uses request code 1; every other screen started from this method uses 0.
	     startActivityForResult(intent_SL, 1);
	     }
	  }
		break;
	case OPTION: //When screenMode is set to OPTION, the user is redirected to the Options Screen 
		final Intent intent_OPT = new Intent(getApplicationContext(), OptionsScreen.class);
		intent_OPT.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	     startActivityForResult(intent_OPT, 0);
		 break;

	default: break;
	
	}
	
}



@Override
protected void onDestroy() {
	FileLogger.warn(logTag, "helpscreen onDestroy called");
      
	super.onDestroy();
}

    /** 
     * This checks for back button click and records the back button press
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent) 
     */    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		FileLogger.warn(logTag, "HelpScreen onKeyDown called");

    		ActionRecorder.recordBackButton();
            finish();
    		return true;
        }
        // If it wasn't the Back key, bubble up to the default system behavior
        return super.onKeyDown(keyCode, event);
    }
    
    /** 
     * Invoked upon the activity getting Paused
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
      	FileLogger.warn(logTag, "helpscreen onPause called");
      	
  		// Screen time tracking is paused before super.onPause.
  		wiseApp.getScreenStatsContainer().end();
      
      	super.onPause();
  
    }
    
    /** 
     * Invoked upon the activity getting active again from pause stage. 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
      	FileLogger.warn(logTag, "helpscreen onResume called");
      	super.onResume();
    	// Permissions are requested on every resume, before the screen is reported as resumed.
    	PermissionUtils.requestPermissions(getApplicationContext(), true);
 	    wiseApp.getScreenStatsContainer().start(this.getClass().getSimpleName());
    }

	protected void onSetupHook() {
	}
	
	@Override
    public void onNavItemSelected(int position) {
        Intent intent;
        // Cases are drawer item ids as they stand; unmatched ids do nothing.
        switch (position) {
            case 203: // scan list
            	screenMode = ScreenType.SCAN;
            	launchScreenForMode();
                break;
            case 206: // opportunity list
            	screenMode = ScreenType.OPPORTUNITY;
            	launchScreenForMode();
                break;
            case 204: // my spot list
    			// My spot list opens directly without setting screenMode.
    			intent = new Intent(getApplicationContext(), MySpotList.class);
    	       	intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    			startActivityForResult(intent, 0);
                break;
            case 205: // hotspot map
            	// Hotspot map and options open only when Wise is enabled; otherwise the pick is
            	// ignored.
            	if (wiseApp.isWiseEnabled() ) {
            		screenMode = ScreenType.MAP;
    				intent = new Intent(getApplicationContext(), HotspotMap.class);
    				startActivityForResult(intent, 0);
            	}
            	break;
            case 211: // options
            	if (wiseApp.isWiseEnabled()) {
            		screenMode = ScreenType.OPTION;
	                intent = new Intent(getApplicationContext(), OptionsScreen.class);
	    			startActivityForResult(intent, 0);
            	}
                break;
            case 212: // blocked hotspots
                intent = new Intent(this, BlockedHotspots.class);
                // CLEAR_TOP reuses an existing instance of the target in the task and drops the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 209: // manage screen
                intent = new Intent(this, ManageScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 210: // where am I
				wiseApp.isWiseEnabled();
				Intent whereAmIIntent = new Intent(getApplicationContext(),
						WiseDatapage.class);
				startActivity(whereAmIIntent);
                break;
            case 208: // share network name
              	WifiUtils.shareSocialApp(this, buildCurrentWifiInfo(),wiseApp);
                break;
            case 102: // check for update
            	FileLogger.warn(logTag, "Check for Update Click is " );
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en")));
                break;
            case 213: // privacy choices
            	FileLogger.warn(logTag, "Your Privacy Choices " );

            	startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/csr/home/privacy/rights_choices.html")));
            	break;
            case android.R.id.home:
            	finish();
                break;
            default:
                break;
        }
    }
	private WifiConfig buildCurrentWifiInfo(){
		WifiConfig wCfg = new WifiConfig();
        WifiManager mainWifi;
        WifiInfo wifiInfo;
        List<ScanResult> wifiList;
        mainWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiInfo = mainWifi.getConnectionInfo();
        // Without a running service that reports Wi-Fi on, every field gets placeholderSsid. With
        // Wi-Fi on but no BSSID, the config is returned with nothing set.
        if (WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getWifiState()) {
                if(wifiInfo.getBSSID()!=null){
                	wifiList = mainWifi.getScanResults();
                	if(wifiList == null){
                		wifiList = mainWifi.getScanResults();
                	}
                	
                		// There is no break, so if several scan results carry the connected BSSID,
                		// the last one wins.
                		for(int i = 0; i < wifiList.size(); i++){                    		
                			if(wifiList.get(i).BSSID.equals(wifiInfo.getBSSID())){
                        		// Field mapping as used here: ssid holds the SSID, password the
                        		// BSSID, bssid the capabilities string, and email the getCommunity
                        		// result.
                        		wCfg.setSsid(wifiList.get(i).SSID);
                        		wCfg.setPassword(wifiList.get(i).BSSID);
                        		wCfg.setBssid(wifiList.get(i).capabilities);
                        		wCfg.setEmail(WiseWiFiService.getCommunity(wifiList.get(i).capabilities,wifiList.get(i).SSID));
                			}
                		}
                }                    
            } else {
            	wCfg.setPassword(placeholderSsid);
            	wCfg.setSsid(placeholderSsid);
            	wCfg.setEmail(placeholderSsid);
            	wCfg.setBssid(placeholderSsid);
            }
		return wCfg;
		
	}

    @Override
    public void closeDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected ScanSettings createNavDrawerAdapter() {
        // Every value set here is a generated resource id (layout, view, drawable or string),
        // passed as it stands.
        final ScanSettings settings = new ScanSettings();
        settings.setPollIntervalMs(R.layout.help_main_menu);
        settings.setBatteryThreshold(R.id.drawer_layout);
        settings.setMaxResults(R.id.left_drawer);
        settings.setSampleCount(R.drawable.drawer_shadow);
        settings.setRetryCount(R.string.navigation_drawer_open);
        settings.setTimeoutMs(R.string.navigation_drawer_close);
        settings.setEnabled(true);
        settings.setFlags(R.drawable.back);
        return settings;
    }
}
