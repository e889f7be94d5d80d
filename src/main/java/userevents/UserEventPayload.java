package userevents;

/**
 * Body of the user events upload.
 */
public class UserEventPayload {

    private UserEventData userEventData;

    public void setUserEventData(UserEventData userEventData) {
        this.userEventData = userEventData;
    }
}
