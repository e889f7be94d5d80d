/*
 * Gson model for the opportunities list of WifiScanRecord entries; the list starts null, so a
 * missing key yields null, not an empty list.
 */
package app.opportunity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import java.util.List;

public class OpportunityList2 {

@SerializedName("opportunities")
@Expose
private List<WifiScanRecord> opportunities = null;

    public List<WifiScanRecord> getOpportunities() {
        return opportunities;
    }

    public void setOpportunities(List<WifiScanRecord> opportunities) {
        this.opportunities = opportunities;
    }
}
