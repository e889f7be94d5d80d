package billing;

/**
 * Billing data (status "OK") or error code and retry interval in ms (status "error").
 */
public class BillingInfo {

    private String billingDate;
    private String averageUsage;
    private String totalUsage;
    private String errorCode;
    private String retryInterval;

    public String getBillingDate() {
        return billingDate;
    }

    public String getAverageUsage() {
        return averageUsage;
    }

    public String getTotalUsage() {
        return totalUsage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRetryInterval() {
        return retryInterval;
    }
}
