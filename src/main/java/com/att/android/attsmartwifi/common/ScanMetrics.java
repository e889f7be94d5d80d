/*
 * Keeps a count and a speed in both text and number form, parsing the text when it is set and
 * rebuilding the text from the number when it is read.
 */
package com.att.android.attsmartwifi.common;

public class ScanMetrics implements ConfigItem {

	private String label = null;

	private String details = null;

	private String speedText = "0.00";

	private String countText = "0";

	private double speed = 0.0;

	private int count = 0;

	public void setCountText(final String countText) {

		this.countText = countText;
		// The text is stored before parsing, so a NumberFormatException leaves the new text beside
		// the old count.
		this.count = Integer.parseInt(countText);

	}

	public void setSpeedText(final String speedText) {

		this.speedText = speedText;
		this.speed = Double.parseDouble(speedText);

	}

	/**
	 * Rebuilds the text from the number, so "007" reads back as "7".
	 */
	public String getCountText() { return this.countText = Integer.toString(this.count); }

	public String getLabel() { return this.label; }

	/**
	 * Likewise "1.50" reads back as "1.5", and a fresh object returns "0.0", not the "0.00"
	 * initializer.
	 */
	public String getSpeedText() { return this.speedText = Double.toString(this.speed); }

	public String getDetails() { return this.details; }

	public void setLabel(final String label) { this.label = label; }

	public void setDetails(final String details) { this.details = details; }

}
