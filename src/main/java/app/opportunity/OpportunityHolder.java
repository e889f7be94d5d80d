/*
 * Gson wrapper whose one field, under the key opportunity, nests an OpportunityList2 one object
 * deeper.
 */
package app.opportunity;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OpportunityHolder {

@SerializedName("opportunity")
@Expose
private OpportunityList2 opportunity;

public OpportunityList2 getOpportunity() {
    return opportunity;
}

public void setOpportunity(OpportunityList2 opportunity) {
    this.opportunity = opportunity;
}
}
