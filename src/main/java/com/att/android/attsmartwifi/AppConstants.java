/*
 * An empty final class that declares no fields or methods.
 */
package com.att.android.attsmartwifi;

public final class AppConstants {
}
