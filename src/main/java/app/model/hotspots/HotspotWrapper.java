package app.model.hotspots;

import t1.a_2;
import t1.c_2;

/**
 * Holds one HotspotDetails; getHotspot returns null until it is set.
 */
public class HotspotWrapper {

    @a_2
    @c_2("hotspot")
    private HotspotDetails hotspot;

    public HotspotDetails getHotspot() {
        return hotspot;
    }

    public void setHotspot(HotspotDetails hotspot) {
        this.hotspot = hotspot;
    }

}
