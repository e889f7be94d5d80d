/*
 * Gson model for one device record: phone number, device type, model and OS version as strings,
 * plus a list of WifiAccessPoint entries under the key dalteLioHotspots. Each field maps to the
 * JSON key of the same name, and each accessor only reads or replaces that field.
 */
package app.daltelio;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import java.util.List;

public class DeviceInfo {

@SerializedName("msisdn")
@Expose
private String msisdn;
@SerializedName("deviceType")
@Expose
private String deviceType;
@SerializedName("deviceModel")
@Expose
private String deviceModel;
@SerializedName("osVersion")
@Expose
private String osVersion;
/**
 * Starts null, so a record built in code, or read from JSON without this key, returns null from
 * getDalteLioHotspots rather than an empty list.
 */
@SerializedName("dalteLioHotspots")
@Expose
private List<WifiAccessPoint> dalteLioHotspots = null;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public List<WifiAccessPoint> getDalteLioHotspots() {
        return dalteLioHotspots;
    }

    public String getOsVersion() {
    return osVersion;
}

public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
}

public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
}

public void setMsisdn(String msisdn) {
    this.msisdn = msisdn;
}

public void setDalteLioHotspots(List<WifiAccessPoint> dalteLioHotspots) {
    this.dalteLioHotspots = dalteLioHotspots;
}

public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
}

}
