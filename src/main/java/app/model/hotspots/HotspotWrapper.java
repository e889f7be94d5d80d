/*
 * Wraps one HotspotDetails under the JSON key hotspot, forming each element of HotspotList's
 * hotspots array.
 */
package app.model.hotspots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotWrapper {

    @Expose
    @SerializedName("hotspot")
    private HotspotDetails hotspot;

    public HotspotDetails getHotspot() {
        return hotspot;
    }

    public void setHotspot(HotspotDetails hotspot) {
        this.hotspot = hotspot;
    }

}
