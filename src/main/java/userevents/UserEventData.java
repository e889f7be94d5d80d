/*
 * Holds one device's identity fields and its list of user events, each filled by its own setter;
 * nothing in the class reads a value back.
 */
package userevents;

import java.util.ArrayList;

/**
 * The device and its user events.
 */
public class UserEventData {

    private String msisdn;
    private String deviceModel;
    private String osVersion;
    /**
     * The list is kept by reference, not copied, so later edits to the caller's list show here.
     */
    private ArrayList<UserEventEntry> userEvents;

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserEvents(ArrayList<UserEventEntry> userEvents) {
        this.userEvents = userEvents;
    }
}
