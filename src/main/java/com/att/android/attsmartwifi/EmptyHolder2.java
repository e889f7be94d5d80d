/*
 * Declares a final class with no members, holding no state.
 */
package com.att.android.attsmartwifi;

public final class EmptyHolder2 {

}
