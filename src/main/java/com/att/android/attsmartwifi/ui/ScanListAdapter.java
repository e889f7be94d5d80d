/*
 * Binds a list of WifiConfig entries to scanlist_item rows for the ScanList screen. setScanResults
 * copies new entries into a static list shared by every instance and calls notifyDataSetChanged.
 * getCount, getItem and getView all read that list, not ArrayAdapter's own storage. getView reuses
 * rows through a ScanItemHolder kept as the view tag, and maps each entry's fields to a checkbox,
 * bold name, rating, signal icon, lock icon and arrow button. Arrow clicks go to the listener that
 * ScanList supplies, which finds the row from the position stored in the arrow's tag.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to create a custom adapter for List View
 * 
 * 
 */
public class ScanListAdapter extends ArrayAdapter<WifiConfig> {

	/**
	 * Static, so every adapter instance reads and replaces the same entries.
	 */
	static List<WifiConfig> scanResults = new ArrayList<WifiConfig>();
	private ScanList scanListActivity = null;

	/**
	 * Used to set layout for scanlist_item
	 * 
	 * @param context
	 */
	ScanListAdapter(Context context) {
		super(context, R.layout.scanlist_item);
		// The context must be a ScanList, or this cast throws ClassCastException.
		scanListActivity = (ScanList) context;
	}

	/**
	 * Scales a value down for lower screen densities. At 160 dpi, 30 becomes 20 (divided by 1.5,
	 * then truncated). At 120 dpi, 30 becomes 15. At any other density the value is returned
	 * unchanged.
	 */
	int scaleForDensity(int dpi) {
		int density = scanListActivity.getResources().getDisplayMetrics().densityDpi;
		if (160 == density) {
			dpi = (int) (dpi / 1.5);
		} else if (120 == density) {
			dpi /= 2;
		}

		return dpi;
	}

	/**
	 * Used to set list view with custom scan results
	 * 
	 * @param scanResultsFromListener
	 */
	public void setScanResults(List<WifiConfig> scanResultsFromListener) {

		// The static list is normally non-null, so the entries are copied into it. The caller's
		// list is adopted directly only when the static list is null.
		if (scanResults != null) {
			scanResults.clear();
			scanResults.addAll(scanResultsFromListener);
		} else
			scanResults = scanResultsFromListener;
		notifyDataSetChanged();
	}

	/**
	 * Used to get count for obtained scan results
	 */
	@Override
	public int getCount() {
		if (scanResults == null) {
			return 0;
		}
		return scanResults.size();
	}

