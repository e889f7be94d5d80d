/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.att.android.attsmartwifi.ui;

public final class EmptyHolderD {
}
