/*
 * Lists the MySpot records from the running WiseWiFiService's content manager, ordered by
 * getSignalStrength with the highest first, and opens MySpotsDetailsPage for a tapped row. onStart
 * builds the ListView and adapter when missing, reloads spotList, sorts it and copies it into the
 * adapter. onStop clears and nulls the list, adapter and view, so each restart rebuilds them. The
 * fragment hands itself to ManageScreen as its secondary callback, and onStatus then reloads and
 * re-sorts or re-sends the list. A tap uses the row position as an index into spotList, so both
 * must share one order.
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

import app.model.MySpot;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MySpotsPopularFragment extends Fragment implements ManageScreen.ScreenCallback {
    private final String logTag = MySpotsPopularFragment.class.getSimpleName();

    /**
     * Scratch values written by getView for each row; no row reads another row's values.
     */
    private String todayText = null;
    private String lastUsedText = null;
    private Date lastUsedDate = null;
    /**
     * Static, so every instance of this fragment shares the last tapped index.
     */
    private static int selectedPosition;
    /**
     * onStop nulls this list and onStart recreates it, so each use checks for null.
     */
    private ArrayList<MySpot> spotList = new ArrayList<>();

    private ListView spotListView = null;

    private SpotListAdapter adapter = null;

    /**
     * Orders spots by getSignalStrength, highest first, using comparisons rather than subtraction
     * so extreme int values cannot overflow. Collections.sort is stable, so ties keep the content
     * manager's order. Example: strengths 2, 9, 5 sort to 9, 5, 2.
     */
    class UseCountComparator implements Comparator<MySpot> {
        public int compare(final MySpot item1, final MySpot item2) {
            final int strength1 = item1.getSignalStrength();
            final int strength2 = item2.getSignalStrength();

            if (strength1 > strength2) {
                return -1;
            } else if (strength1 < strength2) {
                return 1;
            } else {
                return 0;

            }
        }
    }

    /**
     * Needs a non-null adapter; it sorts spotList in place and then copies it into the rows.
     */
    private void sortSpotsByUseCount() {
        Collections.sort(spotList, new UseCountComparator());
        adapter.setSpots(spotList);
    }

    private void setupListView() {
        FileLogger.warn(logTag, "updateListView :");

        // getView() is the layout from onCreateView, so this runs only after that, from onStart.
        spotListView = (ListView) getView().findViewById(R.id.mysp_listView);
        adapter = new SpotListAdapter(getActivity().getApplicationContext());
        spotListView.setAdapter(adapter);
        spotListView.setOnItemClickListener(new ActionRecorder.ItemClickRecorder() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                WiseApplicationClass wiseApplicationClass = (WiseApplicationClass) getActivity().getApplication();
                try {
                    if ((WiseWiFiService.getWiseService() != null) && (wiseApplicationClass.isWiseEnabled())) {
                        // id equals the position because of getItemId, so it indexes spotList as
                        // long as the order matches the adapter's copy.
                        setSelectedPosition((int) id);
                        MySpotsDetailsPage.selectedSpot = spotList.get(getSelectedPosition());
                        Intent intent = new Intent(getActivity().getApplicationContext(), MySpotsDetailsPage.class);
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    // Failures such as an out-of-range index are only logged, and the tap does
                    // nothing.
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                }
            }
        });
        adapter.setSpots(spotList);
    }

    /**
     * Refills spotList from the content manager, unsorted, keeping the old contents while the
     * service is absent. The adapter is touched only while the view exists; both are set and
     * nulled together.
     */
    public void reloadSpots() {
        if ((spotList != null) && (WiseWiFiService.getWiseService() != null)) {
            spotList.clear();
            spotList.addAll(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());
        }

        if ((spotListView != null) && (spotList != null)) {
            adapter.setSpots(spotList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loaded without sorting; onStart reloads and sorts before the list is shown.
        if ((spotList != null) && (WiseWiFiService.getWiseService() != null)) {
            spotList.clear();
            spotList.addAll(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());
        }

        // Hands this fragment to ManageScreen as its secondary ScreenCallback.
        ManageScreen.setSecondaryCallback(this);

        FileLogger.warn(logTag, "MySpotsPopularFragment onActivityCreated() called :");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileLogger.warn(logTag, "MySpotsPopularFragment onCreate() called :");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FileLogger.warn(logTag, "MySpotsPopularFragment onCreateView() called :");

        // Inflated without attaching, since the fragment manager attaches a fragment's view.
        return inflater.inflate(R.layout.myspots_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        FileLogger.warn(logTag, "MySpotsPopularFragment onDestroy() called");

        super.onDestroy();
    }

    /**
     * Left empty; updates in this fragment arrive through onStart and onStatus.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onPause() {
        FileLogger.warn(logTag, "MySpotsPopularFragment onPause() called");

        super.onPause();
    }

    @Override
    public void onStart() {
        // Rebuilds what onStop nulled before reloading.
        if (spotList == null) {
            spotList = new ArrayList<>();
        }
        if ((adapter == null) || (spotListView == null)) {
            setupListView();
        }
        // The reload pushes the unsorted list first, and the sort then replaces it in sorted
        // order.
        reloadSpots();
        sortSpotsByUseCount();

        FileLogger.warn(logTag, "MySpotsPopularFragment onStart() called");

        super.onStart();
    }

    @Override
    public void onStop() {
        FileLogger.warn(logTag, "MySpotsPopularFragment onStop() called");

        if (adapter != null) {
            // Empties the base ArrayAdapter list only; the rows come from spotItems, which is
            // dropped with the adapter.
            adapter.clear();
            adapter = null;
            spotListView = null;
        }
        if (spotList != null) {
            spotList.clear();
        }
        // While the list is null, reloadSpots, refreshAdapter and onStatus do nothing.
        spotList = null;
        super.onStop();
    }

    public void refreshAdapter() {
        if (spotListView != null && spotList != null) {
            adapter.setSpots(spotList);
        }
    }

    @Override
    public void onStatus(int status) {
        // Status 9 reloads the list; the check then skips sorting after onStop, when the adapter
        // is null.
        if (status == 9) {
            reloadSpots();
            if ((spotListView != null) && (spotList != null)) {
                sortSpotsByUseCount();
            }
        } else if (status == 8) {
            // Status 8 re-sends the current list without reloading or sorting it.
            refreshAdapter();
        }
    }

    /**
     * Caches child views in the row tag. The names differ from the bound views: lastUsedText holds
     * R.id.name (SSID), nameText holds R.id.timescount (count), and timesCountText holds
     * R.id.lastused (last-connected text).
     */
    private static class SpotRowHolder {
        private TextView lastUsedText;
        private TextView nameText;
        private TextView timesCountText;
        private ImageView wifiIcon;

        private static TextView getTimesCountText(final SpotRowHolder spotRowHolder) {
            return spotRowHolder.timesCountText;
        }

        private static TextView getLastUsedTextView(final SpotRowHolder spotRowHolder) {
            return spotRowHolder.lastUsedText;
        }

        private static TextView getNameTextView(final SpotRowHolder spotRowHolder) {
            return spotRowHolder.nameText;
        }

        private static ImageView getWifiIcon(final SpotRowHolder spotRowHolder) {
            return spotRowHolder.wifiIcon;
        }

        private static void setTimesCountText(final SpotRowHolder spotRowHolder, final TextView textView) {
            spotRowHolder.timesCountText = textView;
        }

        private static void setLastUsedTextView(final SpotRowHolder spotRowHolder, final TextView textView) {
            spotRowHolder.lastUsedText = textView;
        }

        private static void setNameTextView(final SpotRowHolder spotRowHolder, final TextView textView) {
            spotRowHolder.nameText = textView;
        }

        private static void setWifiIcon(final SpotRowHolder spotRowHolder, final ImageView imageView) {
            spotRowHolder.wifiIcon = imageView;
        }
    }

    private static int getSelectedPosition() {
        return selectedPosition;
    }

    private static void setSelectedPosition(final int i) {
        selectedPosition = i;
    }

    /**
     * Rows come from its own spotItems copy through getCount, getItem and getItemId, not from the
     * base ArrayAdapter list.
     */
    public class SpotListAdapter extends ArrayAdapter<MySpot> {

        public java.util.List<MySpot> spotItems = new java.util.ArrayList<>();

        private LayoutInflater inflater;

        public SpotListAdapter(Context context) {
            super(context, R.layout.myspot_listview_row);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the given items so later changes to spotList leave the rows alone; items must be
         * non-null.
         */
        public void setSpots(List<MySpot> items) {
            clear();

            if (spotItems != null) {
                spotItems.clear();
                spotItems.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (spotItems == null) {
                return 0;
            }
            return spotItems.size();
        }

        @Override
        public MySpot getItem(int position) {
            return spotItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position lets the click listener use the id as a spotList index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SpotRowHolder holder;

            try {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.myspot_listview_row, null);
                    holder = new SpotRowHolder();
                    SpotRowHolder.setLastUsedTextView(holder, (TextView) convertView.findViewById(R.id.name));
                    SpotRowHolder.setNameTextView(holder, (TextView) convertView.findViewById(R.id.timescount));
                    SpotRowHolder.setTimesCountText(holder, (TextView) convertView.findViewById(R.id.lastused));
                    SpotRowHolder.setWifiIcon(holder, (ImageView) convertView.findViewById(R.id.wificon));
                    convertView.setTag(holder);
                } else {
                    holder = (SpotRowHolder) convertView.getTag();
                }

                // A strength of 0 is shown as "1"; any other value is shown as its number, so 7
                // gives "7".
                if (spotItems.get(position).getSignalStrength() == 0) {
                    SpotRowHolder.getNameTextView(holder).setText("1");
                } else {
                    String countText = "" + spotItems.get(position).getSignalStrength();
                    SpotRowHolder.getNameTextView(holder).setText(countText);
                }

                SpotRowHolder.getLastUsedTextView(holder).setText(WifiUtils.stripQuotes(spotItems.get(position).getSsid()));

                // 0 means no last-used time; other values are epoch milliseconds for the Date
                // constructor.
                if (spotItems.get(position).getLastUsed() == 0) {
                    SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + getString(R.string.NA));
                } else {
                    lastUsedDate = new Date(spotItems.get(position).getLastUsed());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", WifiUtils.getLocale());
                    todayText = sdf.format(Calendar.getInstance().getTime());
                    lastUsedText = sdf.format(lastUsedDate);

                    // Both strings share one pattern and locale, so contains acts as a same-day
                    // test: today shows h:mm a, and other days show MM/dd/yy.
                    if (lastUsedText.contains(todayText)) {
                        sdf = new SimpleDateFormat("h:mm a", WifiUtils.getLocale());
                        SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + sdf.format(lastUsedDate));
                    } else {
                        sdf = new SimpleDateFormat("MM/dd/yy", WifiUtils.getLocale());
                        SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + sdf.format(lastUsedDate));
                    }
                }

                // A null capabilities string is replaced on the MySpot itself with the OPEN
                // resource text.
                if (spotItems.get(position).getCapabilities() == null) {
                    spotItems.get(position).setCapabilities(getString(R.string.OPEN));
                }
                final int securityMode = WifiUtils.getSecurityType(spotItems.get(position).getCapabilities());

                // Other security types keep the icon visibility the recycled row already had.
                if (securityMode == WifiUtils.SECURITY_LOCKED) {
                    SpotRowHolder.getWifiIcon(holder).setVisibility(View.VISIBLE);
                } else if (securityMode == WifiUtils.SECURITY_OPEN) {
                    SpotRowHolder.getWifiIcon(holder).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any failure is logged, and the row is returned as far as it was filled, or null
                // if inflating failed.
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            return convertView;
        }
    }
}
