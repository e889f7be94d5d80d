/*
 * Final class that has an empty body and no members.
 */
package com.att.android.attsmartwifi;

public final class PreferenceKeys {
}
