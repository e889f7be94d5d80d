package app.model.hotspotconfig;

import java.util.List;

import t1.a_2;
import t1.c_2;

/**
 * Most fields are boxed and may be null; unboxing any null Integer or Boolean into a primitive
 * throws NullPointerException.
 */
public class HotspotStep {

        @a_2
        @c_2("stepId")
        private Integer stepId;
        /**
         * hotspotId is held alongside the one in ClickThroughHotspot, and nothing here checks that
         * the two match.
         */
        @a_2
        @c_2("hotspotId")
        private Integer hotspotId;
        /**
         * stepNumber is independent of the step's position in the steps list, and nothing here
         * keeps them aligned.
         */
        @a_2
        @c_2("stepNumber")
        private Integer stepNumber;
        @a_2
        @c_2("specialInstructions")
        private String specialInstructions;
        @a_2
        @c_2("isActive")
        private Boolean isActive;
        @a_2
        @c_2("hasDynamicVariables")
        private Boolean hasDynamicVariables;
        /**
         * isValuePair is a nullable Boolean; testing it with Boolean.TRUE.equals avoids a throw.
         */
        @a_2
        @c_2("isValuePair")
        private Boolean isValuePair;
        @a_2
        @c_2("isUrlDynamic")
        private Boolean isUrlDynamic;
        /**
         * numberOfUrls is not derived from urls; a count of 2 with three urls is accepted as is.
         */
        @a_2
        @c_2("numberOfUrls")
        private Integer numberOfUrls;
        /**
         * Likewise, numberOfParameters is not tied to stepParameters.size().
         */
        @a_2
        @c_2("numberOfParameters")
        private Integer numberOfParameters;
        /**
         * Both lists are null until set, and their getters return the stored reference, not a
         * copy.
         */
        @a_2
        @c_2("stepParameters")
        private List<StepParameter> stepParameters = null;
        @a_2
        @c_2("urls")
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
