/*
 * Logs a device into a hotspot's web portal by replaying scripted steps that autoLogin loads from
 * ClickThroughStore for the given SSID. Each step either fetches a page and cuts a base URL from a
 * header or body, or posts a form. The form values come from the device's connection, from fixed
 * values, or from text cut out of the previous response. The methods pass state through fields:
 * lastResponse carries the text each step parses, stepValues carries one step's values from
 * resolveParamValue to submitForm, and wifiManager must be set before any step runs. Success is
 * judged only at the end, by fetching the test URL again.
 */
package com.att.android.attsmartwifi;

import android.net.ParseException;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.att.android.attsmartwifi.utils.ClickThroughStore;
import com.att.android.attsmartwifi.utils.WifiUtils;

import app.model.hotspotconfig.ClickThroughHotspot;

/**
 * AutoLogin Mode engine
 */
public class AutoLoginManager
{
  private static final String logTag = "c";
  /**
   * Set on each autoLogin call and read by resolveParamValue for the SSID, IP and MAC of the
   * current connection.
   */
  private WifiManager wifiManager = null;
  /**
   * Body of the latest GET made by resolveBaseUrl.
   */
  private String responseBody = null;
  /**
   * Link cut from the fetched page in resolveBaseUrl's second named branch, then fetched with
   * redirects on.
   */
  private String redirectHref = null;
  /**
   * Reloaded from ClickThroughStore on every autoLogin call and indexed by the position of the
   * entry whose SSID matched.
   */
  private List<ClickThroughHotspot> loginSteps = null;
  /**
   * Text that parameter values are cut from: a header line or page body from resolveBaseUrl, or
   * the body of the last form POST. Each step reads what the step before left here.
   */
  private String lastResponse = null;
  /**
   * One form step's values in parameter order, so submitForm can pair entry n with parameter n's
   * key; emptied after every submit. Since all these fields are overwritten per call, an instance
   * runs one login at a time.
   */
  private List<String> stepValues = new ArrayList<String>();

  /**
   * Run all through the steps loaded from ClickThroughStore and return success status of login of last step
   * 
   * @param hotspotIndex
   *            = which hotspot to follow clickthroughs for in ClickThroughStore
   * @param lastUrl
   *            url requested by dynamic steps and tested for reachability at the end
   * @return did our final test succeed
   */
  private boolean runStep(int hotspotIndex, String lastUrl)
  {
    // Steps run in list order. A dynamic step only fetches a page and sets the base URL. Every
    // other step builds its values and posts them using the base URL from the latest dynamic step
    // before it, so a relative form URL needs such a step earlier in the list.
    boolean result = false;// assume failed auto login
    String baseUrlForForm = null;
    for (int n = 0; n < loginSteps.get(hotspotIndex).getNumberOfSteps(); n++)
    {
      FileLogger.warn("zig", "in steps");
      if (loginSteps.get(hotspotIndex).getSteps().get(n).getIsUrlDynamic())
      {
        baseUrlForForm = resolveBaseUrl(hotspotIndex, n, lastUrl);
      } else
      {
        try
        {
          // Values are built for each parameter in order; if one throws, the loop stops, the error
          // is logged and the form is still posted with the values gathered so far.
          for (int paramIndex = 0; paramIndex < loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters().size(); paramIndex++)
          {
            stepValues.add(paramIndex, resolveParamValue(baseUrlForForm, paramIndex, n, hotspotIndex));
          }

        } catch (NullPointerException e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        } catch (Exception e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }
        // we will get true false of submit but shouldnt really matter as we will know if result when we check
        // reachable
        submitForm(baseUrlForForm, n, hotspotIndex);

        // add inserts by index, so without this the previous step's values would be shifted behind
        // the new ones and submitForm would loop past this step's parameter count.
        stepValues.clear();
      }
    }
    // Step outcomes are not checked; only the final fetch of the test URL decides the result.
    result = isReachable(lastUrl);
    return result;
  }

