/*
 * Names seven screens as plain enum constants with no fields.
 */
package com.att.android.attsmartwifi.common;

public enum ScreenSelected {
	MANAGE,
	MYSPOT,
	SCAN,
	HELP,
	OPPORTUNITY,
	OPTION,
	MAP
}
