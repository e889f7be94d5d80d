/*
 * Runs a two-tab screen where the user picks Wi-Fi hotspots to block, choosing from a live scan
 * ("nearby") or from stored opportunities ("seen"). Both lists leave out the entries passed in the
 * "bssids" intent extra. A scan starts on create and on pull-to-refresh, and the static
 * refreshPending flag lets HotspotHandler rebuild the nearby list once per request. Choosing Next
 * leads through the unblock, duration or block-forever dialogs. Each path ends by writing
 * ScanRecords through the service's content manager, dropping a current connection when one of the
 * chosen hotspots is connected, returning RESULT_OK and finishing.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.Opportunity;
import app.model.ScanRecord;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SelectHotspots extends AppCompatActivity implements View.OnClickListener{
	
    /**
     * Log tag used in every FileLogger call in this class.
     */
    private String										tag							= SelectHotspots.class.getSimpleName();
    public WiseApplicationClass							application						= null;
    
	/**
	 * Replaced with a new handler in each onCreate; being public and static, it can be reached
	 * without holding an activity reference.
	 */
	public static HotspotHandler						hotspotHandler;
	
	/**
	 * Both list views share the layout below; only one of their SwipeRefreshLayout parents is
	 * visible at a time.
	 */
	private ListView									scanListView					= null;
	private ListView 									opptyListView					= null;
	private NearbyAdapter 								scanAdapter						= null;
	private OpportunityAdapter							opptyAdapter					= null;
	/**
	 * Backing list for the seen tab; OpportunityAdapter copies these same object references, so
	 * flag changes made here show up after notifyDataSetChanged.
	 */
	private ArrayList<Opportunity> 						opptyItems 						= new ArrayList<Opportunity>();
	/**
	 * Chosen opportunities, kept across seen-tab reloads so loadOpptyItems can swap them back in
	 * by SSID.
	 */
	private ArrayList<Opportunity> 						selectedOpptyItems 				= new ArrayList<Opportunity>();
	
	/**
	 * Current nearby rows, in the same order as NearbyAdapter.scanList, so click positions index
	 * into this list directly.
	 */
	private ArrayList<WifiConfig> 						nearbyItems 					= new ArrayList<WifiConfig>();
	/**
	 * Chosen nearby entries; refreshNearbyList clears this on every nearby refresh.
	 */
	private ArrayList<WifiConfig> 						selectedNearbyItems 			= new ArrayList<WifiConfig>();
	
	WifiConfig placeholderResult;


	private WiseDialog									durationDialog;
	private WiseDialog									blockForeverDialog;
	private WiseDialog									unblockDialog;
	private ProgressBar                                 progressBar;
	private TextView                                    bodyText;
	/**
	 * Values from the "bssids" extra, matched with contains() against each entry's getPassword
	 * value to hide those entries in both tabs.
	 */
	List<String>                                        filteredArray;
	private RelativeLayout                              twoTabsLayout;
    private RelativeLayout                              progressBarLayout;
    
	private TabLayout                                   tabs;
	private Button										cancelButton					= null;
    private Button										nextButton						= null;
    
    /**
     * Fixed index into durationtime used only by blockForever; with value 2 it needs at least
     * three durations whenever the list is non-empty.
     */
    private int											position						= 2;
    /**
     * Durations from the application, in the same order as the duration dialog's radio buttons, so
     * a button's child index selects its duration.
     */
    private List<Integer> 								durationtime;
    SwipeRefreshLayout 									pullToRefresh					= null;
	SwipeRefreshLayout 									opptypullToRefresh				= null;
	/**
	 * Array copy of filteredArray, passed to the opportunity query as the exclusion set.
	 */
	private String[]									bssids;
	private WiseWiFiService								wiseService						= null;

	/**
	 * Set before each scan request and cleared by HotspotHandler after one refresh, so later scan
	 * messages don't rebuild the list and wipe the user's selection.
	 */
	public static boolean 								refreshPending					= false;
	/**
	 * Fallback block timestamp for blockForever when durationtime is null or empty.
	 */
	private int defaultTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters: the dialogs need durationtime, and the handler and views must exist
		// before scanForHotspots, whose results are shown by refreshNearbyList.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_hotspots);
		application	= (WiseApplicationClass) getApplication();
			
		wiseService = WiseWiFiService.getWiseService();
		
		// Catch the event if user presses the Back button on
		// Action bar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Load the hotspots that need to be filtered out of the list and put them in an array to filter out
		filteredArray = getIntent().getStringArrayListExtra("bssids");

		// The caller must supply the "bssids" string-list extra; each value is written at its
		// indexOf position, so with distinct values the array matches the list entry for entry.
		bssids = new String[filteredArray.size()];
		for (String bssid : filteredArray) {
			bssids[filteredArray.indexOf(bssid)] = bssid;
		}

		//Set the timestamps for the buttons for each duration
		durationtime = application.getBlockedHotspotsTimeIntervalsList();

		// Logged at warn level so the loaded durations appear even when debug logging is filtered
		// out.
		FileLogger.warn(tag, "Loaded values for blockDurations: " + durationtime.toString());

		//Initialize the duration dialog
		durationDialog = createDurationDialog(durationtime);
		
		//Initialize block forever and unblock dialogs
		unblockDialog = createUnblockDialog();
		blockForeverDialog = createBlockForeverDialog();
		
		// Instance created at startup and stored in a package-visible field.
		placeholderResult = new WifiConfig();
		
		//Initialise the handler that refreshes the nearby list
		hotspotHandler = new HotspotHandler(this);
		
		//Initialize progress bar and UI elements
		progressBar = findViewById(R.id.determinateBar);
		bodyText = findViewById(R.id.bodyText);
		twoTabsLayout = findViewById(R.id.twotabslayout);
		progressBarLayout = findViewById(R.id.progressbarlayout);
		//Set up the tabs
		tabs = findViewById(R.id.nearby_seen_tab_layout);
		tabs.addTab(tabs.newTab().setText(getString(R.string.nearby)));
		tabs.addTab(tabs.newTab().setText(getString(R.string.seen)));
		TabLayout.Tab firstTab = tabs.getTabAt(0);
		if (firstTab != null) {
			firstTab.select();
		}
		tabs.setTabGravity(TabLayout.GRAVITY_FILL);
		
		scanAdapter = new NearbyAdapter(this);
		opptyAdapter = new OpportunityAdapter(this);

		scanListView = findViewById(R.id.scan_list_view);
		scanListView.setAdapter(scanAdapter);
		scanListView.setOnItemClickListener(new NearbyItemClickListener());

		opptyListView = findViewById(R.id.opportunity_list_view);
		opptyListView.setOnItemClickListener(new OpportunityItemClickListener());
		opptyListView.setAdapter(opptyAdapter); 

		cancelButton = findViewById(R.id.cancelButton);
		nextButton = findViewById(R.id.nextButton);
		cancelButton.setOnClickListener(this);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		
		// Arms the handler before the scan, and the tabs stay hidden until refreshNearbyList makes
		// them visible once results arrive.
		refreshPending = true;
		twoTabsLayout.setVisibility(View.GONE);
		//Initiate a wifi scan on page load
		scanForHotspots();
		pullToRefresh = findViewById(R.id.pullToRefresh);
		// Refresh listener
		pullToRefresh.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {

						// The swipe spinner is cleared at once, and progressBarLayout stays
						// visible as the waiting indicator until the handler-driven refresh hides
						// it.
						progressBarLayout.setVisibility(View.VISIBLE);
						refreshPending=true;
						scanForHotspots();
						pullToRefresh.setRefreshing(false);
					}
				});
		opptypullToRefresh = findViewById(R.id.seen_pullToRefresh);
		opptypullToRefresh.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {

						// Unlike the nearby refresh, this reload is synchronous, so
						// refreshOpportunityList hides the progress layout again before this
						// listener returns.
						progressBarLayout.setVisibility(View.VISIBLE);

						refreshOpportunityList();
						opptypullToRefresh.setRefreshing(false);
					}
				});

		// The nearby tab starts selected, so only its refresh container is shown.
		opptypullToRefresh.setVisibility(View.GONE);
		pullToRefresh.setVisibility(View.VISIBLE);
		
		//Add listener for tab change
		tabs.addOnTabSelectedListener(new ActionRecorder.TabSelectedRecorder() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				super.onTabSelected(tab);
				// Tab 0 swaps the containers here and rebuilds from the application's scan list
				// without a new scan; tab 1 relies on refreshOpportunityList to swap the
				// containers itself.
				if (tab.getPosition() == 0) {
					opptypullToRefresh.setVisibility(View.GONE);
					pullToRefresh.setVisibility(View.VISIBLE);
					refreshNearbyList();
				} else {
					refreshOpportunityList();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
    }

    /**
     * Builds one radio button per duration, in durationtime order, and wires OK to persist the
     * block; the field is assigned here and also returned, so onCreate's assignment stores the
     * same dialog.
     */
    private WiseDialog createDurationDialog(List<Integer> durationtime) {

		// Reuses the dark theme and the SEEK_BAR_DIALOG type but swaps in the radio-button layout,
		// so the seek bar content is not what the user sees.
		durationDialog = new WiseDialog(this, R.style.MyDarkTheme,  WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
		durationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		durationDialog.setContentView(R.layout.dialog_ok_cancel_radio_button);
		List<String> dialogButtonTags = formatDurations(durationtime);
		FileLogger.debug(tag, "Tags for dialog: " + dialogButtonTags.toString());
		final Button okButton = (Button) durationDialog.findViewById(R.id.dialog_button_ok);
		final Button cancelButton = (Button) durationDialog.findViewById(R.id.dialog_button_cancel);
		final RadioGroup radioGroup = (RadioGroup) durationDialog.findViewById(R.id.selectDuration);
		// Button order equals durationtime order; for durations [d0, d1, d2] the third button is
		// child index 2 and maps back to d2 in the OK handler.
		for (String buttonTag : dialogButtonTags) {
			RadioButton radioButton = createDurationRadioButton(this.getApplicationContext(), buttonTag);
			radioGroup.addView(radioButton);
			radioButton.setOnClickListener(new ActionRecorder.ViewClickRecorder(){
				@Override
				public void onClick(final View view) {
					super.onClick(view);
					// OK can start disabled when the dialog opens with no durations, and picking
					// any radio button is what enables it.
					if(!okButton.isEnabled()){
						okButton.setEnabled(true);
					}
				}
			});
		}
			
		okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(final View view) {
				super.onClick(view);
				
				if (durationDialog != null && durationDialog.isShowing()) {
					// Both buttons are disabled before the work starts, so a second tap cannot
					// queue another write while the dialog is still showing.
					okButton.setEnabled(false);
					cancelButton.setEnabled(false);
					int selectedId = radioGroup.getCheckedRadioButtonId();
					View radioButton1 = radioGroup.findViewById(selectedId);
					// The checked button's position among the group's children is the index into
					// durationtime.
					int index = radioGroup.indexOfChild(radioButton1);

					// One Date is shared by every record so the whole batch carries the same block
					// start.
					Date time = new Date();
					ArrayList<ScanRecord> blockedList = new ArrayList<>();
					for (Opportunity oppty:selectedOpptyItems) {
						ScanRecord sr = new ScanRecord(oppty);
						sr.setDate(time);
						sr.setTimestamp(durationtime.get(index));
						blockedList.add(sr);
					}
					for (WifiConfig nearbyOppty:selectedNearbyItems) {
						ScanRecord sr = new ScanRecord(nearbyOppty);
						sr.setDate(time);
						sr.setTimestamp(durationtime.get(index));
						blockedList.add(sr);
					}
					FileLogger.debug(tag, "New blocked hotspots: " + blockedList);
					// Storage is skipped without error when the service or its content manager is
					// missing, while the disconnect and finish below still run.
					if (WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getContentManagerRef() != null) {
						FileLogger.debug(tag, "Storing new blocked hotspot information");
						WiseWiFiService.getWiseService().getContentManagerRef().bulkInsertOrUpdateBlockedHotspots(blockedList);
					}
					// On Android 10 (Q) and later the service's Q-specific disconnect is used and
					// the system Wi-Fi settings screen is opened; on older versions a plain
					// disconnect is enough.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isConnectedTo(selectedNearbyItems)) {
						wiseService.disconnectWifiAndroidQ();
						Intent controlPanelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(controlPanelIntent);
					} else {
						if (isConnectedTo(selectedNearbyItems))
							WiseWiFiService.disconnectWifi();
					}
					// Dismiss precedes finish so the dialog window is gone before the activity
					// closes.
					durationDialog.dismiss();
					setResult(RESULT_OK);
					finish();

				}
			}
		});
		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(final View view) {
				super.onClick(view);
				
				if (durationDialog != null && durationDialog.isShowing()) {
					
					durationDialog.dismiss();
				}
			}
		});
		return durationDialog;
	}
	
	/**
	 * Builds the confirm dialog for the Android 10+ path; the OK label is chosen from the
	 * connection state at build time, which is why onClick rebuilds this dialog before each show.
	 */
	private  WiseDialog createBlockForeverDialog() {	
		final WiseDialog currentDialog = new WiseDialog(this, R.style.MyDarkTheme, WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
		currentDialog.setContentView(R.layout.dialog_ok_cancel_cato);
		Button okButton = (Button) currentDialog.findViewById(R.id.dialog_button_ok);
		Button cancelButton = (Button) currentDialog.findViewById(R.id.dialog_button_cancel);
		TextView dialogText = (TextView) currentDialog.findViewById(R.id.dialog_title);
		
		// When a chosen nearby hotspot is connected, OK is labelled Settings, because blockForever
		// will open the Wi-Fi settings screen on this path.
		if (isConnectedTo(selectedNearbyItems)) {
			okButton.setText(R.string.Settings);
			cancelButton.setText(R.string.Cancel);
		} else {
			okButton.setText(R.string.Block);
			cancelButton.setText(R.string.Cancel);		
		}
		okButton.setTextColor(getResources().getColor(R.color.att_white));
		cancelButton.setTextColor(getResources().getColor(R.color.att_white));
		// The layout's hotspot-name view is hidden because this dialog covers a batch of hotspots.
		View nameText = currentDialog.findViewById(R.id.dialog_hotspotname); 
		nameText.setVisibility(View.GONE);
		dialogText.setText(R.string.ap_block_forever_title);
		
		okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(final View view) {
				super.onClick(view);
			
				// Dismissed before blockForever, which finishes the activity.
				currentDialog.dismiss();					
				blockForever();
				
			}
		});// End of button 1 action listener
		
		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder (){
			@Override
			public void onClick(final View view) {
				super.onClick(view);
			
				currentDialog.dismiss();
			}
		});// End of button 2 listener
	
		return currentDialog;	
	}
	
	/**
	 * Builds the pre-Android 10 warning shown when a chosen hotspot is connected; Yes moves on to
	 * the duration dialog and No just closes it.
	 */
	private WiseDialog createUnblockDialog() {
		final WiseDialog currentDialog = new WiseDialog(this, R.style.MyDarkTheme, WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
		currentDialog.setContentView(R.layout.dialog_ok_cancel_cato);
		Button okButton = (Button) currentDialog.findViewById(R.id.dialog_button_ok);
		Button cancelButton = (Button) currentDialog.findViewById(R.id.dialog_button_cancel);
		TextView dialogText = (TextView) currentDialog.findViewById(R.id.dialog_title);
		
		okButton.setText(R.string.Yes);
		cancelButton.setText(R.string.No);
		
		okButton.setTextColor(getResources().getColor(R.color.att_white));
		cancelButton.setTextColor(getResources().getColor(R.color.att_white));
		View nameText = currentDialog.findViewById(R.id.dialog_hotspotname); 
		nameText.setVisibility(View.GONE);
		dialogText.setText(R.string.ap_blocked_title);
		
		okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
			@Override
			public void onClick(final View view) {
				super.onClick(view);
			
				currentDialog.dismiss();					
				showDurationDialog();
				
			}
		});// End of button 1 action listener
		
		cancelButton.setOnClickListener(new ActionRecorder.TextClickRecorder (){
			@Override
			public void onClick(final View view) {
				super.onClick(view);
			
				currentDialog.dismiss();
			}
		});// End of button 2 listener
		
		return currentDialog;
	}
	
	/**
	 * Wrapping the context in ContextThemeWrapper applies RadioButtonSpacedTheme to a button built
	 * in code, since it has no XML attributes of its own.
	 */
	private RadioButton createDurationRadioButton(Context context, String buttonTag) {
		ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.RadioButtonSpacedTheme);
		RadioButton radioButton = new RadioButton(newContext);
		radioButton.setText(buttonTag);
		return radioButton;
	}
	
	/**
	 * Produces one display label per duration, in the same order, keeping the button-to-duration
	 * index mapping intact.
	 */
	private List<String> formatDurations(List<Integer>  durations) {
		List<String> buttonTags = new ArrayList<>();
		for (Integer duration : durations) {
			buttonTags.add(WifiUtils.formatDuration(duration, getApplicationContext()));
		}
		return buttonTags;
	}
	
	/**
	 * Reloads opportunities from the database minus the filtered bssids, puts back the user's
	 * chosen objects and sorts them. Without a service, the adapter just shows opptyItems as they
	 * stand, which refreshOpportunityList has already emptied.
	 */
	private void loadOpptyItems(){
		
		if( opptyListView != null &&  WiseWiFiService.getWiseService() != null ){
			// Retrieve the opportunities from database
			ArrayList<Opportunity> items = WiseWiFiService.getWiseService().getContentManagerRef().getOpportunitiesExcludingBssids(bssids);
			// A fresh row whose SSID matches a chosen one is removed and the chosen object is
			// appended, so its prompt flag, and with it the check mark, survives the reload.
			if (selectedOpptyItems != null && selectedOpptyItems.size()>0)
			{
				
				for(int i=0;i<items.size();i++)
				{	
					for(int j=0;j<selectedOpptyItems.size();j++)
					{
						if(items.get(i).getSsid().equals(selectedOpptyItems.get(j).getSsid())){
							
							items.remove(items.get(i));
							items.add(selectedOpptyItems.get(j));
						}
					}
						
				}
			}
			
			// Sorting by level and then by security works because Collections.sort is stable. For
			// example, A(rssi -40, type 1), B(-70, type 0) and C(-50, type 0) become A, C, B after
			// the level sort and C, B, A after the security sort: grouped by type, strongest
			// first.
			if( items != null){
				// Sort by level
				Collections.sort(items, new LevelComparator());
				// Sort by security
				Collections.sort(items, new SecurityComparator());
				// Cleared and refilled in place, so the field keeps pointing at the same list
				// object.
				opptyItems.clear();
				opptyItems.addAll(items);
			}
		}

		//Update opportunity list view
		opptyAdapter.showOpportunities(opptyItems);
	}
	
	/**
	 * Checks whether user that is using the service is connected to any of the
	 * access points in provided list
	 * 
	 * @return true if user is connected to the AP, false otherwise
	 */
	private boolean isConnectedTo(List<WifiConfig> apList) {
		// Each listed entry's getPassword value is compared with the same field of the service's
		// current connection info; without a service or connection info, the comparison value
		// stays at this initial default.
		String apNameWhichUserIsConnectedTo = "";
		if (wiseService != null && wiseService.getWifiConInfo() != null) {
			apNameWhichUserIsConnectedTo = wiseService.getWifiConInfo().getPassword();
		}
		for (WifiConfig wifiConfig : apList) {
			if (wifiConfig.getPassword().equals(apNameWhichUserIsConnectedTo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only asks the service to scan. The nearby list is rebuilt later, when HotspotHandler
	 * receives message 1 while refreshPending is set.
	 */
	private void scanForHotspots() {
		FileLogger.warn(tag,"Scanning for nearby hotspots.");
		WiseWiFiService.getWiseService().startScan();
	}
	
	/**
	 * Resets the buttons and checks the last radio button, so with durations [d0, d1, d2] the
	 * dialog opens on d2 and OK is ready; with no durations, OK stays disabled until a choice is
	 * made.
	 */
	public void showDurationDialog () {
		RadioGroup radioGroup = (RadioGroup) durationDialog.findViewById(R.id.selectDuration);
		final Button okButton = (Button) durationDialog.findViewById(R.id.dialog_button_ok);
		final Button cancelButton = (Button) durationDialog.findViewById(R.id.dialog_button_cancel);
		okButton.setEnabled(false);
		cancelButton.setEnabled(true);
		int numChecked = radioGroup.getChildCount();
		if (numChecked > 0) {
			okButton.setEnabled(true);
			radioGroup.check(radioGroup.getChildAt(numChecked-1).getId());
		}
		durationDialog.show();	
	}

	/**
	 * Turns message code 1 into a nearby-list refresh; the WeakReference lets the activity be
	 * collected even while a message for it is still queued.
	 */
	public static class HotspotHandler extends Handler{

		private final WeakReference<SelectHotspots> activityRef;
		HotspotHandler(SelectHotspots activity) {
			activityRef = new WeakReference<SelectHotspots>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// Any other message code, or a null message, is ignored.
			if ( msg != null && msg.what == 1) {

				SelectHotspots activity = activityRef.get();
				// The refresh reads the activity through activityRef and skips a finished one.
				if(activity != null && !activity.isFinishing() && refreshPending) {
					activity.refreshNearbyList();
					// Cleared only after a refresh has run, so a message that arrives while the
					// activity is missing or finishing leaves the request pending.
					refreshPending = false;
				}
			}
		}
	}
	
	/**
	 * Orders WifiConfig entries by ascending WifiUtils.getSecurityType of their getBssid value;
	 * used to sort the nearby list.
	 */
	class SignalComparator implements Comparator<WifiConfig> {
		@Override
		public int compare(WifiConfig arg0, WifiConfig arg1) {
			return WifiUtils.getSecurityType(arg0.getBssid()) - WifiUtils.getSecurityType(arg1.getBssid());
		}
	}
	
	/**
	 * Orders opportunities by ascending WifiUtils.getSecurityType of their encryption value.
	 */
	class SecurityComparator implements Comparator<Opportunity> {
		@Override
		public int compare(Opportunity arg0, Opportunity arg1) {
			return WifiUtils.getSecurityType(arg0.getEncryption()) - WifiUtils.getSecurityType(arg1.getEncryption());
		}	    
	}
	/**
	 * Orders opportunities by descending RSSI, so -40 sorts before -70; equal values compare as 0,
	 * which keeps the earlier order.
	 */
	class LevelComparator implements Comparator<Opportunity> {
	    @Override
		public int compare(Opportunity arg0, Opportunity arg1) {
	    	int level1 = arg0.getRssi();
	    	int level2 = arg1.getRssi();
	    	if(level1>level2)
	    		return -1;
	    	else if(level1<level2)
	    		return 1;
	    	else
	    		return 0;	    	
	    }
	}
	
	/**
	 * Toggles a nearby row's selection, using the check image's state before the click to decide
	 * whether this is a select or a deselect.
	 */
	private class NearbyItemClickListener extends ActionRecorder.ItemClickRecorder{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			super.onItemClick(parent, view, position, id);
			FileLogger.debug(tag, "in nearby item listener");
			ImageView checkImage = (ImageView)view.findViewById(R.id.checkImage);
			// Next is enabled on any selection; it is only disabled and grayed out when both the
			// nearby and the seen selections are empty.
			if (!checkImage.isSelected()) {
				selectedNearbyItems.add(nearbyItems.get(position));
				nextButton.setEnabled(true);
				nextButton.setBackground(ContextCompat.getDrawable(getApplicationContext(),
						 R.drawable.blue_button_white_border_shape));
				 
			}
			else {
				
				// Removal goes by equals on the same object reference that was added, since both
				// come from nearbyItems at this position.
				selectedNearbyItems.remove(nearbyItems.get(position));
				if (selectedNearbyItems.size()==0 && selectedOpptyItems.size() == 0) {
					nextButton.setEnabled(false);
					nextButton.setBackground(ContextCompat.getDrawable(getApplicationContext(),
							R.drawable.gray_button_shape));
				}
				
			}
			// Stores the new state in the mode field (1 = checked), which getView reads, because
			// the image's selected flag is lost when the row view is recycled.
			nearbyItems.get(position).setMode(checkImage.isSelected() ? 0 : 1);
			
			scanAdapter.showNearbyList(nearbyItems);
		
		}
	}
	
	/**
	 * Adapter class implementation for the Nearby Hotspot List view
	 * Extends ArrayAdapter with WifiConfig type
	 */
	public class NearbyAdapter extends ArrayAdapter<WifiConfig> {
		/**
		 * Kept so getView can inflate rows without a separate context.
		 */
		private SelectHotspots							        activity			=	null;
		//This is the main list that is displayed in the nearby hotspots view
		List<WifiConfig>										scanList 			= new ArrayList<>();
		
		NearbyAdapter(Context context) {
			super(context, R.layout.nearby_list_item);
			activity = (SelectHotspots)context;
		}
		
		/**
		 * Filters results against filteredArray again and copies the rest into scanList in place;
		 * the log line reads the service's connection info directly, so the service and its info
		 * must be present.
		 */
		public void showNearbyList(List<WifiConfig> results) {

			FileLogger.debug(tag, "Currently connected to: " + wiseService.getWifiConInfo().getPassword() + " " + wiseService.getWifiConInfo().getSsid());
			FileLogger.debug(tag, "List of bssids to filter: " + filteredArray.toString());

			List<WifiConfig> filteredScansList = new ArrayList<>();
			for (WifiConfig sr : results) {
				if (!(filteredArray.contains(sr.getPassword()))) {
					filteredScansList.add(sr);
				} else {
					FileLogger.debug(tag, "Filtered out from BlockedHotspotScanResults: " + sr.getPassword() + " " + sr.getSsid());
				}
			}

			// The null branch only applies if scanList was set to null; normally the existing list
			// is refilled and its reference is kept.
			if (scanList != null) {
				scanList.clear();
				scanList.addAll(filteredScansList);
			}else{
				scanList = filteredScansList;
			}
			notifyDataSetChanged();
        }
		
		/**
		 * getCount and getItem are overridden to read scanList, since the superclass's own item
		 * storage is never filled.
		 */
		@Override
		public int getCount() {
			if (scanList == null) return 0;
			return scanList.size();
		}
		
		/**
		 * @param position
		 *            Position of the item in scanList
		 * @param convertView
		 *            View to be reused
		 * @param parent
		 *            Reference to the parent
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			View view = convertView;   // re-use an existing view, if one is supplied
            NearbyViewHolder holder;
            
			if (view == null) {  // otherwise create a new one

				view = LayoutInflater.from(activity).inflate(R.layout.nearby_list_item, null);
				holder = new NearbyViewHolder();
				NearbyViewHolder.setCheckImage(holder, (ImageView)view.findViewById(R.id.checkImage));
				NearbyViewHolder.setNameText(holder, (TextView)view.findViewById(R.id.hotSpotname));
				NearbyViewHolder.setSecureImage(holder, (ImageView) view.findViewById(R.id.secureNetworkImage));
				
				view.setTag(holder);
			}
			else {
				holder = (NearbyViewHolder)view.getTag();
			}
			
			// Reset on every bind because recycled rows may carry styling from an earlier item.
			NearbyViewHolder.getNameText(holder).setTypeface(null, Typeface.NORMAL);
			
			String currentSsid = scanList.get(position).getSsid();
			
			// Names longer than 16 characters are cut to 14 plus "...", so a 20-character SSID
			// shows as 17 characters.
			if (currentSsid.length() > 16)
				NearbyViewHolder.getNameText(holder).setText(currentSsid.substring(0, 14) +"...");
			else
				NearbyViewHolder.getNameText(holder).setText(currentSsid);
			
			// The lock icon is chosen from getSecurityType of the getBssid value; INVISIBLE rather
			// than GONE keeps the row layout aligned.
			int securityMode = WifiUtils.getSecurityType(scanList.get(position).getBssid());

			if (securityMode == WifiUtils.SECURITY_LOCKED)
				NearbyViewHolder.getSecureImage(holder).setVisibility(View.VISIBLE);
			else
				NearbyViewHolder.getSecureImage(holder).setVisibility(View.INVISIBLE);

			// Tags the check image with its row position, alongside the holder tag on the row
			// itself.
			NearbyViewHolder.getCheckImage(holder).setTag(Integer.valueOf(position));

			// Determine whether the hotspot is marked
			if (scanList.get(position).getMode() == 1)
				NearbyViewHolder.getCheckImage(holder).setSelected(true);
			else
				NearbyViewHolder.getCheckImage(holder).setSelected(false);

			return view;
		}

		public WifiConfig getItem(int position) {
			return scanList.get(position);
		}

		/**
		 * Returns the id of the item selected
		 * 
		 * @param position
		 *            Position of the item in scanList
		 */
		public long getItemId(int position) {
			return position;
		}
	}
	/**
	 * Caches the three row child views so recycled rows skip findViewById; access goes through
	 * static helpers taking the holder.
	 */
	static class NearbyViewHolder {
		private ImageView checkImage;
		private ImageView secureImage;
		private TextView nameText;
		
		static ImageView getCheckImage(NearbyViewHolder holder) {
			return holder.checkImage;
		}
		static ImageView getSecureImage(NearbyViewHolder holder) {
			return holder.secureImage;
		}
		static TextView getNameText(NearbyViewHolder holder) {
			return holder.nameText;
		}
		
		static void setCheckImage(NearbyViewHolder holder, ImageView vl) {
			holder.checkImage = vl;
		}
		static void setSecureImage(NearbyViewHolder holder, ImageView vl) {
			holder.secureImage = vl;
		}
		static void setNameText(NearbyViewHolder holder, TextView vl) {
			holder.nameText = vl;
		}
	}
	
	/**
	 * Same toggle logic as the nearby listener, for the seen tab, storing the state in the
	 * opportunity's prompt field.
	 */
	private class OpportunityItemClickListener extends ActionRecorder.ItemClickRecorder{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			super.onItemClick(parent, view, position, id);
			FileLogger.debug(tag, "in oppty item listener");
			ImageView checkImage = (ImageView)view.findViewById(R.id.checkImage);
			if (!checkImage.isSelected()) {
				selectedOpptyItems.add(opptyItems.get(position));
				nextButton.setEnabled(true);
				nextButton.setBackground(ContextCompat.getDrawable(getApplicationContext(),
						R.drawable.blue_button_white_border_shape));
				
			}
			else {
				
				// Deselecting drops the object from the selection; Next turns gray only when the
				// nearby selection is empty too.
				selectedOpptyItems.remove(opptyItems.get(position));
				if (selectedOpptyItems.size()==0 && selectedNearbyItems.size() == 0) {
					nextButton.setEnabled(false);
					nextButton.setBackground(ContextCompat.getDrawable(getApplicationContext(),
							R.drawable.gray_button_shape));
				}
				
			}
			// prompt 1 means checked; OpportunityAdapter.getView reads it on redraw.
			opptyItems.get(position).setPrompt(checkImage.isSelected() ? 0 : 1);
			
			// A plain notify is enough because the adapter's list holds the same Opportunity
			// objects as opptyItems.
			opptyAdapter.notifyDataSetChanged();
		
		}
	}
	
	
	/**
	 * Puts the selected items back into nearbyItems, drops blocked hotspots,
	 * sorts the rest by security type and shows them
	 */
	public  void filterNearbyResults() {
		// Any exception is logged and swallowed, and the displayed list then stays as it was.
		try {
			if (nearbyItems != null) {
				// If the list is empty or the service or content manager is missing, the
				// unfiltered nearbyItems is shown as is.
				if (!nearbyItems.isEmpty() && WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getContentManagerRef() != null) {
					// Matches by the getPassword value and appends the chosen object in place of
					// the fresh one. refreshNearbyList empties the selection before calling here,
					// so this loop only matters for other callers.
					if (selectedNearbyItems != null && selectedNearbyItems.size()>0) {
						for (int i = 0; i < nearbyItems.size(); i++) {
							for (int j = 0; j < selectedNearbyItems.size(); j++) {
								if (nearbyItems.get(i).getPassword().equals(selectedNearbyItems.get(j).getPassword())) {
									nearbyItems.remove(nearbyItems.get(i));
									nearbyItems.add(selectedNearbyItems.get(j));
								}
							}
						}
					}
				
				// The content manager returns a new list without blocked hotspots, which replaces
				// nearbyItems after sorting, so click positions still line up with the adapter.
				ArrayList<WifiConfig> filteredResults = WiseWiFiService.getWiseService().getContentManagerRef().filterBlockedHotspots(nearbyItems);
				Collections.sort(filteredResults, new SignalComparator());
				nearbyItems = filteredResults;
				
				}
				scanAdapter.showNearbyList(nearbyItems);
			}
		} catch (Exception e) {
			FileLogger.infoWithThrowable(tag, e.getMessage(), e);
		}
	}
	
	/**
	 * Adapter class implementation for the Opportunity
	 * Extends ArrayAdapter with Opportunity type
	 */
	public class OpportunityAdapter extends ArrayAdapter<Opportunity> {
		/**
		 * Uses the same row layout as the nearby tab, so both tabs look alike.
		 */
		private SelectHotspots								activity			= null;
		//This is the main list that is displayed in the seen hotspots view
		List<Opportunity>									opportunityList		= new ArrayList<>();
		public OpportunityAdapter(Context context) {
			super(context, R.layout.nearby_list_item);
			activity = (SelectHotspots)context;
		}
		
		/**
		 * Copies the given references into the adapter's own list; later changes to those objects
		 * show up after notifyDataSetChanged.
		 */
		void showOpportunities(List<Opportunity> results) {
			opportunityList.clear();
			opportunityList.addAll(results);
			notifyDataSetChanged();
        }
		
		/**
		 * getCount and getItem read opportunityList, because the superclass storage stays empty.
		 */
		@Override
		public int getCount() {
			if (opportunityList == null) return 0;
			return opportunityList.size();
		}
		
		/**
		 * @param position
		 *            Position of the item in opportunityList
		 * @param convertView
		 *            View to be reused
		 * @param parent
		 *            Reference to the parent
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;   // re-use an existing view, if one is supplied
            OpportunityViewHolder holder;

			if (view == null) {  // otherwise create a new one

				view = LayoutInflater.from(activity).inflate(R.layout.nearby_list_item, null);
				holder = new OpportunityViewHolder();
				OpportunityViewHolder.setCheckImage(holder, (ImageView)view.findViewById(R.id.checkImage));
				OpportunityViewHolder.setNameText(holder, (TextView)view.findViewById(R.id.hotSpotname));
				OpportunityViewHolder.setSecureImage(holder, (ImageView) view.findViewById(R.id.secureNetworkImage));

				view.setTag(holder);
			}
			else {
				holder = (OpportunityViewHolder)view.getTag();
			}

			// Typeface reset, name cut at 16 characters, lock icon and check state follow the same
			// rules as NearbyAdapter.getView, with the lock icon driven by the encryption value.
			OpportunityViewHolder.getNameText(holder).setTypeface(null, Typeface.NORMAL);

			String currentSsid = opportunityList.get(position).getSsid();

			if (currentSsid.length() > 16)
				OpportunityViewHolder.getNameText(holder).setText(currentSsid.substring(0, 14) +"...");
			else
				OpportunityViewHolder.getNameText(holder).setText(currentSsid);

			int securityMode = WifiUtils.getSecurityType(opportunityList.get(position).getEncryption());

			if (securityMode == WifiUtils.SECURITY_LOCKED)
				OpportunityViewHolder.getSecureImage(holder).setVisibility(View.VISIBLE);
			else
				OpportunityViewHolder.getSecureImage(holder).setVisibility(View.INVISIBLE);

			OpportunityViewHolder.getCheckImage(holder).setTag(Integer.valueOf(position));

			// Determine whether the hotspot is marked
			if (opportunityList.get(position).getPrompt() == 1)
				OpportunityViewHolder.getCheckImage(holder).setSelected(true);
			else
				OpportunityViewHolder.getCheckImage(holder).setSelected(false);

			return view;
		}

		public Opportunity getItem(int position) {
			return opportunityList.get(position);
		}

		/**
		 * Returns the id of the item selected
		 *
		 * @param position
		 *            Position of the item in opportunityList
		 */
		public long getItemId(int position) {
			return position;
		}
	}
	static class OpportunityViewHolder {
		private ImageView checkImage;
		private ImageView secureImage;
		private TextView nameText;

		static ImageView getCheckImage(OpportunityViewHolder holder) {
			return holder.checkImage;
		}
		static ImageView getSecureImage( OpportunityViewHolder holder) {
			return holder.secureImage;
		}
		static TextView getNameText(OpportunityViewHolder holder) {
			return holder.nameText;
		}

		static void setCheckImage(OpportunityViewHolder holder, ImageView vl) {
			holder.checkImage = vl;
		}
		static void setSecureImage(OpportunityViewHolder holder, ImageView vl) {
			holder.secureImage = vl;
		}
		static void setNameText(OpportunityViewHolder holder, TextView vl) {
			holder.nameText = vl;
		}
	}
	
	/**
	 * Handles the bottom buttons: Cancel returns to ManageScreen, and Next chooses a confirmation
	 * dialog from the connection state and the Android version.
	 */
	@Override
	public void onClick(View v) {
		ActionRecorder.recordViewClick(v);
		FileLogger.debug(tag, "clicked on " + v.getClass().toString());
		switch(v.getId()){
		
		case R.id.cancelButton:
			// CLEAR_TOP finishes any activities above an existing ManageScreen in the task, this
			// one included, instead of stacking a new copy on top.
			Intent intent = new Intent (this, ManageScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;
		
		case R.id.nextButton:
			
			// Check if WiFi is connected to one of the hotspots that user is about to mark
			// to block
			boolean connected = isConnectedTo(selectedNearbyItems);
			TextView dialogBody = (TextView) blockForeverDialog.findViewById(R.id.dialog_body);

			if (connected) {
				TextView unblockBody = (TextView) unblockDialog.findViewById(R.id.dialog_body);
				// On Android 10+ the block-forever dialog is rebuilt so its OK label matches the
				// current connection state, then its body text is set.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					blockForeverDialog = createBlockForeverDialog();
					dialogBody = (TextView) blockForeverDialog.findViewById(R.id.dialog_body);
					dialogBody.setText(R.string.ap_connected_block_forever);
					blockForeverDialog.show();
				} else {
					// Pre-Android 10 warning text depends only on how many nearby hotspots are
					// chosen, not on the seen selection.
					if (selectedNearbyItems.size() > 1) {
						unblockBody.setText(R.string.ap_blocked_multiple);
					} else {
						unblockBody.setText(R.string.ap_blocked_single);
					}
					unblockDialog.show();
				}
			} else {
				// With no connection involved, Android 10+ still goes through the block-forever
				// dialog, while older versions open the duration picker directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					blockForeverDialog = createBlockForeverDialog();
					dialogBody = (TextView) blockForeverDialog.findViewById(R.id.dialog_body);
					dialogBody.setText(R.string.ap_block_forever);
					blockForeverDialog.show();
				} else {
					showDurationDialog();
				}
			}
			
			break;

		}
	}

	/**
	 * Shows the tabs, rebuilds nearbyItems from the application's scan list minus filteredArray,
	 * drops the nearby selection and hands off to filterNearbyResults.
	 */
	public void refreshNearbyList() {
		twoTabsLayout.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.GONE);

		// Clearing only touches the activity's own list, because nearbyItems is pointed at a new
		// list before it is ever filled from the application.
		if (nearbyItems != null && nearbyItems.size() > 0){
			nearbyItems.clear();
		}

		// When the application has no scan list, the cleared list is kept and an empty nearby tab
		// is shown.
		if(application.getScanList() != null){

			nearbyItems = application.getScanList();

			ArrayList<WifiConfig> newApList = new ArrayList<>();

			for(WifiConfig activeAP : nearbyItems){
				if(!filteredArray.contains(activeAP.getPassword()))
				newApList.add(activeAP);
			}
			nearbyItems = newApList ;
		}
		
		// The nearby selection is dropped on every refresh because the rows are new objects, and
		// position-based selection would no longer match.
		selectedNearbyItems.clear();
		filterNearbyResults();

		// Set visibility of the progress bar to false
		progressBar.setVisibility(View.GONE);
		bodyText.setVisibility(View.GONE);
	}

	/**
	 * Makes the seen container visible and reloads it synchronously; the seen selection is kept so
	 * loadOpptyItems can restore its check marks.
	 */
	public void refreshOpportunityList() {
		
		pullToRefresh.setVisibility(View.GONE);
		opptypullToRefresh.setVisibility(View.VISIBLE);
		
		if (opptyItems != null && opptyItems.size() > 0){
			opptyItems.clear();
		}
		
		// loadOpptyItems refills the list that was just cleared, or shows it empty when no service
		// is available.
		loadOpptyItems();

		// Set visibility of the progress bar to false
		progressBar.setVisibility(View.GONE);
		bodyText.setVisibility(View.GONE);
		progressBarLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Blocks the selected hotspots with the duration at index position,
	 * or defaultTime when no durations are loaded
	 */
	public void blockForever() {
		// Same persistence and disconnect steps as the duration dialog's OK button, but the
		// duration comes from durationtime at the fixed position field instead of a user choice.
		Date time = new Date();
		ArrayList<ScanRecord> blockedList = new ArrayList<>();
		for (Opportunity oppty : selectedOpptyItems) {
			ScanRecord sr = new ScanRecord(oppty);
			sr.setDate(time);
			// With durations [d0, d1, d2], every record gets d2; with a null or empty list, each
			// gets defaultTime.
			int hotspotBlockTimestamp = (durationtime != null && durationtime.size() > 0) ? durationtime.get(position) : defaultTime;
			sr.setTimestamp(hotspotBlockTimestamp);
			blockedList.add(sr);
		}
		for (WifiConfig nearbyOppty : selectedNearbyItems) {
			ScanRecord sr = new ScanRecord(nearbyOppty);
			sr.setDate(time);
			int hotspotBlockTimestamp = (durationtime != null && durationtime.size() > 0) ? durationtime.get(position) : defaultTime;
			sr.setTimestamp(hotspotBlockTimestamp);
			blockedList.add(sr);
		}
		FileLogger.debug(tag, "blockTimeForEver - New blocked hotspots: " + blockedList);
		if (WiseWiFiService.getWiseService() != null && WiseWiFiService.getWiseService().getContentManagerRef() != null) {
			FileLogger.debug(tag, "Storing new blocked hotspot information");
			WiseWiFiService.getWiseService().getContentManagerRef().bulkInsertOrUpdateBlockedHotspots(blockedList);
		}
		// On Android 10+ with a chosen hotspot connected, the Q-specific disconnect runs and Wi-Fi
		// settings open; this is why the dialog's OK is labelled Settings on that path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isConnectedTo(selectedNearbyItems)) {
			wiseService.disconnectWifiAndroidQ();
			Intent controlPanelIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(controlPanelIntent);
		} else {
			if (isConnectedTo(selectedNearbyItems))
				WiseWiFiService.disconnectWifi();
		}
		// RESULT_OK tells the caller that blocks were written or attempted.
		setResult(RESULT_OK);
		finish();
	}
	
	
	/**
	 * Both overrides only delegate to the superclass.
	 */
	@Override
	public void finish() {

		super.finish();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * The back key is recorded for screen stats and finishes the activity; returning true consumes
	 * the event, so the default back handling doesn't run as well.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActionRecorder.recordBackButton();
			
			this.finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Records the menu action; the toolbar's home/up arrow finishes the activity, and the
	 * superclass result is still returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		ActionRecorder.recordOptionsItem(item);
		FileLogger.debug(tag, "options item selected");
		switch(item.getItemId()){
		
		case android.R.id.home:
			this.finish();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause() {
	    	    
		FileLogger.warn(tag,"onPause() called");
    	// After the superclass pause, marks no screen as active and closes the stats interval that
    	// onResume opened.
    	super.onPause();
    	
    	//Notify the app that this activity is no longer on the screen
    	application.setActiveScreen(0);
    	application.getScreenStatsContainer().end();
	}
	
	/**
	 * Opens a screen-stats interval named after this class, which is closed in onPause, so each
	 * visible period is counted once.
	 */
	@Override
    protected void onResume() {

		FileLogger.warn(tag,"onResume() called");
		super.onResume();
		application.getScreenStatsContainer().start(this.getClass().getSimpleName());
	}

}
