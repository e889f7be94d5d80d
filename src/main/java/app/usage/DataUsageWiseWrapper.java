/*
 * Middle layer of the nested data-usage JSON. It puts one TableHistoricalDataUsage under the
 * "Table_Historical_Data_Usage" key, and HistoricalDataUsageRecord places this wrapper under
 * "WISE".
 */
package app.usage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataUsageWiseWrapper {
    @SerializedName("Table_Historical_Data_Usage")
    @Expose
    private TableHistoricalDataUsage tableHistoricalDataUsage;

    public DataUsageWiseWrapper(TableHistoricalDataUsage tableHistoricalDataUsage) {
        this.tableHistoricalDataUsage = tableHistoricalDataUsage;
    }

    public TableHistoricalDataUsage getTableHistoricalDataUsage() {
        return tableHistoricalDataUsage;
    }

    public void setTableHistoricalDataUsage(TableHistoricalDataUsage tableHistoricalDataUsage) {
        this.tableHistoricalDataUsage = tableHistoricalDataUsage;
    }

    @Override
    public String toString() {
        // Delegates to the nested record's toString, and prints "null" when no record is set.
        return "DataUsageWiseWrapper{" +
                "tableHistoricalDataUsage=" + tableHistoricalDataUsage +
                '}';
    }
}
