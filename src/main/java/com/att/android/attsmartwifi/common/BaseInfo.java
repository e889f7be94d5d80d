/*
 * Mutable name and address strings, both null until set; WifiDetails inherits them and adds its
 * own fields.
 */
package com.att.android.attsmartwifi.common;

public  class BaseInfo implements ConfigItem {

	private String name = null;

    private String address = null;

	public String getName() { return this.name; }

	public String getAddress() { return this.address; }

	public void setName(final String name) { this.name = name; }

	public void setAddress(final String address) { this.address = address; }

}
