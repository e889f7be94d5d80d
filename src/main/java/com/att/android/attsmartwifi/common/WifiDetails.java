/*
 * Extends BaseInfo's name and address with encryption, channel, MAC address, description, type and
 * signal strength, all kept as plain fields without validation.
 */
package com.att.android.attsmartwifi.common;

/**
 * Wi-Fi details class
 *
 */
public class WifiDetails extends BaseInfo {

	private String encryption = null;

	/**
	 * An unset channel reads 0.
	 */
	private int channel;

	/**
	 * Kept separate from the inherited address; setting one does not change the other.
	 */
	private String macAddress = null;

	private String description = null;

	private String type = null;

	/**
	 * transient, so serialization that honors the modifier skips it, and a restored object reads
	 * 0.
	 */
	private transient int rssi = 0;

	public String getEncryption() { return this.encryption; }

	public int getChannel() { return this.channel; }

	public String getType() { return this.type; }

	public int getRssi() { return this.rssi; }

	public String getMacAddress() { return this.macAddress; }

	public String getDescription() { return this.description; }

	public void setEncryption(final String encryption) { this.encryption = encryption; }

	public void setChannel(final int channel) { this.channel = channel; }

	public void setType(final String type) { this.type = type; }

	public void setRssi(final int rssi) { this.rssi = rssi; }

	public void setMacAddress(final String macAddress) { this.macAddress = macAddress; }

	public void setDescription(final String description) { this.description = description; }

}
