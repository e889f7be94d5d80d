package com.att.android.attsmartwifi.networktests;

/**
 * Empty marker class.
 */
public final class NetworkTestMarker {
}
