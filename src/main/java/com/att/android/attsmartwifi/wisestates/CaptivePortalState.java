/*
 * Automates login on a captive-portal hotspot and then picks the service's next state. execute2
 * strips quotes from the connected SSID and looks for a ClickThroughStore entry with that SSID and
 * login method "3". If none is found, it falls back to PingTestFailedState; otherwise it hands off
 * to loadPortal. loadPortal loads the entry's test URL in a WebView, whose page-finished callback
 * injects JavaScript to tick a checkbox and then click a button or submit a form. A Timer fires
 * after the entry's JS timeout, probes the test URL directly and chooses PingTestPassedState or
 * PingTestFailedState. The webView field is shared by execute2, the page callback and the timer
 * task.
 */
package com.att.android.attsmartwifi.wisestates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import app.model.hotspotconfig.LoginCheckbox;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CaptivePortalState implements WiseWiFiService.ServiceState {
	private final static String logTag = "p";

	/**
	 * Created in execute2 only when a matching store entry exists; loadPortal, its page callback
	 * and the timer task all use this one instance, so loadPortal relies on it being set first.
	 */
	private WebView webView;
	private final int portalMode = 1;
	
	@Override
	public final void execute2(final WiseWiFiService service) {
		String firstSSID = ((WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getSSID();
	    // WifiInfo.getSSID() wraps a UTF-8 name in double quotes, so one leading and one trailing
	    // quote are removed; for example "\"CafeNet\"" becomes "CafeNet".
	    firstSSID = firstSSID.replaceAll("^\"|\"$", "");			
		if(firstSSID != null) {
			List<LoginCheckbox> validHotspotList = ClickThroughStore.getAutoLoginList();
			// The first entry whose SSID matches exactly and whose login method is the string "3"
			// is used; later entries with the same SSID are ignored.
			LoginCheckbox loginCheckbox = null;
			
			// Checks if the suppliedSSID is part of the ClickThrough Store
			for(LoginCheckbox hotspotTemp : validHotspotList) {
				// Identifies the connected ssid in the list of available hotspots in ClickThroughStore
				if(firstSSID.equals(hotspotTemp.getSsid()) && hotspotTemp.getLoginMethod().equals("3")) {
					loginCheckbox = hotspotTemp;
					break;
				}
			}
			
			// Only a hotspot listed in the store gets its portal loaded
			if(loginCheckbox != null) {
				webView = new WebView(service.getApplicationContext());
				loadPortal(service, firstSSID, loginCheckbox);						
			} else {
				// With no store entry there is no script to inject, so the service records this
				// state as previous, moves to PingTestFailedState and restarts its main loop at
				// once.
				service.setPrevState(CaptivePortalState.class);
				service.setState(new PingTestFailedState());		
				service.startWiseMainLoop();
			}	
		}	
	}
	
	/**
	 * Configures the WebView, starts loading the entry's test URL and schedules the timer check.
	 * The verdict comes only from the timer's HTTP probe, not from whether the injected script
	 * ran. Any exception during setup sends the service straight to PingTestFailedState.
	 */
	private void loadPortal(final WiseWiFiService service, final String ssid, final LoginCheckbox checkbox) {
		final String userAgent = "Mozilla/5.0 (Linux; U;` Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17";
		final String buttonMode = "button";
		final String formMode = "form";
		final String httpMethod = "GET";
				
		// These fragments wrap values from the LoginCheckbox to form javascript: URLs; for example
		// jsPrefix + jsGetElementById + "login" + clickSuffix gives javascript:(function() {
		// document.getElementById('login').click();})().
		final String jsPrefix = "javascript:(function() { ";
		final String jsGetElementById = "document.getElementById('";
		final String jsFormsPrefix = "document.forms['";
		final String jsDocumentPrefix = "document.";
		final String jsDot = ".";
		final String clickSuffix = "').click();})()";
		final String submitSuffix = "'].submit();})()";
		
		try {		
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.getSettings().setUserAgentString(userAgent);
			webView.getSettings().setAllowFileAccess(false);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// The captured ssid came from matching this same entry in execute2.
					// getSpecialInstructions() then selects "button", "form" or "formButton" mode;
					// any other value injects nothing.
					if (ssid.equals(checkbox.getSsid())) {
						if (checkbox.getSpecialInstructions().equals(buttonMode)) {
							try {
								// Injection waits 3000 ms after the page reports finished; an
								// interrupt is swallowed and injection goes ahead.
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
							}
							// A checkbox count of zero or less means a plain click on the element
							// whose id is getJsButtonName(); one or more means the checkbox is
							// handled first. "nOnE" marks an unset value: the name path is tried
							// before the id path, and if both are "nOnE" nothing is injected.
							if (checkbox.getCheckboxAvailable().intValue()<=0) 
								//No check box
								webView.loadUrl(jsPrefix + jsGetElementById + checkbox.getJsButtonName() + clickSuffix);
							else if (checkbox.getCheckboxAvailable().intValue()>=1) {
								// By name, the script clicks the checkbox only when it is not
								// already checked, so a pre-ticked box is not toggled off, then
								// clicks the button.
								if (!checkbox.getCheckboxName().equals("nOnE"))
									// Check value against check box name
									webView.loadUrl(
										"javascript:(function(){if(!" 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".checked){document." 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".click();}"
										+ jsGetElementById 
										+ checkbox.getJsButtonName() 
										+ clickSuffix);
								else if (!checkbox.getCheckboxId().equals("nOnE"))
									// Check value against check box id
									webView.loadUrl(
										"javascript:(function(){" 
										+ jsGetElementById
										+ checkbox.getCheckboxId() 
										+ "').click();"
										+ jsGetElementById 
										+ checkbox.getJsButtonName() 
										+ clickSuffix);
							}
						} else if (checkbox.getSpecialInstructions().equals(formMode)) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
							}
							// Form mode ends with submit() on document.forms[getJsFormName()]
							// instead of a button click; checkbox handling is the same as in
							// button mode.
							if (checkbox.getCheckboxAvailable().intValue()<=0) {
								// No check box
								webView.loadUrl(jsPrefix + jsFormsPrefix + checkbox.getJsFormName() + submitSuffix);
							} else if (checkbox.getCheckboxAvailable().intValue()>=1) {
								if (!checkbox.getCheckboxName().equals("nOnE"))
									// Check value against check box name
									webView.loadUrl(
										"javascript:(function(){if(!" 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".checked){document." 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".click();}" 
										+ jsFormsPrefix 
										+ checkbox.getJsFormName() 
										+ submitSuffix);
								else if (!checkbox.getCheckboxId().equals("nOnE"))
									// Check value against check box id
									webView.loadUrl(
										"javascript:(function(){"
										+ jsGetElementById 
										+ checkbox.getCheckboxId() 
										+ "').click();"
										+ jsFormsPrefix 
										+ checkbox.getJsFormName() 
										+ submitSuffix);
							}
						} else if (checkbox.getSpecialInstructions().equals("formButton")) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException ie) {
							}
							// formButton mode reaches the button as a property of the named form,
							// document.<form>.<button>, instead of looking it up by id.
							if (checkbox.getCheckboxAvailable().intValue()<=0) {
								// No check box
								webView.loadUrl(
									jsPrefix 
									+ jsDocumentPrefix 
									+ checkbox.getJsFormName() 
									+ jsDot 
									+ checkbox.getJsButtonName() 
									+ ".click();})()");
							} else if (checkbox.getCheckboxAvailable().intValue()>=1) {
								if (!checkbox.getCheckboxName().equals("nOnE"))
									// Check value against check box name
									webView.loadUrl(
										"javascript:(function(){if(!" 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".checked){document." 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getCheckboxName() 
										+ ".click();}document." 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getJsButtonName() 
										+ ".click();})()");
								else if (!checkbox.getCheckboxId().equals("nOnE"))
									// Check value against check box id
									webView.loadUrl(
										"javascript:(function(){" 
										+ jsGetElementById
										+ checkbox.getCheckboxId() 
										+ "').click();" 
										+ jsDocumentPrefix 
										+ checkbox.getJsFormName() 
										+ jsDot 
										+ checkbox.getJsButtonName() 
										+ ".click();})()");
							}
						}
					}
				}
			});
			// loadUrl returns immediately; the callback above runs later, once the page finishes.
			webView.loadUrl(checkbox.getTestUrl());
			final Context context = service.getApplicationContext();
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

			// Fires once after getJsTimeout() milliseconds, whatever the page did, on the Timer's
			// own thread. It re-enters the state machine by sending message 1 to serviceHandler. A
			// negative timeout makes schedule throw, which the outer catch turns into
			// PingTestFailedState.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling first lets the Timer thread end after this single run.
					timer.cancel();
					if (webView.getChildCount()>0) {
						// Remove all response and buffered data.
						webView.removeAllViews();
					}
					webView.removeCallbacks(null);
					boolean isValidResponse = false;
					HttpURLConnection con = null;
					try {
						URL url = new URL(checkbox.getTestUrl());
						con = (HttpURLConnection) url.openConnection();
						// With redirects off for this connection, a portal redirect is seen as its own 3xx code.
						con.setInstanceFollowRedirects(false);
						con.setDoInput(true);
						con.setDoOutput(false);		
						con.setRequestMethod(httpMethod);
						int code = con.getResponseCode();
						// Only 200 and 301 count as success. For example, a portal still answering
						// 302 to its login page, or any exception caught below, leaves
						// isValidResponse false.
						if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_PERM)
							// Success or Moved Permanently
							isValidResponse = true;
					} catch (Exception e) {
					} finally {
						if (con != null)
							con.disconnect();
					}
					// Both outcomes record this state as previous and send message 1; they differ
					// only in the next state and a warning log on failure.
					if (isValidResponse) {
						service.setPrevState(CaptivePortalState.class);
						service.setState(new PingTestPassedState());
						service.serviceHandler.sendEmptyMessage(1);
					} else {
						FileLogger.warn(CaptivePortalState.getLogTag(), "fail");
						service.setPrevState(CaptivePortalState.class);
						service.setState(new PingTestFailedState());													
						service.serviceHandler.sendEmptyMessage(1);						
					}
				}
			}, checkbox.getJsTimeout().intValue());
		
		} catch (Exception ex) {
			service.setPrevState(CaptivePortalState.class);
			service.setState(new PingTestFailedState());		
			service.startWiseMainLoop();
		}		
	}

	/**
	 * Looper.prepare() gives the calling thread a Looper so it can own a Handler; it throws if
	 * that thread already has one, so it can be called only once per thread.
	 */
	public void prepareLooper() {
		Looper.prepare();		
	}
	
	/**
	 * Package-private accessor for the tag used by the timer task's failure warning.
	 */
	static String getLogTag() {
		return logTag;
	}

}
