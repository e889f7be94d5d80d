/*
 * Shows one connection dialog for the network stored in the application object, turns the user's
 * answer into a Bundle inside a Message, and passes it through MessageHandler to the Wi-Fi
 * service's serviceHandler as an empty message with a numeric code. onCreate picks the dialog: a
 * feedback dialog from an intent extra, a password dialog when the connection data's bssid text
 * contains a WEP or WPA resource string, a yes/no dialog for other networks, or an info dialog in
 * click-through mode. The listeners set resultMessage and connectionAborted. The yes and key
 * branches dispatch at once and set messageSent; the others leave the dispatch to onDestroy.
 * onPause fills in a default answer when none was chosen and finishes the activity.
 */
package com.att.android.attsmartwifi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.att.android.attsmartwifi.common.ResultCallback;
import com.att.android.attsmartwifi.common.StatusCallback;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseAction;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.OpportunityList;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;

import java.lang.ref.WeakReference;

public class WiseDialogHandler extends Activity {
	//private final static  class variables
	private final static String TAG = "WiseDialogHandler";
	
	//Instance variables
	private boolean connectionAborted = false;
	/**
	 * Set once a result has been dispatched; onDestroy dispatches resultMessage only while this is
	 * false, so an answer is not sent twice.
	 */
	private Boolean messageSent = false;
	/**
	 * The answer waiting to be delivered. Each listener and onPause replace it; onDestroy
	 * dispatches it and catches a NullPointerException if it was never set.
	 */
	private Message resultMessage = null;
	/**
	 * Holds this activity only through a WeakReference, so a message handled after the activity is
	 * gone is dropped.
	 */
	private MessageHandler messageHandler = new MessageHandler(this);
	private WiseApplicationClass app = null;
	private EnterPasswordDialog securedDialog = null;
	private OkCancelDialog infoDialog = null;
	private UserFeedbackDialog feedbackDialog = null;
	private WiseWiFiService wiseService = null;
	private String title = null;
	private String message = null;
	private String ssid = null;
	private String no = null;
	private String yes = null;
	/**
	 * Static, so it outlives this activity. It is set true just before the click-through info
	 * dialog and cleared by every onPause that gets past the feedback-dialog check.
	 */
	public  static boolean additionalLogin = false;

	
	/**
	 * The text depends on app.isConnectRetry(): the first attempt asks whether to connect to the
	 * SSID, and a retry shows the connection-failed strings instead. Yes goes to YesListener; keys
	 * and No go to KeyHandlerListener with DIAG_HND_NONSECURED_CONNECT.
	 */
	public void showNonSecureConnectDialog(WifiConfig instance) {
		if(!app.isConnectRetry()){
			title = getString(R.string.Opportunity_List);
			message = "Hotspot Helper has detected that you are in the vicinity of "+instance.getSsid()+", would you like to connect?";
		}else{
			title = getString(R.string.connectionFailed);
			message = getString(R.string.connAttemptFailed);
		}
		ssid = instance.getSsid();
		yes = getString(R.string.Yes);
		no = getString(R.string.No);
		FileLogger.warn(TAG, "From nonSecureConnectDialogBox and calling the new dialog box with more values in constructor.");
		infoDialog = new OkCancelDialog(this, R.style.MyDarkTheme, WiseAction.DIAG_HND_NONSECURED_CONNECT 
				,new YesListener(), new KeyHandlerListener(), instance, title, message, ssid, yes, no); 
		infoDialog.setCancelable(false);
		infoDialog.show();
	}

	/**
	 * The retry flag is passed to the dialog, which chooses its own wording. The entered password
	 * comes back through PasswordListener.
	 */
	public void showSecuredConnectDialog(WifiConfig instance) {
		securedDialog = new EnterPasswordDialog(this, R.style.MyDarkTheme, WiseAction.DIAG_HND_SECURED_CONNECT
				,new PasswordListener(),new KeyHandlerListener(), instance, app.isConnectRetry());
		securedDialog.setCancelable(false);
		securedDialog.show();
	}

	/**
	 * A second call keeps the existing dialog. A non-null feedbackDialog also makes onPause and
	 * onDestroy skip the result handling.
	 */
	public void showUserFeedbackDialog(UserFeedbackDialog.DialogType type) {
		if (feedbackDialog == null) {
			FileLogger.warn(TAG, "Creating UserFeedbackDialog for dialog type " + type.name());
			feedbackDialog = new UserFeedbackDialog(this, R.style.MyDarkTheme, type);
			feedbackDialog.setCancelable(false);
			feedbackDialog.show();
		} else {
			FileLogger.verbose(TAG, "A UserFeedbackDialog had already been created!");
		}
	}
	
