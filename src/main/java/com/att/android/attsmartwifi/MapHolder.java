package com.att.android.attsmartwifi;

import model.MySpotEntry;

import java.util.HashMap;

public class MapHolder {

    private HashMap<String, MySpotEntry> map = new HashMap<>();

    public HashMap<String, MySpotEntry> getMap() {
        // setMap accepts null, so the getter replaces a null map with an empty one and never
        // returns null.
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }
    public void setMap(final HashMap<String, MySpotEntry> map) {
        this.map = map;
    }
}
