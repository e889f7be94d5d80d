/*
 * Top-level object that Gson maps for the hotspot configuration, holding HotspotGroups under the
 * key hotspots.
 */
package app.model.hotspotconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotGroupsWrapper {

    @Expose
    @SerializedName("hotspots")
    private HotspotGroups hotspots;

    public HotspotGroups getHotspots() {
        return hotspots;
    }

    public void setHotspots(HotspotGroups hotspots) {
        this.hotspots = hotspots;
    }

}
