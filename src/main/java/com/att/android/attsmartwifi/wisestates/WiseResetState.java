/*
 * Resets the state machine. It cancels any pending sleep timer, records itself as the previous
 * state, switches to a fresh SleepState, and restarts the main loop.
 */
package com.att.android.attsmartwifi.wisestates;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

public class WiseResetState  implements WiseWiFiService.ServiceState {

	private static final String TAG = "b";

	@Override
	public void execute2(WiseWiFiService service) {
		FileLogger.info(TAG, " : execute called");
		FileLogger.info(TAG, "-----------------------");
		SleepState.cancelSleepTimer();
		service.setPrevState(this.getClass());
		service.setState(new SleepState());
		service.startWiseMainLoop();
	}
}
