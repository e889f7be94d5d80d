/*
 * Holds one replaceable map of string keys to MySpot values. getMap puts in a new empty map if
 * setMap stored null.
 */
package com.att.android.attsmartwifi;

import app.model.MySpot;

import java.util.HashMap;

public class MapHolder {

    private HashMap<String, MySpot> map = new HashMap<>();

    public HashMap<String, MySpot> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
    public void setMap(final HashMap<String, MySpot> map) {
        this.map = map;
    }
}
