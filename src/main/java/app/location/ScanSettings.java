package app.location;

import android.widget.BaseAdapter;

/**
 * Navigation drawer configuration of a screen. Every int is a resource id: pollIntervalMs the
 * screen's layout, batteryThreshold the DrawerLayout, maxResults the drawer's list, sampleCount the
 * drawer shadow, retryCount and timeoutMs the open and close descriptions, flags the toolbar icon.
 * enabled shows that icon as the home-as-up indicator; ssidEntries and adapter are the drawer's rows.
 */
public class ScanSettings {

    private int pollIntervalMs;
    private int batteryThreshold;
    private int maxResults;
    private int sampleCount;
    private int retryCount;
    private int timeoutMs;
    private boolean enabled;
    private int flags;
    private ListItem[] ssidEntries;
    private BaseAdapter adapter;

    public int getPollIntervalMs() {
        return pollIntervalMs;
    }

    public void setPollIntervalMs(int pollIntervalMs) {
        this.pollIntervalMs = pollIntervalMs;
    }

    public int getBatteryThreshold() {
        return batteryThreshold;
    }

    public void setBatteryThreshold(int batteryThreshold) {
        this.batteryThreshold = batteryThreshold;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public ListItem[] getSsidEntries() {
        return ssidEntries;
    }

    public void setSsidEntries(ListItem[] ssidEntries) {
        this.ssidEntries = ssidEntries;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
