/*
 * Declares a final class that has no fields or methods.
 */
package com.att.android.attsmartwifi;

public final class ConnectionStatus {
}
