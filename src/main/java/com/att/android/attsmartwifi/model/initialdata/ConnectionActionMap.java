/*
 * Keeps, for each network identified by SSID and MAC address, the chosen target, action and action
 * result, and answers whether to disconnect from it. Every public method builds a fresh
 * ConnectionKey whose equals and hashCode compare both strings by value, so lookups find entries
 * stored by earlier calls. Entries are created by putEntry or putEntryWithResult, changed in place
 * only by updateEntry, and removed by removeEntry.
 */
package com.att.android.attsmartwifi.model.initialdata;

import java.util.HashMap;

public class ConnectionActionMap
{
    private HashMap<ConnectionKey, ActionEntry> entries;

    public ConnectionActionMap()
    {
        entries = new HashMap<>();
    }

    /**
     * Value-based key. firstPart must be non-null because equals and hashCode dereference it,
     * while a null secondPart is allowed and matches only another null.
     */
    private class ConnectionKey {

        ConnectionKey(String firstString, String secondString) {
            this.firstPart = firstString;
            this.secondPart = secondString;
        }

        String firstPart;
        String secondPart;

        @Override
        public boolean equals(Object o) {

            if(this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ConnectionKey that = (ConnectionKey) o;
            return this.firstPart.equals(that.firstPart)
                    && (this.secondPart != null ? this.secondPart.equals(that.secondPart) : that.secondPart == null);
        }

        @Override
        public int hashCode() {
            int result = this.firstPart.hashCode();
            result = 31 * result + (this.secondPart != null ? this.secondPart.hashCode() : 0);
            return result;
        }
    }

    /**
     * The two-argument constructor leaves result null.
     */
    private class ActionEntry {
        String target;
        String action;
        String result;


        private ActionEntry(String connectionTarget, String desiredAction, String actionResult) {
            target = connectionTarget;
            action = desiredAction;
            result = actionResult;
        }

        private ActionEntry(String connectionTarget, String desiredAction) {
            target = connectionTarget;
            action = desiredAction;
        }
    }

    public boolean shouldDisconnect(String SSID,String macAddress) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        boolean disconnect = false;

        // Returns true for action "disconnect", or for "open browser" with result "open browser
        // failure". Unknown networks return false.
        if( entries.containsKey(key)) {
            ActionEntry entry = entries.get(key);
            if("disconnect".equals(entry.action) ||
                    ("open browser".equals(entry.action) &&
                            "open browser failure".equals(entry.result))) {
                disconnect = true;
            }
        }
        return disconnect;
    }

    public void updateEntry(String SSID,String macAddress, String action, String actionResult) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        // Does nothing for an unknown key, so an entry must be put first.
        if( entries.containsKey(key)) {
            entries.get(key).action = action;
            entries.get(key).result = actionResult;
        }
    }

    public String getActionValue(String SSID, String macAddress) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        // Throws NullPointerException when no entry exists for the key, so callers check
        // containsEntry first.
        ActionEntry entry = entries.get(key);
        return entry.action;
    }

    /**
     * Replaces any existing entry for the same SSID and MAC, which discards its result.
     */
    public void putEntry(String SSID, String target, String macAddress, String action) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        ActionEntry entry = new ActionEntry(target, action);
        entries.put(key, entry);
    }
    public void putEntryWithResult(String SSID, String target, String macAddress, String action, String actionResult) {

        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        ActionEntry entry = new ActionEntry(target, action, actionResult);
        entries.put(key, entry);
    }

    public boolean containsEntry(String SSID, String macAddress) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        return entries.containsKey(key);
    }

    public void removeEntry(String SSID, String macAddress) {
        ConnectionKey key = new ConnectionKey(SSID, macAddress);
        entries.remove(key);
    }
}
