package wisedata;

/**
 * Server answer to an upload; the status is "Success" (or "ok" for blocked hotspots).
 */
public class ApiResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
