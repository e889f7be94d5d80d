package com.att.android.attsmartwifi.database;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class DbUtils {
	private final static String LOG_TAG = "g";

	/**
	 * Check if two dates are from same day on a same year.
	 * 
	 * @param date1
	 *            first date
	 * @param date2
	 *            second date
	 * @return <code>true</code> if date1 is from the same day as date2,
	 *         <code>false</code> if not
	 */

	public static boolean isSameDay(Date date1, Date date2) {
		// A null date on either side counts as not the same day. It never throws.
		if (date1 == null || date2 == null) {
			return false;
		}
		// Both calendars use the default time zone, so the same two instants can compare
		// differently on devices set to different zones.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		// The era check keeps years of the same number in different eras from matching.
		return (calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA)
				&& calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1
				.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Creates place holder String with '?', for use in SQL where clause queries
	 * 
	 * @param len
	 * @return String
	 */
	public static String makePlaceholders(int len) {
		// Zero or a negative length throws instead of returning an empty list.
		if (len < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			// The capacity is the exact result length. For len 3 it is 5, for "?,?,?".
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * convert a hash set of String into a string array, to aid use in query
	 * parameters
	 * 
	 * @param set
	 * @return String[]
	 */
	public static String[] toStringArray(HashSet<String> set) {
		// The order follows HashSet iteration, which is unspecified. This is only suitable where
		// order does not matter, such as IN lists.
		return set.toArray(new String[0]);
	}
}
