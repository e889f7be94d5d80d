/*
 * Gson-mapped record of one action on a screen: an item string, an optional behavior string and an
 * optional WifiNetwork hotspot. Equality and hashing cover all three fields, so equal instances
 * collapse to one entry in hash-based collections.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Interaction {

    @Expose
    @SerializedName("hotspot")
    private WifiNetwork hotspot;
    @Expose
    @SerializedName("item")
    private String item;

    @Expose
    @SerializedName("behavior")
    private String behavior;

    public Interaction(String item){
        this.item = item;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof Interaction) {
            Interaction that = (Interaction) obj;

            // item is compared without a null check, so it must be non-null; the no-arg
            // constructor meets this by setting it to an empty string.
            if (!this.item.equals(that.item))
                return false;

            if (this.behavior != null ? !this.behavior.equals(that.behavior) : that.behavior != null)
                return false;

            // Delegates to WifiNetwork.equals, which needs the hotspot's ssid to be non-null.
            return this.hotspot != null ? this.hotspot.equals(that.hotspot) : that.hotspot == null;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = this.item.hashCode();
        result = 31 * result + (this.behavior != null ? this.behavior.hashCode() : 0);
        result = 31 * result + (this.hotspot != null ? this.hotspot.hashCode() : 0);
        // For item "a" with behavior and hotspot null, the result is 97, then 31*97 = 3007, then
        // 31*3007 = 93217.
        return result;
    }

    public Interaction() {
        this.item = "";
    }

    public Interaction(String item, String behavior, WifiNetwork hotspot) {
        this.item = item;
        this.behavior = behavior;
        this.hotspot = hotspot;
    }

    public String getBehavior() {
        return behavior;
    }
    public WifiNetwork getHotspot() {
        return hotspot;
    }
    public String getItem() {
        return item;
    }
    public void setBehavior(String body) {
        this.behavior = body;
    }
    public void setHotspot(WifiNetwork ssid) {
        this.hotspot = ssid;
    }
    public void setItem(String screen) {
        this.item = screen;
    }

}
