/*
 * Top-level JSON holder whose "TABLE_AP" array Gson maps to a list of AccessPoint rows; the list
 * stays null when that key is absent.
 */
package app.model2;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApTable {

    @SerializedName("TABLE_AP")
    @Expose
    private List<AccessPoint> accessPoints = null;

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public void setAccessPoints(List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }

}
