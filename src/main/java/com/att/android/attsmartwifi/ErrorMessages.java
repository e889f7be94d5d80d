/*
 * Empty final class; it defines no constants or methods.
 */
package com.att.android.attsmartwifi;

public final class ErrorMessages {
}
