package app.model.hotspotconfig;

import t1.a_2;
import t1.c_2;

/**
 * Holds one HotspotGroups; getHotspots returns null until setHotspots runs.
 */
public class HotspotGroupsWrapper {

    @a_2
    @c_2("hotspots")
    private HotspotGroups hotspots;

    public HotspotGroups getHotspots() {
        return hotspots;
    }

    public void setHotspots(HotspotGroups hotspots) {
        this.hotspots = hotspots;
    }

}
