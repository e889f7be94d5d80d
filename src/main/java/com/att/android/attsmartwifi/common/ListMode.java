/*
 * Six list modes; ordinals follow declaration order, so e_MySpotList is 0.
 */
package com.att.android.attsmartwifi.common;

public enum ListMode {

    e_MySpotList,
    e_scanList,
    e_opportunityList,
    e_mySpot_ConfgList,
    e_stop,

    e_emptyScanList
}
