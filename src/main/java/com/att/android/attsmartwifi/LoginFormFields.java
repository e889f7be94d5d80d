/*
 * A final class with no members, state or behavior.
 */
package com.att.android.attsmartwifi;

public final class LoginFormFields {
}
