/*
 * Describes one parameter of a HotspotStep, with a key, a value and start and end markers, as Gson
 * maps it from JSON. Boxed fields stay null when their keys are absent, and accessors store and
 * return values without checks.
 */
package app.model.hotspotconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StepParameter {

        @Expose
        @SerializedName("stepId")
        private Integer stepId;
        /**
         * stepId and hotspotId repeat the ids of the owning step and hotspot; nothing here
         * confirms they match the objects that contain this parameter.
         */
        @Expose
        @SerializedName("hotspotId")
        private Integer hotspotId;
        @Expose
        @SerializedName("parameterKey")
        private String parameterKey;
        /**
         * parameterValue is stored as received, so an empty string and null stay distinct.
         */
        @Expose
        @SerializedName("parameterValue")
        private String parameterValue;
        @Expose
        @SerializedName("specialInstructions")
        private String specialInstructions;
        /**
         * Start and end positions are strings, not integers, so any numeric use requires parsing
         * by the caller, and a non-numeric value is kept as is.
         */
        @Expose
        @SerializedName("startPosition")
        private String startPosition;
        @Expose
        @SerializedName("endPosition")
        private String endPosition;
        @Expose
        @SerializedName("isActive")
        private Boolean isActive;
        /**
         * The JSON key is the singular hasDynamicVariable, unlike the plural hasDynamicVariables
         * key in HotspotStep and ClickThroughHotspot; a payload that uses the plural here leaves
         * this field null.
         */
        @Expose
        @SerializedName("hasDynamicVariable")
        private Boolean hasDynamicVariable;

        public String getEndPosition() {
            return endPosition;
        }

        public Boolean getHasDynamicVariable() {
            return hasDynamicVariable;
        }

        public Integer getHotspotId() {
            return hotspotId;
        }

        public Boolean getIsActive() {
            return isActive;
        }

        public String getParameterKey() {
            return parameterKey;
        }

        public String getParameterValue() {
            return parameterValue;
        }

        public String getSpecialInstructions() {
            return specialInstructions;
        }

        public String getStartPosition() {
            return startPosition;
        }

        public Integer getStepId() {
            return stepId;
        }

        public void setEndPosition(String endPosition) {
            this.endPosition = endPosition;
        }

        public void setHasDynamicVariable(Boolean hasDynamicVariable) {
            this.hasDynamicVariable = hasDynamicVariable;
        }

        public void setHotspotId(Integer hotspotId) {
            this.hotspotId = hotspotId;
        }

        public void setIsActive(Boolean isActive) {
            this.isActive = isActive;
        }

        public void setParameterKey(String parameterKey) {
            this.parameterKey = parameterKey;
        }

        public void setParameterValue(String parameterValue) {
            this.parameterValue = parameterValue;
        }

        public void setSpecialInstructions(String specialInstructions) {
            this.specialInstructions = specialInstructions;
        }

        public void setStartPosition(String startPosition) {
            this.startPosition = startPosition;
        }

        public void setStepId(Integer stepId) {
            this.stepId = stepId;
        }

}
