/*
 * Gson-mapped record of one visit to a screen, held in DeviceInfo's details list. It stores the
 * screen name, start time and duration as raw strings, the Navigation that led there, the
 * Interaction actions taken, and two string lists of network data. Values are kept as received;
 * nothing here parses the times or durations.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ScreenVisit {
    /**
     * The three list fields start null, so a visit whose JSON lacks one of these keys keeps null
     * rather than an empty list.
     */
    @Expose
    @SerializedName("actions")
    private List<Interaction> actions = null;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("navigation")
    private Navigation navigation;
    @Expose
    @SerializedName("network")
    private List<String> network = null;
    @Expose
    @SerializedName("networkStatus")
    private List<String> networkStatus = null;
    @Expose
    @SerializedName("screen")
    private String screen;
    @Expose
    @SerializedName("startTime")
    private String startTime;

    /**
     * Returns the stored list itself, so edits by the caller change this visit.
     */
    public List<Interaction> getActions() {
        return actions;
    }

    public String getDuration() {
        return duration;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public List<String> getNetwork() {
        return network;
    }

    public List<String> getNetworkStatus() {
        return networkStatus;
    }

    public String getScreen() {
        return screen;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setActions(List<Interaction> actions) {
        this.actions = actions;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    public void setNetwork(List<String> network) {
        this.network = network;
    }

    public void setNetworkStatus(List<String> networkStatus) {
        this.networkStatus = networkStatus;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
