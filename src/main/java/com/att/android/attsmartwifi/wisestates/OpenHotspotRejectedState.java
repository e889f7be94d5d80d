/*
 * Handles a rejected open-hotspot prompt. It stops the prompt countdown, removes notification 1
 * and marks the prompt hidden, then penalizes the pending network and clears the pending
 * connection data. Finally it makes WiseDisconnectedState current and restarts the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseWiFiService;

public class OpenHotspotRejectedState implements WiseWiFiService.ServiceState{

	private static final String TAG = "w";

	private WiseApplicationClass app = null;

	@Override
	public void execute2(WiseWiFiService service) {
		FileLogger.warn(TAG, "WiseOpenHSPrmptRejectedState");
		FileLogger.warn(TAG, "-----------------------");

		app = (WiseApplicationClass)service.getApplication();

		if (app.openHotSpotCountDown != null) {
			app.openHotSpotCountDown.cancel();
		}
		if (app.notificationManager != null) {
			app.notificationManager.cancel(1);
		}
		app.setOpenHotSpotPromptVisible(false);
        // The penalty needs the pending SSID and password, so it is skipped when no connection
        // data exists, but the data is cleared either way.
        if(app.getConnectionData()!=null){
            service.addToPenaltyBox(app.getConnectionData()
                .getPassword(), app.getConnectionData().getSsid());
        }
		app.setConnectionData(null);
		service.setPrevState(OpenHotspotRejectedState.class);
		service.setState(new WiseDisconnectedState());
		//execute the main loop now
		service.startWiseMainLoop();
	}

}
