package app.model;

/**
 * Provides a convenience data model for containing Wi-Fi HotSpot counter information for the week. 
 * Initial default values are set for all attribute types,
 * and they may only be overridden using the appropriate getters and setters.
 */
public class WeeklyCounter
{
	/** Maintains a fixed time frame of duration one week in milliseconds. */
	private final static long ONE_WEEK_MS = 7L * 24 * 60 * 60 * 1000;
	/** Timestamp in milliseconds. */
    private long timestamp = 0;
    /** Indicates the number of times a hotspot was detected during the week. */
    private int count = 0;
    /** Determines if counter has outlived its one week lifespan. */
    private boolean expired = false;
    
    /**
     * Creates a new <code>WeeklyCounter</code> instance from the given data, which have delimiters "hyphen".
     * The data values correspond directly with constructor parameters.
     * 
     * @param data
     * @param timestamp
     */
    public WeeklyCounter(String data, long timestamp) {
    	String[] values = data.split("-");
        this.timestamp = Long.valueOf(values[0]);
        this.count = Integer.parseInt(values[1]);
        if (timestamp  - this.timestamp >= ONE_WEEK_MS) {
        	this.expired = true;
        }
	}
    
    /**
     * Creates a new <code>WeeklyCounter</code> instance with the given timestamp and count.
     * 
     * @param timestamp
     * @param count
     */
    public WeeklyCounter(long timestamp, int count) {
		this.timestamp = timestamp;
		this.count = count;
	}


	/**
	 * @return the timestamp
	 */
	public long getTimestamp()
	{
		return timestamp;
	}


	/**
	 * @return the count
	 */
	public int getCount()
	{
		return count;
	}


	/**
	 * @return the expired
	 */
	public boolean isExpired()
	{
		return expired;
	}


	/**
	 * Increments the number of detections that have occured over the course of the week.
	 */
	public void increment()
	{
		this.count++;
	}


	/**
	 * @param expired the expired to set
	 */
	public void setExpired(boolean expired)
	{
		this.expired = expired;
	}


	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}


	/**
	 * @param count the count to set
	 */
	public void setCount(int count)
	{
		this.count = count;
	}


	/**
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
    public String toString() {
    	return new StringBuilder(Long.toString(timestamp))
    			.append("-")
    			.append(Integer.toString(count))
    			.toString();
    }
	
}
