package app.model;

/**
 * Provides a convenience data model for one user event (a row of the user-event table): the event
 * type, the time it happened and the ID of the timezone it happened in. Initial default values are
 * set for all attribute types, and they may only be overridden using the appropriate getters and
 * setters.
 */
public class ContentItem {

	private String eventType = "";
	private long eventDateTime = 0L;
	private String eventTimezone = "";

	/**
	 * @return the eventType
	 */
	public String getEventType()
	{
		return eventType;
	}

	/**
	 * @return the eventDateTime, in milliseconds since the epoch
	 */
	public long getEventDateTime()
	{
		return eventDateTime;
	}

	/**
	 * @return the eventDateTime, in milliseconds since the epoch
	 */
	public long getEventTime()
	{
		return eventDateTime;
	}

	/**
	 * @return the eventTimezone
	 */
	public String getEventTimezone()
	{
		return eventTimezone;
	}

	/**
	 * The value sent with the event: the timezone it happened in, as the event time is sent
	 * without one.
	 * 
	 * @return the eventTimezone
	 */
	public String getEventValue()
	{
		return eventTimezone;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType)
	{
		this.eventType = eventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEvent(String eventType)
	{
		setEventType(eventType);
	}

	/**
	 * @param eventDateTime the eventDateTime to set
	 */
	public void setEventDateTime(long eventDateTime)
	{
		this.eventDateTime = eventDateTime;
	}

	/**
	 * @param eventDateTime the eventDateTime to set
	 */
	public void setTimestamp(long eventDateTime)
	{
		setEventDateTime(eventDateTime);
	}

	/**
	 * @param eventTimezone the eventTimezone to set
	 */
	public void setEventTimezone(String eventTimezone)
	{
		this.eventTimezone = eventTimezone;
	}

	/**
	 * @param eventTimezone the eventTimezone to set
	 */
	public void setTimeZoneId(String eventTimezone)
	{
		setEventTimezone(eventTimezone);
	}
}
