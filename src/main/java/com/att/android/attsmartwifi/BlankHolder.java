/*
 * Empty final class with no members or behaviour.
 */
package com.att.android.attsmartwifi;

public final class BlankHolder {
}
