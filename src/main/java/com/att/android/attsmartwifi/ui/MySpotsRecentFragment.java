/*
 * Shows the user's saved Wi-Fi spots, taken from the running WiseWiFiService's content manager, as
 * a list with the most recently used spots first. On each onStart the list view and adapter are
 * built if they are missing, the spots are reloaded from the service and sorted, and sortSpots
 * pushes a copy to the adapter. onStop clears the adapter and drops it, the list view and the
 * spots list, so the next onStart rebuilds all three. Tapping a row passes that spot to
 * MySpotsDetailsPage through a static field and then starts that activity. ManageScreen calls
 * onStatus, which either reloads and re-sorts the spots or re-pushes the current list.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.model.MySpot;

public class MySpotsRecentFragment extends Fragment implements ManageScreen.ScreenCallback {
	private final String logTag = MySpotsRecentFragment.class.getSimpleName();
	private ListView listView = null;
	private SpotAdapter adapter = null;
	private String today = null;
	private String lastDate = null;
	private Date lastConnectedDate = null;
	/**
	 * Holds the fragment's working list. The adapter keeps its own copy, so a change here shows
	 * only after replaceSpots runs. onStop sets this to null and onStart creates a new list.
	 */
	private ArrayList<MySpot> spots = new ArrayList<MySpot>();
	/**
	 * Set from the clicked row's id, which equals its position because getItemId returns the
	 * position.
	 */
	private static int selectedIndex;
    /**
     * Orders spots by lastUsed, largest first: for 2000 and 1000 it returns -1, so the 2000 spot
     * comes first. Equal values return 0. Each comparison is also logged at warn level.
     */
    class RecentFirstComparator implements Comparator<MySpot> {
		
		@Override
		public int compare(MySpot bssid, MySpot bssid1) {
			long  spotLastUsed= bssid.getLastUsed();
			long spotLastUsed1  =bssid1.getLastUsed();
			FileLogger.warn(MySpotsRecentFragment.this.logTag, "bssid : "+spotLastUsed+"\t bssid1: "+spotLastUsed1);
		if(spotLastUsed > spotLastUsed1) return -1;
		if(spotLastUsed < spotLastUsed1) return 1;
			return 0;
		}
	
	}
	// Used spots come first, most recent on top; never used spots follow.
	private void sortSpots(){
		// Splits the list on lastUsed == 0. The never-used spots keep their load order because
		// only the used ones are sorted.
		ArrayList<MySpot> neverUsedWifis = new ArrayList<MySpot>();
		ArrayList<MySpot> wifis = new ArrayList<MySpot>();
		if(this.spots!=null){
			int size = this.spots.size();
			for(int index=0;index<size;index++){
				if(this.spots.get(index).getLastUsed()==0)
					neverUsedWifis.add(this.spots.get(index));
				else
					wifis.add(this.spots.get(index));
			}
		}
		if(this.spots!=null){
			this.spots.clear();
			this.spots.addAll(wifis);
			// Collections.sort is stable, so spots with equal lastUsed keep their load order. It
			// relies on the adapter already existing, which setupListView provides in onStart.
			Collections.sort(this.spots, new RecentFirstComparator());
			this.spots.addAll(neverUsedWifis);
			adapter.replaceSpots(this.spots);
		}
	}
	
    /**
     * Keeps its own public list, which hides the fragment's spots field inside this class.
     * getCount, getItem and getView read only that list, not ArrayAdapter's internal storage.
     */
    public class SpotAdapter extends ArrayAdapter<MySpot> {
        public List<MySpot> spots = new ArrayList<MySpot>();
        private LayoutInflater inflater;

        public SpotAdapter(Context context) {
            super(context, R.layout.myspot_listview_row);
            inflater = LayoutInflater.from(context);
        }
        /**
         * Copies the given elements into the adapter's own list. A later clear of the fragment's
         * list leaves the rows intact until the next call here.
         */
        public void replaceSpots(List<MySpot> spots) {
            clear();
        	if(this.spots!=null){
        		this.spots.clear();
        		this.spots.addAll(spots);
        	}
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            if (spots == null) {
                return 0;
            }
            return spots.size();
        }

        @Override
        public MySpot getItem(int position) {
            return spots.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, and the click handler uses it as an index into the
            // fragment's list. This works only while both lists hold the same order.
            return position;
        }

        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	SpotViewHolder holder = null;
        	try{
	            // A view is inflated only when no recycled row is offered. Its child views are
	            // cached in a holder stored as the tag and reused on later binds.
	            if (convertView== null) {
	                convertView = inflater.inflate(R.layout.myspot_listview_row, null);
	                holder = new SpotViewHolder();
	                holder.setNameView((TextView) convertView.findViewById(R.id.name));
	                holder.setTimesCountView((TextView) convertView.findViewById(R.id.timescount));
	                holder.setLastUsedView((TextView) convertView.findViewById(R.id.lastused));
	                holder.setWifiIcon((ImageView) convertView.findViewById(R.id.wificon));
	          
	                convertView.setTag(holder);
	            } else {
	                holder = (SpotViewHolder) convertView.getTag();
	            }
	           
				// The count column shows the spot's signal strength, and a value of 0 is shown as
				// "1". For example, 5 is shown as "5".
				if (spots.get(position).getSignalStrength() == 0) {
					holder.getTimesCountView().setText("1");
				}else{
					String count = "" + spots.get(position).getSignalStrength();
					holder.getTimesCountView().setText(count);
				}
				
				holder.getNameView().setText(WifiUtils.stripQuotes(spots.get(position).getSsid())); 
	           
				// A lastUsed of 0 marks a spot that was never connected, so it shows the label
				// followed by the NA string.
				if (spots.get(position).getLastUsed() == 0) {
				     holder.getLastUsedView().setText(getString(R.string.lastconnected) + getString(R.string.NA));
				} else {
					lastConnectedDate = new Date(spots.get(position).getLastUsed());					
					SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", WifiUtils.getLocale());
					// Both dates are formatted as yyyy-MM-dd, so equal strings mean the same
					// calendar day. A connection made today at 14:05 shows as "2:05 PM". Older
					// connections use the MM/dd/yy pattern. These values are fragment fields that
					// every row overwrites.
					today = ft.format(Calendar.getInstance().getTime());		
					lastDate = ft.format(lastConnectedDate);
		            if (lastDate.contains(today)) { 
			        	SimpleDateFormat mdyFormat = new SimpleDateFormat("h:mm a", WifiUtils.getLocale());
			            holder.getLastUsedView().setText(getString(R.string.lastconnected) + mdyFormat.format(lastConnectedDate));
		            } else {
			            SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yy", WifiUtils.getLocale());
			           	holder.getLastUsedView().setText(getString(R.string.lastconnected) + mdyFormat.format(lastConnectedDate));
		            }
				}
	            // A null capabilities value is replaced with the OPEN string on the MySpot object
	            // itself, so the change stays on that object after this row is drawn.
	            if (spots.get(position).getCapabilities() == null)
	            	spots.get(position).setCapabilities(getString(R.string.OPEN));
	            int security = WifiUtils.getSecurityType(spots.get(position).getCapabilities());
		               
	            // A locked spot shows the lock icon and an open spot hides it. Any other security
	            // type leaves the icon's visibility as the recycled row had it.
	            if (security == WifiUtils.SECURITY_LOCKED ) {
	            	 holder.getWifiIcon().setVisibility(View.VISIBLE);
				} else if ( security == WifiUtils.SECURITY_OPEN) {
					holder.getWifiIcon().setVisibility(View.INVISIBLE);
					}
        	}catch(Exception ex){
        		
        		// Any exception while binding is logged, and the row is returned as far as it was
        		// filled.
        		FileLogger.infoWithThrowable(logTag, ex.getMessage(), ex);
        	}
            return convertView;
        }
    }
    
    /**
     * Caches the four child views of a row. getNameView returns the field named labelView.
     */
    private static class SpotViewHolder {
        private TextView labelView;
        private TextView lastUsedView;
        private ImageView wifiIcon;
        private TextView timesCountView;
        public TextView getNameView() {
			return labelView;
		}

		public void setNameView(TextView labelView) {
			this.labelView = labelView;
		}

		public TextView getTimesCountView() {
			return timesCountView;
		}

		public void setTimesCountView(TextView timesCountView) {
			this.timesCountView = timesCountView;
		}
		public ImageView getWifiIcon() {
			return wifiIcon;
		}

		public void setWifiIcon(ImageView wifiIcon) {
			this.wifiIcon = wifiIcon;
		}

		public TextView getLastUsedView() {
			return lastUsedView;
		}

		public void setLastUsedView(TextView lastUsedView) {
			this.lastUsedView = lastUsedView;
		}


    }
	
	/**
	 * Needs getView() to be non-null, so it can run only after onCreateView. After attaching the
	 * click handler it pushes the current spots to the new adapter.
	 */
	private void setupListView(){
		FileLogger.warn(logTag, "updateListView :");	
		listView = (ListView) getView().findViewById(R.id.mysp_listView);
		adapter = new SpotAdapter(getActivity().getApplicationContext());
		listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ActionRecorder.ItemClickRecorder() {

			@Override
            public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				super.onItemClick(adapter, view, index, id);
				WiseApplicationClass appState = (WiseApplicationClass) getActivity().getApplication();
				try{
					
					// Taps are ignored while the service is absent or the application reports that
					// the feature is disabled.
					if (WiseWiFiService.getWiseService()== null || !appState.isWiseEnabled())
					     return;
					
					selectedIndex = (int) id;
					
					// The spot is handed to the details screen through the static field before the
					// activity starts. startActivityForResult uses request code 0.
					MySpotsDetailsPage.selectedSpot = spots.get(selectedIndex);
				    Intent intent=new Intent(getActivity().getApplicationContext(),MySpotsDetailsPage.class);
				    startActivityForResult(intent, 0);
					
				}catch(Exception ex){
					FileLogger.infoWithThrowable(logTag, ex.getMessage(), ex);
				}
            }
        });
		adapter.replaceSpots(this.spots);
	}
	
	/**
	 * Replaces the list with the service's getAllMySpots result. If the service is absent, the old
	 * contents stay. The result is not sorted, so callers sort it afterwards.
	 */
	public void reloadSpots(){		
		  if(spots!= null && WiseWiFiService.getWiseService()!=null){
			  spots.clear();
			  spots.addAll(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());
		  }
		 
		// Checks listView instead of adapter. setupListView sets both and onStop clears both
		// together.
		if(listView!=null && this.spots!=null)
			adapter.replaceSpots(this.spots);
	}
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState){
	        super.onActivityCreated(savedInstanceState);
	        // Loads the spots early when the service is available. The fragment also registers as
	        // ManageScreen's secondary callback so that onStatus and onRefresh reach it.
	        if(spots!= null && WiseWiFiService.getWiseService()!=null){
	        	spots.clear();
	        	spots.addAll(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());
	        }
	        ManageScreen.setSecondaryCallback(this);
	        FileLogger.warn(this.logTag, "MySpotsRecentFragment onActivityCreated() called :");	        
	   }

	 @Override
	 public void onCreate(Bundle savedState){
		FileLogger.warn(this.logTag, "MySpotsRecentFragment onCreate() called :");
		 super.onCreate(savedState);
	 }
	 
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onCreateView() called :");
	        return inflater.inflate(R.layout.myspots_fragment, container, false);
	    }
	 
	 @Override
	 public void onDestroy(){
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onDestroy() called");
		 super.onDestroy();
	 }
	 
	 @Override
	 public void onPause(){
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onPause() called");
		 super.onPause();
	 }
	 @Override
	 public void onResume(){
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onResume() called");
		 super.onResume();
		
		 // Asks PermissionUtils to request permissions every time the fragment resumes, passing
		 // true.
		 PermissionUtils.requestPermissions(getActivity().getApplicationContext(), true);
	 }
	 
	 @Override
	 public void onStart(){
		 // After onStop the list is null, so a new one is made before loading.
		 if(spots==null)
			 spots = new ArrayList<MySpot>();
		 // onStop drops the adapter and list view, so a restart rebuilds them here. This must
		 // happen before sortSpots, which uses the adapter.
		 if(adapter==null || listView==null)
			 setupListView();
		 // The spots are loaded first and then sorted. sortSpots pushes the sorted copy to the
		 // adapter.
		 reloadSpots();
		 sortSpots();
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onStart() called");
		 super.onStart();
	 }
	 
	 @Override
	 public void onStop(){
		 
		 FileLogger.warn(this.logTag, "MySpotsRecentFragment onStop() called");
		 // Empties the adapter and releases it together with the list view, so nothing from this
		 // fragment stays bound to them while stopped.
		 if(this.adapter!=null){
			 this.adapter.clear();
			 this.adapter = null;
			 this.listView = null;
		 }
		 if(this.spots!=null)
			 this.spots.clear();
		 // Between onStop and onStart, reloadSpots, refreshAdapter and onStatus find spots null
		 // and skip their work.
		 this.spots = null;
		 super.onStop();		 
	 }

	 /**
	  * Re-pushes the current list without reloading or sorting it.
	  */
	 public void refreshAdapter(){
		 if(listView!=null && this.spots!=null)
				adapter.replaceSpots(this.spots);
	 }
 
	 
	 @Override
	 public void onStatus(int code){
	 // Code 9 reloads from the service and re-sorts; code 8 only re-pushes the current list.
	 if(code == 9){
		 reloadSpots();
		 // Sorts only while the list exists, because sortSpots calls into the adapter.
		 if(listView!=null && this.spots!=null)
			 sortSpots();
	 }
	 else if(code == 8)
		 refreshAdapter();
	 }
	 
	 
	 /**
	  * Does nothing when ManageScreen asks for a refresh.
	  */
	 @Override
	 public void onRefresh(){
	 }
}
