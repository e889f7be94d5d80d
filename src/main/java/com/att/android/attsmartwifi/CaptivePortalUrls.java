/*
 * Final class with no members, holding no state or behavior.
 */
package com.att.android.attsmartwifi;

public final class CaptivePortalUrls {
}
