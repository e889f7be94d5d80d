/*
 * Holds the two strings of a screen visit's "navigation" JSON object, under the keys "from" and
 * "with"; either stays null when its key is absent.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Navigation {

    @Expose
    @SerializedName("from")
    private String from;
    @Expose
    @SerializedName("with")
    private String with;

    public String getFrom() {
        return from;
    }

    public String getWith() {
        return with;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setWith(String with) {
        this.with = with;
    }

}