  // handle dynamic url pulls
  private String resolveBaseUrl(int hotspotIndex, int n, String lastUrl)
  {
    // The step's specialInstructions text picks one of three ways to get the URL; each way reads
    // the step's first parameter as its start and end markers.
    String result = null;
    URI uri = null;
    FileLogger.warn("zig", "in get base");
    String endIdentifier = "<";
    if (loginSteps.get(hotspotIndex).getSteps().get(n).getSpecialInstructions().equals("location header"))
    {
      // Kept so the cut below can extend past the end marker by its length.
      endIdentifier = loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters().get(0).getEndPosition();

      try
      {
        uri = new URI(lastUrl);
      } catch (URISyntaxException e1)
      {
        FileLogger.infoWithThrowable("zig", e1.getMessage(), e1);
      }
      HttpGet getRequest = new HttpGet(uri);
      FileLogger.warn("zig", "uri " + uri);
      AbstractHttpClient client = new DefaultHttpClient();
      HttpParams params = getRequest.getParams();
      // 15 second connection and read timeouts; every request in this class uses the same values.
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      if (params != null)
      {
        // Redirects are off so the portal's Location header can be read rather than followed.
        HttpClientParams.setRedirecting(params, false);
        try
        {
          lastResponse = null;
          HttpResponse getResponse = client.execute(getRequest);
          final HttpEntity getResponseEntity = getResponse.getEntity();
          // The header is kept as its toString() text, and the markers are searched for in that
          // text.
          lastResponse = getResponse.getFirstHeader("location").toString();
          responseBody = EntityUtils.toString(getResponseEntity);
        } catch (ParseException e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        } catch (IOException e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        } catch (Exception e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }

      }
      try
      {
        // Each request gets its own client, shut down right after, so no connection is reused
        // between steps.
        client.getConnectionManager().shutdown();
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      int lookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getStartPosition());
      int endLookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getEndPosition());
      // Trace: a start marker at 10 and a one-character end marker at 40 give substring(10, 41),
      // both markers included.
      result = lastResponse.substring(lookingStringPos, endLookingStringPos + endIdentifier.length());
      FileLogger.warn("zig", "base url " + result);
    } else if (loginSteps.get(hotspotIndex).getSteps().get(n).getSpecialInstructions().equals("att md"))
    {
      FileLogger.warn("zig", "in get url");
      // visit pinglnk
      URI uripinglnk = null;
      try
      {
        uripinglnk = new URI(lastUrl);
      } catch (URISyntaxException e1)
      {
        FileLogger.infoWithThrowable(logTag, e1.getMessage(), e1);
      }
      HttpGet HttpRequest = new HttpGet(uripinglnk);
      HttpRequest
              .setHeader(
                      "User-Agent",
                      "Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; SAMSUNG-SGH-I897/I897UCJF6 Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
      AbstractHttpClient client = new DefaultHttpClient();
      HttpParams params = HttpRequest.getParams();
      // The first GET does not follow redirects, so the page the portal answers with is the one
      // searched.
      HttpClientParams.setRedirecting(params, false);
      responseBody = null;
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      try
      {
        HttpResponse getResponse = client.execute(HttpRequest);
        final HttpEntity getResponseEntity = getResponse.getEntity();
        responseBody = EntityUtils.toString(getResponseEntity);
      } catch (ParseException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (IOException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      try
      {
        client.getConnectionManager().shutdown();
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      // Here the page body, not a header, is searched.
      lastResponse = responseBody;

      int lookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getStartPosition());
      int endLookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getEndPosition());
      // Trace: a start marker at 20 and an end marker at 60 give substring(26, 64), which is six
      // past the start index up to four past the end index.
      result = lastResponse.substring(lookingStringPos + 6, endLookingStringPos + 4);
      int locationStringPos = lastResponse.indexOf("href");
      int endLocationStringPos = lastResponse.indexOf(">here");
      // Cut from the first "href" up to ">here": with "href" at 30 and ">here" at 80 this takes
      // characters 36 to 78.
      redirectHref = lastResponse.substring(locationStringPos + 6, endLocationStringPos - 1);

      try
      {
        uri = new URI(redirectHref);
      } catch (URISyntaxException e1)
      {
        FileLogger.infoWithThrowable(logTag, e1.getMessage(), e1);
      }
      HttpGet getRequest = new HttpGet(uri);
      getRequest
              .setHeader(
                      "User-Agent",
                      "Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; SAMSUNG-SGH-I897/I897UCJF6 Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
      client = new DefaultHttpClient();
      HttpParams params2 = getRequest.getParams();
      // A fresh client follows redirects for the link, so the final page of the chain is read.
      HttpClientParams.setRedirecting(params2, true);
      HttpConnectionParams.setConnectionTimeout(params2, 15000);
      HttpConnectionParams.setSoTimeout(params2, 15000);
      responseBody = null;
      try
      {
        HttpResponse getResponse = client.execute(getRequest);
        final HttpEntity getResponseEntity = getResponse.getEntity();
        responseBody = EntityUtils.toString(getResponseEntity);
      } catch (ParseException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (IOException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      try
      {
        client.getConnectionManager().shutdown();
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      // The returned base URL is still the one cut from the first page; this second body only
      // feeds the later parameter cuts.
      lastResponse = responseBody;
    } else
    {
      // Same cut as the header branch, but made on the body of a GET to lastUrl with redirects
      // off.
      endIdentifier = loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters().get(0).getEndPosition();
      FileLogger.warn("zig", "in get base3");
      try
      {
        uri = new URI(lastUrl);
      } catch (URISyntaxException e1)
      {
        FileLogger.infoWithThrowable(logTag, e1.getMessage(), e1);
      }
      HttpGet HttpRequest = new HttpGet(uri);
      HttpRequest
              .setHeader(
                      "User-Agent",
                      "Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; SAMSUNG-SGH-I897/I897UCJF6 Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
      AbstractHttpClient client = new DefaultHttpClient();
      HttpParams params = HttpRequest.getParams();
      HttpClientParams.setRedirecting(params, false);
      responseBody = null;
      HttpConnectionParams.setConnectionTimeout(params, 15000);
      HttpConnectionParams.setSoTimeout(params, 15000);
      try
      {
        HttpResponse getResponse = client.execute(HttpRequest);
        final HttpEntity getResponseEntity = getResponse.getEntity();
        responseBody = EntityUtils.toString(getResponseEntity);
      } catch (ParseException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (IOException e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      try
      {
        client.getConnectionManager().shutdown();
      } catch (Exception e)
      {
        FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
      }
      lastResponse = responseBody;
      int lookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getStartPosition());
      int endLookingStringPos = lastResponse.indexOf(loginSteps.get(hotspotIndex).getSteps().get(n).getStepParameters()
              .get(0).getEndPosition());
      result = lastResponse.substring(lookingStringPos, endLookingStringPos + endIdentifier.length());
    }
    return result;

  }

  // has the test url been changed from when we called it
  private boolean isReachable(String lastUrl)
  {
    // 200 or 301 counts as reachable, while a 302, any other code or any exception does not.
    // Redirects are turned off for this connection only.
    HttpURLConnection mini = null;
    try
    {
      URL url = new URL(lastUrl);
      mini = (HttpURLConnection) url.openConnection();
      mini.setInstanceFollowRedirects(false);

      mini.setDoInput(true);
      mini.setDoOutput(false);
      mini.setRequestMethod("GET");
      // getResponseCode sends the request and waits for the status line.
      int code = mini.getResponseCode();

      if (code == HttpStatus.SC_OK || code == HttpStatus.SC_MOVED_PERMANENTLY)
      {
        return true;
      } else
      {
        return false;
      }
    } catch (Exception e)
    {
      return false;
    } finally
    {
      // Runs after either return; a failure to disconnect is only logged.
      if (mini != null)
      {
        try
        {
          mini.disconnect();
        } catch (Exception e)
        {
          FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
        }
      }
    }
  }

  /**
   * Builds one parameter's value for step remainder of hotspot hotIndex; currentUrl is not read.
   * The checks run in order: the parameter values clientIp and clientMac come first, then
   * specialInstructions "2", "0" and "4". Any other case gives the empty string.
   */
  private String resolveParamValue(String currentUrl, int parameter, int remainder, int hotIndex)
  {
    FileLogger.warn("zig", "in prepair");
    String result = "";
    if (loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter).getParameterValue()
            .equals("clientIp"))
    {
      if (wifiManager.getConnectionInfo() != null)
      {
        // The service status text is updated with the SSID before the IP is read.
        WiseWiFiService.getWiseService().setStatus(
                "Auto login to : " + WifiUtils.stripQuotes(wifiManager.getConnectionInfo().getSSID()));

        int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip != 0)
        {
          // The first octet is read from the low byte: 0x0101A8C0 gives 192.168.1.1. An IP of 0
          // leaves the value empty.
          result = String.valueOf(ip & 0xFF) + "." + String.valueOf((ip >> 8) & 0xFF) + "."
                  + String.valueOf((ip >> 16) & 0xFF) + "." + String.valueOf((ip >> 24) & 0xFF);
        }

      }

    } else if (loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
            .getParameterValue().equals("clientMac"))
    {
      if (wifiManager.getConnectionInfo() != null)
      {
        result = wifiManager.getConnectionInfo().getMacAddress();
      }
    } else if (loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
            .getSpecialInstructions().equals("2"))
    {
      // Trace: with the key found at 100, start "7" and end "15" are parsed as offsets, giving
      // characters 107 to 114.
      int position = lastResponse.indexOf(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters()
              .get(parameter).getParameterKey());
      int o1 = Integer.parseInt(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
              .getStartPosition());
      int o2 = Integer.parseInt(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
              .getEndPosition());
      result = lastResponse.substring(position + o1, position + o2);
    } else if (loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
            .getSpecialInstructions().equals("0"))
    {
      // The configured value is sent as is, except the marker nOvAlUe, which sends an empty value.
      if (!loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter).getParameterValue()
              .equals("nOvAlUe"))
      {
        result = loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
                .getParameterValue();
      }
    } else if (loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
            .getSpecialInstructions().equals("4"))
    {
      // get stuff next to var in response
      int position = lastResponse.indexOf(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters()
              .get(parameter).getParameterValue());
      // Trace: with the value found at 50 and start "6", temp begins at 56; for text abc&x and end
      // marker "&", the result is "abc".
      int o1 = Integer.parseInt(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
              .getStartPosition());
      String temp = lastResponse.substring(position + o1);

      // A value that begins with a quote is left empty.
      if (temp.charAt(0) != '"')
      {
        int o2 = temp.indexOf(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters().get(parameter)
                .getEndPosition());
        result = temp.substring(0, o2);
      }

    }

    return result;
  }

  /**
   * Posts stepValues, URL-encoded as UTF-8, to the step's first URL; the reply body, whatever its
   * status, becomes lastResponse for the next step.
   */
  private boolean submitForm(String baseUrlForContinue, int remainder, int hotIndex)
  {
    // Never changed, so every normal return gives true; runStep ignores it.
    boolean result = true;
    String imageUrlForContinue = baseUrlForContinue;
    if (loginSteps.get(hotIndex).getSteps().get(remainder).getUrls().get(0).contains("http")
            || loginSteps.get(hotIndex).getSteps().get(remainder).getUrls().get(0).contains("https"))
    {
      imageUrlForContinue = loginSteps.get(hotIndex).getSteps().get(remainder).getUrls().get(0);
    } else if (!loginSteps.get(hotIndex).getSteps().get(remainder).getUrls().get(0).equals("nOnE"))
    {
      imageUrlForContinue = imageUrlForContinue + loginSteps.get(hotIndex).getSteps().get(remainder).getUrls().get(0);
    }
    HttpPost httpPost = new HttpPost(imageUrlForContinue);
    httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
    httpPost
            .setHeader(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; SAMSUNG-SGH-I897/I897UCJF6 Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
    HttpResponse response = null;
    List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    // Values pair with keys by index, so stepValues must hold one entry per parameter, in order.
    for (int n = 0; n < stepValues.size(); n++)
    {
      postParameters.add(new BasicNameValuePair(loginSteps.get(hotIndex).getSteps().get(remainder).getStepParameters()
              .get(n).getParameterKey(), stepValues.get(n)));
    }

    try
    {
      httpPost.setEntity(new UrlEncodedFormEntity(postParameters, HTTP.UTF_8));
    } catch (UnsupportedEncodingException e1)
    {
      FileLogger.infoWithThrowable(logTag, e1.getMessage(), e1);
    }
    AbstractHttpClient client = new DefaultHttpClient();
    HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 15000);
    HttpConnectionParams.setSoTimeout(httpPost.getParams(), 15000);
    // try to get response
    try
    {
      response = client.execute(httpPost);
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
      {
        lastResponse = EntityUtils.toString(response.getEntity());
      } else
      {
        lastResponse = EntityUtils.toString(response.getEntity());
        // TODO:handle error/error count
      }
    } catch (ClientProtocolException e)
    {
      FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
    } catch (IOException e)
    {
      FileLogger.infoWithThrowable(logTag, e.getMessage(), e);
    } finally
    {
      // Runs even when the request fails; a failed request leaves lastResponse as it was.
      client.getConnectionManager().shutdown();
    }
    return result;

  }

  /**
   * Stores the WifiManager first, because steps read it, then reloads the steps and runs the first
   * entry whose SSID equals ssid. Returns false when the store gives null, no SSID matches, or
   * anything throws.
   */
  public boolean autoLogin(WifiManager wm, final String url, String ssid)
  {
    wifiManager = wm;
    FileLogger.warn("zig", "in auto");
    boolean result = false;
    try
    {
      loginSteps = ClickThroughStore.getClickThroughEntries();
      if (loginSteps != null)
      {
        // i runs from 1 to size, so i - 1 is the list index.
        for (int i = 1; i <= loginSteps.size(); i++)
        {
          // which hotspot in list matches this ssid
          if (loginSteps.get(i - 1).getSsid().equals(ssid))
          {
            result = runStep(i - 1, url);
            return result;
          }
        }
      }
    } catch (Exception e)
    {
      FileLogger.info("zig", "error " + e.getMessage());
    }
    return result;

  }
}
