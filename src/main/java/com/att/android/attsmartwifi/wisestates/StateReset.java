package com.att.android.attsmartwifi.wisestates;

/**
 * Clears what the states keep in static fields from one cycle to the next. StartState calls it at
 * the top of every cycle: the auto-login retry budget starts again, and ignored open-hotspot
 * prompts older than ten minutes are dropped.
 */
public final class StateReset {

	private StateReset() {
	}

	public static void reset() {
		PingTestFailedState.resetRetryCount();
		OpenHSPrmptIgnoredState.removeAgedIgnoredItems();
	}
}
