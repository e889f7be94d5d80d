/*
 * Empty final class, with no fields, constants or methods.
 */
package com.att.android.attsmartwifi;

public final class SettingsKeys {
}
