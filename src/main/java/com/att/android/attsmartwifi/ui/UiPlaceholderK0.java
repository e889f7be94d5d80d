/*
 * Declares an empty final class with no fields or methods.
 */
package com.att.android.attsmartwifi.ui;

public final class UiPlaceholderK0
{
}
