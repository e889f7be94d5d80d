/*
 * Lists the hotspots that the background service reports as blocked, and lets the user block more
 * or unblock some through picker activities. reloadHotspots pulls the list from the service's
 * content manager into the shared hotspots list, sorts it, refreshes the options menu and copies
 * it into HotspotAdapter, which renders each row through a ViewHolder. The block and unblock
 * screens are started for a result, and onActivityResult reloads the list and shows a toast when
 * they return OK. Tapping a row hands its record to the details page through a static field before
 * starting that page. Screen statistics start in onResume and end in onPause.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.model.ScanRecord;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlockedHotspots extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Request codes that let onActivityResult tell which started screen has returned. The details
     * page opened from a row also uses the unblock code.
     */
    private static final int REQUEST_BLOCK_HOTSPOTS = 100;
    private static final int REQUEST_UNBLOCK_HOTSPOTS = 200;
    /**
     * Intent extra key under which the BSSIDs of the current blocked hotspots are handed to the
     * block picker.
     */
    public static final String EXTRA_BSSIDS = "bssids";

    private HotspotAdapter adapter;
    private ListView listView;
    /**
     * Shared by the adapter refresh, the menu visibility check, the row click listener and the
     * BSSID lists. It is created on the first reload and is cleared and refilled in place after
     * that.
     */
    private List<ScanRecord> hotspots;
    /**
     * Static, so the last tapped position outlives this activity instance.
     */
    private static int selectedPosition;
    private WiseDialog tipDialog;
    private TextView emptyView;
    private String tag = BlockedHotspots.class.getSimpleName();
    public WiseApplicationClass app = null;
    private ImageView tipImage = null;


    /**
     * Rebuilds the blocked list from the service and pushes it to the view. When the service is
     * not running, the previous contents stay, so after the first call the screen keeps showing
     * the last known list. It needs emptyView and adapter to be set already, which is why onCreate
     * calls it only after finding them.
     */
    private void reloadHotspots() {
        if (hotspots == null) {
            hotspots = new ArrayList<ScanRecord>();
        }
        if (WiseWiFiService.getWiseService() != null) {
            List<ScanRecord> scanlist = WiseWiFiService.getWiseService().getContentManagerRef().getBlockedHotspots();
            hotspots.clear();
            hotspots.addAll(scanlist);

        }
        // The empty-state text is visible only when no blocked hotspot is listed. INVISIBLE keeps
        // its layout space.
        if (hotspots.size() > 0)
            emptyView.setVisibility(View.INVISIBLE);
        else
            emptyView.setVisibility(View.VISIBLE);

        // Collections.sort is stable, so unsecured entries come first while each group keeps the
        // order the content manager returned.
        Collections.sort(hotspots, new BlockedFirstComparator());
        // Makes onCreateOptionsMenu run again so the block and unblock items follow the new list
        // size.
        invalidateOptionsMenu();
        adapter.replaceItems(hotspots);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BLOCK_HOTSPOTS && resultCode == Activity.RESULT_OK) {
            reloadHotspots();
            if (WiseWiFiService.getWiseService() != null)
                WiseWiFiService.getWiseService().showToastForBlockedHotspot(getString(R.string.success_hotspot_blocked));
        } else if (requestCode == REQUEST_UNBLOCK_HOTSPOTS && resultCode == Activity.RESULT_OK) {
            reloadHotspots();
            if (WiseWiFiService.getWiseService() != null)
                WiseWiFiService.getWiseService().showToastForBlockedHotspot(getString(R.string.success_hotspot_unblocked));
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_blocked_hotspots_menu);
        app = (WiseApplicationClass) this.getApplication();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tipImage = (ImageView) findViewById(R.id.tipImg);
        // The tip dialog is built once here and reused by every showTipsDialog call.
        tipDialog = new WiseDialog(this, R.style.MyDarkTheme, WiseDialog.DialogType.SEEK_BAR_DIALOG, null, null, null, false);
        // Window features must be requested before content is set on the dialog, which is why this
        // call comes before setContentView.
        tipDialog.requestWindowFeature(1);

        tipDialog.setContentView(R.layout.dialog_ok_cato);

        emptyView = (TextView) findViewById(R.id.bodyText);
        adapter = new HotspotAdapter(this);
        listView = (ListView) findViewById(R.id.blockedHotspotsListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HotspotClickListener());

        // The first load happens here, and onResume loads again, so the list is read twice when
        // the activity starts.
        reloadHotspots();

        tipImage.setOnClickListener(new ActionRecorder.ViewClickRecorder() {

            @Override
            public void onClick(View view) {

                showTipsDialog();

                super.onClick(view);
            }

        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            @Override
            public void onClick(View view) {

                // Passes the BSSIDs of every hotspot already blocked to the picker. The block menu
                // item builds the same intent.
                Intent intent = new Intent(BlockedHotspots.this, SelectHotspots.class);

                ArrayList<String> bssids = new ArrayList<String>();
                        for (ScanRecord sr : hotspots) {
                            bssids.add(sr.getBssid());
                        }
                intent.putStringArrayListExtra(EXTRA_BSSIDS, bssids);
                startActivityForResult(intent, REQUEST_BLOCK_HOTSPOTS);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.blockhotspotmenu, menu);

        // hide the block/unblock items when there are no blocked hotspots
        if (hotspots.size() <= 0) {
            MenuItem blockItem = menu.findItem(R.id.blockHotspotViewItem);
            MenuItem unblockItem = menu.findItem(R.id.unblockHotspotViewItem);

            blockItem.setVisible(false);
            unblockItem.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActionRecorder.recordBackButton();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionRecorder.recordOptionsItem(item);

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.blockHotspotViewItem) {

            Intent intent = new Intent(BlockedHotspots.this, SelectHotspots.class);

            ArrayList<String> bssids = new ArrayList<String>();
            for (ScanRecord sr : hotspots) {
                bssids.add(sr.getBssid());
            }
            intent.putStringArrayListExtra(EXTRA_BSSIDS, bssids);
            startActivityForResult(intent, REQUEST_BLOCK_HOTSPOTS);

        }
        if (item.getItemId() == R.id.unblockHotspotViewItem) {
            // Unblocking opens a separate picker with no extra. Its OK result comes back under
            // REQUEST_UNBLOCK_HOTSPOTS.
            startActivityForResult(new Intent(getApplicationContext(), SelectBlockedHotspots.class), REQUEST_UNBLOCK_HOTSPOTS);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        FileLogger.debug(tag, "onPause() called");

        super.onPause();
        // Pairs with start in onResume, so each visit is timed from resume to pause.
        app.setActiveScreen(0);

        app.getScreenStatsContainer().end();
    }

    @Override
    protected void onResume() {
        FileLogger.warn(tag, "onResume() called");
        super.onResume();
        app.getScreenStatsContainer().start(this.getClass().getSimpleName());
        reloadHotspots();
    }

    /**
     * Keeps its own items list instead of the ArrayAdapter's internal one, so getCount, getItem
     * and getView all read items. replaceItems copies the given list, so later changes to the
     * activity's hotspots reach the rows only at the next replace.
     */
    protected class HotspotAdapter extends ArrayAdapter<ScanRecord> {

        List<ScanRecord> items = new ArrayList<ScanRecord>();
        private BlockedHotspots activity;

        public HotspotAdapter(Context context) {
            super(context, R.layout.blocked_hotspot_list_item);
            this.activity = (BlockedHotspots) context;
        }

        void replaceItems(List<ScanRecord> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) return 0;
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                rowView = inflater.inflate(R.layout.blocked_hotspot_list_item, null);

                holder = new ViewHolder();
                ViewHolder.setNameView(holder, (TextView) rowView.findViewById(R.id.blockedHotSpotName));
                ViewHolder.setSecureImage(holder, (ImageView) rowView.findViewById(R.id.secureNetworkImage));
                ViewHolder.setMoreImage(holder, (ImageView) rowView.findViewById(R.id.moreDetailsImage));

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            String temp = items.get(position).getSsid();

            // Names longer than 16 characters are cut to their first 14 plus "...". A 20-character
            // SSID is shown as 17 characters, while a 16-character one is shown whole.
            if (temp.length() > 16) {
                ViewHolder.getNameView(holder).setText(temp.substring(0, 14) + "...");
            } else {
                ViewHolder.getNameView(holder).setText(temp);
            }

            // Visibility is set in both branches because a recycled row may still carry the other
            // state from its previous record.
            if (items.get(position).isSecured()) {
                ViewHolder.getSecureImage(holder).setVisibility(View.VISIBLE);
            } else {
                ViewHolder.getSecureImage(holder).setVisibility(View.INVISIBLE);
            }
            // Stores the row position on the details image so that a handler on that view can look
            // up the record.
            ViewHolder.getMoreImage(holder).setTag(Integer.valueOf(position));

            return rowView;
        }

        @Override
        public ScanRecord getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so the ids change whenever the list is sorted again or
            // replaced.
            return position;
        }
    }


    /**
     * Holds the three child views of a row. The static accessors read and write them on the given
     * holder.
     */
    private static class ViewHolder {
        private TextView nameView;
        private ImageView secureImage;
        private ImageView moreImage;

        static TextView getNameView(ViewHolder vh) {
            return vh.nameView;
        }

        static ImageView getSecureImage(ViewHolder vh) {
            return vh.secureImage;
        }

        static ImageView getMoreImage(ViewHolder vh) {
            return vh.moreImage;
        }

        static void setNameView(ViewHolder vh, TextView tv) {
            vh.nameView = tv;
        }

        static void setSecureImage(ViewHolder vh, ImageView iv) {
            vh.secureImage = iv;
        }

        static void setMoreImage(ViewHolder vh, ImageView iv) {
            vh.moreImage = iv;
        }
    }

    // Orders unsecured hotspots before secured ones.
    class BlockedFirstComparator implements Comparator<ScanRecord> {
        @Override
        public int compare(ScanRecord list1, ScanRecord list2) {
            if (list1.isSecured() == list2.isSecured()) {
                return 0;
            }
            if (list1.isSecured()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    private class HotspotClickListener extends ActionRecorder.ItemClickRecorder {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            FileLogger.debug(tag, "in blocked hotspot item click listener");

            selectedPosition = position;
            // The details page reads the selected record from this static field, so it must be set
            // before that activity starts.
            BlockedHotspotDetailsPage.blockedHotspot = hotspots.get(position);

            Intent intent = new Intent(getApplicationContext(), BlockedHotspotDetailsPage.class);
            // Started with the unblock code, so an OK result from the details page reloads the
            // list and shows the unblocked toast.
            startActivityForResult(intent, REQUEST_UNBLOCK_HOTSPOTS);
        }
    }

    /**
     * Fills the reused tip dialog with the tips text and a white OK button each time it is shown.
     * Because the dialog is not cancelable, back presses and outside touches do not close it, and
     * only the OK button dismisses it.
     */
    public void showTipsDialog() {
        TextView dialog_title = (TextView) tipDialog.findViewById(R.id.dialog_title);
        TextView dialog_body = (TextView) tipDialog.findViewById(R.id.dialog_body);

        dialog_title.setVisibility(View.INVISIBLE);

        dialog_body.setText(getString(R.string.blocked_hotspots_tips));

        Button dialog_button = (Button) tipDialog.findViewById(R.id.dialog_button_ok);

        dialog_button.setText(R.string.OK);

        dialog_button.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));

        tipDialog.setCancelable(false);

        dialog_button.setOnClickListener(new ActionRecorder.TextClickRecorder() {

            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

        });

        tipDialog.show();
    }

}