	/*
	 * Show wise info dialog
	 */
	public void showWiseInfoDialog(String url) {
		// The url text rides in the ssid slot of a fresh WifiConfig, so the dialog shows it as the
		// message, while the separate ssid argument is left empty.
		WifiConfig wConfig = new WifiConfig();
		wConfig.setSsid(url);
		title = "Connection Status";
		message = wConfig.getSsid();
		ssid = "";
		yes = getString(R.string.Yes);
		no = getString(R.string.Cancel);
		FileLogger.warn(TAG, "From wiseInfoDialog and calling the new dialog box with more values in constructor.");
		infoDialog = new OkCancelDialog(this, R.style.MyDarkTheme, WiseAction.DIAG_HND_WISE_INFO,
															new WiseInfoListener(), new KeyHandlerListener(), wConfig, title, message, ssid, yes, no);
		infoDialog.setCancelable(false);
		infoDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.dialog);
        app = (WiseApplicationClass) this.getApplication();
        // Every branch below needs the service. Without it no dialog is shown, and the later
        // onPause and onDestroy only handle the default answer.
        if (WiseWiFiService.getWiseService() != null) {
        	wiseService = WiseWiFiService.getWiseService();
        	Intent intent = getIntent();
        	if (intent != null && intent.getExtras() != null) {
	        	// getInt returns 0 when the extra is absent, so only 1 (NO_PING) and 2
	        	// (CAPTIVE_PORTAL) open a feedback dialog; any other value falls through to the
	        	// connection dialogs.
	        	int dialogType = intent.getExtras().getInt("DialogTypeExtra");
	        	if (dialogType == 1) {
                    showUserFeedbackDialog(UserFeedbackDialog.DialogType.NO_PING);
                    return;
	        	} else if (dialogType == 2) {
                    showUserFeedbackDialog(UserFeedbackDialog.DialogType.CAPTIVE_PORTAL);
	                return;
	        	}
        	}

            if (!app.isClickThrough()) {
				//Need to find out, when  getConnectionData is set
				if (app.getConnectionData() == null) { 
					connectionAborted = true;
					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.no), getString(R.string.NO));
					resultMessage = new Message();
					resultMessage.setData(bundle);
					finish();
					return;
				}
            	
