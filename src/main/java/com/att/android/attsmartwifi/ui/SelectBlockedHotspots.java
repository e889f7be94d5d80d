/*
 * Shows the user's blocked Wi-Fi hotspots as a checkable list and removes the chosen ones from the
 * service's blocked list. The activity loads records from the running WiseWiFiService, sorts them,
 * and feeds them to HotspotAdapter. Check state is kept in two places: each ScanRecord's rssi
 * field (1 means checked, 0 unchecked), which getView reads to draw the check mark, and the
 * selectedHotspots list, which the unblock step deletes from. Row clicks and the select-all
 * control update both, and the Unblock button is enabled only while something is chosen.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.model.ScanRecord;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectBlockedHotspots extends AppCompatActivity implements View.OnClickListener{
    private String tag = SelectBlockedHotspots.class.getSimpleName();

    // Smart Wifi application object
    public WiseApplicationClass application = null;

    // Blocked hotspots shown in the list
    private List<ScanRecord> hotspots = new ArrayList<ScanRecord>();

    // Adapter set up to properly display our Hotspot listing
    private HotspotAdapter adapter;

    // Set of selected hotspots
    private List<ScanRecord> selectedHotspots = new ArrayList<ScanRecord>();

    // ListView for setting Adapter
    private ListView listView;

    // Cancel Button
    private Button cancelButton = null;

    // Unblock Button
    private Button unblockButton = null;


    /**
     * Orders unsecured hotspots before secured ones and treats two records with the same security
     * flag as equal; Collections.sort is stable, so within each group the service's order is kept.
     */
    class HotspotComparator implements Comparator<ScanRecord> {
        @Override
        public int compare(ScanRecord unblockHs1, ScanRecord unblockHs2) {
            int retval = 0;
            if (unblockHs1.isSecured() == unblockHs2.isSecured()) {
                retval = 0;
            }
            else if (unblockHs1.isSecured()) {
                retval = 1;
            }
            else {
                retval = -1;
            }
            return retval;
        }
    }

    /**
     * Counts and items come from its own items list, while getView reads the outer hotspots list;
     * setItems copies hotspots into items, so both hold the same records in the same order.
     */
    protected class HotspotAdapter extends ArrayAdapter<ScanRecord> {
        private SelectBlockedHotspots activity;
        List<ScanRecord> items;
        public HotspotAdapter(Context context) {
            super(context,R.layout.select_blocked_hotspots_list_item);
            // The cast requires the context to be this activity; any other context throws
            // ClassCastException.
            activity = (SelectBlockedHotspots) context;
            items = new ArrayList<ScanRecord>();
        }

        /**
         * ArrayAdapter.clear() empties the adapter's own backing list, not items, so getCount is
         * unchanged and the visible effect is a redraw of the rows.
         */
        void clearItems() {
            this.clear();
            this.notifyDataSetChanged();
        }
        /**
         * Copies the given records rather than keeping the list, so later edits to the source show
         * only after another setItems call.
         */
        void setItems(List<ScanRecord> recs) {
            this.items.clear();
            this.items.addAll(recs);
            this.notifyDataSetChanged();
        }
        public int getCount() {
            return items == null ? 0 : items.size();
        }
        public ScanRecord getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = null;
            ViewHolder holder = null;
            // A recycled row keeps its ViewHolder in its tag, so the three child views are looked
            // up only once per inflated row.
            if (convertView == null) {
                row = LayoutInflater.from(activity).inflate(R.layout.select_blocked_hotspots_list_item, null);
                holder = new ViewHolder();
                holder.setNameView((TextView) row.findViewById(R.id.blockedHotSpotName));
                holder.setSecureImage((ImageView) row.findViewById(R.id.secureNetworkImage));
                holder.setCheckBox((ImageView) row.findViewById(R.id.checkBlockedHotspot));
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ViewHolder) row.getTag();
            }
            // Label for Hotspot(SSID)
            String hotspotName = hotspots.get(position).getSsid();
            // Names over 16 characters are cut to 14 plus an ellipsis: a 20-character SSID shows
            // as 17 characters, while a 16-character one is shown whole.
            if (hotspotName.length() > 16) {
                holder.getNameView().setText(hotspotName.substring(0, 14) + "...");
            }
            else {
                holder.getNameView().setText(hotspotName);
            }
            if (hotspots.get(position).isSecured()) {
                holder.getSecureImage().setVisibility(View.VISIBLE);
            }
            else {
                holder.getSecureImage().setVisibility(View.INVISIBLE);
            }

            holder.getCheckBox().setTag(position);
            // rssi doubles as the check flag here: 1 draws the row as selected, any other value as
            // unselected.
            if (hotspots.get(position).getRssi() == 1) {
                holder.getCheckBox().setSelected(true);
            }else{holder.getCheckBox().setSelected(false);}
            return row;
        }
    }

    /**
     * Holds the name label, secure icon and check image of one list row.
     */
    static class ViewHolder {
        private TextView nameView;
        private ImageView secureImage;
        private ImageView checkBox;

        public ImageView getCheckBox() {
            return checkBox;
        }


        public ImageView getSecureImage() {
            return secureImage;
        }


        public TextView getNameView() {
            return nameView;
        }

        public void setCheckBox(ImageView checkBox) {
            this.checkBox = checkBox;
        }


        public void setSecureImage(ImageView secureImage) {
            this.secureImage = secureImage;
        }


        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }
    }

    /**
     * Toggles one row: the row's current check image decides whether the record is added to or
     * removed from selectedHotspots, then rssi is set to match and the list is redrawn.
     */
    private class HotspotItemClickListener extends ActionRecorder.ItemClickRecorder {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileLogger.debug(tag,"in blocked hotspot item listener");
            // The select-all control sits outside the row, so it is looked up from the window's
            // root view.
            View selectAllView = view.getRootView().findViewById(R.id.checkAllHotspots);
            View v2 = view.findViewById(R.id.checkBlockedHotspot);
            boolean isSelected = v2.isSelected();
            int setCheckMark = 0;
            // Any single-row change turns the select-all control off if it was on; only its look
            // changes, the other rows keep their checks.
            if(selectAllView!=null) {
                if (selectAllView.isSelected()) {
                    toggleCheckAll(selectAllView);
                }
            }
            if (!isSelected) {
                selectedHotspots.add(hotspots.get(position));
                setCheckMark = 1;
                unblockButton.setEnabled(true);
                unblockButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_button_white_border_shape));
            }
            else {
                selectedHotspots.remove(hotspots.get(position));
                // The button goes gray only when the last selected record is removed; e.g. with
                // two selected, unchecking one leaves it enabled.
                if(selectedHotspots.size()==0){
                    unblockButton.setEnabled(false);
                    unblockButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_button_shape));
                }

            }
            // Setting rssi before setItems makes the redrawn row show the new state.
            hotspots.get(position).setRssi(setCheckMark);
            adapter.setItems(hotspots);
        }
    }

    private void refreshCheckAll () {
        updateCheckAllVisibility();
    }

    /**
     * Marks every loaded record checked (rssi 1) or unchecked (rssi 0); it does not touch
     * selectedHotspots, so callers must update that list themselves.
     */
    private void setAllHotspotsChecked (View v, boolean checkValue) {
        int checkMark = 0;
        if (checkValue) {
            checkMark = 1;
        }
        int e = hotspots.size();
        for (int i = 0; i < e; i++) {
            hotspots.get(i).setRssi(checkMark);
        }
    }

    private void toggleCheckAll (View v) {
        boolean selectedValue = v.isSelected();
        v.setSelected(!selectedValue);
    }

    /**
     * Shows the select-all control only when at least one hotspot is loaded and hides it
     * otherwise, re-attaching its click listener each time it is shown, then forces a list redraw.
     */
    private void updateCheckAllVisibility() {
        View checkAllView = findViewById(R.id.checkAllHotspots);
        if (hotspots != null) {
            if (hotspots.size() > 0) {
                checkAllView.setVisibility(View.VISIBLE);
                checkAllView.setOnClickListener(checkAllClickListener);
            } else {
                checkAllView.setVisibility(View.GONE);
            }
        } else {
            checkAllView.setVisibility(View.GONE);
        }
        adapter.clearItems();
    }

    /**
     * Replaces the list with the service's blocked hotspots when the service is running; if it is
     * not, the current list is kept. Sorting happens in both cases before the adapter is
     * refreshed.
     */
    private void loadHotspots () {
        if (hotspots == null) {
            hotspots = new ArrayList<ScanRecord>();
        }
        if (WiseWiFiService.getWiseService() != null) {
            List<ScanRecord> all = WiseWiFiService.getWiseService().getContentManagerRef().getBlockedHotspots();
            hotspots.clear();
            hotspots.addAll(all);
        }
        Collections.sort(hotspots, new HotspotComparator());
        adapter.setItems(hotspots);
    }

    /**
     * Flips the select-all control, then marks every record and fills selectedHotspots with all of
     * them, or unmarks all and empties it, keeping the Unblock button's state and color in step.
     */
    private View.OnClickListener checkAllClickListener = new ActionRecorder.ViewClickRecorder() {
        @Override
        public void onClick(View view) {
            super.onClick(view);
            // On a View, findViewById also matches the view itself, so this resolves to the
            // clicked control.
            View selectAll = view.findViewById(R.id.checkAllHotspots);
            SelectBlockedHotspots.this.toggleCheckAll(selectAll);
            if(selectAll.isSelected()) {
                SelectBlockedHotspots.this.setAllHotspotsChecked(view,true);
                selectedHotspots.clear();
                selectedHotspots.addAll(hotspots);
                unblockButton.setEnabled(true);
                unblockButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_button_white_border_shape));
            }
            else {
                SelectBlockedHotspots.this.setAllHotspotsChecked(view,false);
                selectedHotspots.clear();
                if(selectedHotspots.size()==0){
                unblockButton.setEnabled(false);
                unblockButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_button_shape));
                }
            }
            // Redraws the rows so their check images follow the new rssi values.
            SelectBlockedHotspots.this.refreshCheckAll();
        }
    };


    @Override
    public void onClick(View view) {
        ActionRecorder.recordViewClick(view);

        switch (view.getId()) {
            // Handle cancel button press, go back to previous screen.
            case R.id.selectBlockedHotspotsCancelButton:
                // CLEAR_TOP returns to an existing BlockedHotspots instance, closing this screen
                // if it sits above it, instead of stacking a new copy.
                startActivity(new Intent(this, BlockedHotspots.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case R.id.selectBlockedHotspotsUnblockButton:
                unblockCheckedHotspotslist(view);
                break;

            default:break;

        }// End Switch
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_select_blocked_hotspots_menu);

        this.application = ((WiseApplicationClass)this.getApplication());

        Toolbar toolbar =  findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar =
                getSupportActionBar();

        // The up arrow comes back as android.R.id.home and is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayShowTitleEnabled(false);

        getIntent();
        // Select-all must have its listener here because updateCheckAllVisibility attaches it only
        // when the list is non-empty.
        findViewById(R.id.checkAllHotspots).setOnClickListener(checkAllClickListener);
        adapter = new HotspotAdapter(this);
        listView = (ListView) findViewById(R.id.selectBlockedHotspotsListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HotspotItemClickListener());
        // Loading needs the adapter, so it runs after setAdapter.
        loadHotspots();

        cancelButton = (Button)findViewById(R.id.selectBlockedHotspotsCancelButton);
        unblockButton = (Button) findViewById(R.id.selectBlockedHotspotsUnblockButton);
        cancelButton.setOnClickListener(this);
        // Starts disabled because nothing is selected on entry.
        unblockButton.setEnabled(false);
        unblockButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            ActionRecorder.recordBackButton();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionRecorder.recordOptionsItem(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        FileLogger.warn(tag, "onPause() called");
        super.onPause();
        // Paired with onResume: screen-stats timing starts there under this class name and ends
        // here, and the active screen is reset to 0.
        application.setActiveScreen(0);
        application.getScreenStatsContainer().end();
    }
    @Override
    protected void onResume() {
        FileLogger.warn(tag, "onResume() called");
        super.onResume();
        application.getScreenStatsContainer().start(getClass().getSimpleName());

    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Deletes each selected hotspot by BSSID and adds up the counts the content manager reports.
     * Only when that total equals the number selected does it return RESULT_OK with result
     * "Success" and close; for example, three selected with counts 1, 1 and 0 give 2, so the
     * screen stays open. Nothing happens if the service, its content manager or the selection is
     * missing or empty.
     */
    public void unblockCheckedHotspotslist(View v){
        FileLogger.debug(tag,"Unblocked Hotspot List: "+selectedHotspots);
        if(WiseWiFiService.getWiseService()!=null && WiseWiFiService.getWiseService().getContentManagerRef()!=null){
            if(selectedHotspots!=null && selectedHotspots.size()>0) {
                FileLogger.debug(tag, "Deleting blocked hotspots from local DB");
                int deleteCount = 0;
                for (int i = 0; i < selectedHotspots.size(); i++) {
                    deleteCount = deleteCount + WiseWiFiService.getWiseService().getContentManagerRef().deleteBlockedHotspotByBssid(selectedHotspots.get(i).getBssid());
                }
                if (selectedHotspots.size() == deleteCount) {
                    FileLogger.debug(tag, "Successfully Deleted blocked hotspots from local DB");
                    Intent backIntent = new Intent();
                    backIntent.putExtra("result","Success");
                    setResult(Activity.RESULT_OK,backIntent);
                    finish();
                }
            }
        }
    }
}
