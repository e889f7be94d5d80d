/*
 * A list adapter that keeps its own copy of ScanResults entries and fills a scan_result_row view
 * for each one. updateList, addScanResult and clearList change that copy and each call
 * notifyDataSetChanged, so the list view redraws. getView colours rows with conState 1 differently
 * from the others. For those rows it shows upload, download and latency figures from
 * WiseWiFiService, but only when the service's previous state is still connected and its speed
 * test flag is set. In every other case those three fields are blanked.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScanResults;

import java.util.ArrayList;

 /**
  * This class is an adapter class used to display SSID, BSSID, capabilities
  * and other details of the scan result in a detailed view
  *
  */
class HotspotsDataAdapter extends BaseAdapter
{
	/**
	 * updateList copies the entries into this list, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	ArrayList<ScanResults> data = new ArrayList<ScanResults>();
	LayoutInflater mInflater;
	Context mContext;
	/**
	 * Holds the row view last built or reused, which getView returns even when filling the row
	 * fails partway.
	 */
	View scrView;

	public HotspotsDataAdapter(Context context) 
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * To update scan result list 
	 */
	public void updateList(ArrayList<ScanResults> wifiList)
	{
		// Clearing before adding replaces the contents instead of appending to them.
		data.clear();
        data.addAll(wifiList);
        notifyDataSetChanged();
    }
	/**
	 * Adds scan result to list 
	 */
	public void addScanResult(ScanResults wifiList)
	{
	    data.add(wifiList);
	    notifyDataSetChanged();
	}
	/**
	 * Clears scan result list
	 */
	public void clearList()
	{
		data.clear();
		notifyDataSetChanged();
	}
	
	public int getCount()
	{
		return (data == null) ? 0 : data.size();
	}

	public Object getItem(int position)
	{
		// Returns the position itself rather than the ScanResults entry at that position.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * To set List view with scan result items (to be displayed in Detailed View)
	 */
	public View getView(int position, final View convertView, ViewGroup parent)
	{
		try 
		{
			// A recycled row is reused as it is, so every field it may carry from an earlier entry
			// is set again below.
			if (convertView == null)
			{
				scrView = mInflater.inflate(R.layout.scan_result_row, null);
			} 
			else
			{
				scrView = convertView;
			}
			
			TextView tv = (TextView) scrView.findViewById(R.id.ssidViewId);
			tv.setText("" + data.get(position).SSID);

			// A conState of 1 marks the connected entry, which gets white text on blue. All others
			// get dark gray on green.
			if(data.get(position).conState == 1)
			{
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.BLUE);
				
				/*
				 To Show Connected Hotspot specific statistics 
				 BSSID view holds Upload speed, Linkspeed holds Download Speed and Ping Results holds Ping values,
				 if the previous Wise State is still connected and speedtest flag is set.
				 */
				if(WiseWiFiService.getWiseService() != null){
				// Any failure while reading the speed test result is caught here, so the rest of
				// the row is still filled.
				try{
					if(WiseWiFiService.getWiseService().mPrevWiseState == WiseWiFiService.eWiseMainStates.State_Wise_Still_Connected && WiseWiFiService.isSpeedTestFlag())
					{
						// These reuse the BSSID and link speed fields to show upload speed and
						// download speed, and the ping field to show average HTTP latency.
						tv = (TextView) scrView.findViewById(R.id.conBSSIDViewId);
						tv.setText(WiseWiFiService.getmUploadSpeed() + " kbps");
						
						tv = (TextView) scrView.findViewById(R.id.linkSpeedViewId);
						tv.setText(WiseWiFiService.getmDownloadSpeed() + " kbps");
						
						tv = (TextView) scrView.findViewById(R.id.pingResultViewId);
						tv.setText(WiseWiFiService.getWiseService().getmSpeedTestResult().getHttpLatency().getAverageLatencyMs() +" ms ");
					}
					else
					{
						// The fields are blanked so a recycled row does not keep figures from a
						// former connected entry.
						tv = (TextView) scrView.findViewById(R.id.conBSSIDViewId);
						tv.setText("");
						
						tv = (TextView) scrView.findViewById(R.id.linkSpeedViewId);
						tv.setText("");
						
						tv = (TextView) scrView.findViewById(R.id.pingResultViewId);
						tv.setText("");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
						}
				}
				else{
					
					tv = (TextView) scrView.findViewById(R.id.conBSSIDViewId);
					tv.setText("");
					
					tv = (TextView) scrView.findViewById(R.id.linkSpeedViewId);
					tv.setText("");
					
					tv = (TextView) scrView.findViewById(R.id.pingResultViewId);
					tv.setText("");
				}
			}
			else
			{
				tv.setTextColor(Color.DKGRAY);
				tv.setBackgroundColor(Color.GREEN);
				
				// Blanked for the same reason, since this row may have been the connected one
				// before being recycled.
				tv = (TextView) scrView.findViewById(R.id.conBSSIDViewId);
				tv.setText("");
				
				tv = (TextView) scrView.findViewById(R.id.linkSpeedViewId);
				tv.setText("");
				
				tv = (TextView) scrView.findViewById(R.id.pingResultViewId);
				tv.setText("");
			}
			
			// The remaining fields are filled the same way for every entry. Concatenating with ""
			// turns null fields into the text "null" rather than failing.
			tv = (TextView) scrView.findViewById(R.id.bssidViewId);
			tv.setText("" + data.get(position).BSSID);
			
			tv = (TextView) scrView.findViewById(R.id.capabilitiesViewId);
			tv.setText("" + data.get(position).Capabilities);
			
			tv = (TextView) scrView.findViewById(R.id.levelViewId);
			String val = "" + data.get(position).getLevel();
			tv.setText(val);
			
			tv = (TextView) scrView.findViewById(R.id.conStateViewId);
			tv.setText("" + data.get(position).conState);
			
			tv = (TextView) scrView.findViewById(R.id.channelFrequencyViewId);
			String channelFrej = "" + data.get(position).getChannelFrequency();
			tv.setText(channelFrej);
			
			tv = (TextView) scrView.findViewById(R.id.signalStrengthViewId);
			tv.setText("" + data.get(position).getSignalStrength());
			
			tv = (TextView) scrView.findViewById(R.id.ipAddressViewId);
			tv.setText("" + data.get(position).getIpAddress());
			
			tv = (TextView) scrView.findViewById(R.id.communityViewId);
			tv.setText("" + data.get(position).Community);

		} 
		catch (Exception e)
		{
			// Any other failure, such as a position outside the list, is only logged, and the
			// partly filled row is still returned.
			Log.i("DetailedView ", e.toString());
		}
		return scrView;
	}

}
