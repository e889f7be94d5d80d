/*
 * Describes one entry in the clickThroughHotspots list of HotspotGroups, with its HotspotStep list
 * and flags, as Gson maps it from JSON. Every numeric and flag field is boxed, so a key missing
 * from the JSON stays null rather than 0 or false, and auto-unboxing such a value throws
 * NullPointerException. Accessors copy references straight through with no checks.
 */
package app.model.hotspotconfig;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClickThroughHotspot {

        @Expose
        @SerializedName("hotspotId")
        private Integer hotspotId;
        @Expose
        @SerializedName("ssid")
        private String ssid;
        @Expose
        @SerializedName("macAddress")
        private String macAddress;
        /**
         * A separate count; nothing here keeps it equal to the size of steps, so a payload may
         * carry a count that disagrees with the list.
         */
        @Expose
        @SerializedName("numberOfSteps")
        private Integer numberOfSteps;
        @Expose
        @SerializedName("specialInstructions")
        private String specialInstructions;
        @Expose
        @SerializedName("hasDynamicVariables")
        private Boolean hasDynamicVariables;
        /**
         * The JSON key is isActive; Gson binds by field, so the getIsActive accessor name has no
         * effect on serialization.
         */
        @Expose
        @SerializedName("isActive")
        private Boolean isActive;
        @Expose
        @SerializedName("isSuccessful")
        private Boolean isSuccessful;
        @Expose
        @SerializedName("worksMultipleLocations")
        private Boolean worksMultipleLocations;
        /**
         * Null until it is set or read from JSON; Gson fills it in the order the steps appear in
         * the array, not sorted by stepNumber.
         */
        @Expose
        @SerializedName("steps")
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

        /**
         * Returns the live list, not a copy, so edits through it change this hotspot.
         */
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
