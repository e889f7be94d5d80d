package com.att.android.attsmartwifi;

/**
 * 
 *
 * Any object created from a JSON result must implement this interface.
 * 
 */
public interface WisePojo {

}
