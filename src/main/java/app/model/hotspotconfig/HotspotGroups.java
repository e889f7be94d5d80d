package app.model.hotspotconfig;

import java.util.List;

import t1.a_2;
import t1.c_2;

public class HotspotGroups {

        /**
         * Both lists stay null until set, so an absent group and an empty group are different
         * states.
         */
        @a_2
        @c_2("allAutoLoginHotspots")
        private List<LoginCheckbox> allAutoLoginHotspots = null;
        @a_2
        @c_2("clickThroughHotspots")
        private List<ClickThroughHotspot> clickThroughHotspots = null;

        /**
         * Returns the stored list directly, so edits made by the caller change this object.
         */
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
