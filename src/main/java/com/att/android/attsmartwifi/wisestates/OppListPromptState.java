/*
 * Chooses the next step at the opportunity-list prompt from flags on the application object,
 * checked in order. A connect retry, or no matching flag, opens WiseDialogHandler; an open-network
 * choice moves to PromptAcceptedState, and a secured network with a password moves to
 * PromptPasswordState. Only the two state changes restart the main loop here.
 */
package com.att.android.attsmartwifi.wisestates;

import android.content.Intent;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialogHandler;
import com.att.android.attsmartwifi.WiseWiFiService;

public class OppListPromptState implements WiseWiFiService.ServiceState{

	private static final String TAG = "x";

	private WiseApplicationClass app = null;
	private WiseWiFiService service = null;

	/**
	 * Reads the service field, so it works only after execute2 has stored it.
	 */
	private void launchDialog() {
		Intent dialog = new Intent(service.getApplicationContext(), WiseDialogHandler.class);
		// NEW_TASK is required to start an activity from a service context; the other two flags
		// keep the dialog out of the back stack and the recents list.
		dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		dialog.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		service.startActivity(dialog);
	}

	@Override
	public void execute2(WiseWiFiService service) {
		this.service = service;
		FileLogger.warn(TAG, "WiseOppListPromptState");
		FileLogger.warn(TAG, "-----------------------");
		this.service.setPrevState(OppListPromptState.class);

		app = (WiseApplicationClass)this.service.getApplication();

		if (app.isConnectRetry()) {
			FileLogger.warn(TAG, "WiseOppListPromptState --- 1");
			launchDialog();
		}
		else if (app.isPromptMeOpen()) {
			FileLogger.warn(TAG, "WiseOppListPromptState --- 2");

			this.service.setState(new PromptAcceptedState());
			//execute the main loop now
			service.startWiseMainLoop();
		}
		else if (app.isPromptMeClosedWithPassword()) {
			FileLogger.warn(TAG, "WiseOppListPromptState --- 3");
			this.service.setState(new PromptPasswordState());
			//execute the main loop now
			service.startWiseMainLoop();
		} else {
			FileLogger.warn(TAG, "WiseOppListPromptState --- 4");
			launchDialog();
		}
	}

}
