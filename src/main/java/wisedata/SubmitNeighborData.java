package wisedata;

/**
 * A cell seen with the reported hotspot. Fields left null are left out of the JSON.
 */
public class SubmitNeighborData {

    private String macAddress;
    private String ssid;
    private String cellId;
    private String neighborCellId;
    private Integer rssi;
    private String techType;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setNeighborCellId(String neighborCellId) {
        this.neighborCellId = neighborCellId;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setTechType(String techType) {
        this.techType = techType;
    }
}
