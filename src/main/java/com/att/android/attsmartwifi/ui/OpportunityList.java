/*
 * Shows the Wi-Fi opportunities held by the service's content manager as a list, with an "All" and
 * an "Open" tab, per-row selection checks, a check-all toggle and an expandable tips panel.
 * rebuildScreen is the single refresh path: it fetches either all or only open opportunities into
 * the shared opportunities field, synchronously for small sets or through a progress-dialog
 * AsyncTask for more than 50, and then calls updateViews. updateViews sorts that list by times
 * seen and resets the adapter, whose count and items read the same field. Selection changes write
 * the prompt flag back through the content manager, and onStop drops the list until the next
 * resume rebuilds it.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScreenType;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.database.DbUtils;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.WifiUtils;
import app.location.ScanSettings;
import app.model.Opportunity;
import app.model3.WifiNetwork;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class OpportunityList extends AbstractNavDrawerActivity implements View.OnTouchListener,
        ManageScreen.ScreenCallback, Animation.AnimationListener
{
    /**
     * Background loader used by rebuildScreen for large sets; it blocks the screen with a
     * non-cancelable spinner while the content manager is queried off the UI thread, then
     * publishes the result on the UI thread.
     */
    private class ShowProgressBar extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog progressDialog;
        /**
         * Captured when the task is constructed, so switching tabs while a load is running does
         * not change which list this task fetches.
         */
        private final boolean openOnlyAtStart = isOpenOnly();
        private List<Opportunity> loaded;
        /**
         * Stays false when doInBackground bails out early, so onPostExecute keeps the previous
         * list rather than replacing it with null.
         */
        private boolean fetched = false;

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                super.onPostExecute(null);

                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Only the most recent task applies its result: rebuildScreen replaces currentLoad
                // on every refresh, so an older task finishing later just dismisses its dialog and
                // leaves the list alone.
                if (this == currentLoad)
                {
                    currentLoad = null;
                    if (fetched)
                    {
                        // Runs on the UI thread, so the list reference is swapped without racing
                        // the adapter, which reads opportunities during layout.
                        opportunities = loaded;
                    }
                    updateViews();
                }

            }
            catch (IllegalArgumentException e)
            {
                // Dismissing a dialog whose window is already gone can throw
                // IllegalArgumentException; it is logged so a late finish does not crash the
                // activity.
                FileLogger.infoWithThrowable(tag, e.getMessage(), e);
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progressDialog = new ProgressDialog(OpportunityList.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading, Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Same guards as loadOpportunities; with no list view or no running service nothing is
            // fetched and fetched stays false.
            if ((listView == null) || (WiseWiFiService.getWiseService() == null))
            {
                return null;
            }
            loaded = openOnlyAtStart ? WiseWiFiService.getWiseService().getContentManagerRef()
                    .getOpenOpportunities() : WiseWiFiService.getWiseService().getContentManagerRef()
                    .getAllOpportunities();
            fetched = true;
            return null;
        }
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip repeated findViewById
     * lookups.
     */
    static class ViewHolder
    {
        private ImageView checkView;
        private TextView lastSeenView;
        private TextView nameView;
        private ImageView wifiIconView; // shown for secured networks
        private TextView timesSeenView;
    }

    /**
     * Adapter whose data is the activity's opportunities field rather than the ArrayAdapter's own
     * storage; getCount, getItem and getItemId are overridden to read that field, so the list view
     * follows whatever list rebuildScreen last set.
     */
    public class OpportunityAdapter extends ArrayAdapter<Opportunity>
    {

        private LayoutInflater inflater;

        public OpportunityAdapter(Context context)
        {

            super(context, R.layout.myspot_listview_row);
            inflater = LayoutInflater.from(context);
        }

        /**
         * The internal ArrayAdapter storage is never filled, so clear() removes nothing;
         * notifyDataSetChanged is what makes the list view re-query getCount and redraw from the
         * current opportunities field.
         */
        void reset()
        {

            clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {

            // A null list, as after onStop or before the first load, shows as an empty list
            // instead of throwing.
            if (opportunities == null)
            {
                return 0;
            }
            return opportunities.size();
        }

        @Override
        public Opportunity getItem(int position)
        {

            return opportunities.get(position);
        }

        /**
         * The id equals the position, which the item click handler relies on to index
         * opportunities.
         */
        @Override
        public long getItemId(int position)
        {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            try
            {
                ViewHolder holder;
                // A recycled row already carries its ViewHolder; only a freshly inflated row needs
                // its children looked up and attached.
                if (convertView == null)
                {

                    convertView = inflater.inflate(R.layout.opportunity_listview_row, null);
                    holder = new ViewHolder();
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    holder.checkView = (ImageView) convertView.findViewById(R.id.checkOpt);
                    holder.timesSeenView = (TextView) convertView.findViewById(R.id.timesseencount);
                    holder.lastSeenView = (TextView) convertView.findViewById(R.id.lastseen);
                    holder.wifiIconView = (ImageView) convertView.findViewById(R.id.opptywificon);
                    convertView.setTag(holder);
                }
                else
                {
                    holder = (ViewHolder) convertView.getTag();
                }

                // A count below one is shown as "1", since a listed opportunity has been seen at
                // least once; for example 0 displays as "1" and 4 as "4".
                if (opportunities.get(position).getTimesSeen() < 1)
                {
                    holder.timesSeenView.setText("1");
                }
                else
                {
                    holder.timesSeenView.setText(Integer.toString(opportunities.get(position)
                            .getTimesSeen()));
                }
                // The position is stored on the check image so the click handler can read it back
                // from the view.
                holder.checkView.setTag(position);
                // A new listener is set on every bind so that a recycled row's check acts on the
                // opportunity now shown in it.
                holder.checkView.setOnClickListener(new ActionRecorder.ViewClickRecorder()
                {
                    @Override
                    public void onClick(View v)
                    {
                        super.recordEntireAction(getString(R.string.contentDescSelectHotspot), null, 
                        		new WifiNetwork(opportunities.get(position).getSsid(),
                        				opportunities.get(position).getBssid(),
                        				opportunities.get(position).getEncryption()));
                        View checkAll = v.getRootView().findViewById(R.id.checkAllOpt);
                        Integer pos = (Integer) v.findViewById(R.id.checkOpt).getTag();

                        // The state is read before anything changes, so the new prompt value is
                        // the inverse of what the row showed: selected becomes 0, unselected
                        // becomes 1.
                        Boolean selected = holder.checkView.isSelected();
                        // Changing a single row means not every row is selected any more, so a
                        // selected check-all indicator is switched off first.
                        if ((checkAll != null) && checkAll.isSelected())
                        {
                            toggleCheckAll(checkAll);
                        }

                        int selectionValue = selected ? 0 : 1;

                        // The in-memory opportunity is updated and then persisted;
                        // notifyDataSetChanged redraws the row, and getView sets the check from
                        // getPrompt.
                        opportunities.get(pos).setPrompt(selectionValue);

                        if (WiseWiFiService.getWiseService() != null)
                        {
                            WiseWiFiService.getWiseService().getContentManagerRef()
                                    .updateOpportunity(opportunities.get(pos));
                        }
                        notifyDataSetChanged();
                    }
                });

                String ssid = opportunities.get(position).getSsid();
                int len = ssid.length();
                // Long names are cut to keep rows on one line: a name over 15 characters shows its
                // first 12 followed by "...", for example a 20-character SSID becomes 15 visible
                // characters, while a name of exactly 15 is shown whole.
                if (len > 15)
                {
                    ssid = ssid.substring(0, 12);
                    holder.nameView.setText(ssid + "...");
                }
                else
                {
                    holder.nameView.setText(ssid);
                }

                // A last-seen time of zero or below is treated as unknown instead of being
                // formatted as an epoch date.
                if (opportunities.get(position).getLastTimeSeen() <= 0)
                {
                    holder.lastSeenView.setText(getString(R.string.lastSeen) + " unknown");
                }
                else
                {
                    Date lastSeen = new Date(opportunities.get(position).getLastTimeSeen());

                    // Sightings from today show only the time, such as "3:05 PM", while older ones
                    // show the date, such as "04/12/23", both in the locale WifiUtils supplies.
                    if (DbUtils.isSameDay(lastSeen, new Date(System.currentTimeMillis())))
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", WifiUtils.getLocale());
                        holder.lastSeenView.setText(getString(R.string.lastSeen) + " "
                                + sdf.format(lastSeen));
                    }
                    else
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", WifiUtils.getLocale());
                        holder.lastSeenView.setText(getString(R.string.lastSeen) + " "
                                + sdf.format(lastSeen));
                    }
                }

                // A null encryption is filled in on the model itself with the OPEN string before
                // it is classified, so getSecurityType receives a non-null value.
                if (opportunities.get(position).getEncryption() == null)
                {
                	opportunities.get(position).setEncryption(getString(R.string.OPEN));
                }

                int secType = WifiUtils.getSecurityType(opportunities.get(position).getEncryption());
                // The icon marks secured networks: visible for locked, invisible for open, keeping
                // its space so row layouts line up.
                if (secType == WifiUtils.SECURITY_LOCKED)
                {
                    holder.wifiIconView.setVisibility(View.VISIBLE);
                }
                else if (secType == WifiUtils.SECURITY_OPEN)
                {
                    holder.wifiIconView.setVisibility(View.INVISIBLE);
                }


                // A prompt of 1 means selected; any other value shows the check as cleared.
                if (opportunities.get(position).getPrompt() == 1)
                {
                    holder.checkView.setSelected(true);
                }
                else
                {
                    holder.checkView.setSelected(false);
                }
            }
            catch (Exception e)
            {
                FileLogger.infoWithThrowable(tag, e.getMessage(), e);
            }

            return convertView;
        }
    }

    /**
     * Static, so the value is shared with other screens; openScreenForMode reads it to pick which
     * activity to start.
     */
    public static ScreenType screenMode;
    private OpportunityAdapter adapter;

    private View contentLayout;
    private Animation pushUpInAnimation, pushUpOutAnimation;
    /**
     * Orders opportunities by times seen, highest first. For counts 5, 2 and 9 the order becomes
     * 9, 5, 2; equal counts compare as 0, and because Collections.sort is stable they keep their
     * previous relative order.
     */
    class OpportunityComparator implements Comparator<Opportunity>
    {
        OpportunityComparator()
        {
        }

        @Override
        public int compare(Opportunity lhs, Opportunity rhs)
        {
            int one = lhs.getTimesSeen();
            int two = rhs.getTimesSeen();
            if (one > two)
            { // descending
                return -1;
            }
            else if (one < two)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Shared by the adapter, the loaders, the selection handlers and the item click handler; null
     * until the first load and again after onStop.
     */
    private List<Opportunity> opportunities = null;

    /**
     * Identifies the latest background load so that ShowProgressBar.onPostExecute can ignore
     * results from tasks that were superseded.
     */
    private ShowProgressBar currentLoad = null;

    private final String tag = OpportunityList.class.getSimpleName();

    private TabLayout tabLayout;
    private ListView listView = null;
    /**
     * True while the "Open" tab is selected, which is the tab onCreate selects at start.
     */
    private boolean openOnly = true;
    private TextView headerText = null;
    private TextView tipsButton = null;
   
    /**
     * Tracks whether the tips panel is expanded, so the tips button alternates between showing and
     * hiding it.
     */
    private boolean tipsExpanded = false;
    public WiseApplicationClass app = null;
    private String notWifi = "Not_Wifi";
    /**
     * Registered on the check-all view itself, so findViewById on the clicked view returns that
     * same view. Its state is flipped first, every opportunity's prompt is set to match, and the
     * screen is reloaded so rows redraw from the persisted values.
     */
    private View.OnClickListener checkAllListener = new ActionRecorder.ViewClickRecorder() {
        @Override
        public void onClick(View view)
        {
            super.onClick(view);
            View checkAll = view.findViewById(R.id.checkAllOpt);
            toggleCheckAll(checkAll);

            if (checkAll.isSelected())
            {
                setAllSelected(view, true);
            }
            else
            {
                setAllSelected(view, false);
            }
            rebuildScreen();
        }
    };

    @Override
    public void closeDrawer()
    {
        // The drawer opens from the right edge, so only that side is checked and closed.
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
        {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected ScanSettings createNavDrawerAdapter()
    {
        // Hands the drawer's layout, view, drawable and string resource IDs to the base navigation
        // drawer activity, carried in a ScanSettings object through its setters.
        ScanSettings nda = new ScanSettings();
        nda.setPollIntervalMs(R.layout.opportunity_list_menu);
        nda.setBatteryThreshold(R.id.drawer_layout);
        nda.setMaxResults(R.id.left_drawer);
        nda.setSampleCount(R.drawable.drawer_shadow);
        nda.setRetryCount(R.string.navigation_drawer_open);
        nda.setTimeoutMs(R.string.navigation_drawer_close);
        nda.setEnabled(true);
        nda.setFlags(R.drawable.back);

        return nda;
    }

    /**
     * Synchronous counterpart of ShowProgressBar.doInBackground, used by rebuildScreen when the
     * set is small; it picks the open or full list from the current tab state.
     */
    private void loadOpportunities()
    {
        if ((listView == null) || (WiseWiFiService.getWiseService() == null))
        {
            return;
        }

        // This runs on the UI thread; ShowProgressBar loads on its own worker thread and swaps
        // the list reference in onPostExecute.
        if (!isOpenOnly())
        {
            opportunities = WiseWiFiService.getWiseService().getContentManagerRef()
                    .getAllOpportunities();
        }
        else if (isOpenOnly())
        {
            opportunities = WiseWiFiService.getWiseService().getContentManagerRef()
                    .getOpenOpportunities();
        }
    }

    private boolean isOpenOnly()
    {
        return openOnly;
    }

    private void setOpenOnly(boolean openOnly)
    {
        this.openOnly = openOnly;
    }

    /**
     * Refreshes the list from the content manager. With more than 50 opportunities, for example
     * 51, the fetch runs in ShowProgressBar behind a spinner and updateViews runs when it
     * finishes; with 50 or fewer, or with no service, the list is loaded inline and updateViews
     * runs at once.
     */
    private void rebuildScreen()
    {
        if ((WiseWiFiService.getWiseService() != null)
                && (WiseWiFiService.getWiseService().getContentManagerRef().getOpportunityCount() > 50))
        {
            currentLoad = new ShowProgressBar();
            currentLoad.execute((Void) null);
        }
        else
        {
            // Clearing the token makes any still-running background load discard its result, so
            // the older fetch cannot overwrite this one.
            currentLoad = null;
            loadOpportunities();
            updateViews();
        }
    }

    /**
     * Writes the same prompt flag to every opportunity in the current list and persists them in
     * one bulk call. The cast requires the content manager to have returned an ArrayList.
     */
    private void setAllSelected(View view,boolean setSelected)
    {
        ArrayList<Opportunity> opportunities = (ArrayList<Opportunity>) this.opportunities;
        int selectedVal = setSelected ? 1 : 0;
        for (int idx = 0; idx < opportunities.size(); ++idx)
        {
            Opportunity opp = opportunities.get(idx);
            opp.setPrompt(selectedVal);
        }

        if (WiseWiFiService.getWiseService() != null)
        {
            WiseWiFiService.getWiseService().getContentManagerRef()
                    .bulkInsertOrUpdate(opportunities);
        }
    }


    /**
     * Builds the WifiConfig handed to the share action. When the service reports Wi-Fi on and a
     * BSSID is connected, it searches the latest scan results for the entry with that BSSID and
     * copies its fields in, the last match winning. When the service is absent or reports Wi-Fi
     * off, every field is set to the "Not_Wifi" marker instead; if Wi-Fi is on but no BSSID is
     * present, the config is returned empty.
     */
    private WifiConfig currentHotspotInfo()
    {
        WifiConfig wc = new WifiConfig();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        List<ScanResult> results = null;
        if ((WiseWiFiService.getWiseService() != null) && WiseWiFiService.getWiseService().getWifiState())
        {
            if (info.getBSSID() != null)
            {
                results = wifi.getScanResults();
                // getScanResults is tried a second time if the first call returns null.
                if (results == null)
                {
                    results = wifi.getScanResults();
                }

               
                for (ScanResult sr : results)
                {
                    if (sr.BSSID.equals(info.getBSSID()))
                    {
                        wc.setSsid(sr.SSID);
                        wc.setPassword(sr.BSSID);
                        wc.setBssid(sr.capabilities);
                        // The community value is derived from the scan result's capabilities and
                        // SSID.
                        wc.setEmail(WiseWiFiService.getCommunity(sr.capabilities, sr.SSID));
                    }
                }
            }
        }
        else
        {
            wc.setPassword(notWifi);
            wc.setSsid(notWifi);
            wc.setEmail(notWifi);
            wc.setBssid(notWifi);

        }
        return wc;
    }

    /**
     * Flips the selected state of the given view, which drives the check-all indicator drawable.
     */
    private void toggleCheckAll(View view)
    {
        view.setSelected(!(Boolean.valueOf(view.isSelected())));
    }

    /**
     * Applies the current opportunities to the screen: a non-empty list shows the regular header,
     * the check-all controls and the tips button, while an empty or null list shows the empty
     * header and hides them.
     */
    private void updateViews()
    {
        View checkAll = findViewById(R.id.checkAllOpt);
        View checkAllText = findViewById(R.id.checkAllText);
        View checkAllPrompt = findViewById(R.id.checkAllPrompt);

        headerText = (TextView) findViewById(R.id.owldialogtext);
        tipsButton = (TextView) findViewById(R.id.owldialogtipsbtn);
        if (opportunities != null && opportunities.size() > 0)
        {

            headerText.setText(R.string.Opp_Header_Txt);
            headerText.setTextColor(getResources().getColor(R.color.att_black));
            checkAll.setVisibility(View.VISIBLE);
            checkAllText.setVisibility(View.VISIBLE);
            tipsButton.setVisibility(View.VISIBLE);
            checkAll.setVisibility(View.VISIBLE);
            checkAllPrompt.setVisibility(View.VISIBLE);
            checkAll.setOnClickListener(checkAllListener);
        }
        else
        {
            headerText.setText(R.string.Opp_Empty_Header_Txt);
            headerText.setTextColor(getResources().getColor(R.color.att_black));

            // Hide check all icons
            tipsButton.setVisibility(View.INVISIBLE);
            // GONE rather than INVISIBLE, so the hidden check-all row takes no space above the
            // empty message.
            checkAll.setVisibility(View.GONE);
            checkAllText.setVisibility(View.GONE);
            checkAllPrompt.setVisibility(View.GONE);
        }

        if (opportunities != null)
        {
            // The list is sorted in place, so the positions used by getItem and the click handlers
            // follow the sorted order.
            Collections.sort(opportunities, new OpportunityComparator());
        }

        // Triggers the redraw; without it the list view keeps showing rows from the previous list.
        adapter.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        FileLogger.warn(tag, "opportunitylist onActivityResult called");

    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.animation.Animation.AnimationListener#onAnimationEnd(android
     * .view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        ((TextView) (findViewById(R.id.owldialogtipsbtn))).setClickable(true);
        // The button was made unclickable when the animation began and is enabled again here, so
        // taps cannot start overlapping animations. Only the collapse animation hides the content
        // afterwards; the expand animation leaves it visible.
        if (animation.equals(pushUpInAnimation))
        {
            contentLayout.setVisibility(View.GONE);
            ((TextView) (findViewById(R.id.owldialogtipsbtn))).setText("more >>");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FileLogger.warn(tag, "oncreate called");
        app = (WiseApplicationClass) getApplication();
        ManageScreen.setUiCallback(this);

        View checkAll = findViewById(R.id.checkAllOpt);

        // Registered here and again in updateViews when the list has entries.
        checkAll.setOnClickListener(checkAllListener);

        contentLayout = findViewById(R.id.contentLayout);
        pushUpOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        pushUpInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        pushUpOutAnimation.setAnimationListener(this);
        pushUpInAnimation.setAnimationListener(this);

        // Toggles the tips panel: expanding makes the content visible before the push-up-out
        // animation runs, while collapsing only starts push-up-in and leaves hiding the content to
        // onAnimationEnd.
        findViewById(R.id.owldialogtipsbtn).setOnClickListener(
                new ActionRecorder.ViewClickRecorder() {

                    @Override
                    public void onClick(View v)
                    {
                        ((TextView) (findViewById(R.id.owldialogtipsbtn))).setClickable(false);
                        if (!tipsExpanded)
                        {
                            super.recordEntireAction(OpportunityList.this.getString(R.string.opportunity_tips_more), null, null); 
                            ((TextView) (findViewById(R.id.owldialogtipsbtn))).setText("<< less");
                            tipsExpanded = true;
                            contentLayout.setVisibility(View.VISIBLE);
                            contentLayout.startAnimation(pushUpOutAnimation);
                        }
                        else
                        {
                        	super.recordEntireAction(OpportunityList.this.getString(R.string.opportunity_tips_less), null, null); 
                            FileLogger.warn("onClick", "onClick");
                            tipsExpanded = false;
                            contentLayout.startAnimation(pushUpInAnimation);
                        }
                    }
                });

        // listView must be assigned before the first rebuildScreen, since both loaders return
        // without loading while it is null.
        listView = (ListView) findViewById(R.id.oppty_listView);
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // The adapter must exist before rebuildScreen, because updateViews calls adapter.reset.
        adapter = new OpportunityAdapter(getApplicationContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ActionRecorder.ItemClickRecorder() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                super.onItemClick(parent, view, position, id);
                try
                {
                    // Open the details page for the tapped opportunity
                    if (WiseWiFiService.getWiseService() != null)
                    {
                        // The id equals the position from getItemId, and the chosen opportunity is
                        // passed to the details page through a static field instead of an intent
                        // extra.
                        OppurtunityDetailsPage.opportunity = opportunities.get((int) id);
                        Intent intent = new Intent(getApplicationContext(),
                                OppurtunityDetailsPage.class);
                        startActivityForResult(intent, 0);
                    }
                }
                catch (Exception e)
                {
                    FileLogger.infoWithThrowable(tag, e.getMessage(), e);
                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.map_detail_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Open"));
        // Selected before the listener is attached, so it matches the default openOnly value
        // without triggering an extra rebuild; the single rebuild at the end of onCreate does the
        // initial load.
        tabLayout.getTabAt(1).select();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new ActionRecorder.TabSelectedRecorder() {

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                super.onTabSelected(tab);
                FileLogger.warn("", "tab.getPosition() : " + tab.getPosition());
                // Position 0 is "All" and 1 is "Open", in the order the tabs were added above.
                if (tab.getPosition() == 0)
                {
                    setOpenOnly(false);
                    rebuildScreen();
                }
                else
                {
                    setOpenOnly(true);
                    rebuildScreen();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }
        });

        // Initial load; onResume triggers another rebuild right after.
        rebuildScreen();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        FileLogger.warn(tag, "opportunitylist onDestroy called");
        // Undoes the registration made in onCreate and puts the manage screen back into its manage
        // mode.
        ManageScreen.currentMode = ScreenType.MANAGE;
        ManageScreen.clearUiCallback();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is recorded for screen statistics and finishes this activity; returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            FileLogger.warn(tag, "opportunitylist onKeyDown called");
            ActionRecorder.recordBackButton();

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onLayoutReady()
    {
    }

    @Override
    public void onNavItemSelected(int id)
    {
    	FileLogger.info("","onNavItemSelected : OpportunityLisy : id: "+id);
        // Each numeric drawer item id maps to a destination screen or external action; several
        // destinations open only while app.isWiseEnabled() is true, otherwise the tap does
        // nothing.
        switch (id)
        {
            case 211:
                {
                    if (app.isWiseEnabled())
                    {
                        screenMode = ScreenType.OPTION;
                        Intent intent = new Intent(getApplicationContext(), OptionsScreen.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                }
            case 203:
                {
                    screenMode = ScreenType.SCAN;
                    // Scan goes through openScreenForMode, which adds its own enabled and hotspot
                    // checks.
                    this.openScreenForMode();
                    break;
                }
            case 204:
                {
                    Intent intent = new Intent(getApplicationContext(), MySpotList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent, 0);
                    break;
                }
            case 205:
                {
                    if (app.isWiseEnabled())
                    {
                        screenMode = ScreenType.MAP;
                        Intent intent = new Intent(getApplicationContext(), HotspotMap.class);
                        startActivityForResult(intent, 0);
                    }
                    break;
                }
            case 210:
                {
                    app.isWiseEnabled();
                    Intent intent = new Intent(getApplicationContext(), WiseDatapage.class);
                    startActivity(intent);
                    break;
                }
            case 209:
                {
                    Intent intent = new Intent(this, ManageScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    break;
                }
            case 207:
                {
                    screenMode = ScreenType.HELP;
                    Intent intent = new Intent(getApplicationContext(), HelpScreen.class);
                    startActivityForResult(intent, 0);
                    break;
                }
            case 208:
                {
                	// Shares details of the currently connected hotspot, as gathered by
                	// currentHotspotInfo.
                	WifiUtils.shareSocialApp(this,currentHotspotInfo(),app);
                	break;
                }
            case 102:
                {
                    FileLogger.warn(tag, "Check for Update Click is ");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.att.android.attsmartwifi&hl=en"));
                    startActivity(intent);
                    break;
                }
            case 213:
                {
                    FileLogger.warn(tag, "Your Privacy Choices ");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://about.example/csr/home/privacy/rights_choices.html"));
                    startActivity(intent);
                    break;
                }

            case 212:
                {
                    Intent intent = new Intent(this, BlockedHotspots.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
            case android.R.id.home:
                {
                    this.finish();
                    break;
                }
            default:
                {
                    break;
                }
        }
        
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the widget flag from the most recent
        // launch rather than the first one.
        setIntent(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        FileLogger.warn(tag, "opportunitylist onPause called");
        // Pairs with onStart and onResume: the active-screen marker is reset and the
        // screen-statistics interval opened in onResume is ended.
        app.setActiveScreen(0);
        app.getScreenStatsContainer().end();
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        FileLogger.warn(tag, "opportunitylist onResume called");
        // Reload on every return to the screen, since onStop discarded the list.
        this.rebuildScreen();
        String className = this.getClass().getSimpleName();
        app.getScreenStatsContainer().start(className);
        // A launch from the app widget carries a boolean extra; the statistics entry is then
        // labelled as coming from the widget.
        if (getIntent() != null && getIntent().getBooleanExtra(getString(R.string.callFromWidget), false))
        {
            app.getScreenStatsContainer().setFromScreen("AppWidget");
            app.getScreenStatsContainer().setWithName(getApplicationContext().getResources().getString(R.string.Missed_Opp_Widget));
        }
        super.onResume();
        PermissionUtils.requestPermissions(getApplicationContext(), true);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
        FileLogger.warn(tag, "opportunitylist onStart called");
        app.setActiveScreen(5);
        super.onStart();
        // When Wi-Fi scanning needs location services and they are off, the user is sent to the
        // manage screen.
        if (WiseWiFiService.isWiFiRequiresLocationServices() && !app.isLocationServicesEnabled())
        {
            WiseWiFiService.redirectToManageScreen(getApplicationContext());
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        FileLogger.warn(tag, "opportunitylist onStop called");
        // Clears the list and drops the reference to free it while hidden; adapter.reset then
        // redraws with a count of 0 until onResume rebuilds.
        if (opportunities != null)
        {
            opportunities.clear();
        }
        opportunities = null;
        adapter.reset();
        super.onStop();
    }

    @Override
    public void onStatus(int status)
    {
        // Status callback from ManageScreen, registered in onCreate; any status change reloads the
        // list.
        rebuildScreen();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only touches on the scan layout below its top 30 percent open the scan screen; for a
        // height of 200 the threshold is 60, using integer division. Returning false leaves the
        // event to other handlers.
        int location = (v.getHeight() * 30) / 100;

        if ((v.getId() == R.id.scanLayout) && (event.getY() > location))
        {
            screenMode = ScreenType.SCAN;
            this.openScreenForMode();
        }
        return false;
    }

    @Override
    public void onRefresh() {
        
    }

    /**
     * Starts the activity matching the static screenMode; MYSPOT and OPTION are brought to the
     * front with request code 0, and other modes do nothing.
     */
    public void openScreenForMode()
    {

        switch (screenMode)
        {
            case MYSPOT:
                {
                    Intent intent = new Intent(getApplicationContext(), MySpotList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent, 0);
                    break;
                }

            case OPTION:
                {
                    Intent intent = new Intent(getApplicationContext(), OptionsScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivityForResult(intent, 0);
                    break;
                }

            case SCAN:
                {
                    // The scan list opens only while the service is enabled and the device's Wi-Fi
                    // hotspot is off, and it uses request code 1 instead of 0.
                    if (app.isWiseEnabled() && !WifiUtils.isWifiApEnabled(this))
                    {
                        Intent intent = new Intent(getApplicationContext(), ScanList.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivityForResult(intent, 1);
                    }
                    break;
                }
            default:
                {
                    break;
                }
        }

    }
}
