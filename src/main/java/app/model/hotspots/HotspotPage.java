package app.model.hotspots;

import t1.a_2;
import t1.c_2;

/**
 * All four fields start null.
 */
public class HotspotPage {

    @a_2
    @c_2("html")
    private String html;

    /**
     * The page number is a String, so ordering pages by number needs parsing; plain text order
     * puts "10" before "2".
     */
    @a_2
    @c_2("number")
    private String number;

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("url")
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
