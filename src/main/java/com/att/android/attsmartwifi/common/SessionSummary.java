/*
 * Holds the start time, end time, duration and a count for a named session, and formats them as
 * one line of text. duration is stored as given and is never derived from startTime and endTime,
 * so the three values can disagree.
 */
package com.att.android.attsmartwifi.common;

public class SessionSummary {

	private long startTime;

	private long endTime;

	private long duration;

	private int count;

	private String name;

	/**
	 * Zeros every number and uses an empty name, unlike the five-argument form, where a null name
	 * prints as "null".
	 */
	public SessionSummary() {
		this.startTime = 0;
		this.endTime = 0;
		this.duration = 0;
		this.count = 0;
		this.name = "";
	}

	public SessionSummary(final long startTime, final long endTime, final long duration,
			final int count, final String name) {

		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.count = count;
		this.name = name;

	}

	public long getDuration() { return this.duration; }

	public int getCount() { return this.count; }

	public long getEndTime() { return this.endTime; }

	public String getName() { return this.name; }

	public long getStartTime() { return this.startTime; }

	public void setDuration(long duration) { this.duration = duration; }

	public void setCount(int count) { this.count = count; }

	public void setEndTime(long endTime) { this.endTime = endTime; }

	public void setName(String name) { this.name = name; }

	public void setStartTime(long startTime) { this.startTime = startTime; }

	@Override
	public String toString() {

		// Example: name "Home", times 10 and 40, duration 30 and count 2 give "Home : details are
		// \t : 10 , 40 , 30 , and count is 2", with a real tab in place of \t.
		StringBuilder sb = new StringBuilder(100);

		sb.append(name);
		sb.append(" : details are \t : ");
		sb.append(startTime);
		sb.append(" , ");
		sb.append(endTime);
		sb.append(" , ");
		sb.append(duration);
		sb.append(" , and count is ");
		sb.append(count);

		return sb.toString();
	}
}
