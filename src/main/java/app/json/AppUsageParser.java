/*
 * Turns one appListTable entry into a ScanMetrics by copying four string fields: name, package,
 * average bandwidth and count.
 */
package app.json;

import com.att.android.attsmartwifi.common.ScanMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON , App usage Parser used by ConfigParser.
 */
public class AppUsageParser implements JsonParser<ScanMetrics> {
    /**
     * Uses getString throughout, so a missing key throws JSONException instead of leaving a field
     * empty.
     */
    @Override
    public final ScanMetrics parse(JSONObject json) throws JSONException {
        final ScanMetrics scanMetrics = new ScanMetrics();
        scanMetrics.setLabel(json.getString("App_name"));
        scanMetrics.setDetails(json.getString("Package_name"));
        scanMetrics.setSpeedText(json.getString("Avg_bandwidth_used"));
        scanMetrics.setCountText(json.getString("App_count"));
        return scanMetrics;
    }
}
