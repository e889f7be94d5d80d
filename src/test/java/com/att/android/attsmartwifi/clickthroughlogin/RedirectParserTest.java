/*
 * Feeds small captive portal pages to RedirectParser. A meta refresh that carries a url gives the
 * redirect, and links are collected in page order with their href and text. Without a refresh, a
 * single anchor becomes the redirect and two anchors give none. A refresh that has only a delay
 * gives no redirect. The parse helper builds each parser with the same page URL and calls parse
 * before any getter is used.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** RedirectParser finds where a captive portal page sends the browser next. */
public class RedirectParserTest {

    private static RedirectParser parse(final String html) {
        final RedirectParser parser = new RedirectParser(html, "http://portal.example/login");
        parser.parse();
        return parser;
    }

    @Test
    public void metaRefreshGivesTheRedirectAndLinksKeepHrefAndText() {
        // Upper-case META and HTTP-EQUIV, plus a 5-second delay before url=, show that case and
        // the delay prefix do not stop the url from being found.
        final RedirectParser parser = parse("<html><head><META HTTP-EQUIV=\"Refresh\" "
                + "content=\"5; url=http://portal.example/next\"></head><body>"
                + "<a href=\"/terms\">Terms of Use</a><a href=\"/faq\">FAQ</a></body></html>");

        assertTrue(parser.hasRedirect());
        assertEquals("http://portal.example/next", parser.getRedirectUrl());
        final List<RedirectParser.Link> links = parser.getLinks();
        assertEquals(2, links.size());
        // The href is returned as written in the page, not resolved against the page URL.
        assertEquals("/terms", links.get(0).getHref());
        assertEquals("Terms of Use", links.get(0).getText());
    }

    @Test
    public void withoutRefreshOnlyALoneAnchorIsTaken() {
        final RedirectParser single = parse("<body><a href=\"http://portal.example/go\">Continue</a></body>");
        assertTrue(single.hasRedirect());
        assertEquals("http://portal.example/go", single.getRedirectUrl());

        final RedirectParser several = parse("<body><a href=\"/a\">A</a><a href=\"/b\">B</a></body>");
        // With two anchors there is no single choice, so no redirect is given.
        assertFalse(several.hasRedirect());
    }

    @Test
    public void aRefreshThatOnlyReloadsNamesNoTarget() {
        // content="300" only asks for a reload after a delay and names no url.
        final RedirectParser parser = parse("<html><head><meta http-equiv=\"refresh\" content=\"300\"></head>"
                + "<body><a href=\"/terms\">Terms</a><a href=\"/privacy\">Privacy</a></body></html>");

        assertFalse(parser.hasRedirect());
        assertEquals(2, parser.getLinks().size());
    }
}
