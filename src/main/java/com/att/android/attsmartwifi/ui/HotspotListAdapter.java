/*
 * Shows Wi-Fi hotspot records, one row each, in an Android list view using the scan_result_row
 * layout. addHotspot, setHotspots and clear change the private list and call notifyDataSetChanged,
 * after which the list view calls getCount and getView again. getView colors the SSID by
 * connection state and blanks the connection detail fields in the cases shown. It then writes the
 * record's other values as text.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.model.Hotspot;

import java.util.ArrayList;

class HotspotListAdapter extends BaseAdapter {
	private static final String TAG = HotspotListAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
	private View currentView;

	public HotspotListAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(con);
	}

	public void addHotspot(Hotspot hotspot) {
		hotspots.add(hotspot);
		notifyDataSetChanged();

	}

	public void clear() {
		hotspots.clear();
		notifyDataSetChanged();

	}

	/**
	 * Copies the given list's elements into the adapter's own list. The argument must not be null,
	 * because addAll reads it.
	 */
	public void setHotspots(ArrayList<Hotspot> arraylist_hotspots) {
		hotspots.clear();
		hotspots.addAll(arraylist_hotspots);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (hotspots == null) {
			return 0;
		}
		return hotspots.size();
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		try {
			if (view == null) {
				currentView = inflater.inflate(R.layout.scan_result_row, null);
			} else {
				currentView = view;
			}
			TextView textView = (TextView) currentView
					.findViewById(R.id.ssidViewId);
			textView.setText("" + hotspots.get(pos).getSsid());
			// A connection state of 1 shows the SSID white on blue, and any other value shows dark
			// gray on green. Only the SSID view is recolored, because textView is reassigned right
			// after.
			if (hotspots.get(pos).getConState() == 1) {
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundColor(Color.BLUE);

				// In the connected state, the BSSID, link speed and ping fields are blanked only
				// when WiseWiFiService.getWiseService() returns null. Otherwise those views keep
				// whatever text they hold.
				if (WiseWiFiService.getWiseService() == null) {
					textView = (TextView) currentView
							.findViewById(R.id.conBSSIDViewId);
					textView.setText("");

					textView = (TextView) currentView
							.findViewById(R.id.linkSpeedViewId);
					textView.setText("");

					textView = (TextView) currentView
							.findViewById(R.id.pingResultViewId);
					textView.setText("");
				}
			} else {
				textView.setTextColor(Color.DKGRAY);
				textView.setBackgroundColor(Color.GREEN);



				// For rows not in state 1, the three connection detail fields are always blanked,
				// so a recycled row that showed a connected hotspot doesn't keep them.
				textView = (TextView) currentView
						.findViewById(R.id.conBSSIDViewId);
				textView.setText("");

				textView = (TextView) currentView
						.findViewById(R.id.linkSpeedViewId);
				textView.setText("");

				textView = (TextView) currentView
						.findViewById(R.id.pingResultViewId);
				textView.setText("");
			}

			// The remaining fields are written through concatenation, so a null value shows as the
			// text null.
			textView = (TextView) currentView.findViewById(R.id.bssidViewId);
			textView.setText("" + hotspots.get(pos).getBssid());

			textView = (TextView) currentView
					.findViewById(R.id.capabilitiesViewId);
			textView.setText("" + hotspots.get(pos).getEncryption());

			textView = (TextView) currentView.findViewById(R.id.levelViewId);
			textView.setText("" + hotspots.get(pos).getLevel());

			textView = (TextView) currentView.findViewById(R.id.conStateViewId);
			textView.setText("" + hotspots.get(pos).getConState());

			textView = (TextView) currentView
					.findViewById(R.id.channelFrequencyViewId);
			textView.setText("" + hotspots.get(pos).getChannelFrequency());

			textView = (TextView) currentView
					.findViewById(R.id.signalStrengthViewId);
			textView.setText("" + hotspots.get(pos).getSignalStrength());

			textView = (TextView) currentView
					.findViewById(R.id.ipAddressViewId);
			textView.setText("" + hotspots.get(pos).getIpAddress());

			textView = (TextView) currentView
					.findViewById(R.id.communityViewId);
			textView.setText("" + hotspots.get(pos).getCommunity());

		} catch (Exception ex) {
			// Any exception is logged as a warning with only its toString, and the row, possibly
			// half filled, is still returned.
			FileLogger.warn("DetailedView ", ex.toString());

		}

		return currentView;

	}

	@Override
	public Object getItem(int id) {
		// Returns the position boxed as an Integer, not the Hotspot at it.
		return id;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

}