	/**
	 * Return a view for each object in List View
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ScanItemHolder holder = null;
		// A new row stores its child views in a holder set as its tag, so recycled rows skip the
		// findViewById lookups.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(scanListActivity);
			view = inflater.inflate(R.layout.scanlist_item, null);
			holder = new ScanItemHolder();
			holder.setCheckImage((ImageView) view
					.findViewById(R.id.checkImage));
			holder.setHotSpotName((TextView) view
					.findViewById(R.id.hotSpotname));
			holder.setRatingBar((RatingBar) view.findViewById(R.id.ratingbar));
			holder.setSignalStrengthImage((ImageView) view
					.findViewById(R.id.signalStrenghtImage));
			holder.setSecureNetworkImage((ImageView) view
					.findViewById(R.id.secureNetworkImage));
			holder.setScanArrowImage((ImageView) view
					.findViewById(R.id.imgScanArrow));
			view.setTag(holder);
		} else {
			holder = (ScanItemHolder) view.getTag();
		}

		// The name is reset to normal first, because a recycled row may still be bold from an
		// entry that was checked.
		holder.getHotSpotName().setTypeface(null, Typeface.NORMAL);

		// A retry count of exactly 1 marks the entry as selected. It gets a checked box, a bold
		// name and a matching content description for accessibility.
		if (scanResults.get(position).getRetryCount() == 1) {
			holder.getCheckImage().setImageResource(R.drawable.checked_box);
			holder.getHotSpotName().setTypeface(null, Typeface.BOLD);
			holder.getCheckImage().setContentDescription(
					"Hotspot Checkbox Selected");
		} else {
			holder.getCheckImage().setImageResource(R.drawable.check_box);
			holder.getCheckImage().setContentDescription("Hotspot Checkbox");
		}

		holder.getHotSpotName().setText(scanResults.get(position).getSsid());
		// The rating bar shows the entry's network id value as its rating.
		holder.getRatingBar().setRating(scanResults.get(position).getNetworkId());
		// The timeout value is passed as the RSSI. calculateSignalLevel with 3 levels turns it
		// into a level of 0, 1 or 2, which getSignalIcon maps to an icon.
		int signalLevel = WifiManager.calculateSignalLevel(scanResults.get(
				position).getTimeout(), 3);

		holder.getSignalStrengthImage().setImageResource(
				getSignalIcon(signalLevel));
		// The lock icon uses INVISIBLE rather than GONE, so it keeps its space and the row layout
		// doesn't shift between secure and open entries.
		if (WifiUtils.SECURITY_LOCKED == WifiUtils.getSecurityType(scanResults.get(
				position).getBssid())) {
			holder.getSecureNetworkImage().setVisibility(View.VISIBLE);
		} else {
			holder.getSecureNetworkImage().setVisibility(View.INVISIBLE);
		}
		// The position goes in the arrow's tag so the single shared click listener can tell which
		// row was tapped.
		holder.getScanArrowImage().setTag(position);
		holder.getScanArrowImage().setOnClickListener(
				scanListActivity.getArrowClickListener());
		return view;
	}

	/**
	 * Returns a item at int position
	 */
	@Override
	public WifiConfig getItem(int i) {
		// Throws IndexOutOfBoundsException for a position outside the shared list.
		return scanResults.get(i);
	}

	/**
	 * Maps a level from 0 to 3 to the signal drawables, and any other value keeps wifi_signal_01.
	 * For example, level 2 gives wifi_signal_04. Each call also writes the level to the log.
	 */
	public int getSignalIcon(int signal_level) {

		FileLogger.warn("", "strength :  " + signal_level);

		int image = R.drawable.wifi_signal_01;
		switch (signal_level) {
		case 0:
			image = R.drawable.wifi_signal_02;
			break;
		case 1:
			image = R.drawable.wifi_signal_03;
			break;
		case 2:
			image = R.drawable.wifi_signal_04;
			break;
		case 3:
			image = R.drawable.signal;
			break;

		}
		return image;

	}

	/**
	 * Used to get a list view item id at a particular position
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches one row's child views, so getView sets them without searching the layout again.
	 */
	private static class ScanItemHolder {
		private TextView hotSpotName;
		private RatingBar ratingBar;
		private ImageView checkImage;
		private ImageView signalStrengthImage;
		private ImageView secureNetworkImage;
		private ImageView scanArrowImage;

		public ImageView getScanArrowImage() {
			return scanArrowImage;
		}

		public ImageView getCheckImage() {
			return checkImage;
		}

		public ImageView getSecureNetworkImage() {
			return secureNetworkImage;
		}

		public TextView getHotSpotName() {
			return hotSpotName;
		}

		public RatingBar getRatingBar() {
			return ratingBar;
		}

		public ImageView getSignalStrengthImage() {
			return signalStrengthImage;
		}

		public void setScanArrowImage(ImageView scanArrowImage) {
			this.scanArrowImage = scanArrowImage;
		}

		public void setCheckImage(ImageView checkImage) {
			this.checkImage = checkImage;
		}

		public void setSecureNetworkImage(ImageView secureNetworkImage) {
			this.secureNetworkImage = secureNetworkImage;
		}

		public void setHotSpotName(TextView hotSpotName) {
			this.hotSpotName = hotSpotName;
		}

		public void setRatingBar(RatingBar ratingBar) {
			this.ratingBar = ratingBar;
		}

		public void setSignalStrengthImage(ImageView signalStrengthImage) {
			this.signalStrengthImage = signalStrengthImage;
		}
	}
}