				// The bssid field is read as the security description. For example, a value
				// containing the WPA resource string opens the password dialog, and a null value
				// with a known SSID becomes "open" and gets the yes/no dialog.
				String securityType = app.getConnectionData().getBssid();
				if (securityType == null) { //this is an open network
					if (app.getConnectionData().getSsid() != null)
						securityType = "open";
					else {//open network without SSID - very odd, abort
						connectionAborted = true;
						Bundle bundle = new Bundle();
						bundle.putString(getString(R.string.no), getString(R.string.NO));
						resultMessage = new Message();
						resultMessage.setData(bundle);
						finish();
						return;
					}
				}
				if (securityType.contains(getString(R.string.WEP)) ||
					   securityType.contains(getString(R.string.WPA)) || 
					   securityType.contains(getString(R.string.WPA2))) {
						showSecuredConnectDialog(app.getConnectionData());
					}
				else {//network is not secured
						showNonSecureConnectDialog(app.getConnectionData());
						}
            }
			
			else {
					// Click-through mode skips the security check and shows the info dialog,
					// marking additionalLogin first.
					if (WiseWiFiService.getWiseService() != null) {
						FileLogger.warn(TAG, "Going to call wiseInfoDialog.For additional Login");
						/*using additionalLogin to check whether you are coming from additional login or Login*/
						additionalLogin = true;
						showWiseInfoDialog(getString(R.string.wise_connect_dialog));
						}
				}
        }
	}

	/*
	 * MessageHandler
	 */
	private static class MessageHandler extends Handler {
		private final WeakReference<WiseDialogHandler> handlerRef;
		
		public MessageHandler(WiseDialogHandler handler){
			super();
			handlerRef = new WeakReference<WiseDialogHandler>(handler);
		}
		
		@Override
		public void handleMessage(Message message) {
			// If the activity has been collected, the message is ignored.
			WiseDialogHandler handler = handlerRef.get();
			if (handler != null) {
                FileLogger.warn(TAG, "From messageHandler -msg- " + message + " = and -wiseWiFiService- ");
				if (message != null) {
					Bundle bundle = message.getData();
					if (bundle != null) {
						// The keys are checked in a fixed order: password, yes, no, reject,
						// accepted. The first one present decides the code sent to serviceHandler
						// (19 to 23). A password is stored in the application object before code
						// 19 is sent.
						String stringData = bundle.getString("password");
						if (stringData != null) {
                            FileLogger.warn(TAG, "From messageHandler -password- received");
							getApp(handler).setDialogConnPassword(bundle.getString("password"));
							getWiseService(handler).serviceHandler.sendEmptyMessage(19);
							return;
						}
						stringData = bundle.getString("yes");
						if (stringData != null) {
                            FileLogger.warn(TAG, "From messageHandler -yes- " + bundle.getString("yes"));
							getWiseService(handler).serviceHandler.sendEmptyMessage(20);
							return;
						}
						stringData = bundle.getString("no");
						if (stringData != null) {
							getWiseService(handler).serviceHandler.sendEmptyMessage(21);
                            FileLogger.warn(TAG, "From messageHandler -no- " + bundle.getString("no"));
							return;
						}
						stringData = bundle.getString("reject");
						if (stringData != null) {
							// Reject clears the retry and no-network-popup flags and marks
							// click-through as rejected before code 22 is sent.
							getApp(handler).setConnectRetry(false);
							getApp(handler).setClickThroughReject(true);
                            getApp(handler).setNoNetworkPopUp(false);
							getWiseService(handler).serviceHandler.sendEmptyMessage(22);
							FileLogger.warn(TAG, "From messageHandler -reject- " + bundle.getString("reject"));
							return;
						}
						stringData = bundle.getString("accepted");
						if (stringData != null) {
							FileLogger.warn(TAG, "From messageHandler -accepted- " + bundle.getString("accepted"));
                            getApp(handler).setNoNetworkPopUp(false);
							getApp(handler).setConnectRetry(false);
							getWiseService(handler).serviceHandler.sendEmptyMessage(23);
							return;
						}
					}
				}
			}
		}
	}
	
	/*
	 * KeyHandlerListener
	 */
	private class KeyHandlerListener implements ResultCallback {
		public KeyHandlerListener() {		}

		@Override
		public void onResult(String inputString, WifiConfig wifiConfig, WiseAction action) {
			FileLogger.warn(TAG, "From HandleKeyEvent and the str is "+ inputString + " and the dialog type is " + action);
			// The two info dialogs send their negative answer at once ("no" for nonsecured,
			// "reject" for wise info). Any other action, such as the password dialog, is decided
			// by inputString.
			switch (action) {
			case DIAG_HND_NONSECURED_CONNECT: {
				Bundle bundle = new Bundle();
				bundle.putString(getString(R.string.no), getString(R.string.NO));
				resultMessage = new Message();
				resultMessage.setData(bundle);
				messageHandler.dispatchMessage(resultMessage);
				messageSent = true;
				finish();
				return;
			}

			case DIAG_HND_WISE_INFO: {
				Bundle bundle = new Bundle();
				bundle.putString(getString(R.string.reject), getString(R.string.REJECT));
				resultMessage = new Message();
				resultMessage.setData(bundle);
				messageHandler.dispatchMessage(resultMessage);
				messageSent = true;
				finish();
				return;
			}

			default: {
				// Back and Home record "no" only when no answer has been chosen yet. If
				// connectionAborted is already true, they return without finishing, so the chosen
				// answer stands.
				if (inputString.equals("BACK_KEY_PRESSED")) {
					FileLogger.warn(TAG, "back button pressed");
					if (connectionAborted) {
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.no), getString(R.string.NO));
					resultMessage = new Message();
					resultMessage.setData(bundle);
					finish();
					return;
				}
				
				if (inputString.equals("HOME_KEY_PRESSED")) {
                    FileLogger.warn(TAG, "home button pressed");
                    if (connectionAborted) {
                        return;
                    }
					Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.no), getString(R.string.NO));
					resultMessage = new Message();
					resultMessage.setData(bundle);
					finish();
					return;
				}

				// Marking the connection aborted stops onPause from overwriting this "no" with its
				// own default.
				if (inputString.equals("CANCEL_OR_NO_PRESSED")) {
					connectionAborted = true;
					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.no), getString(R.string.NO));
					resultMessage = new Message();
					resultMessage.setData(bundle);
					finish();
					return;
				}
				break;
			}
			}
			return;
		}
	}

	/*
	 * WiseInfoListener
	 */
	private class WiseInfoListener implements StatusCallback {
		public WiseInfoListener() {		}

		@Override
		public void onStatus(String inputString, String securityType, WifiConfig bestAP) {
			FileLogger.warn(TAG, "From WiseInfoDialogListener");
			// Marking the connection aborted keeps "accepted" from being replaced in onPause. The
			// browser is opened on a fixed page, and if the details page is open, ManageScreen
			// reopens OpportunityList before the details page is closed. The answer is dispatched
			// later in onDestroy.
			connectionAborted = true;
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.accepted), getString(R.string.ACCEPTED));
			resultMessage = new Message();
			resultMessage.setData(bundle);
			Uri uri = Uri.parse("http://www.google.com/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            if(OppurtunityDetailsPage.instance!=null){
            	if(ManageScreen.instance!=null){
            		ManageScreen.instance.startActivityForResult(new Intent(ManageScreen.instance.getApplicationContext(),OpportunityList.class), 0);
            	}
                OppurtunityDetailsPage.instance.finish();
                OppurtunityDetailsPage.instance = null;
            }
			finish();
		}
	}

	/*
	 * PasswordListener
	 */
	private class PasswordListener implements StatusCallback {
		public PasswordListener() {		}

		@Override
		public void onStatus(String inputString, String securityType, WifiConfig bestAP) {
			// The password is stored exactly as typed. Unlike YesListener, nothing is dispatched
			// here; onDestroy sends it.
			connectionAborted = true;
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.password), inputString);
			resultMessage = new Message();
			resultMessage.setData(bundle);
			finish();
		}
	}

	/*
	 * YesListener
	 */

	private class YesListener implements StatusCallback {
				
				public YesListener() {		}
				
				@Override
				public void onStatus(String inputString, String securityType, WifiConfig bestAP) {
					connectionAborted = true;
					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.yes), getString(R.string.YES));
					resultMessage = new Message();
					resultMessage.setData(bundle);
					// dispatchMessage runs handleMessage right away on this thread instead of
					// queuing it, so the service is told before finish() is called.
					messageHandler.dispatchMessage(resultMessage);
					messageSent = true;
					finish();
				}
			}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With a feedback dialog, onDestroy returns before any dispatch, so no connection answer
		// is sent for that dialog type.
		if (feedbackDialog != null) {
			feedbackDialog.dismiss();
			feedbackDialog = null;
			return;
		}
		// This delivers the answer left by a listener or by onPause, but only when it has not
		// already been dispatched.
		if (!messageSent) {
			if (messageHandler != null) {
				try {
					messageHandler.dispatchMessage(resultMessage);
				} catch (NullPointerException npe) {
					FileLogger.errorWithThrowable(TAG, npe.getMessage(), npe);
				} catch (Exception e) {
					FileLogger.errorWithThrowable(TAG, e.getMessage(), e);
				}
			messageSent = true;
			}			
		}
	}
		

	@Override
	protected void onPause() {
		// A feedback dialog survives a pause; the activity is not finished.
		if (feedbackDialog != null) {
			super.onPause();
			return;
		}
		// This default applies only when no answer was chosen: "no" in the normal flow, "reject"
		// in click-through mode. For example, a user who switches apps while the yes/no dialog is
		// open ends up sending "no" from onDestroy.
		if ((!connectionAborted) && (!app.isClickThrough())) {
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.no), getString(R.string.NO));
			resultMessage = new Message();
			resultMessage.setData(bundle);
		} else if(!connectionAborted){
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.reject), getString(R.string.REJECT));
			resultMessage = new Message();
			resultMessage.setData(bundle);
		}
		// The dialog is dismissed before finish() so it is not left attached to a closing window.
		if ((securedDialog != null) && (securedDialog.isShowing())) {
			securedDialog.dismiss();
		}
		else if ((infoDialog != null) && (infoDialog.isShowing())) {
			infoDialog.dismiss();
		}
		additionalLogin = false;
		finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When ManageScreen has flagged itself resumed, this activity closes, and the onPause
		// default answer is then delivered in onDestroy.
		if(ManageScreen.resumedFlag){
			finish();
			
		}
	}

	
	/**
	 * These static accessors let the static MessageHandler and other classes in the package reach
	 * per-activity state, with each taking the activity as an explicit argument.
	 */
	static MessageHandler getMessageHandler(WiseDialogHandler handler) {
		return handler.messageHandler;
	}


	static Message getResultMessage(WiseDialogHandler handler) {
		return handler.resultMessage;
	}

	static boolean isConnectionAborted(WiseDialogHandler handler) {
		return handler.connectionAborted;
	}

	static WiseApplicationClass getApp(WiseDialogHandler handler) {
		return handler.app;
	}

	static WiseWiFiService getWiseService(WiseDialogHandler handler) {
		return handler.wiseService;
	}


	/**
	 * This replaces the answer that onDestroy will dispatch unless messageSent is set first.
	 */
	static void setResultMessage(WiseDialogHandler handler, Message resultMessage) {
		handler.resultMessage = resultMessage;
	}


	static void setMessageSent(WiseDialogHandler handler, Boolean messageSent) {
		handler.messageSent = messageSent;
				
	}


	static void setConnectionAborted(WiseDialogHandler handler, boolean connectionAborted) {
		handler.connectionAborted = connectionAborted;
	}

	static String getTag() {
		return TAG;
	}
	
	
}
