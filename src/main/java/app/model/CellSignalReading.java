package app.model;

import com.att.android.attsmartwifi.FileLogger;

/**
 * Provides a convenience data model for containing cellular asset info for a given signal strength.
 */
public class CellSignalReading {

    private static final String TAG = "f";
    private int cellId = 0;
    private int rssi = 0;

    public CellSignalReading() {
    }

    public CellSignalReading(String cellSignal) {
        try {
            String[] cellValues = cellSignal.split("_");
            FileLogger.debug(TAG, "cellId: " + cellValues[0]);
            FileLogger.debug(TAG, "rssi: " + cellValues[1]);
            this.cellId = Integer.parseInt(cellValues[0]);
            this.rssi = Integer.parseInt(cellValues[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
            throw new IllegalArgumentException("invalid data");
        }
    }

    /**
     * @return the cellId
     */
    public int getCellId() {
        return cellId;
    }

    /**
     * @return the rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * @param cellId the cellId to set
     */
    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    /**
     * @param rssi the rssi to set
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

}
