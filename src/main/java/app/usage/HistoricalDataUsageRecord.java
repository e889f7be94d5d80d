package app.usage;

import t1.a_2;
import t1.c_2;

/**
 * Outermost object in the record, wrapper, table nesting. The wrapper may be null, and toString
 * then prints "null" for it.
 */
public class HistoricalDataUsageRecord {
    @c_2("WISE")
    @a_2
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
        return "HistoricalDataUsageRecord{" +
                "dataUsageWiseWrapper=" + dataUsageWiseWrapper +
                '}';
    }
}
