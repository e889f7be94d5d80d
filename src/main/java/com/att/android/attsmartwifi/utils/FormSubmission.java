package com.att.android.attsmartwifi.utils;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.FormElement;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The first form of a captive portal's login page: where it is sent, with which method, and the
 * fields a browser would send with it.
 */
public class FormSubmission {

    public URL url;
    public String method;
    public Map<String, String> formFields = new LinkedHashMap<>();

    public FormSubmission(URL page, String html) throws MalformedURLException {
        url = page;
        method = "GET";
        List<FormElement> forms = Jsoup.parse(html, page.toString()).select("form").forms();
        if (forms.isEmpty()) {
            return;
        }
        FormElement form = forms.get(0);
        String action = form.absUrl("action");
        if (!action.isEmpty()) {
            url = new URL(action);
        }
        if (!form.attr("method").isEmpty()) {
            method = form.attr("method").toUpperCase(Locale.US);
        }
        for (Connection.KeyVal field : form.formData()) {
            formFields.put(field.key(), field.value());
        }
    }
}
