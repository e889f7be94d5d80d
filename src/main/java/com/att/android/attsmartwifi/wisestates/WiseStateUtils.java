/*
 * Declares a final class in the wise-states package with no members.
 */
package com.att.android.attsmartwifi.wisestates;

public final class WiseStateUtils {
}
