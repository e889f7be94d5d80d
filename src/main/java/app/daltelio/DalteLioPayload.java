package app.daltelio;

import app.json.ColumnName;
import app.json.Expose;

public class DalteLioPayload {

/**
 * The device record is held under the single key dalteLioData.
 */
@ColumnName("dalteLioData")
@Expose
private DeviceInfo dalteLioData;

    public DeviceInfo getDalteLioData() {
        return dalteLioData;
    }

    public void setDalteLioData(DeviceInfo dalteLioData) {
        this.dalteLioData = dalteLioData;
    }
}
