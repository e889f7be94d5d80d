/*
 * Holds one event as three strings set by the caller; the class neither checks the time format nor
 * reads any value back.
 */
package userevents;

/**
 * One user event; the time is "yyyy-MM-dd HH:mm:ss".
 */
public class UserEventEntry {

    private String eventType;
    private String eventTime;
    private String eventValue;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
