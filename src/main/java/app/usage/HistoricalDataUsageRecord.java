/*
 * Outermost object of a data-usage report. Serialized by Gson, it yields {"WISE":
 * {"Table_Historical_Data_Usage": {...}}} from the wrapper and the record it holds.
 */
package app.usage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoricalDataUsageRecord {
    @SerializedName("WISE")
    @Expose
    private DataUsageWiseWrapper dataUsageWiseWrapper;

    public HistoricalDataUsageRecord(DataUsageWiseWrapper dataUsageWiseWrapper) {
        this.dataUsageWiseWrapper = dataUsageWiseWrapper;
    }

    public DataUsageWiseWrapper getDataUsageWiseWrapper() {
        return dataUsageWiseWrapper;
    }

    public void setDataUsageWiseWrapper(DataUsageWiseWrapper dataUsageWiseWrapper) {
        this.dataUsageWiseWrapper = dataUsageWiseWrapper;
    }

    @Override
    public String toString() {
        // The toString calls chain down to TableHistoricalDataUsage, so one call prints the whole
        // nested record.
        return "HistoricalDataUsageRecord{" +
                "dataUsageWiseWrapper=" + dataUsageWiseWrapper +
                '}';
    }
}
