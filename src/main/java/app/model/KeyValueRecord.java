package app.model;

/**
 * Provides a convenience data model for containing data that refer to app or user key information
 * together with a timestamp. Initial default values are set for all attribute types,
 * and they may only be overridden using the appropriate getters and setters.
 */
public class KeyValueRecord {

	private long timestamp = 0L;
	private String name = "";
	private String value = "";

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

}
