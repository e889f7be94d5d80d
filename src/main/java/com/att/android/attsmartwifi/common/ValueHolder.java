/*
 * Holds one string value, which is null until setValue stores one.
 */
package com.att.android.attsmartwifi.common;

public class ValueHolder implements ConfigItem {

	private String value = null;

	public String getValue() { return this.value; }

	public void setValue(final String value) { this.value = value; }

}
