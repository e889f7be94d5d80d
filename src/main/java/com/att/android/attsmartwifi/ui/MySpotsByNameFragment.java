/*
 * Shows the MySpot records held by the running WiseWiFiService's content manager as a list sorted
 * by SSID, and opens MySpotsDetailsPage when a row is tapped. onStart builds the ListView and
 * adapter when they are missing, reloads spotList, sorts it with a letter-by-letter bubble sort
 * that ignores a-z case, and copies it into the adapter. onStop clears and nulls the list, adapter
 * and view, so the next onStart rebuilds them. The fragment hands itself to ManageScreen as its
 * secondary callback, and onStatus then reloads and re-sorts the list or re-sends it. A tap
 * indexes spotList by row position, so spotList must keep the same order as the adapter's copy.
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
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MySpotsByNameFragment extends Fragment implements ManageScreen.ScreenCallback {
    private final String logTag = MySpotsByNameFragment.class.getSimpleName();

    /**
     * Static, so every instance of this fragment shares it; it holds the index of the last tapped
     * row, taken from the row id.
     */
    private static int selectedPosition;

    /**
     * Scratch values that the adapter's getView writes for each row; no row reads another row's
     * values.
     */
    private String todayText = null;
    private String lastUsedText = null;
    private Date lastUsedDate = null;
    /**
     * Spots in display order. onStop sets it to null and onStart recreates it, which is why each
     * use checks for null first.
     */
    private ArrayList<MySpot> spotList = new ArrayList<>();

    private ListView spotListView = null;

    private SpotListAdapter adapter = null;

    /**
     * Keeps the view from onCreateView; setupListView finds the list through getView() instead.
     */
    View rootView;

    /**
     * Static temporaries for the pair swaps in sortSpotsByName, needed because that method is
     * static.
     */
    private static MySpot sortSwapFirst;
    private static MySpot sortSwapSecond;

    /**
     * Sorts the list in place by SSID with a bubble sort. Each outer pass moves the largest
     * remaining name up to index sortRef+1, and each adjacent pair is compared letter by letter
     * until the letters differ or the second name runs out. A null list returns at once, and lists
     * of size 0 or 1 never enter the loop. Each SSID must be non-null, because its length and
     * characters are read. Example: ["beta", "Alpha"] becomes ["Alpha", "beta"], because 'b'
     * shifted to 'B' (66) is greater than 'A' (65).
     */
    public static void sortSpotsByName(final ArrayList<MySpot> localSpotList) {

        if (localSpotList == null)
            return;

        // sortRef is the left index of the last pair in this pass; starting at size-2 keeps
        // sortComp+1 in range.
        for (int sortRef = localSpotList.size() - 2; sortRef >= 0; sortRef--) {
            for (int sortComp = 0; sortComp <= sortRef; sortComp++) {
                // The bound is re-read at each step because a swap changes which spot sits at
                // sortComp. If the first name ends first, or both names match in full, the pair
                // keeps its order.
                for (int sortLetter = 0; sortLetter < localSpotList.get(sortComp).getSsid().length(); sortLetter++) {
                    // A longer name placed before its own prefix is swapped, so "Cafe" ends up
                    // before "Cafe2".
                    if (sortLetter >= localSpotList.get(sortComp + 1).getSsid().length()) {
                        Collections.swap(localSpotList, sortComp, sortComp + 1);
                        break;
                    }

                    // here we compare letters case-insensitively: a lowercase letter is shifted
                    // to its uppercase form before the comparison

                    if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) >= 'a') &&
                            (localSpotList.get(sortComp).getSsid().charAt(sortLetter) <= 'z') ||
                            (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) >= 'a') &&
                            (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) <= 'z')) {

                        // Both letters are lowercase. Subtracting 32 from each keeps their order,
                        // so this is a plain comparison: for example, 'c' against 'a' swaps the
                        // pair.
                        if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) >= 'a') &&
                                (localSpotList.get(sortComp).getSsid().charAt(sortLetter) <= 'z') &&
                                (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) >= 'a') &&
                                (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) <= 'z')) {

                            if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) - 32) > (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) - 32)) {
                                sortSwapFirst = localSpotList.get(sortComp + 1);
                                sortSwapSecond = localSpotList.get(sortComp);
                                localSpotList.remove(sortComp + 1);
                                localSpotList.remove(sortComp);
                                localSpotList.add(sortComp, sortSwapFirst);
                                localSpotList.add(sortComp + 1, sortSwapSecond);
                                break;   // skip to the next item in the array
                            } else if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) - 32) ==
                                    (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) - 32)) {
                                continue;  // go to the next sortLetter
                            } else
                                break;  // skip to the next item in the array

                        } else if ((localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) >= 'a') &&
                                (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) <= 'z')) {

                            // item2 is lowercase, item1 is not

                            if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter)) >
                                    (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) - 32)) {
                                // The first letter is greater than the second's uppercase form, so
                                // the pair swaps. For example, 'B' (66) against 'a' (65 after the
                                // shift) swaps, and a non-letter such as '_' (95) also lands here,
                                // so it sorts after letters.
                                sortSwapFirst = localSpotList.get(sortComp + 1);
                                sortSwapSecond = localSpotList.get(sortComp);
                                localSpotList.remove(sortComp + 1);
                                localSpotList.remove(sortComp);
                                localSpotList.add(sortComp, sortSwapFirst);
                                localSpotList.add(sortComp + 1, sortSwapSecond);
                                break;   // skip to the next item in the array
                            } else if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter))
                                    == (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter) - 32)) {
                                continue;  // go to the next sortLetter
                            } else
                                break;  // skip to the next item in the array

                        } else if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) >= 'a') &&
                                (localSpotList.get(sortComp).getSsid().charAt(sortLetter) <= 'z')) {

                            // item1 is lowercase, item2 is not

                            if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) - 32) >
                                    (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter))) {
                                // Mirror case: the first letter's uppercase form is greater than
                                // the second letter, so, for example, 'b' (66) against 'A' (65)
                                // swaps.
                                sortSwapFirst = localSpotList.get(sortComp + 1);
                                sortSwapSecond = localSpotList.get(sortComp);
                                localSpotList.remove(sortComp + 1);
                                localSpotList.remove(sortComp);
                                localSpotList.add(sortComp, sortSwapFirst);
                                localSpotList.add(sortComp + 1, sortSwapSecond);
                                break;   // skip to the next item in the array
                            } else if ((localSpotList.get(sortComp).getSsid().charAt(sortLetter) - 32)
                                    == (localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter))) {
                                // The same letter in two cases, such as 'c' against 'C', moves the
                                // uppercase one first: ["cafe", "Cafe"] ends as ["Cafe", "cafe"],
                                // since every later letter ties.
                                sortSwapFirst = localSpotList.get(sortComp + 1);
                                sortSwapSecond = localSpotList.get(sortComp);
                                localSpotList.remove(sortComp + 1);
                                localSpotList.remove(sortComp);
                                localSpotList.add(sortComp, sortSwapFirst);
                                localSpotList.add(sortComp + 1, sortSwapSecond);
                                // the swapped pair is compared again at the next sortLetter
                            } else
                                break;  // skip to the next item in the array
                        }

                    } else if (localSpotList.get(sortComp).getSsid().charAt(sortLetter) !=
                            localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter)) {
                        // Neither letter is lowercase, so raw char codes decide: digits (48-57)
                        // come before uppercase letters, so '9' against 'A' stays put. Equal
                        // letters fall through to the next sortLetter.
                        if (localSpotList.get(sortComp).getSsid().charAt(sortLetter) > localSpotList.get(sortComp + 1).getSsid().charAt(sortLetter)) {
                            sortSwapFirst = localSpotList.get(sortComp + 1);
                            sortSwapSecond = localSpotList.get(sortComp);
                            localSpotList.remove(sortComp + 1);
                            localSpotList.remove(sortComp);
                            localSpotList.add(sortComp, sortSwapFirst);
                            localSpotList.add(sortComp + 1, sortSwapSecond);
                            break;   // skip to the next item in the array
                        } else
                            break;
                    }
                    //go to the next letter if there's no difference
                }
            }
        }
        return;
    }

    /**
     * Needs a non-null adapter. It sorts spotList in place and then copies it, so the rows and
     * spotList share the order that taps index into.
     */
    private void setupAndRefresh() {

        sortSpotsByName(spotList);
        adapter.setSpots(spotList);
    }

    private void setupListView() {
        FileLogger.warn(logTag, "updateListView :");

        // getView() returns the layout inflated in onCreateView, so this can only run after that;
        // onStart is the caller.
        spotListView = (ListView) getView().findViewById(R.id.mysp_listView);
        adapter = new SpotListAdapter(getActivity().getApplicationContext());
        spotListView.setAdapter(adapter);
        // The super call lets ItemClickRecorder handle the tap first. The details page then opens
        // only while the service exists and isWiseEnabled() is true.
        spotListView.setOnItemClickListener(new ActionRecorder.ItemClickRecorder() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                WiseApplicationClass wiseApplicationClass = (WiseApplicationClass) getActivity().getApplication();
                try {
                    if ((WiseWiFiService.getWiseService() != null) && (wiseApplicationClass.isWiseEnabled())) {
                        // id comes from getItemId, which returns the position, so it indexes
                        // spotList directly. This holds only while spotList matches the adapter's
                        // order.
                        setSelectedPosition((int) id);
                        MySpotsDetailsPage.selectedSpot = spotList.get(getSelectedPosition());
                        Intent intent = new Intent(getActivity().getApplicationContext(), MySpotsDetailsPage.class);
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    // A failure, such as an index out of range, is only logged, and the tap does
                    // nothing.
                    FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
                }
            }
        });
        // Fills the new adapter with whatever spotList holds now; onStart then reloads and sorts.
        adapter.setSpots(spotList);
    }

    /**
     * Replaces spotList with every spot from the content manager, unsorted; while the service is
     * not running, the old contents stay. adapter and spotListView are set and nulled together, so
     * a non-null view means the adapter exists.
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

        // Loads and sorts before any adapter exists. When the service is running, onStart reloads
        // and re-sorts, replacing this result.
        if ((spotList != null) && (WiseWiFiService.getWiseService() != null)) {
            spotList.clear();
            spotList.addAll(WiseWiFiService.getWiseService().getContentManagerRef().getAllMySpots());
            sortSpotsByName(spotList);
        }

        // Hands this fragment to ManageScreen as its secondary ScreenCallback, the interface that
        // declares onStatus.
        ManageScreen.setSecondaryCallback(this);

        FileLogger.warn(logTag, "MySpotsByNameFragment onActivityCreated() called :");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileLogger.warn(logTag, "MySpotsByNameFragment onCreate() called :");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FileLogger.warn(logTag, "MySpotsByNameFragment onCreateView() called :");

        // Inflated without attaching to the container, since a fragment's view is attached by the
        // fragment manager.
        rootView = inflater.inflate(R.layout.myspots_fragment, container, false);

        return rootView;
    }

    @Override
    public void onDestroy() {
        FileLogger.warn(logTag, "MySpotsByNameFragment onDestroy() called");
        // Drops the static sort temporaries so they stop referencing spots once the fragment is
        // gone.
        sortSwapFirst = null;
        sortSwapSecond = null;
        super.onDestroy();
    }

    /**
     * Left empty; list updates in this fragment come through onStart and onStatus.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onPause() {
        FileLogger.warn(logTag, "MySpotsByNameFragment onPause() called");

        super.onPause();
    }

    @Override
    public void onResume() {
        FileLogger.warn(logTag, "MySpotsByNameFragment onResume() called");

        super.onResume();

        PermissionUtils.requestPermissions(getActivity().getApplicationContext(), true);
    }

    @Override
    public void onStart() {
        // onStop nulls spotList, adapter and spotListView, so a restart must rebuild them before
        // reloading.
        if (spotList == null) {
            spotList = new ArrayList<>();
        }
        if ((adapter == null) || (spotListView == null)) {
            setupListView();
        }
        // Reload first and sort second: reloadSpots pushes the unsorted list, and setupAndRefresh
        // then replaces it with the sorted order.
        reloadSpots();
        setupAndRefresh();
        FileLogger.warn(logTag, "MySpotsByNameFragment onStart() called");

        super.onStart();
    }

    @Override
    public void onStop() {
        FileLogger.warn(logTag, "MySpotsByNameFragment onStop() called");

        if (adapter != null) {
            // ArrayAdapter.clear empties the base adapter's own list. Rows come from spotItems,
            // which keeps its copy until the adapter is dropped.
            adapter.clear();
            adapter = null;
            spotListView = null;
        }
        if (spotList != null) {
            spotList.clear();
        }
        // With the list null, reloadSpots, refreshAdapter and onStatus do nothing until onStart
        // runs again.
        spotList = null;
        super.onStop();
    }

    // ManageScreen.ScreenCallback: status 9 reloads and sorts the spots, status 8 refreshes the list
    @Override
    public void onStatus(int status) {
        // The check after reloading keeps setupAndRefresh from calling the adapter that onStop set
        // to null.
        if (status == 9) {

            reloadSpots();
            if ((spotListView != null) && (spotList != null)) {
                setupAndRefresh();
            }
        } else if (status == 8) {
            refreshAdapter();
        }
    }

    /**
     * Re-copies spotList without reloading or sorting. The view check also covers the adapter,
     * because both are nulled together.
     */
    public void refreshAdapter() {
        if (spotListView != null && spotList != null) {
            adapter.setSpots(spotList);
        }
    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. The field
     * names differ from the views getView binds: lastUsedText holds R.id.name and shows the SSID,
     * nameText holds R.id.timescount and shows the count, and timesCountText holds R.id.lastused
     * and shows the last-connected text.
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
     * Keeps its own spotItems copy, and getCount, getItem and getItemId read that copy, so rows
     * never come from the base ArrayAdapter list; each item id equals its position.
     */
    public class SpotListAdapter extends ArrayAdapter<MySpot> {

        /**
         * The field is public and can be replaced, hence the null checks: a null list shows zero
         * rows, and setSpots then leaves it empty.
         */
        public java.util.List<MySpot> spotItems = new java.util.ArrayList<>();

        private LayoutInflater inflater;

        public SpotListAdapter(Context context) {
            super(context, R.layout.myspot_listview_row);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the items instead of keeping the reference, so clearing spotList in onStop does
         * not empty the shown rows. items must not be null, because addAll reads it.
         */
        public void setSpots(List<MySpot> items) {
            // Clears the base adapter's list, which nothing in this class adds to.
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
            // The position doubles as the id, and the click listener casts it back to an int index
            // into spotList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SpotRowHolder holder;

            try {
                // A row is inflated only when there is no view to recycle; its child views are
                // then cached in a new SpotRowHolder stored as the tag.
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

                // A signal strength of 0 is shown as "1", and any other value as its number; for
                // example, 5 gives "5".
                if (spotItems.get(position).getSignalStrength() == 0) {
                    SpotRowHolder.getNameTextView(holder).setText("1");
                } else {
                    String countText = "" + spotItems.get(position).getSignalStrength();
                    SpotRowHolder.getNameTextView(holder).setText(countText);
                }

                // Quotes are stripped only for display; the sort compares the raw SSID.
                SpotRowHolder.getLastUsedTextView(holder).setText(WifiUtils.stripQuotes(spotItems.get(position).getSsid()));

                // 0 means no last-used time; any other value is read as milliseconds since the
                // epoch by the Date constructor.
                if (spotItems.get(position).getLastUsed() == 0) {
                    SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + getString(R.string.NA));
                } else {
                    lastUsedDate = new Date(spotItems.get(position).getLastUsed());

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", WifiUtils.getLocale());
                    // Today and the last-used time are formatted with the same pattern and locale,
                    // so contains works as a same-day check. The same day shows only the time in
                    // h:mm a form, and any other day shows MM/dd/yy.
                    todayText = sdf.format(Calendar.getInstance().getTime());
                    lastUsedText = sdf.format(lastUsedDate);

                    if (lastUsedText.contains(todayText)) {
                        sdf = new SimpleDateFormat("h:mm a", WifiUtils.getLocale());
                        SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + sdf.format(lastUsedDate));
                    } else {
                        sdf = new SimpleDateFormat("MM/dd/yy", WifiUtils.getLocale());
                        SpotRowHolder.getTimesCountText(holder).setText(getString(R.string.lastconnected) + sdf.format(lastUsedDate));
                    }
                }

                // A missing capabilities string is written back onto the MySpot as the OPEN
                // resource text, so the model object itself changes.
                if (spotItems.get(position).getCapabilities() == null) {
                    spotItems.get(position).setCapabilities(getString(R.string.OPEN));
                }
                final int securityMode = WifiUtils.getSecurityType(spotItems.get(position).getCapabilities());

                // Locked networks show the icon and open ones hide it. Any other security type
                // leaves whatever visibility this recycled row already had.
                if (securityMode == WifiUtils.SECURITY_LOCKED) {
                    SpotRowHolder.getWifiIcon(holder).setVisibility(View.VISIBLE);
                } else if (securityMode == WifiUtils.SECURITY_OPEN) {
                    SpotRowHolder.getWifiIcon(holder).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any failure while binding is logged, and the row is returned as far as it was
                // filled; if inflating failed, convertView is still null.
                FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
            }
            return convertView;
        }
    }
}
