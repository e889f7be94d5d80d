/*
 * Parses an HTML page with jsoup to find where the page leads and which links it holds. parse()
 * must run first. It builds the document, takes a target from a meta refresh tag, or otherwise
 * takes the href of the page's only anchor when there is exactly one, and then marks the parser as
 * parsed. Before that, getRedirectUrl and hasRedirect report nothing, and getLinks needs the
 * document parse() creates. Hrefs are returned exactly as written in the page, so callers resolve
 * relative ones themselves.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class RedirectParser
{
    private static final String ANCHOR_TAG = "a";
    private static final String CONTENT_ATTR = "content";
    private static final String HREF_ATTR = "href";
    private static final String HTTP_EQUIV_ATTR = "http-equiv";
    private static final String META_TAG = "META";
    private static final String REFRESH_VALUE = "refresh";
    private final String html;
    private Document document;
    private boolean parsed;
    private boolean redirectFound;
    /**
     * Raw target text from the page, not resolved against url.
     */
    private String redirectUrl;
    /**
     * Base URI handed to jsoup when the document is parsed.
     */
    private final String url;
    
    public RedirectParser(final String html, final String url) {
        super();
        this.parsed = false;
        this.redirectFound = false;
        this.redirectUrl = null;
        this.document = null;
        this.html = html;
        this.url = url;
    }
    
    public boolean isParsed() {
        return this.parsed;
    }
    
    private void setParsed(final boolean parsed) {
        this.parsed = parsed;
    }
    
    /**
     * Requires parse() to have run, since document is only set there. Anchors are listed in
     * document order.
     */
    public ArrayList<Link> getLinks() {
        final ArrayList<Link> list = new ArrayList<Link>();
        final Iterator<Element> iterator = this.document.getElementsByTag("a").iterator();
        while (iterator.hasNext()) {
            final Element element = iterator.next();
            // jsoup's attr returns an empty string for a missing attribute, so a Link's href here
            // is never null.
            list.add(new Link(element.attr("href"), element.text()));
        }
        return list;
    }
    
    public String getRedirectUrl() {
        if (this.isParsed()) {
            return this.redirectUrl;
        }
        return null;
    }
    
    void parse() {
        this.document = Jsoup.parse(this.html, this.url);
        final Iterator<Element> iterator = this.document.getElementsByTag("META").iterator();
        while (iterator.hasNext()) {
            // Every refresh meta tag is examined without stopping early, so when several carry
            // targets the last one wins.
            final Node node = iterator.next();
            if (node.attr("http-equiv").equalsIgnoreCase("refresh")) {
                final String content = node.attr("content");
                // a content with no part after ';', such as "30", only reloads the page: no target
                if (content != null && content.split(";").length > 1) {
                    // Only the part after the first ';' is used. For content "5; url=/next" that
                    // part is " url=/next", and the text after its first '=' (char code 61) gives
                    // "/next". With no '=', indexOf returns -1 and the whole part, leading space
                    // included, becomes the target.
                    final String substring = content.split(";")[1];
                    final String substring2 = substring.substring(substring.indexOf(61) + 1);
                    if (!substring2.isEmpty()) {
                        this.redirectUrl = substring2;
                        this.redirectFound = true;
                    }
                }
            }
        }
        // Fallback used only when no meta refresh gave a target: a page with exactly one anchor is
        // treated as leading to that anchor's href. Zero or several anchors give no redirect.
        if (!this.redirectFound) {
            final ArrayList<Element> anchors = this.document.getElementsByTag("a");
            if (anchors.size() == 1) {
                final String href = anchors.get(0).attr("href");
                if (href != null && href.length() > 0) {
                    this.redirectUrl = href;
                    this.redirectFound = true;
                }
            }
        }
        // Set even when nothing was found; hasRedirect then returns false and getRedirectUrl
        // returns null.
        this.setParsed(true);
    }
    
    public boolean hasRedirect() {
        return this.isParsed() && this.redirectFound;
    }
    
    /**
     * Inner, non-static class, so each Link belongs to a parser instance; it holds an anchor's raw
     * href and its text.
     */
    public class Link
    {
        private String href;
        private String text;
        
        Link() {
            super();
        }
        
        Link(final String href, final String text) {
            super();
            this.href = href;
            this.text = text;
        }
        
        public String getHref() {
            return this.href;
        }
        
        public String getText() {
            return this.text;
        }
        
        public void setHref(final String href) {
            this.href = href;
        }
        
        public void setText(final String text) {
            this.text = text;
        }
    }
}
