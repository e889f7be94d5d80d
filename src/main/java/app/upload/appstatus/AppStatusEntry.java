package app.upload.appstatus;

import t1.a_2;
import t1.c_2;

public class AppStatusEntry {

    /**
     * A primitive long reads 0 when never set, so an unset time cannot be told apart from zero.
     */
    @a_2
    @c_2("time")
    private long time;

    @a_2
    @c_2("action")
    private String action;

    /**
     * Unlike its sibling fields, this one carries only c_2.
     */
    @c_2("autoConnectSettings")
    private String autoConnectSettings;

    public String getAction() {
        return action;
    }

    public String getAutoConnectSettings() {
        return autoConnectSettings;
    }

    public long getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAutoConnectSettings(String autoConnectSettings) {
        this.autoConnectSettings = autoConnectSettings;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
