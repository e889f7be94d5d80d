/*
 * Pairs a help text with a string id; both start null and are stored as given.
 */
package com.att.android.attsmartwifi.common;

public class HelpItem {
	String text;
	String textid;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getTextid() {
		return textid;
	}
	public void setTextid(String textid) {
		this.textid = textid;
	}
	
}
