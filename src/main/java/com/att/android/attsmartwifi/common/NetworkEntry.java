/*
 * Name and address strings, null until set; the fields are package-private, so same-package code
 * can bypass the setters.
 */
package com.att.android.attsmartwifi.common;

public class NetworkEntry {
	String name = null;
	String address = null;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
