/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.att.android.attsmartwifi.ui;

public final class EmptyPlaceholder
{
}
