package wisedata;

import java.util.List;

/**
 * One report: the hotspot, its neighbors and the submit header, or the historical (sharing) data.
 */
public class SubmitWiseData {

    private SubmitHotspotData hotspotData;
    private List<SubmitNeighborData> neighbors;
    private SubmitSharingData submitHeader;
    private SubmitHistoricalData historicalData;

    public void setHotspotData(SubmitHotspotData hotspotData) {
        this.hotspotData = hotspotData;
    }

    public void setNeighbors(List<SubmitNeighborData> neighbors) {
        this.neighbors = neighbors;
    }

    public void setSubmitHeader(SubmitSharingData submitHeader) {
        this.submitHeader = submitHeader;
    }

    public void setHistoricalData(SubmitHistoricalData historicalData) {
        this.historicalData = historicalData;
    }
}
