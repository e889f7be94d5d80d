/*
 * Submits a captive portal's web form and then checks access. It GETs the test URL without
 * following redirects, then opens the login page from a 302 Location, or keeps the same URL on 200
 * or 301. FormSubmission parses that page, and the fields are posted URL-encoded. Finally the test
 * URL is fetched again. The result is true when the final check gets 200 or 301, an exception for
 * any other final code, and false when the first request gets an unexpected code.
 */
package com.att.android.attsmartwifi;

import android.os.StrictMode;

import com.att.android.attsmartwifi.utils.FormSubmission;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpStatus;

public class PortalLoginClient {
  /**
   * Static, so one value is shared by every instance; performLogin resets it to false before
   * reading the page.
   */
  private static boolean termsAccepted = false;
  private static final String logTag = WiseApplicationClass.class.getSimpleName();

  public boolean performLogin(String pinglnkString) throws Exception {
    // The permissive thread policy lets the network calls below run on the calling thread without
    // StrictMode penalties.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    URL pinglnkURL = new URL(pinglnkString);
    HttpURLConnection uc = (HttpURLConnection) pinglnkURL.openConnection();
    // Applies to this connection only. This lets a 302 and its Location header be read here.
    uc.setInstanceFollowRedirects(false);
    FileLogger.warn(logTag, "What is the URL right after connection? " + uc.getURL());
    uc.setDoInput(true);
    uc.setDoOutput(false);
    uc.setRequestMethod("GET");
    FileLogger.warn(logTag, "Am I following redirects?" + uc.getInstanceFollowRedirects());
    int code = uc.getResponseCode();
    FileLogger.warn(logTag, "We are expecting 302 but we got... " + code);
    URL realLoginPage;
    FileLogger.warn(logTag, "What URL are we at?" + uc.getURL());
    if (code == 302) {
      String location = uc.getHeaderField("Location");
      uc.disconnect();
      // Process-wide, so other connections in the process follow redirects from here on.
      HttpURLConnection.setFollowRedirects(true);

      realLoginPage = new URL(pinglnkURL, location);
      uc = (HttpURLConnection) realLoginPage.openConnection();
      uc.setDoInput(true);
      uc.setDoOutput(false);
      uc.setRequestMethod("GET");
    } else {
      if (code == HttpStatus.SC_OK || code == HttpStatus.SC_MOVED_PERMANENTLY) {
        realLoginPage = uc.getURL();
        FileLogger.warn(logTag, "Got a " + code + " code!");
      } else {
        FileLogger.info(logTag, "HTTP Code neither redirect nor OK...moving on");
        uc.disconnect();
        return false;
      }
    }
    // a different URL object means the connection now points at the redirect target
    if (uc.getURL() != pinglnkURL) {
      setTermsAccepted(false);
      BufferedReader in;
      StringBuilder sb = new StringBuilder();
      try {
        in = new BufferedReader(
                new InputStreamReader(uc.getInputStream()));
        String line;
        while ((line = in.readLine()) != null) {
          sb.append(line);
        }
        in.close();
      } finally {
        uc.disconnect();
      }
      // The parsed url, method and formFields of this object drive the request below.
      FormSubmission formData = new FormSubmission(realLoginPage, sb.toString());
      HttpURLConnection conn = (HttpURLConnection) formData.url.openConnection();
      try {
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod(formData.method);
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> param : formData.formFields.entrySet()) {
          // Each key and value is encoded and joined as key=value&: a key "a b" with value "1"
          // adds a+b=1&.
          postData.append(URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(param.getValue(), "UTF-8") + "&");
        }
        // With no fields the body is empty, since the max keeps the end index at zero.
        PrintWriter out = new PrintWriter(conn.getOutputStream());
        // Drops the trailing '&'.
        out.print(postData.substring(0, Math.max(postData.length() - 1, 0)));
        out.flush();
        out.close();
        // Reading the code sends the form and waits for the reply; the value is replaced by the
        // second check.
        code = conn.getResponseCode();
      } finally {
        conn.disconnect();
      }

      conn = (HttpURLConnection) pinglnkURL.openConnection();
      try {
        // A portal that still redirects the test URL to its login page has refused the login.
        conn.setInstanceFollowRedirects(false);
        conn.setDoInput(true);
        conn.setDoOutput(false);
        conn.setRequestMethod("GET");
        code = conn.getResponseCode();
        FileLogger.warn("AutoLogin", "Where are we now? - " + conn.getURL());

        if (code == HttpStatus.SC_OK || code == HttpStatus.SC_MOVED_PERMANENTLY) {
          in = new BufferedReader(
                  new InputStreamReader(conn.getInputStream()));
          while ((in.readLine()) != null)
            ;
          in.close();
          conn.disconnect();
          return true;
        } else {
          conn.disconnect();
          // Thrown to the caller after the finally block disconnects; the message includes the
          // status code.
          throw new Exception("Error: Approval of terms and conditions failed. HTTP status code "
                  + code);
        }
      } finally {
        conn.disconnect();
      }
    }
    uc.disconnect();
    FileLogger.warn(logTag, "The url is still at the test url...why");
    return false;
  }

  /**
   * Writes the static flag, so the change is seen by all instances.
   */
  public static void setTermsAccepted(boolean b) {
    termsAccepted = b;
  }
}
