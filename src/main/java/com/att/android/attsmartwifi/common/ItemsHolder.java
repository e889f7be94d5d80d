/*
 * Holds a string list by reference; the getter returns that same list, which is null until set.
 */
package com.att.android.attsmartwifi.common;

import java.util.List;

public class ItemsHolder implements ConfigItem {

	List<String> items = null;

	public List<String> getItems() { return this.items; }

	public void setItems(final List<String> items) { this.items = items; }

}
