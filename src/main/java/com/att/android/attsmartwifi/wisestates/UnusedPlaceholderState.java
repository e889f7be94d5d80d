/*
 * Declares an empty final class with no fields, methods or interfaces.
 */
package com.att.android.attsmartwifi.wisestates;

public final class UnusedPlaceholderState {
}
