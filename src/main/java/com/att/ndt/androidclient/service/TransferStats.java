/*
 * Holds one transfer's byte count, its average, truncated-mean and peak rates, and a
 * connectivity-error flag. The rates start at -1, the same value as errorUnknown. Their getters
 * pass the values through TestUtils validation, which can throw NdtException, while toString
 * prints the raw fields.
 */
package com.att.ndt.androidclient.service;

public class TransferStats {

	private int totalBytes;
	public double average = -1;
	public double truncatedMean = -1;
	public int peak = -1;
	/**
	 * Package-private, so classes in this package can set it directly as well as through the
	 * setter.
	 */
	boolean connectivityError = false;

	public double getAverage() throws NdtException {
		return TestUtils.validateDoubleResult(average);
	}

	public int getPeak() throws NdtException {
		return TestUtils.validateIntResult(peak);
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public double getTruncatedMean() throws NdtException {
		return TestUtils.validateDoubleResult(truncatedMean);
	}

	public boolean isConnectivityError() {
		return connectivityError;
	}

	public void setAverage(double average) {
		this.average = average;
	}

	public void setConnectivityError(boolean connectivityError) {
		this.connectivityError = connectivityError;
	}

	public void setPeak(int peak) {
		this.peak = peak;
	}

	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setTruncatedMean(double truncatedMean) {
		this.truncatedMean = truncatedMean;
	}

	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("totalBytesTransferred: ").append(totalBytes);
		ret.append(", average:").append(average);
		ret.append(", truncatedMean").append(truncatedMean);
		ret.append(", peak:").append(peak);
		ret.append(", connectivityError:").append(connectivityError);

		return ret.toString();

	}

}
