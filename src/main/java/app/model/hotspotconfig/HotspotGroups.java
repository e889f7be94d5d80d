/*
 * Groups the two hotspot lists that Gson reads under HotspotGroupsWrapper's hotspots key:
 * LoginCheckbox entries and ClickThroughHotspot entries.
 */
package app.model.hotspotconfig;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotGroups {

        /**
         * Each list stays null when its key is absent, so callers must null-check both before
         * iterating; an empty JSON array gives an empty list instead.
         */
        @Expose
        @SerializedName("allAutoLoginHotspots")
        private List<LoginCheckbox> allAutoLoginHotspots = null;
        @Expose
        @SerializedName("clickThroughHotspots")
        private List<ClickThroughHotspot> clickThroughHotspots = null;

        public List<LoginCheckbox> getAllAutoLoginHotspots() {
            return allAutoLoginHotspots;
        }

        public List<ClickThroughHotspot> getClickThroughHotspots() {
            return clickThroughHotspots;
        }

        public void setAllAutoLoginHotspots(List<LoginCheckbox> allAutoLoginHotspots) {
            this.allAutoLoginHotspots = allAutoLoginHotspots;
        }

        public void setClickThroughHotspots(List<ClickThroughHotspot> clickThroughHotspots) {
            this.clickThroughHotspots = clickThroughHotspots;
        }

}
