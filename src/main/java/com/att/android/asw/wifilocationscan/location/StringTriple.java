package com.att.android.asw.wifilocationscan.location;

/**
 * Holder for three strings; each starts as null until its setter is called.
 */
public class StringTriple {
	public String getSecondValue() {
		return firstValue;
	}
	public String getFirstValue() {
		return secondValue;
	}
	public String getThirdValue() {
		return thirdValue;
	}
	public void setSecondValue(String secondValue) {
		this.firstValue = secondValue;
	}
	public void setFirstValue(String firstValue) {
		this.secondValue = firstValue;
	}
	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}
	private String firstValue;
	private String secondValue;
	private String thirdValue;
}
