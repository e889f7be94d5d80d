/*
 * Turns UI events (page and tab selections, dialog button clicks, view, span and list-item clicks,
 * check changes and options-menu picks) into named actions on the screen-stats container of the
 * static application reference. Each abstract listener class implements only its recording
 * callback and leaves the other interface methods to subclasses, and several of them route into
 * the static record methods below. The action name comes from the event source: a TextView's text,
 * an ImageView's content description, an AlertDialog's title, a menu title, or the joined leaf
 * texts of a list row. setApplication has to run before any event arrives, and failures are caught
 * and logged rather than thrown.
 */
package com.att.android.attsmartwifi.screenstats;

import app.model.MySpot;
import app.model.Opportunity;
import app.location.DrawableItem;
import app.model3.Interaction;
import app.model3.WifiNetwork;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.FileLogger;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ActionRecorder {
    private static String TAG = "b";

    /**
     * Shared by every recorder. Until setApplication runs it is null, so recording calls throw a
     * NullPointerException that their catch blocks log, while recordBackButton checks for null and
     * does nothing.
     */
    private static WiseApplicationClass application;

    static String getTag() {
        return TAG;
    }

    static WiseApplicationClass getApplication() {
        return application;
    }

    public static void setApplication(WiseApplicationClass application) {
        ActionRecorder.application = application;
    }

    /**
     * Records the string form of fragments.getPageTitle(position) as an action. Empty strings are skipped and
     * exceptions are only logged.
     */
    public static abstract class PageSelectedRecorder extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Titles are looked up in this adapter by the position the pager reports, so a position
         * the adapter doesn't know gives a wrong title or an exception that is only logged.
         */
        private FragmentPagerAdapter fragments;

        protected PageSelectedRecorder(FragmentPagerAdapter fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageSelected(int position) {
            try {
                String actionName = this.fragments.getPageTitle(position).toString();
                if (!actionName.isEmpty()) {
                    getApplication().getScreenStatsContainer().addActionName(actionName);
                } else {
                    FileLogger.warn(getTag(), "action for " + this.fragments.getClass().getSimpleName() + " was not recorded!");
                }
            } catch (Exception ex) {
                FileLogger.info(getTag(), "" + ex.getMessage());
            }
        }

    }

    /**
     * Records the tab's text. A tab with null text or blank text is logged and
     * skipped.
     */
    public static abstract class TabSelectedRecorder implements TabLayout.OnTabSelectedListener {
        /**
         * Only onTabSelected is implemented, so concrete subclasses must supply onTabUnselected
         * and onTabReselected.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                CharSequence charSequence = tab.getText();
                // The raw text is logged before the check, so a null text shows up in the log as
                // "null".
                FileLogger.warn(getTag(), charSequence + "");
                if (charSequence != null && !org.jsoup.internal.StringUtil.isBlank(charSequence.toString())) {
                    getApplication().getScreenStatsContainer().addActionName(charSequence.toString());
                } else {
                    FileLogger.warn(getTag(), "action for " + tab.getClass().getSimpleName() + " was not recorded!");
                }
            } catch (Exception ex) {
                FileLogger.info(getTag(), "" + ex.getMessage());
            }

        }
    }

    /**
     * Records the title of the AlertDialog whose button was clicked. The button index is not used,
     * and any other DialogInterface type is ignored without a log line.
     */
    public static abstract class DialogClickRecorder implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                FileLogger.warn(getTag(), "in onClick ; Class = " + dialog.getClass().getSimpleName());

                if (dialog instanceof AlertDialog) {

                    AlertDialog alertDialog = (AlertDialog) dialog;

                    Context ctx = alertDialog.getContext();

                    // Resolves the platform's alertTitle view id by name at run time.
                    // getIdentifier returns 0 when no such id exists, and then nothing is recorded
                    // or logged.
                    int titleId = ctx.getResources().getIdentifier("alertTitle", "id", "android");

                    if (titleId > 0) {
                        TextView tv = alertDialog.findViewById(titleId);
                        // Comparing with the empty literal treats an empty title as missing. A
                        // whitespace-only title is still recorded.
                        if (tv != null && !"".contentEquals(tv.getText())) {
                            String actionName = tv.getText().toString();
                            getApplication().getScreenStatsContainer().addActionName(actionName);
                        } else {
                            FileLogger.warn(getTag(), "action for " + dialog.getClass().getSimpleName() + " was not recorded!");
                        }
                    }
                }
            } catch (Exception ex) {
                FileLogger.warn(getTag(), "" + ex.getMessage());
            }

        }

    }

    /**
     * Clicks go through recordViewClick. The two protected helpers let subclasses record a full
     * Interaction or a back-button label through the static methods.
     */
    public static abstract class ViewClickRecorder implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ActionRecorder.recordViewClick(v);
        }

        protected void recordEntireAction(String action, String behavior, WifiNetwork hotspot) {
            ActionRecorder.recordEntireAction(action, behavior, hotspot);
        }

        protected void recordClickInfo(String back) {
            ActionRecorder.recordClickInfo(back);
        }

    }

    /**
     * ClickableSpan.onClick receives the view that holds the span, so the whole text of that
     * TextView is recorded rather than only the span's own text.
     */
    public static abstract class ClickableSpanRecorder extends ClickableSpan {

        @Override
        public void onClick(View v) {
            ActionRecorder.recordViewClick(v);
        }

    }

    /**
     * Only onCheckedChanged is implemented, and isChecked is ignored, so checking and unchecking
     * the same button record the same label.
     */
    public static abstract class CheckedChangeRecorder implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                CharSequence charSequence = buttonView.getText();
                FileLogger.warn(getTag(), charSequence + "");
                if (charSequence != null && !org.jsoup.internal.StringUtil.isBlank(charSequence.toString())) {
                    getApplication().getScreenStatsContainer().addActionName(charSequence.toString());
                } else {
                    FileLogger.warn(getTag(), "action for " + buttonView.getClass().getSimpleName() + " was not recorded!");
                }
            } catch (Exception ex) {
                FileLogger.info(getTag(), "" + ex.getMessage());
            }
        }
    }

    /**
     * Either starts a new action or fills in the behavior of the last one, depending on the state
     * of the container's last action.
     */
    public static abstract class TextClickRecorder implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (v instanceof TextView) {
                    TextView item = (TextView) v;
                    String itemText = item.getText().toString();
                    Interaction interaction = getApplication().getScreenStatsContainer().getLastAction();
                    if (!"".equals(itemText)) {
                        // An empty item on the last action means there is no real action to
                        // extend, so the text becomes a new action. "OK" and "Cancel", in any
                        // letter case, are never added as new actions.
                        if (interaction.getItem().equals("")) {
                            if (!itemText.equalsIgnoreCase("OK") && !itemText.equalsIgnoreCase("Cancel")) {
                                getApplication().getScreenStatsContainer().addActionName(itemText);
                            }
                        } else {
                            // If the last action already has a behavior, the text starts a new
                            // action; otherwise it becomes that action's behavior. For example,
                            // with a last action "Settings" and no behavior, a click on "Cancel"
                            // gives "Settings" the behavior "Cancel".
                            if (interaction.getBehavior() != null) {
                                if (!itemText.equalsIgnoreCase("OK") && !itemText.equalsIgnoreCase("Cancel")) {
                                    getApplication().getScreenStatsContainer().addActionName(itemText);
                                }
                            } else {
                                getApplication().getScreenStatsContainer().setLastActionInfo(itemText);
                            }
                        }
                    } else {
                        FileLogger.warn(getTag(), "TextView action for " + v.getClass().getSimpleName() + ", " + v.getId() + " was not recorded!");
                    }
                } else {
                    // Views that aren't TextViews are only logged, never recorded.
                    FileLogger.warn(getTag(), "v Class is " + v.getClass().getSimpleName());
                }
            } catch (Exception ex) {
                FileLogger.info(getTag(), "" + ex.getMessage());
            }
        }
    }

    /**
     * Item clicks go to recordItemClick. recordAction and recordBackLabel do the same work as
     * recordEntireAction and recordClickInfo, but without their log lines.
     */
    public static abstract class ItemClickRecorder implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            recordItemClick(parent, view, position, id);
        }

        public void recordAction(String action, String behavior, WifiNetwork hotspot) {
            try {
                getApplication().getScreenStatsContainer().addAction(new Interaction(action, behavior, hotspot));
            } catch (Exception ex) {
                FileLogger.info(getTag(), ex.getMessage());
            }
        }

        public void recordBackLabel(String back) {
            try {
                getApplication().getScreenStatsContainer().setBackButton(back);
            } catch (Exception ex) {
                FileLogger.info(getTag(), ex.getMessage());
            }
        }
    }

    /**
     * Only onItemSelected is implemented, so subclasses supply onNothingSelected. The selected
     * row's leaf texts, joined with '|', become the action name.
     */
    public static abstract class ItemSelectedRecorder implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                FileLogger.warn(getTag(), "in onItemClick ; Class = " + view.getClass()
                        + "; Position = " + position
                        + "; Id = " + id
                        + "; Parent = " + parent.getClass());

                String itemText = joinListTexts(collectViews(view));

                if (!"".equals(itemText)) {
                    getApplication().getScreenStatsContainer().addActionName(itemText);
                } else {
                    FileLogger.warn(getTag(), "action for " + view.getClass().getSimpleName() + ", " + view.getId() + " was not recorded!");
                }
            } catch (Exception ex) {
                FileLogger.info(getTag(), "" + ex.getMessage());
            }
        }

    }

    // Flattens a view hierarchy into its leaf views.
    private static ArrayList<View> collectViews(View view) {
        // Traversal is depth first in child order, so leaves keep their layout order. A ViewGroup
        // itself is never added: an empty group yields an empty list, and a view that isn't a
        // group yields a one-element list.
        ArrayList<View> nonGroupViews = new ArrayList<View>();
        if (!(view instanceof ViewGroup)) {
            nonGroupViews.add(view);
        } else {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                nonGroupViews.addAll(collectViews(viewGroup.getChildAt(i)));
            }
        }
        return nonGroupViews;
    }

    /**
     * Keeps only TextViews whose text isn't blank, removes line breaks from each one, and puts a
     * '|' before each.
     */
    private static String joinListTexts(ArrayList<View> views) {
        StringBuilder sb = new StringBuilder();
        for (View view : views) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (!org.jsoup.internal.StringUtil.isBlank(tv.getText().toString())) {
                    String itemText = tv.getText().toString();
                    itemText = itemText.replace("\n", "").replace("\r", "");
                    sb.append('|');
                    sb.append(itemText);
                }
            }
        }
        // For leaf texts "Home", "  " and "Wi-Fi" plus newline plus "On", the builder holds
        // "|Home|Wi-FiOn", and removing the leading pipe gives "Home|Wi-FiOn". A final '|' is
        // removed only when the last kept text itself ends with one. With no qualifying views the
        // result is "".
        return sb.toString().replaceAll("\\|$", "").replaceAll("^\\s*\\|", "");
    }


    /**
     * Adds an Interaction carrying the behavior and hotspot in one step, instead of the
     * single-argument Interaction that addActionName builds.
     */
    public static void recordEntireAction(String action, String behavior, WifiNetwork hotspot) {
        FileLogger.warn(TAG, "in onClickEntireAction ; Action = " + action
                + "; Behavior = " + behavior
                + "; Hotspot == null? " + (hotspot == null));
        try {
            application.getScreenStatsContainer().addAction(new Interaction(action, behavior, hotspot));
        } catch (Exception ex) {
            FileLogger.info(TAG, "error in onClickEntireAction: " + ex.getMessage());
        }
    }

    /**
     * Only sets the back-button label and adds no action.
     */
    public static void recordClickInfo(String back) {
        FileLogger.warn(TAG, "in onClick ; WithInfo = " + back);

        try {
            application.getScreenStatsContainer().setBackButton(back);
        } catch (Exception ex) {
            FileLogger.info(TAG, ex.getMessage());
        }
    }

    /**
     * Picks the name by view type: a TextView's text, otherwise an ImageView's content
     * description. Any other view type is left unrecorded after the first log line.
     */
    public static void recordViewClick(View v) {
        try {
            FileLogger.warn(TAG, "in onClick ; Class = " + v.getClass().getSimpleName()
                    + "; Content description = " + v.getContentDescription()
                    + "; Id = " + v.getId());
            // The clicked view may be a TextView or an ImageView, depending on whether it shows text or an image.

            if (v instanceof TextView) {
                TextView home = (TextView) v;
                String action = home.getText().toString();
                if (!"".equals(action)) {
                    application.getScreenStatsContainer().addActionName(action);
                } else {
                    FileLogger.warn(TAG, "TextView action for " + v.getClass().getSimpleName() + ", " + v.getId() + " was not recorded!");
                }
            } else if (v instanceof ImageView) {
                ImageView home = (ImageView) v;
                // A null content description makes contentEquals throw, and the catch block logs
                // that as a warning.
                if (!"".contentEquals(home.getContentDescription())) {
                    application.getScreenStatsContainer().addActionName(home.getContentDescription().toString());
                } else {
                    FileLogger.warn(TAG, "ImageView action for " + v.getClass().getSimpleName() + ", " + v.getId() + " was not recorded!");
                }
            }
        } catch (Exception ex) {
            FileLogger.warn(TAG, "" + ex.getMessage());
        }
    }

    /**
     * Rows whose adapter item is a DrawableItem, MySpot or Opportunity are recorded under a fixed
     * resource string, which is also set as the back-button label. Any other row is named from the
     * texts in its view.
     */
    public static void recordItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            FileLogger.warn(TAG, "in onItemClick ; Class = " + view.getClass()
                    + "; Position = " + position
                    + "; view id = " + view.getParent()
                    + "; Id = " + id
                    + "; Content Description = " + view.getContentDescription()
                    + "; Parent = " + parent.getClass());

            // Set Back button
            String itemText = null;
            Object object = parent.getItemAtPosition(position);
            // The instanceof checks use the adapter item, not the row view, so the same layout can
            // be recorded differently depending on the data it shows.
            if (object instanceof DrawableItem) {
                itemText = application.getApplicationContext().getResources().getString(R.string.menu_options);
                application.getScreenStatsContainer().setBackButton(itemText);
            } else {
                if (object instanceof MySpot || object instanceof Opportunity) {
                    itemText = application.getApplicationContext().getResources().getString(R.string.detailed_view);
                    application.getScreenStatsContainer().setBackButton(itemText);
                }
            }

            // itemText is still null only for other item types. For example, a row with TextViews
            // "Cafe" and "Open" records "Cafe|Open".
            if (itemText == null) {
                itemText = joinListTexts(collectViews(view));
            }

            if (!"".equals(itemText)) {
                application.getScreenStatsContainer().addActionName(itemText);
            } else {
                FileLogger.warn(TAG, "action for " + view.getClass().getSimpleName() + ", " + view.getId() + " was not recorded!");
            }
        } catch (Exception ex) {
            FileLogger.info(TAG, "" + ex.getMessage());
        }
    }

    /**
     * A non-empty title wins, so a home item that has a title records that title and sets no back
     * label. Only a home item without a title records "Navigate up" together with the app
     * back-button label, and any other untitled item is just logged.
     */
    public static void recordOptionsItem(MenuItem item) {
        try {
            FileLogger.warn(TAG, "int onOptionsItemSelected ; Title = " + item.getTitle()
                    + "; Group id = " + item.getGroupId()
                    + "; Item id = " + item.getItemId());

            String title = item.getTitle() != null ? item.getTitle().toString() : null;
            if (title != null && !title.equals("")) {
                application.getScreenStatsContainer().addActionName(title);
            } else if (android.R.id.home == item.getItemId()) {
                application.getScreenStatsContainer().addActionName("Navigate up");
                application.getScreenStatsContainer().setBackButton(application.getApplicationContext().getResources().getString(R.string.app_back_button));
            } else {
                FileLogger.warn(TAG, "action for " + item.getClass().getSimpleName() + " was not recorded");
            }

        } catch (Exception ex) {
            FileLogger.info(TAG, "" + ex.getMessage());
        }
    }

    /**
     * Sets the device back-button label without adding an action.
     */
    public static void recordBackButton() {
        if (application != null) {
            application.getScreenStatsContainer().setBackButton(application.getApplicationContext().getResources().getString(R.string.device_back_button));
        }
    }


}
