/*
 * Mutable holder for one set of radio measurements: frequency, technology type, signal strength,
 * neighbor count, cell, speed, ping count, channel and accuracy. Every field starts at zero, and
 * the setters store values without checking them.
 */
package com.att.android.attsmartwifi.common;

public class WifiMetrics {

	/**
	 * frequency and channel are stored independently; setting one never recomputes the other.
	 */
	private int frequency;

	private int techType;

	private int rssi;

	private int neighborCount;

	private int cellId = 0;

	/**
	 * speed and accuracy are floats here and are returned as floats, whereas WifiConfig stores
	 * accuracy as a float but returns it as a double.
	 */
	private float speed;

	private int pingCount = 0;

	private int channel;

	private float accuracy;

	public int getFrequency() { return this.frequency; }

	public int getCellId() { return this.cellId; }

	public float getSpeed() { return this.speed; }

	public int getRssi() { return this.rssi; }

	public int getNeighborCount() { return this.neighborCount; }

	public int getPingCount() { return this.pingCount; }

	public int getTechType() { return this.techType; }

	public int getChannel() { return this.channel; }

	public float getAccuracy() { return this.accuracy; }

	public void setFrequency(final int frequency) { this.frequency = frequency; }

	public void setCellId(final int cellId) { this.cellId = cellId; }

	public void setSpeed(final float speed) { this.speed = speed; }

	public void setRssi(final int rssi) { this.rssi = rssi; }

	public void setNeighborCount(final int neighborCount) { this.neighborCount = neighborCount; }

	public void setPingCount(final int pingCount) { this.pingCount = pingCount; }

	public void setTechType(final int techType) { this.techType = techType; }

	public void setChannel(final int channel) { this.channel = channel; }

	public void setAccuracy(final float accuracy) { this.accuracy = accuracy; }

}
