package app.daltelio;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DalteLioPayload {

/**
 * The device record is held under the single key dalteLioData.
 */
@SerializedName("dalteLioData")
@Expose
private DeviceInfo dalteLioData;

    public DeviceInfo getDalteLioData() {
        return dalteLioData;
    }

    public void setDalteLioData(DeviceInfo dalteLioData) {
        this.dalteLioData = dalteLioData;
    }
}
