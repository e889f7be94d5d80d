/*
 * Top-level list of HotspotWrapper entries under the JSON key hotspots; the list stays null when
 * that key is absent.
 */
package app.model.hotspots;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotList {

    @Expose
    @SerializedName("hotspots")
    private List<HotspotWrapper> hotspots = null;

    public List<HotspotWrapper> getHotspots() {
        return hotspots;
    }

    public void setHotspots(List<HotspotWrapper> hotspots) {
        this.hotspots = hotspots;
    }

}
