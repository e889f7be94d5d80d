package wisedata;

/**
 * Body of the access point and app-sharing uploads.
 */
public class SubmitAccessPointRequest {

    private SubmitWiseData wiseData;

    public void setWiseData(SubmitWiseData wiseData) {
        this.wiseData = wiseData;
    }
}
