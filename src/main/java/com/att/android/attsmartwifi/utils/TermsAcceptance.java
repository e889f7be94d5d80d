package com.att.android.attsmartwifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the user's acceptance of the terms (EULA), which happens only on the terms screen, and
 * keeps the timing of the reminder shown to users who accepted an earlier version only.
 */
public final class TermsAcceptance {

	private static final String PREFS_NAME = "TANDC_ACCEPTANCE";
	private static final String KEY_ACCEPTED_VERSION = "acceptedTermsVersion";
	private static final String KEY_REMINDER_WAIT_TIME = "eulaReminderWaitTime";
	private static final String KEY_NEXT_REMINDER_TIME = "nextEulaReminderTime";

	/**
	 * Version of the terms this build shows. Raising it asks every user to accept again.
	 */
	private static final int TERMS_VERSION = 1;
	private static final long DEFAULT_REMINDER_WAIT_TIME = 86400000L; // one day

	private TermsAcceptance() { }

	private static SharedPreferences getPrefs(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Called when the user taps Accept on the terms screen.
	 */
	public static void storeTermsAcceptance(final Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(KEY_ACCEPTED_VERSION, TERMS_VERSION);
		ReflectionUtils.apply(editor);
	}

	public static boolean isLatestTermsAccepted(final Context context) {
		return getPrefs(context).getInt(KEY_ACCEPTED_VERSION, 0) >= TERMS_VERSION;
	}

	/**
	 * True when an earlier version of the terms was accepted, including the older "T&C_ACCEPTED"
	 * record.
	 */
	public static boolean isPreviousTermsAccepted(final Context context) {
		int accepted = getPrefs(context).getInt(KEY_ACCEPTED_VERSION, 0);
		return (accepted > 0 && accepted < TERMS_VERSION) || WiseUtility.checkTandCAcceptanceStatus(context);
	}

	public static void storeEulaReminderWaitTime(final Context context, final long waitMillis) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(KEY_REMINDER_WAIT_TIME, waitMillis);
		ReflectionUtils.apply(editor);
	}

	/**
	 * 0 clears the stored time, so the next computeNextReminderTime starts a new wait.
	 */
	public static void storeNextEulaReminderTime(final Context context, final long timeMillis) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(KEY_NEXT_REMINDER_TIME, timeMillis);
		ReflectionUtils.apply(editor);
	}

	/**
	 * Keeps a stored reminder time that is still ahead; otherwise the next one is now plus the
	 * reminder wait time, and it is stored.
	 */
	public static long computeNextReminderTime(final Context context) {
		long now = System.currentTimeMillis();
		long next = getPrefs(context).getLong(KEY_NEXT_REMINDER_TIME, 0L);
		if (next <= now) {
			next = now + getPrefs(context).getLong(KEY_REMINDER_WAIT_TIME, DEFAULT_REMINDER_WAIT_TIME);
			storeNextEulaReminderTime(context, next);
		}
		return next;
	}
}
