package app.opportunity;

import app.json.ColumnName;
import app.json.Expose;

public class OpportunityHolder {

/**
 * The list is held under the single wrapper key opportunity and is null until set.
 */
@ColumnName("opportunity")
@Expose
private OpportunityList2 opportunity;

public OpportunityList2 getOpportunity() {
    return opportunity;
}

public void setOpportunity(OpportunityList2 opportunity) {
    this.opportunity = opportunity;
}
}
