/*
 * Gson-mapped description of a Wi-Fi hotspot, with ssid, MAC address and encryption type strings,
 * referenced from Interaction. Equality and hashing use all three fields, and Interaction's own
 * equals and hashCode build on them.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiNetwork {

    @Expose
    @SerializedName("ssid")
    private String ssid;

    @Expose
    @SerializedName("macAddress")
    private String macAddress;

    @Expose
    @SerializedName("encryptionType")
    private String encryptionType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Unlike Interaction, this requires the exact same runtime class, so a subclass instance
        // never equals a WifiNetwork.
        if (obj == null || this.getClass() != obj.getClass())
            return false;

        WifiNetwork that = (WifiNetwork) obj;

        // ssid is dereferenced without a null check, so it must be set before equals or hashCode
        // runs; the no-arg constructor leaves it null.
        if (!this.ssid.equals(that.ssid))
            return false;

        if (this.macAddress != null ? !this.macAddress.equals(that.macAddress) : that.macAddress != null)
            return false;

        return this.encryptionType != null ? this.encryptionType.equals(that.encryptionType) : that.encryptionType == null;
    }

    @Override
    public int hashCode() {
        int result = this.ssid.hashCode();
        result = 31 * result + (this.macAddress != null ? this.macAddress.hashCode() : 0);
        result = 31 * result + (this.encryptionType != null ? this.encryptionType.hashCode() : 0);
        // For ssid "a" with the other two fields null, the result is 97, then 3007, then 93217.
        // Equal objects share all three fields, so they always hash alike.
        return result;
    }

    public WifiNetwork(String ssid, String macAddress, String encryptionType) {
        this.ssid = ssid;
        this.macAddress = macAddress;
        this.encryptionType = encryptionType;
    }

    public WifiNetwork() {
    }

    public String getEncryptionType() {
        return encryptionType;
    }
    public String getMacAddress() {
        return macAddress;
    }
    public String getSsid() {
        return ssid;
    }
    public void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
