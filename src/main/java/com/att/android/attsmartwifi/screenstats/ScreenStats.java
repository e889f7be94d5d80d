/*
 * Gathers what happens during one visit to a screen (status messages, network types, user actions)
 * and stores it as a ScreenVisit through the service's content manager. start(screenName) opens a
 * visit by recording the screen name, the current status, the network type and the start time.
 * end() saves the visit, clears the per-visit lists, and carries the screen name and back-button
 * label forward as the next visit's from and with values. Actions, statuses and network states are
 * each capped at max_entries and skip consecutive repeats, and forceSave stores the current state
 * without resetting it.
 */
package com.att.android.attsmartwifi.screenstats;

import android.net.ConnectivityManager;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.utils.WifiUtils;

import app.model3.Interaction;
import app.model3.Navigation;
import app.model3.ScreenVisit;
import app.model3.WifiNetwork;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScreenStats {

    private static final String TAG = "a";

    /**
     * addAction, addStatus and addNetworkState stop at 20 entries. The replace and set-last
     * methods check size <= 20, which holds for any list that addAction and replaceLastAction can
     * build.
     */
    private static final int max_entries = 20;

    /**
     * Looked up again on every start(), so a service that wasn't available at construction is
     * picked up later. While it is null, network type isn't recorded and nothing is saved.
     */
    private WiseWiFiService wiseService;

    private ArrayList<String> statuses;
    private ArrayList<String> networkStates;
    private ArrayList<Interaction> actions;
    private ArrayList<String> cellLacs;
    private String screenName;
    private String fromScreen;
    private String withName;
    private String backButton;
    /**
     * Created once and reused for every visit; save() only overwrites its from and with fields.
     */
    private Navigation screenContext;

    /**
     * Track the last value added so that consecutive repeats can be skipped; end() resets both to
     * "".
     */
    private String lastStatus = "";
    private String lastNetworkState = "";

    /**
     * Epoch milliseconds set by start(); end() resets it to 0.
     */
    private long startTime;

    public ScreenStats() {
        this.loadService();
        this.statuses = new ArrayList<String>();
        this.networkStates = new ArrayList<String>();
        this.actions = new ArrayList<Interaction>();
        this.cellLacs = new ArrayList<String>();
        this.screenContext = new Navigation();
    }

    public void loadService() {
        this.wiseService = WiseWiFiService.getWiseService();
    }

    private void save() {
        // Whole seconds, truncated: a visit of 2,999 ms is stored as "2".
        int duration = (int) (((System.currentTimeMillis() - this.startTime) / 1000));

        this.screenContext.setFrom(this.fromScreen);

        this.screenContext.setWith(this.withName);

        FileLogger.warn(TAG, this.toString());

        ScreenVisit screenVisit = new ScreenVisit();
        screenVisit.setScreen(this.screenName);
        screenVisit.setNavigation(this.screenContext);
        screenVisit.setActions(this.actions);
        screenVisit.setNetworkStatus(this.statuses);
        screenVisit.setNetwork(this.networkStates);
        screenVisit.setDuration(Integer.toString(duration));

        Date d = new Date(this.startTime);
        // Formats the start time in the device's default time zone, using the locale from
        // WifiUtils.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", WifiUtils.getLocale());
        String startStr = df.format(d);
        screenVisit.setStartTime(startStr);

        if (this.wiseService != null) {
            WiseContentManager dbRef = this.wiseService.getContentManagerRef();
            // Invalid visits are dropped without a log line. The first visit after construction is
            // dropped unless setFromScreen was called, because fromScreen stays null until end()
            // runs once.
            if (dbRef != null && this.isValid(screenVisit)) {
                dbRef.insertScreensStats(screenVisit);
            }
        }
    }

    public void addActionName(String actionName) {
        Interaction interaction = new Interaction(actionName);
        addAction(interaction);
    }

    /**
     * A null interaction, or one equal to the current last action, is skipped. With an empty list,
     * the comparison is against the fresh Interaction that getLastAction returns. Once 20 actions
     * exist, every further one is dropped, so a long visit keeps its earliest actions.
     */
    public void addAction(Interaction interaction) {
        if (this.actions.size() >= max_entries) {
            FileLogger.warn(TAG, "more than the max number of actions have been recorded for this screen instance already!");
            return;
        } else {
            if (interaction != null) {
                if (!interaction.equals(this.getLastAction())) {
                    FileLogger.warn(TAG, "adding an action " + interaction);
                    this.actions.add(interaction);
                } else {
                    FileLogger.warn(TAG, "input is null or a consecutive duplicate action");
                    return;
                }
            } else {
                FileLogger.warn(TAG, "input is null or a consecutive duplicate action");
                return;
            }
        }
    }

    /**
     * Skips any value already in the list, wherever it is: adding 100, 200, 100 keeps only 100 and
     * 200. end() does not clear this list.
     */
    public void addCellLac(int cellLacValue) {
        if (!this.cellLacs.isEmpty() && this.cellLacs.contains(Integer.toString(cellLacValue))) {
            FileLogger.warn(TAG, "Not adding consecutive cell lac value " + cellLacValue);
        } else {
            this.cellLacs.add(Integer.toString(cellLacValue));
        }
    }

    /**
     * Maps ConnectivityManager's TYPE_WIFI and TYPE_MOBILE to labels; every other value becomes
     * "None".
     */
    public void recordNetworkType(int networkType) {
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            this.addNetworkState("Wi-Fi");
        } else {
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                this.addNetworkState("Mobile");
            } else {
                this.addNetworkState("None");
            }
        }
    }

    public void addNetworkState(String networkState) {
        if (this.networkStates.size() >= max_entries) {
            FileLogger.warn(TAG, "more than the max number of networkStates have been recorded for this screen instance already!");
        } else {
            // The isEmpty check lets the first state through even when it matches the initial
            // empty lastNetworkState.
            if (!this.networkStates.isEmpty() && this.lastNetworkState.equals(networkState)) {
                FileLogger.warn(TAG, "not recording a consecutive duplicate network state");
            } else {
                this.networkStates.add(networkState);
                this.lastNetworkState = networkState;
            }
        }
    }

    public void addStatus(String status) {
        if (this.statuses.size() >= max_entries) {
            FileLogger.warn(TAG, "more than the max number of statuses have been recorded for this screen instance already!");
        } else {
            // There is no isEmpty check here, so an empty status is dropped while lastStatus still
            // holds its initial "". A null status is added, because equals(null) is false.
            if (this.lastStatus.equals(status)) {
                FileLogger.warn(TAG, "not recording a consecutive duplicate status");
            } else {
                this.statuses.add(status);
                this.lastStatus = status;
            }
        }
    }

    public void replaceLastActionName(String actionName) {
        Interaction interaction = new Interaction(actionName);
        replaceLastAction(interaction);
    }

    /**
     * Replaces the last action, or just appends when the list is empty. No duplicate check is
     * made, and a null interaction is stored as it is.
     */
    public void replaceLastAction(Interaction interaction) {
        //if this action is already beyond the limit just ignore it
        if (this.actions.size() <= max_entries) {
            if (!this.actions.isEmpty()) {
                this.removeLastAction();
            }
            this.actions.add(interaction);
        }
    }

    /**
     * Changes the last Interaction in place. On an empty list nothing happens and the behavior is
     * lost.
     */
    public void setLastActionInfo(String behavior) {
        //if this action is already beyond the limit just ignore it
        if (this.actions.size() <= max_entries) {
            if (!this.actions.isEmpty()) {
                Interaction interaction = this.getLastAction();
                interaction.setBehavior(behavior);
            }
        }
    }

    public void setLastActionHotspot(WifiNetwork hotspot) {
        //if this action is already beyond the limit just ignore it
        if (this.actions.size() <= max_entries) {
            if (!this.actions.isEmpty()) {
                Interaction interaction = this.getLastAction();
                interaction.setHotspot(hotspot);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so callers check isEmpty first.
     */
    public Interaction removeLastAction() {
        return this.actions.remove(this.actions.size() - 1);
    }

    /**
     * startTime is set last, so if the status or network lookup throws, it keeps its previous
     * value.
     */
    public void start(String screenName) {
        try {
            this.screenName = screenName;

            this.loadService();

            this.addStatus(WiseWiFiService.getStatusMsg());

            if (this.wiseService != null) {
                int networkType = this.wiseService.getPrevNetworkType();
                this.recordNetworkType(networkType);
            }

            this.startTime = System.currentTimeMillis();
        } catch (Exception ex) {
            FileLogger.info(TAG, ex.getMessage());
        }
    }

    /**
     * The order matters: save() has to read the visit before it is cleared, and screenName and
     * backButton have to be copied into from and with before they are nulled.
     */
    public void end() {
        this.save();

        this.setFromScreen(this.screenName);
        this.setWithName(this.getBackButton());

        this.statuses.clear();
        this.lastStatus = "";

        this.networkStates.clear();
        this.lastNetworkState = "";

        this.actions.clear();
        this.screenName = null;

        this.startTime = 0;

        this.setBackButton(null);
    }

    /**
     * Saves without clearing, so a later end() stores the same visit again along with anything
     * added since.
     */
    public void forceSave() {
        FileLogger.verbose(TAG, "Calling forceSave(), breaking out of normal screen stats lifecycle");
        this.save();
    }

    /**
     * Returns a fresh Interaction instead of null when the list is empty, so callers can call its
     * getters, but changes made to it are not kept.
     */
    public Interaction getLastAction() {
        if (!this.actions.isEmpty()) {
            return this.actions.get(this.actions.size() - 1);
        }
        return new Interaction();
    }

    /**
     * A visit fails if the screen name or the from screen is blank, or if it has no
     * network state or no status.
     */
    public boolean isValid(ScreenVisit screenVisit) {
        boolean isValid = true;

        if (org.jsoup.internal.StringUtil.isBlank(screenVisit.getScreen())) {
            isValid = false;
        } else {
            if (org.jsoup.internal.StringUtil.isBlank(screenVisit.getNavigation().getFrom())) {
                isValid = false;
            } else {
                if (screenVisit.getNetwork().isEmpty()) {
                    isValid = false;
                } else {
                    if (screenVisit.getNetworkStatus().isEmpty()) {
                        isValid = false;
                    }
                }
            }
        }

        return isValid;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("Screen: ").append(this.screenName).append("\n");
        stringBuilder.append("From: ").append(this.fromScreen).append(", with: ").append(this.withName).append("\n");
        stringBuilder.append("Start time: ").append(this.startTime).append("\n");

        // HashMap iteration order is unspecified, so statuses and networkStates can appear in
        // either order.
        HashMap<String, ArrayList<String>> simpleEntries = new HashMap<String, ArrayList<String>>();
        simpleEntries.put("statuses", this.statuses);
        simpleEntries.put("networkStates", this.networkStates);

        for (Map.Entry<String, ArrayList<String>> simpleEntry : simpleEntries.entrySet()) {
            stringBuilder.append(simpleEntry.getKey()).append(": ");
            for (String value : simpleEntry.getValue()) {
                stringBuilder.append(value).append(", ");
            }
            // Removes the trailing ", ". For an empty list it removes the ": " instead, leaving
            // only the key on that line.
            stringBuilder.setLength(stringBuilder.length() - 2);
            stringBuilder.append("\n");
        }

        stringBuilder.append("actions").append(": ").append("\n");
        // Each action prints its item, then its behavior, then the hotspot SSID followed by the
        // MAC address and encryption type joined with '|', each only when present.
        for (Interaction interaction : this.actions) {
            stringBuilder.append(interaction.getItem());
            if (interaction.getBehavior() != null) {
                stringBuilder.append(", ").append(interaction.getBehavior());
            }
            if (interaction.getHotspot() != null) {
                stringBuilder.append(", ").append(interaction.getHotspot().getSsid());
                if (interaction.getHotspot().getMacAddress() != null) {
                    stringBuilder.append("|").append(interaction.getHotspot().getMacAddress());
                }
                if (interaction.getHotspot().getEncryptionType() != null) {
                    stringBuilder.append("|").append(interaction.getHotspot().getEncryptionType());
                }
            }
            stringBuilder.append("\n");
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the field itself, so callers see, and can change, the accumulated values.
     */
    public ArrayList<String> getCellLacs() {
        return cellLacs;
    }

    public String getBackButton() {
        return backButton;
    }

    public void setBackButton(String backButton) {
        this.backButton = backButton;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    public void setWithName(String name) {
        this.withName = name;
    }
}
