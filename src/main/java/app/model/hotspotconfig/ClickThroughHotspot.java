package app.model.hotspotconfig;

import java.util.List;

import t1.a_2;
import t1.c_2;

/**
 * The flags are boxed Booleans, so each is true, false or null; a null used in an if or unboxed
 * into a boolean throws NullPointerException.
 */
public class ClickThroughHotspot {

        /**
         * hotspotId is a boxed Integer and may be null; HotspotStep also carries a hotspotId, and
         * nothing here checks it against this one.
         */
        @a_2
        @c_2("hotspotId")
        private Integer hotspotId;
        @a_2
        @c_2("ssid")
        private String ssid;
        @a_2
        @c_2("macAddress")
        private String macAddress;
        /**
         * numberOfSteps is stored apart from steps, and nothing here keeps it equal to
         * steps.size(); for example, 3 with a two-item list is accepted.
         */
        @a_2
        @c_2("numberOfSteps")
        private Integer numberOfSteps;
        @a_2
        @c_2("specialInstructions")
        private String specialInstructions;
        @a_2
        @c_2("hasDynamicVariables")
        private Boolean hasDynamicVariables;
        @a_2
        @c_2("isActive")
        private Boolean isActive;
        @a_2
        @c_2("isSuccessful")
        private Boolean isSuccessful;
        @a_2
        @c_2("worksMultipleLocations")
        private Boolean worksMultipleLocations;
        /**
         * Null until set, not empty; getSteps returns this same list, so edits made by the caller
         * show up here.
         */
        @a_2
        @c_2("steps")
        private List<HotspotStep> steps = null;

        public Boolean getHasDynamicVariables() {
            return hasDynamicVariables;
        }

        public Integer getHotspotId() {
            return hotspotId;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public Boolean getIsSuccessful() {
            return isSuccessful;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public Integer getNumberOfSteps() {
            return numberOfSteps;
        }

        public String getSpecialInstructions() {
            return specialInstructions;
        }

        public String getSsid() {
            return ssid;
        }

        public List<HotspotStep> getSteps() {
            return steps;
        }

        public Boolean getWorksMultipleLocations() {
            return worksMultipleLocations;
        }

        public void setHasDynamicVariables(Boolean hasDynamicVariables) {
            this.hasDynamicVariables = hasDynamicVariables;
        }

        public void setHotspotId(Integer hotspotId) {
            this.hotspotId = hotspotId;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        public void setIsSuccessful(Boolean isSuccessful) {
            this.isSuccessful = isSuccessful;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setNumberOfSteps(Integer numberOfSteps) {
            this.numberOfSteps = numberOfSteps;
        }

        public void setSpecialInstructions(String specialInstructions) {
            this.specialInstructions = specialInstructions;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setSteps(List<HotspotStep> steps) {
            this.steps = steps;
        }

        public void setWorksMultipleLocations(Boolean worksMultipleLocations) {
            this.worksMultipleLocations = worksMultipleLocations;
        }

}
