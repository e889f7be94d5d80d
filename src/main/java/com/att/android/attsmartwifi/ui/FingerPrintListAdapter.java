/*
 * Shows a list of fingerprint records, one row each, in an Android list view. addFingerPrint,
 * setFingerPrints and clear each change the private list and then call notifyDataSetChanged, so
 * the list view asks getCount and getView again. getView reads the record at the requested
 * position. It writes up to six neighbor readings, the match count, BSSID, SSID and tech type into
 * the TextViews of the fingerprint_row layout.
 */
package com.att.android.attsmartwifi.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.database.model.FingerPrint;

import java.util.ArrayList;

import app.model.CellSignalReading;

class FingerPrintListAdapter extends BaseAdapter {
	private static final String TAG = FingerPrintListAdapter.class.getSimpleName();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The adapter owns this list. It starts empty and is never replaced, only cleared and
	 * refilled, so getCount returns 0 until something is added.
	 */
	private ArrayList<FingerPrint> fingerPrints = new ArrayList<FingerPrint>();
	/**
	 * Holds the row that getView fills and returns. It is set at the start of each call, before
	 * any child view is looked up.
	 */
	private View currentView;

	public FingerPrintListAdapter(Context con) {
		context = con;
		inflater = LayoutInflater.from(con);
	}

	/**
	 * Appends one record at the end and signals the change so the new row appears.
	 */
	public void addFingerPrint(FingerPrint fPrint) {
		fingerPrints.add(fPrint);
		notifyDataSetChanged();

	}

	public void clear() {
		fingerPrints.clear();

		notifyDataSetChanged();

	}

	/**
	 * Replaces the contents with a copy of the given list's elements, so later changes to the
	 * caller's list don't show until this is called again. The argument must not be null, because
	 * addAll reads it.
	 */
	public void setFingerPrints(ArrayList<FingerPrint> arraylist_fPrints) {
		fingerPrints.clear();
		fingerPrints.addAll(arraylist_fPrints);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count returned here sets how many positions the list view asks getView for.
		if (fingerPrints == null) {
			return 0;
		}
		return fingerPrints.size();
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		try {
			// A null view means there is no row to recycle, so a new fingerprint_row is inflated.
			// Otherwise the recycled row is overwritten, which is why every field below is set on
			// both branches of each check.
			if (view == null) {
				currentView = inflater.inflate(R.layout.fingerprint_row, null);
			} else {
				currentView = view;
			}
			// * * * * Cellid * * * *
			if (fingerPrints.size() > 0) {
				// Neighbor entry k fills one pair of columns: entry 0 goes to the cell id and
				// current RSSI views, and entries 1 to 5 go to the n1 to n5 PSC and RSSI views.
				// Any missing entry shows 0. For example, a record with three neighbors shows
				// entries 0 to 2 and zeros in n3, n4 and n5. Entries after the sixth are not
				// shown. Each entry is cast to CellSignalReading, so another type throws and is
				// caught below.
				TextView textView = (TextView) currentView
						.findViewById(R.id.cellIdViewId);
				// This size test guards get(0). Each later pair uses the next bound, 2 to 6, for
				// indices 1 to 5.
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 1) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(0)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.currentRssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 1) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(0)).getRssi());
				} else {
					textView.setText("0");
				}

				// * * * * n1 PSC * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n1PscViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 2) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(1)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n1RssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 2) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(1)).getRssi());
				} else {
					textView.setText("0");
				}

				// * * * * n2 psc * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n2PscViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 3) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(2)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n2RssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 3) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(2)).getRssi());
				} else {
					textView.setText("0");
				}

				// * * * * n3 psc * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n3PscViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 4) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(3)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n3RssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 4) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(3)).getRssi());
				} else {
					textView.setText("0");
				}

				// * * * * n4 psc * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n4PscViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 5) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(4)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n4RssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 5) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(4)).getRssi());
				} else {
					textView.setText("0");
				}

				// * * * * n5 psc * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n5PscViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 6) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(5)).getCellId());
				} else {
					textView.setText("0");
				}

				// * * * * rssi * * * *
				textView = (TextView) currentView
						.findViewById(R.id.n5RssiViewId);
				if (fingerPrints.get(pos).getFingerPrintNeighbors().size() >= 6) {
					textView.setText(""
							+ ((CellSignalReading) fingerPrints.get(pos).getFingerPrintNeighbors()
									.get(5)).getRssi());
				} else {
					textView.setText("0");
				}

				// These fields come straight from the record. String concatenation turns a null
				// value into the text null instead of throwing.
				textView = (TextView) currentView
						.findViewById(R.id.matchCountViewId);
				textView.setText("" + fingerPrints.get(pos).getMatchCount());

				textView = (TextView) currentView
						.findViewById(R.id.rfBssidViewId);
				textView.setText("" + fingerPrints.get(pos).getBssid());

				textView = (TextView) currentView
						.findViewById(R.id.rfSsidViewId);
				textView.setText("" + fingerPrints.get(pos).getSsid());

				textView = (TextView) currentView
						.findViewById(R.id.securityTypeViewId);
				textView.setText("" + fingerPrints.get(pos).getTechType());

			}

		} catch (Exception ex) {
			// Any failure while filling the row, such as an out-of-range position or a failed
			// cast, is logged with its stack trace, and the partly filled row is still returned.
			FileLogger.infoWithThrowable(TAG, ex.getMessage(), ex);
		}

		return currentView;

	}

	@Override
	public Object getItem(int id) {
		// Returns the position itself, boxed as an Integer, not the record stored there.
		return id;
	}

	@Override
	public long getItemId(int id) {
		// Row ids are simply the positions.
		return id;
	}

}
