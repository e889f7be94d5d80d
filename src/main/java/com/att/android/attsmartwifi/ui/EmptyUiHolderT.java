/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.att.android.attsmartwifi.ui;

public final class EmptyUiHolderT {
}
