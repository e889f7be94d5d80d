/*
 * Declares no members and is final, so it cannot be extended.
 */
package com.att.android.attsmartwifi.model.initialdata;

public final class InitialDataConstants {
}
