package app.model2;

import java.util.List;

import t1.a_2;
import t1.c_2;

/**
 * Holds the list of access points; the field starts null and the getter returns it as stored.
 */
public class ApTable {

    @c_2("TABLE_AP")
    @a_2
    private List<AccessPoint> accessPoints = null;

    public List<AccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public void setAccessPoints(List<AccessPoint> accessPoints) {
        this.accessPoints = accessPoints;
    }

}
