/*
 * Holds the header of one access-point report as ten strings, each set by its own setter and never
 * read back here. Flags and versions are text, so callers choose their form.
 */
package wisedata;

/**
 * Submit header of an access point report.
 */
public class SubmitSharingData {

    private String ssid;
    private String macAddress;
    private String msisdn;
    /**
     * Both flags are free text; the class puts no limit on their values and does not tie one to
     * the other.
     */
    private String sharedFlag;
    private String submitFlag;
    private String securityLevel;
    private String wiseVersion;
    private String osVersion;
    private String deviceModel;
    private String wiseFpId;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setSharedFlag(String sharedFlag) {
        this.sharedFlag = sharedFlag;
    }

    public void setSubmitFlag(String submitFlag) {
        this.submitFlag = submitFlag;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setWiseVersion(String wiseVersion) {
        this.wiseVersion = wiseVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setWiseFpId(String wiseFpId) {
        this.wiseFpId = wiseFpId;
    }
}
