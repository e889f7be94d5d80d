/*
 * Checks that FormSubmission, given a page URL and its HTML, keeps only the first form. It
 * resolves that form's action against the page URL, upper-cases its method and collects the
 * name/value pairs a browser would post.
 */
package com.att.android.attsmartwifi.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/** The login form of a portal page: where it goes, how, and with which fields. */
public class FormSubmissionTest {

    @Test
    public void theFirstFormGivesItsResolvedActionMethodAndTheFieldsABrowserSends() throws Exception {
        // The relative action "login" replaces the last path segment and drops the query of the
        // page URL, which gives /portal/login. The second form, posting to /other, must be
        // ignored.
        FormSubmission form = new FormSubmission(new URL("http://localhost:9901/portal/login.html?session=ab"),
                "<form action=\"login\" method=\"post\">"
                        + "<input type=\"hidden\" name=\"session\" value=\"ab\">"
                        + "<input type=\"checkbox\" name=\"accept\" value=\"yes\" checked>"
                        + "<input type=\"checkbox\" name=\"news\" value=\"yes\">"
                        + "<input type=\"submit\" value=\"Go\"></form>"
                        + "<form action=\"/other\"><input name=\"x\" value=\"1\"></form>");

        assertEquals("http://localhost:9901/portal/login", form.url.toString());
        // The lower-case "post" in the markup comes back upper-cased.
        assertEquals("POST", form.method);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("session", "ab");
        expected.put("accept", "yes");
        // The unchecked "news" box and the unnamed submit input are left out. Map equality ignores
        // order, so only the two pairs themselves matter.
        assertEquals(expected, form.formFields);
    }
}
