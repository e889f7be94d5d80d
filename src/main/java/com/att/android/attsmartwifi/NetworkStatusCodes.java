/*
 * Final class that declares nothing inside its body.
 */
package com.att.android.attsmartwifi;

public final class NetworkStatusCodes {
}
