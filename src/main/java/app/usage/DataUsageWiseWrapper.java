package app.usage;

import t1.a_2;
import t1.c_2;

/**
 * Sits between HistoricalDataUsageRecord and TableHistoricalDataUsage. Its toString prints the
 * whole nested table, so every field of the table appears in that output.
 */
public class DataUsageWiseWrapper {
    @c_2("Table_Historical_Data_Usage")
    @a_2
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
        return "DataUsageWiseWrapper{" +
                "tableHistoricalDataUsage=" + tableHistoricalDataUsage +
                '}';
    }
}
