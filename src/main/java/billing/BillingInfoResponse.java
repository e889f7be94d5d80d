package billing;

/**
 * Answer of the billing info call: status "OK" or "error", and its data.
 */
public class BillingInfoResponse {

    private String status;
    private BillingInfo data;

    public String getStatus() {
        return status;
    }

    public BillingInfo getData() {
        return data;
    }
}
