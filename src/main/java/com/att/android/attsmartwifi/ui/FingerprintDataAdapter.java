/*
 * Feeds a list view with one row per WiseRFingerPrint, showing the cell ID and RSSI of the first
 * six entries of its cell list along with match values, phone number, coordinates and Wi-Fi
 * details. updateList, addScanResult and clearList each change the backing list and call
 * notifyDataSetChanged so the view asks again for rows. getView reuses a recycled row or inflates
 * fingerprint_row, then fills every TextView from the fingerprint at that position.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.common.WiseRFingerPrint;

import java.util.ArrayList;

class FingerprintDataAdapter extends BaseAdapter {
	// Remember our context so we can use it when constructing views.
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * This holds the last row built by getView, and that row is what getView returns.
	 */
	View scrView;

	/**
	 * The constructor creates this list, and updateList copies references into it rather than
	 * keeping the caller's list.
	 */
	ArrayList<WiseRFingerPrint> data;


	// Constructor
	public FingerprintDataAdapter(Context c) {
		data = new  ArrayList<WiseRFingerPrint>();
		mContext = c;
		mInflater = LayoutInflater.from(c);
	}

	/**
	 * list_ must not be null, because addAll is called on it directly.
	 */
	public void updateList(ArrayList<WiseRFingerPrint> list_){
		data.clear();
		data.addAll(list_);
		notifyDataSetChanged();
	}

	public void addScanResult(WiseRFingerPrint src){
		data.add(src);
		notifyDataSetChanged();
	}

	public void clearList() {
		data.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return (data==null) ? 0 : data.size();
	}

	/**
	 * This returns the position itself, boxed as an Integer, not the fingerprint.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;

	}

	// Fill a row with the fingerprint's cell and Wi-Fi details
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null){
				// The row is inflated with no parent, so it gets no layout parameters from the
				// list.
				scrView = mInflater.inflate(R.layout.fingerprint_row, null  );
			} else {
				scrView = convertView;
			}

			// Only a non-empty list is checked; position is assumed to be within range.
			if (data.size()>0){
				//populate views in row here

				TextView tv;
				tv = (TextView)scrView.findViewById(R.id.cellIdViewId);
				// Entry k of the cell list is shown only when the list has at least k + 1 entries,
				// otherwise "0" is shown. For example, with 3 entries, indexes 0 to 2 fill the
				// first three pairs of fields and the n3 to n5 fields show "0".
				if (data.get(position).getCellListDetails().size() >= 1 ) {
					// List elements are cast to the nested cellsitedetails type to read their cell
					// ID and RSSI.
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(0)).getCellID());
				} else {
					tv.setText("0");
				}
				
				tv = (TextView)scrView.findViewById(R.id.currentRssiViewId);
				if (data.get(position).getCellListDetails().size() >= 1 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(0)).getRSSI());
				} else {
					tv.setText("0");
				}

				// The n1 to n5 fields take indexes 1 to 5 of the cell list in turn.
				tv = (TextView)scrView.findViewById(R.id.n1PscViewId);
				if (data.get(position).getCellListDetails().size() >= 2 ) {
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(1)).getCellID());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n1RssiViewId);
				if (data.get(position).getCellListDetails().size() >= 2 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(1)).getRSSI());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n2PscViewId);
				if (data.get(position).getCellListDetails().size() >= 3 ) {
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(2)).getCellID());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n2RssiViewId);
				if (data.get(position).getCellListDetails().size() >= 3 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(2)).getRSSI());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n3PscViewId);
				if (data.get(position).getCellListDetails().size() >= 4 ) {
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(3)).getCellID());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n3RssiViewId);
				if (data.get(position).getCellListDetails().size() >= 4 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(3)).getRSSI());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n4PscViewId);
				if (data.get(position).getCellListDetails().size() >= 5 ) {
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(4)).getCellID());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n4RssiViewId);
				if (data.get(position).getCellListDetails().size() >= 5 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(4)).getRSSI());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n5PscViewId);
				if (data.get(position).getCellListDetails().size() >= 6 ) {
					tv.setText(""+((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(5)).getCellID());
				} else {
					tv.setText("0");
				}

				tv = (TextView)scrView.findViewById(R.id.n5RssiViewId);
				if (data.get(position).getCellListDetails().size() >= 6 ) {
					tv.setText(""+ ((WiseRFingerPrint.cellsitedetails) data.get(position).getCellListDetails().get(5)).getRSSI());
				} else {
					tv.setText("0");
				}

				// The remaining values are turned into text by string concatenation, so a null
				// value shows as "null".
				TextView tv1=(TextView)scrView.findViewById(R.id.rssiMatchViewId);
				tv1.setText(""+data.get(position).getRSSI_MATCH());

				TextView tv2=(TextView)scrView.findViewById(R.id.matchCountViewId);
				tv2.setText(""+data.get(position).getMATCHCOUNT());

				TextView tv3=(TextView)scrView.findViewById(R.id.phoneNumberViewId);
				tv3.setText(""+data.get(position).getPHONE_NUMBER());

				TextView tv4=(TextView)scrView.findViewById(R.id.latitudeViewId);
				tv4.setText(""+data.get(position).getLAT());

				TextView tv5=(TextView)scrView.findViewById(R.id.longitudeViewId);
				tv5.setText(""+data.get(position).getLONG());

				TextView tv6=(TextView)scrView.findViewById(R.id.rfBssidViewId);
				tv6.setText(""+data.get(position).getRF_BSSID());

				TextView tv7=(TextView)scrView.findViewById(R.id.rfSsidViewId);
				tv7.setText(""+data.get(position).getRF_SSID());

				TextView tv8=(TextView)scrView.findViewById(R.id.securityTypeViewId);
				tv8.setText(""+data.get(position).getSECURITY_TYPE());
			}
		} catch (Exception e) {
		}
		// If an exception interrupts filling, it is caught and the row is returned with only the
		// fields set before the failure.
		return scrView;
	}
}
