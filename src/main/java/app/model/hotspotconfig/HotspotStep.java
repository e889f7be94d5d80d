/*
 * Describes one step of a ClickThroughHotspot, carrying its URLs and StepParameter list as Gson
 * maps them from JSON. Fields are boxed, so absent keys stay null. The counts, flags and lists are
 * stored independently, with no check that they agree. Accessors pass references through
 * unchanged.
 */
package app.model.hotspotconfig;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotStep {

        @Expose
        @SerializedName("stepId")
        private Integer stepId;
        /**
         * Repeats the owning hotspot's id; nothing here verifies that it matches the
         * ClickThroughHotspot that holds this step.
         */
        @Expose
        @SerializedName("hotspotId")
        private Integer hotspotId;
        /**
         * Stored as given; list position and this number can differ, since nothing sorts or
         * renumbers steps.
         */
        @Expose
        @SerializedName("stepNumber")
        private Integer stepNumber;
        @Expose
        @SerializedName("specialInstructions")
        private String specialInstructions;
        @Expose
        @SerializedName("isActive")
        private Boolean isActive;
        @Expose
        @SerializedName("hasDynamicVariables")
        private Boolean hasDynamicVariables;
        /**
         * isValuePair and isUrlDynamic are nullable Boolean flags; treating null as false is left
         * to callers, since unboxing null throws.
         */
        @Expose
        @SerializedName("isValuePair")
        private Boolean isValuePair;
        @Expose
        @SerializedName("isUrlDynamic")
        private Boolean isUrlDynamic;
        /**
         * Neither numberOfUrls nor numberOfParameters is derived from its list; for example, a
         * payload with numberOfUrls 2 and a three-item urls array keeps both values as given.
         */
        @Expose
        @SerializedName("numberOfUrls")
        private Integer numberOfUrls;
        @Expose
        @SerializedName("numberOfParameters")
        private Integer numberOfParameters;
        /**
         * Stays null when the stepParameters key is absent; an empty JSON array yields an empty
         * list instead.
         */
        @Expose
        @SerializedName("stepParameters")
        private List<StepParameter> stepParameters = null;
        /**
         * Plain strings with no URL parsing or validation; null until set or present in the JSON.
         */
        @Expose
        @SerializedName("urls")
        private List<String> urls = null;

        public Boolean getHasDynamicVariables() {
            return hasDynamicVariables;
        }

        public Integer getHotspotId() {
            return hotspotId;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public Boolean getIsUrlDynamic() {
            return isUrlDynamic;
        }

        public Boolean getIsValuePair() {
            return isValuePair;
        }

        public Integer getNumberOfParameters() {
            return numberOfParameters;
        }

        public Integer getNumberOfUrls() {
            return numberOfUrls;
        }

        public String getSpecialInstructions() {
            return specialInstructions;
        }

        public Integer getStepId() {
            return stepId;
        }

        public Integer getStepNumber() {
            return stepNumber;
        }

        /**
         * Returns the stored list itself, so callers editing it modify this step.
         */
        public List<StepParameter> getStepParameters() {
            return stepParameters;
        }

        public List<String> getUrls() {
            return urls;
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

        public void setIsUrlDynamic(Boolean isUrlDynamic) {
            this.isUrlDynamic = isUrlDynamic;
        }

        public void setIsValuePair(Boolean isValuePair) {
            this.isValuePair = isValuePair;
        }

        public void setNumberOfParameters(Integer numberOfParameters) {
            this.numberOfParameters = numberOfParameters;
        }

        public void setNumberOfUrls(Integer numberOfUrls) {
            this.numberOfUrls = numberOfUrls;
        }

        public void setSpecialInstructions(String specialInstructions) {
            this.specialInstructions = specialInstructions;
        }

        public void setStepId(Integer stepId) {
            this.stepId = stepId;
        }

        public void setStepNumber(Integer stepNumber) {
            this.stepNumber = stepNumber;
        }

        public void setStepParameters(List<StepParameter> stepParameters) {
            this.stepParameters = stepParameters;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

}
