package app.model.hotspots;

import java.util.List;

import t1.a_2;
import t1.c_2;

public class HotspotList {

    /**
     * Null, not empty, until setHotspots runs, so check before iterating.
     */
    @a_2
    @c_2("hotspots")
    private List<HotspotWrapper> hotspots = null;

    public List<HotspotWrapper> getHotspots() {
        return hotspots;
    }

    public void setHotspots(List<HotspotWrapper> hotspots) {
        this.hotspots = hotspots;
    }

}
