/*
 * Holds one captured page of a hotspot, with its HTML, URL, page number and type, as Gson maps it
 * from JSON.
 */
package app.model.hotspots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotspotPage {

    /**
     * The HTML is stored whole as one string, with no size limit applied here.
     */
    @Expose
    @SerializedName("html")
    private String html;

    /**
     * number is a string, so ordering pages by it needs parsing; compared as text, "10" sorts
     * before "2".
     */
    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("url")
    private String url;

    public String getHtml() {
        return html;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
