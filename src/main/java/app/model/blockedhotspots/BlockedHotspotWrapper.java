/*
 * Wraps one BlockedHotspotReport under the JSON key blockedHotSpotData, giving the report an outer
 * object when Gson writes or reads it.
 */
package app.model.blockedhotspots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedHotspotWrapper {

    @Expose
    @SerializedName("blockedHotSpotData")
    private BlockedHotspotReport blockedHotSpotData;

    public BlockedHotspotReport getBlockedHotSpotData() {
        return blockedHotSpotData;
    }

    public void setBlockedHotSpotData(BlockedHotspotReport blockedHotSpotData) {
        this.blockedHotSpotData = blockedHotSpotData;
    }

}
