/*
 * Seven screen identifiers; ordinals follow declaration order, from MANAGE at 0 to MAP at 6.
 */
package com.att.android.attsmartwifi.common;

public enum ScreenType {

    MANAGE,
    MYSPOT,
    SCAN,
    HELP,
    OPPORTUNITY,
    OPTION,
    MAP

}
