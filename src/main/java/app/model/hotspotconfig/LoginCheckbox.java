/*
 * Describes one auto-login hotspot entry from the allAutoLoginHotspots list of HotspotGroups,
 * naming a checkbox, form and button plus a test URL, as Gson maps it from JSON. Every field is
 * either a string or a boxed integer, so a missing key reads back as null. Getters and setters
 * copy values straight through.
 */
package app.model.hotspotconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCheckbox {

        /**
         * An Integer rather than a Boolean, so callers compare its value themselves; null means
         * the key was absent, and unboxing it throws.
         */
        @Expose
        @SerializedName("checkboxAvailable")
        private Integer checkboxAvailable;
        @Expose
        @SerializedName("checkboxName")
        private String checkboxName;
        /**
         * Stored as text, while checkboxAvailable and jsTimeout are integers; no numeric parsing
         * happens here.
         */
        @Expose
        @SerializedName("checkboxId")
        private String checkboxId;
        @Expose
        @SerializedName("jsButtonName")
        private String jsButtonName;
        @Expose
        @SerializedName("jsFormName")
        private String jsFormName;
        /**
         * A boxed integer with no range check, so zero, negative or null values are stored as
         * received; this class does not fix its unit.
         */
        @Expose
        @SerializedName("jsTimeout")
        private Integer jsTimeout;
        /**
         * loginMethod is free text; no set of allowed values is enforced here.
         */
        @Expose
        @SerializedName("loginMethod")
        private String loginMethod;
        @Expose
        @SerializedName("specialInstructions")
        private String specialInstructions;
        @Expose
        @SerializedName("ssid")
        private String ssid;
        /**
         * Held as plain text; nothing here checks that it is a well-formed URL.
         */
        @Expose
        @SerializedName("testUrl")
        private String testUrl;

        public Integer getCheckboxAvailable() {
            return checkboxAvailable;
        }

        public String getCheckboxId() {
            return checkboxId;
        }

        public String getCheckboxName() {
            return checkboxName;
        }

        public String getJsButtonName() {
            return jsButtonName;
        }

        public String getJsFormName() {
            return jsFormName;
        }

        public Integer getJsTimeout() {
            return jsTimeout;
        }

        public String getLoginMethod() {
            return loginMethod;
        }

        public String getSpecialInstructions() {
            return specialInstructions;
        }

        public String getSsid() {
            return ssid;
        }

        public String getTestUrl() {
            return testUrl;
        }

        public void setCheckboxAvailable(Integer checkboxAvailable) {
            this.checkboxAvailable = checkboxAvailable;
        }

        public void setCheckboxId(String checkboxId) {
            this.checkboxId = checkboxId;
        }

        public void setCheckboxName(String checkboxName) {
            this.checkboxName = checkboxName;
        }

        public void setJsButtonName(String jsButtonName) {
            this.jsButtonName = jsButtonName;
        }

        public void setJsFormName(String jsFormName) {
            this.jsFormName = jsFormName;
        }

        public void setJsTimeout(Integer jsTimeout) {
            this.jsTimeout = jsTimeout;
        }

        public void setLoginMethod(String loginMethod) {
            this.loginMethod = loginMethod;
        }

        public void setSpecialInstructions(String specialInstructions) {
            this.specialInstructions = specialInstructions;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setTestUrl(String testUrl) {
            this.testUrl = testUrl;
        }

}
