/*
 * Final class declaring no members, holding no state at all.
 */
package com.att.android.attsmartwifi;

public final class WifiScanResults {
}
