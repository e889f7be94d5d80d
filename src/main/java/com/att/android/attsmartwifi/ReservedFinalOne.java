package com.att.android.attsmartwifi;

/**
 * Empty final class with no members; it cannot be subclassed.
 */
public final class ReservedFinalOne {
    // no field or method
}
