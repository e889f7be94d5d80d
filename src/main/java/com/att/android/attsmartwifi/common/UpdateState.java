package com.att.android.attsmartwifi.common;

/**
 * 
 *Enum governing start and stop of Upadter threads, they also jusst indicate that there is change in last updated lists.
 */
public enum UpdateState {

	/** Indacting update state for My Spot List*/
  	e_MySpotList,
  	/** Indacting update state for Scan Result List*/
  	e_scanList,
  	/** Indacting update state for Opportunity List*/
  	e_opportunityList,
  	/** Indacting update state for My Spot Configured List*/
  	e_mySpot_ConfgList,
  	/** Indacting update state for Stop polling*/
  	e_stop,
  	/** Indacting update state for Empty Scan List*/
  	e_emptyScanList
 }
