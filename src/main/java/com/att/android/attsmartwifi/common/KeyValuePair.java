/*
 * Mutable key and value strings, null until set; with no equals override, two pairs compare by
 * identity.
 */
package com.att.android.attsmartwifi.common;

public class KeyValuePair implements ConfigItem {

	private String key = null;

	private String value = null;

	public String getValue() { return this.value; }

	public String getKey() { return this.key; }

	public void setValue(final String value) { this.value = value; }

	public void setKey(final String key) { this.key = key; }

}
