/*
 * Declares an empty class with no fields or methods.
 */
package com.att.android.attsmartwifi.database;

public class EmptyHolder {
}
