package app.upload.appstatus;

import t1.a_2;
import t1.c_2;

/**
 * Holds a single AppStatusData; getAppStatusData returns null until the setter is called.
 */
public class AppStatusWrapper {

    @a_2
    @c_2("appStatusData")
    private AppStatusData appStatusData;

    public AppStatusData getAppStatusData() {
        return appStatusData;
    }

    public void setAppStatusData(AppStatusData appStatusData) {
        this.appStatusData = appStatusData;
    }

}
