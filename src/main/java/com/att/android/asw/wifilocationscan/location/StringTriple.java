/*
 * Plain holder for three independent strings, each null until its setter runs; the setters accept
 * any value, null included, without checks.
 */
package com.att.android.asw.wifilocationscan.location;

public class StringTriple {
	public String getSecondValue() {
		return secondValue;
	}
	public String getFirstValue() {
		return firstValue;
	}
	public String getThirdValue() {
		return thirdValue;
	}
	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}
	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}
	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}
	private String firstValue;
	private String secondValue;
	private String thirdValue;
}
