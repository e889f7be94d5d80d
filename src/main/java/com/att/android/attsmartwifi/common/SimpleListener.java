/*
 * Listener base with empty bodies; subclasses override just the callbacks they need.
 */
package com.att.android.attsmartwifi.common;

import java.util.List;

public class SimpleListener {

	@SuppressWarnings("rawtypes")
	public void onItemsLoaded(List items) { }

	public void onMessage(String message) { }

}
