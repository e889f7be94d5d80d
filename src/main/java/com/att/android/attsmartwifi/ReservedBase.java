package com.att.android.attsmartwifi;

/**
 * Empty, non-final class; subclasses inherit no fields or methods.
 */
public class ReservedBase {
    // no field or method
}
