package app.model.blockedhotspots;

import t1.a_2;
import t1.c_2;

/**
 * Holds one report; getBlockedHotSpotData returns null until setBlockedHotSpotData is called.
 */
public class BlockedHotspotWrapper {

    @a_2
    @c_2("blockedHotSpotData")
    private BlockedHotspotReport blockedHotSpotData;

    public BlockedHotspotReport getBlockedHotSpotData() {
        return blockedHotSpotData;
    }

    public void setBlockedHotSpotData(BlockedHotspotReport blockedHotSpotData) {
        this.blockedHotSpotData = blockedHotSpotData;
    }

}
