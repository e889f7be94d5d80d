package app.opportunity;

import app.json.ColumnName;
import app.json.Expose;
import java.util.List;

public class OpportunityList2 {

/**
 * Starts null rather than empty. The getter hands back the stored list itself, not a copy.
 */
@ColumnName("opportunities")
@Expose
private List<WifiScanRecord> opportunities = null;

    public List<WifiScanRecord> getOpportunities() {
        return opportunities;
    }

    public void setOpportunities(List<WifiScanRecord> opportunities) {
        this.opportunities = opportunities;
    }
}
