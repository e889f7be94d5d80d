/*
 * Builds and runs one themed Android dialog whose layout, texts and button actions are chosen by
 * the Dialog_Type given to the constructor. onCreate switches on that type to a single Create*
 * builder. The builder inflates a layout, fills the title, body and hotspot-name views (often from
 * the ScanResults passed in), and wires the buttons to OKListener or CancelListener. Those
 * listeners switch on the same type again. Positive results usually go back through
 * ReadyListener.ready; negative, back and home results go to DialogKeyListner.HandleKeyEvent as
 * fixed strings. The add-network form instead drives WiseWiFiService directly, and the
 * home-network popup reminder dismisses itself when its timer fires.
 */
package com.att.android.attsmartwifi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.att.android.attsmartwifi.common.ScanResults;
import com.att.android.attsmartwifi.common.ScreenSelected;
import com.att.android.attsmartwifi.ui.ManageScreen;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends Dialog and doubles as its own DialogInterface.OnKeyListener, so key handling applies
 * only to the builders that register it with setOnKeyListener(this).
 */
public class CustomDialog extends Dialog implements android.content.DialogInterface.OnKeyListener
{
	/**
	 * Each value selects one branch in onCreate, OKListener and CancelListener; a value with no
	 * case in one of those switches falls to that switch's default.
	 */
	public enum Dialog_Type {
		UNSECURED_CONNECT,
		LOCKED_CONNECT,
		LOCKED_MYSPOT_CONNECT,
		DISCONNECT,
		ADD_A_NETWORK,
		REMOVE_HOTSPOT_MYSPOT,
		REMIND_HOTSPOT,
		REMIND_IS_ON,
		SEEK_BAR_DIALOG,
		DIAG_HND_SECURED_CONNECT,
		DIAG_HND_NONSECURED_CONNECT,
		DIAG_HND_WISE_INFO,
		DIAG_HND_WISE_RETRY_INFO,
		OPEN_HOTSPOT_PROMPT,
		WISE_WELCOME_MSG,
		WISE_ADD_HOME_NETWORK_SUCESS,
		HOME_NETWORK_TYPE,
		HOME_NETWORK_REMINDER,
		HOME_NETWORK_POPUP_REMINDER,
		HOME_CONNECTION_SUSPENDED,
		INITIALSETUP_TIP,
		DELETE_GEO_SETUP,
		GEOMSG_CONFIGUREDHS,
		CHECK_GEO_PHONE,
		CHECK_GEO_MSG,
		LOCATION_UNAVAILABLE,
		MAP_UNAVAILABLE,
		IMPORTFILE_EMPTY,
		IMPORTFILE_FAIL,
		IMPORTFILE_WRONGFORMAT,
		
	}

	/**
	 * Positive-result callback. The first argument carries the typed password for LOCKED_CONNECT
	 * and DIAG_HND_SECURED_CONNECT, the hour string for HOME_NETWORK_REMINDER and mNetworktype for
	 * HOME_NETWORK_TYPE; other calls pass null. This class passes null as the second argument in
	 * every call.
	 */
	public interface ReadyListener
	{
		void ready(String m_editTextValue, String m_chkBoxValue, ScanResults mConnData);
	}

	/**
	 * Negative-result callback. key is one of CANCEL_OR_NO_PRESSED, BACK_KEY_PRESSED or
	 * HOME_KEY_PRESSED, and the data and type are passed along so one handler can tell the dialogs
	 * apart.
	 */
	public interface DialogKeyListner
	{
		void HandleKeyEvent(String key,ScanResults mConnData,Dialog_Type m_current_dialog);
	}
	
	
	/**
	 * Called by OKListener without a null check, so any type whose OK branch calls ready needs a
	 * non-null listener here.
	 */
	private ReadyListener readyListener;
	/**
	 * May be null for some callers: onKey and the popup-reminder cancel branch test it, but the
	 * other cancel branches call it directly.
	 */
	private DialogKeyListner m_keylistner;
	/**
	 * Looked up from R.id.dialog_password only at OK time, for the two types whose layout is
	 * dialog_locked; its text becomes ready's first argument.
	 */
	EditText m_EdtPassword;
	/**
	 * Fixed by the constructor; onCreate, both click listeners and onKey all switch on or compare
	 * against it.
	 */
	Dialog_Type m_current_dialog = Dialog_Type.UNSECURED_CONNECT;
	/**
	 * Read only by the two DIAG_HND connect builders, which swap to failed-attempt wording when it
	 * is true.
	 */
	private boolean m_connectRetry;
	/**
	 * The network the dialog is about. Builders that call getSSID on it need it non-null; the
	 * add-network form builds its own ScanResults and does not read it.
	 */
	final  ScanResults m_conData;
	/**
	 * Spinner position in the add-network form: 0 is open, 1 is WEP, 2 is WPA and any higher
	 * position is WPA2.
	 */
	private int m_security;
	
	/**
	 * Used for resource lookups such as button colors and for the spinner's ArrayAdapter.
	 */
	Context m_context = null;
	
	 /**
	  * Created by startDissmissTimer and set back to null by killDissmissTimer, so null means no
	  * auto-dismiss is pending.
	  */
	 Timer m_dismiss_dialog_timer;
	 /**
	  * Delay in milliseconds: 600000 / 1000 gives 600 seconds before the popup reminder dismisses
	  * itself.
	  */
	 private long TIMER_INTERVAL = 600000;// 10 minutes
	 /**
	  * Hour sent as ready's first argument for HOME_NETWORK_REMINDER; the builder seeds it, and
	  * the radio listener overwrites it.
	  */
	 private String mtimeslot = "";
	 private String mNetworktype = "";
	 
	 /**
	  * Comes from the running service when there is one, so events join that session; otherwise
	  * the shared tracker instance opens a session here.
	  */
	 private GoogleAnalyticsTracker mAnalyticsTracker;

	/**
	 * Only stores state and sets window options. Content views are built later in onCreate,
	 * because findViewById works only after setContentView.
	 */
	public CustomDialog(Context context, int theme, Dialog_Type type, ReadyListener readyListener, 
						DialogKeyListner keylistner,  ScanResults conData, boolean connectRetry)
	{ 

		super(context, theme);
		
		m_context = context;
		 
		m_current_dialog = type;
		this.readyListener = readyListener;
		
		m_keylistner = keylistner;
		this.m_conData = conData;
		
		m_connectRetry = connectRetry;
		
		if(WiseWiFiService.getWiseService() != null)
			mAnalyticsTracker = WiseWiFiService.getWiseService().mAnalyticsTracker;
		else
		{
			// No service is running, so the shared tracker is fetched and a session is started
			// with this dialog's context.
			mAnalyticsTracker = GoogleAnalyticsTracker.getInstance();
			mAnalyticsTracker.startNewSession("UA-00000000-0", 10, getContext());
		}
		
		// Must come before setContentView in onCreate; the layouts supply their own title views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//just so we can see the activity under the dialog screen
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On a scale from 0 (no dimming) to 1 (black), 0.5 darkens the content behind by half; it
		// takes effect only because FLAG_DIM_BEHIND is added next.
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// The add-network form has text fields; ADJUST_RESIZE shrinks the window above the soft
		// keyboard so the fields and buttons stay reachable.
		if(type == Dialog_Type.ADD_A_NETWORK)
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		
		
	}

	/**
	 * Schedules a single dismiss after TIMER_INTERVAL on the Timer's own background thread.
	 * onCreate calls it once, and only for HOME_NETWORK_POPUP_REMINDER.
	 */
	public void startDissmissTimer()
	{
		m_dismiss_dialog_timer = null;
		m_dismiss_dialog_timer = new Timer();
		m_dismiss_dialog_timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try
				{
					// Clears the field before dismissing, so a later OK, cancel or key path finds
					// no timer and skips cancelling it again.
					killDissmissTimer();
					// Any exception from dismiss is caught and printed, so nothing is thrown out
					// of run on the Timer thread.
					dismiss();
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}, TIMER_INTERVAL);
	}
	
	/**
	 * Does nothing when no timer is set, so the timer task, OK, cancel and key paths can all call
	 * it in any order. cancel stops future runs, purge drops the cancelled task from the queue,
	 * and null marks the timer gone.
	 */
	public void killDissmissTimer(){
		try
		{
			if(m_dismiss_dialog_timer!=null)
			{
				m_dismiss_dialog_timer.cancel();
				m_dismiss_dialog_timer.purge();
				m_dismiss_dialog_timer=null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate must run before any content view is set.
		super.onCreate(savedInstanceState);
		//when a dialog pops up we close the details screen
		
		if(com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef != null)
			com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.closeOppDetails();
		
		// Exactly one builder runs per handled type, and each builder calls setContentView itself.
		switch (m_current_dialog) {
		case UNSECURED_CONNECT:
			CreateUnsercuredConnectDialog();
			break;
			
		case LOCKED_CONNECT:
			CreateLockedConnectDialog();
			break;			

		case DISCONNECT:
			CreateDisconnectDialog();
			break;	
			
		case LOCKED_MYSPOT_CONNECT:
			CreateLockedMySpotDialog();
			break;
			
		case ADD_A_NETWORK:
			CreateAddANetworkDialog();
			break;	
			
		case REMOVE_HOTSPOT_MYSPOT:
			CreateRemoveMySpotsDialog();
			break;	
			
		case REMIND_HOTSPOT:
			CreatSaveHotSpot();
			break;	
				
		case REMIND_IS_ON:
			CreatSaveHotSpot_Unremind();
			break;	
			
		case DIAG_HND_SECURED_CONNECT:
			// The four DIAG_HND types also finish the details activity through myRef, in addition
			// to the closeOppDetails call above.
			if(com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef != null){
				com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef.finish();
			}
			CreateDialoghandlerSecuredDialog();
			break;

		case DIAG_HND_NONSECURED_CONNECT:
			if(com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef != null){
				com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef.finish();
			}
			CreateDialoghandlernNonSecuredDialog();
			break;
			
		case DIAG_HND_WISE_INFO:
			if(com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef != null){
				com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef.finish();
			}
			CreateWiseInfoDialog();
			break;
		
		case DIAG_HND_WISE_RETRY_INFO:
			if(com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef != null){
				com.att.android.attsmartwifi.ui.OppurtunityDetailsPage.myRef.finish();
			}
			CreateWisePingRetryDialog();
			break;
			
		case OPEN_HOTSPOT_PROMPT:
			CreateWiseOpenHSPromtDialog();
			break;
			
		case WISE_WELCOME_MSG:
			CreateWelocomeDilaog();
			break;
			
		case WISE_ADD_HOME_NETWORK_SUCESS:
			CreateAddHomeNetworkDialog();
			break;
			
		case HOME_NETWORK_REMINDER:
			CreateHomeNetworkReminderDilaog();
			break;
			
		case HOME_NETWORK_POPUP_REMINDER:
			// Starts the ten-minute auto-dismiss so an unanswered reminder closes itself; OK,
			// cancel, back and home each stop it.
			startDissmissTimer();
			CreatePopupReminderDialog();
			break;
			
		case HOME_CONNECTION_SUSPENDED:
			CreateSubmissionSuspenedDialog();
			break;
			
		case INITIALSETUP_TIP:
			CreateTipDialog();
			break;
			
		case GEOMSG_CONFIGUREDHS:
			CreateConfiguredHSDialog();
			break;	
			
		case DELETE_GEO_SETUP:
			CreateNoSmsDialog();
			break;	
			
		case CHECK_GEO_PHONE:
			CreatePhoneDialog();
			break;	
			
		case CHECK_GEO_MSG:
			CreateGeoMsgDialog();
			break;
			
		case LOCATION_UNAVAILABLE:
			CreateLocationUnavailableDialog();
			break;	
			
		case MAP_UNAVAILABLE:
			CreateMapUnavailableDialog();
			break;	
			
		case IMPORTFILE_EMPTY:
			CreateImportHotspotFileEmpty();
			break;
			
		case IMPORTFILE_FAIL:
			CreateImportHotspotFileFail();
			break;
			
		case IMPORTFILE_WRONGFORMAT:
			CreateImportHotspotFileWrongFormat();
			break;			
			
		default:
			break;		
		}
	}
	
	/**
	 * The three import-file builders share the one-button dialog_ok layout and the Info title, and
	 * differ only in the body string; their OK branches only dismiss.
	 */
	private void CreateImportHotspotFileWrongFormat(){ 
		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Info_Dialog_Title);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.hsList_WrongFileContent);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);
		// The color is resolved through the constructor's context, because dialog_ok does not set
		// the button's white text itself.
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
	}
	
	private void CreateImportHotspotFileEmpty(){ 
		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Info_Dialog_Title);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.hsList_EmptyFile);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
	}
	
	/**
	 * The general failure type shows hsList_WrongFileFormat, while the wrong-format type above
	 * shows hsList_WrongFileContent.
	 */
	private void CreateImportHotspotFileFail(){ 
		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Info_Dialog_Title);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.hsList_WrongFileFormat);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
	}
	
	/**
	 * Information only: its OK branch dismisses without calling ready.
	 */
	private void CreateConfiguredHSDialog(){ 
		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Info_Dialog_Title);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.geofenceAlreadyConfiguredMsg);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
	}
	
	/**
	 * The OK button is relabelled remove and reports through ready; cancel only dismisses and does
	 * not notify m_keylistner.
	 */
	private void CreateNoSmsDialog(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.geofenceRemove);	

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		// dialog_ok_cancel has a hotspot-name line, so it is blanked when the dialog names no
		// network.
		hotspotName.setText("");
		
		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.geofenceSetup);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.remove);

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
	}

	/**
	 * Information dialog whose OK only dismisses; back and home are also reported because onKey is
	 * registered at the end.
	 */
	private void CreatePhoneDialog(){ 

		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.no_invalid);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.phoneNoCheck);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
		buttonOK.setOnClickListener(new OKListener());

		// With this registered, back or home calls HandleKeyEvent (when a listener exists) and
		// dismisses, instead of relying on the default cancel.
		setOnKeyListener(this);
	}

	/**
	 * Same shape as the phone check above, with the invalid-message title and the empty-message
	 * body.
	 */
	private void CreateGeoMsgDialog(){ 

		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.invalid_msg);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.msg_empty);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
		buttonOK.setOnClickListener(new OKListener());

		setOnKeyListener(this);	
	}

	/**
	 * Same one-button shape, reporting that location is unavailable; OK only dismisses.
	 */
	private void CreateLocationUnavailableDialog(){ 

		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.location_unavilable);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.loc_notavailable);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
		buttonOK.setOnClickListener(new OKListener());

		setOnKeyListener(this);	
	}
	/**
	 * One-button notice that the map cannot be shown; OK only dismisses.
	 */
	private void CreateMapUnavailableDialog(){ 
		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.map_unavilable);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.map_notdisplayed);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
		buttonOK.setOnClickListener(new OKListener());

		setOnKeyListener(this);	
		
	}
	
	/**
	 * Yes sends ready with null arguments; No sends CANCEL_OR_NO_PRESSED to m_keylistner, which
	 * must be non-null for this type.
	 */
	private void CreateTipDialog(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Tip);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.init_tip_dialog_body);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		// The question is built from the SSID; for an SSID of Home the line reads "Is Home your
		// home network?".
		hotspotName.setText("Is " + m_conData.getSSID() + " your home network?");	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.Yes);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setText(R.string.No);
		buttonCancel.setOnClickListener(new CancelListener());
	}
	
	/**
	 * One-button welcome; OK and back both dismiss, and back or home also reach the key listener.
	 */
	private void CreateWelocomeDilaog(){ 

		setContentView(R.layout.dialog_ok);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.welcomeMsg);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.wise_welcome_msg);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setTextColor(m_context.getResources().getColor(R.color.solid_white));
		buttonOK.setOnClickListener(new OKListener());

		setOnKeyListener(this);	
	}
	
	
	/**
	 * Uses its own layout with congrats_ view ids. OK writes "Home network added" to the service's
	 * file log before dismissing, so the service must be running at that point.
	 */
	private void CreateAddHomeNetworkDialog(){ 
		setContentView(R.layout.home_network_congrats);
		
		TextView dialogbody = (TextView)findViewById(R.id.congrats_dialog_body);
		dialogbody.setText(R.string.init_add_home_network_text);

		Button buttonOK = (Button)findViewById(R.id.congrats_dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setOnClickListener(new OKListener());
		setOnKeyListener(this);
		
	}
	
	/**
	 * Twelve radio options map to odd hours 1 to 23. Remind Me passes the chosen hour through
	 * ready; No Thanks sends CANCEL_OR_NO_PRESSED to m_keylistner.
	 */
	private void CreateHomeNetworkReminderDilaog(){ 
		
		setContentView(R.layout.dialog_network_reminder);
		
		final RadioGroup reminderRadioGroup = (RadioGroup)findViewById(R.id.reminder); 
		
		Button remindMeButton = (Button)findViewById(R.id.dialog_button_remind_me);
		Button noThanksButton = (Button)findViewById(R.id.dialog_button_no_thanks);
		
		remindMeButton.setOnClickListener(new OKListener());
		noThanksButton.setOnClickListener(new CancelListener());
		
		//default timeslot
		mtimeslot = "19";
		// Checking option10 matches the seeded "19". It runs before the listener is attached, so
		// this initial check does not go through the listener.
		reminderRadioGroup.check(R.id.option10);
		reminderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Option n maps to hour 2n-1; for example, option4 gives 2*4-1 = "7". The ifs are
            // independent, and only the matching one assigns. An id that matches none leaves
            // mtimeslot unchanged.
            if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option1){
		        	mtimeslot = "1";
		        }
            if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option2){
		        	mtimeslot = "3";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option3){
		        	mtimeslot = "5";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option4){
		        	mtimeslot = "7";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option5){
		        	mtimeslot = "9";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option6){
		        	mtimeslot = "11";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option7){
		        	mtimeslot = "13";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option8){
		        	mtimeslot = "15";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option9){
		        	mtimeslot = "17";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option10){
		        	mtimeslot = "19";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option11){
		        	mtimeslot = "21";
		        }
             if(reminderRadioGroup.getCheckedRadioButtonId() == R.id.option12){
		        	mtimeslot = "23";
		        }
            }
        });
		
	}
	
	/**
	 * The OK button keeps the layout's label, and the cancel button becomes Later. Registering
	 * onKey lets back and home stop the auto-dismiss timer too.
	 */
	private void CreatePopupReminderDialog(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Dialog_reminder_header_text);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.home_network_reminder_popup);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText("");	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setText(R.string.Later);
		buttonCancel.setOnClickListener(new CancelListener());
		setOnKeyListener(this);
	}
	
	/**
	 * Hides the hotspot line entirely. Try Again reports through ready, and cancel only dismisses
	 * without notifying m_keylistner.
	 */
	private void CreateSubmissionSuspenedDialog(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		
			titleTv.setText(R.string.Unsuccessful_Connection);
			findViewById(R.id.dialog_hotspotname).setVisibility(View.GONE);
		

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.home_network_connection_unsuccessful);
		
		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.Try_Again);

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
	}
	
	private void CreateWiseOpenHSPromtDialog(){ 
		setContentView(R.layout.dialog_ok_cancel_checkbox);
	        
		TextView titleTv = (TextView)findViewById(R.id.dialog_title_checkbox);
		titleTv.setText(R.string.HotSpot_Found);	
		
		TextView dialogbody = (TextView)findViewById(R.id.dialog_body_checkbox);
		
		String msg, networkName = m_conData.getSSID();
		// Wraps the SSID in quotes inside the prompt; an SSID of Cafe shows as "Cafe" in the
		// sentence.
		msg = "AT&T Smart Wi-Fi has identified an open hotspot \"" + networkName + "\". Would you like to attempt a connection?";
		dialogbody.setText(msg);

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok_checkbox);
		buttonOK.setText(R.string.OK);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel_checkbox);
		buttonCancel.setOnClickListener(new CancelListener());
		// setCancelable(false) stops the default back-key cancel. onKey, registered next, still
		// dismisses on back and reports BACK_KEY_PRESSED.
		setCancelable(false);
		setOnKeyListener(this);
	}
	
	private void CreatSaveHotSpot(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Save_Hotspot);	

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		// The SSID goes into the hotspot view only so that it can be read back into the body
		// sentence below.
		hotspotName.setText(m_conData.getSSID());
		
		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		// For an SSID of Cafe, hotspotName.getText() puts Cafe into the middle of the sentence.
		dialogbody.setText("Reminder set! The next time AT&T Smart Wi-Fi detects " + hotspotName.getText() + ", you will be prompted to connect.");

		// Blanked after being copied, so the name appears only inside the body sentence.
		hotspotName.setText("");
		
		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
	}

	/**
	 * Uses the same fill, read back and blank sequence as CreatSaveHotSpot, with stop-reminding
	 * wording. OK reports through ready, and cancel only dismisses.
	 */
	private void CreatSaveHotSpot_Unremind(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Save_Hotspot);	

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());
		
		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText("AT&T Smart Wi-Fi will no longer remind you to connect to " + hotspotName.getText() + ", are you sure?");

		hotspotName.setText("");
		
		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());
		buttonOK.setText(R.string.OK);

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());

	}
	
	
	
	/**
	 * Form with an SSID field, a security spinner and a password field. OK builds a fresh
	 * ScanResults from the form, drives WiseWiFiService directly instead of calling ready, then
	 * cancels the dialog; getWiseService must be non-null at that time.
	 */
	private void CreateAddANetworkDialog()
	{
		int LAYOUT = R.layout.dialog_connect_cancel;

		setContentView(LAYOUT);
		
		final EditText input = (EditText) findViewById(R.id.networkSSIDEdittext);
		
		final Spinner spinner = (Spinner) findViewById(R.id.securitySelectorSpinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	            m_context, R.array.addNetwork_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner.setAdapter(adapter);
		
	    final EditText input_2 = (EditText)findViewById(R.id.securityPasswordEdittext);
	    input_2.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		//not showing password as the default security is Open
		findViewById(R.id.securityPasswordLayout).setVisibility(android.view.View.GONE);
		
		// Starts at 0 to match the hidden password row; the spinner listener below keeps the two
		// in step.
		m_security = 0;
		
		// cancel rather than dismiss, so any OnCancelListener the caller set runs before the
		// dialog closes.
		findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				cancel();
			}
		});
		
		findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Open network: only the SSID is needed, and Capabilities is set to "Open".
				if(m_security == 0) // open network
				{
					ScanResults conData = new ScanResults();
					Editable value = input.getText();
					conData.SSID = value.toString();
					conData.Capabilities = "Open";
					
					// The pending SSID is recorded even when it is empty, before the emptiness
					// check below.
					WiseWiFiService.setPendingAddedSSID(conData.SSID);
					
					// With a non-empty SSID, the progress flag and both state fields are set
					// before message 1 is queued to the service handler, so the handler sees
					// State_Wise_Connect_FromUi; connectToOpenNetwork runs after. An empty SSID
					// only shows a toast.
					if(conData.SSID != null && !conData.SSID.equals("") )
					{
						WiseWiFiService.setConProgressDialog(true);
						WiseWiFiService.getWiseService().mWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FromUi;
						WiseWiFiService.getWiseService().mPrevWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FromUi;
						WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
						WiseWiFiService.getWiseService().connectToOpenNetwork(conData);
					}
					else
						WiseWiFiService.getWiseService().showToastMsg("Could not save the network");
					
				}
				else // secured network
				{
					Boolean ret = false;
					ScanResults conData = new ScanResults();
					Editable value = input.getText();
					conData.SSID = value.toString();
					// Read from the password field and also stored on conData as its plain
					// password, so the record carries it along.
					String password = input_2.getEditableText().toString();
					
					conData.setMySpotPasswordUnEx(password);
					
					// Spinner positions map to capability strings: 1 gives WEP, 2 gives WPA, and 3
					// or more gives WPA2.
					if(m_security == 1) // wep
					{
						conData.Capabilities = "WEP";
					}	
					else if(m_security == 2)
					{
						conData.Capabilities = "WPA";
					}
					else
					{
						conData.Capabilities = "WPA2";
					}
				
				WiseWiFiService.setPendingAddedSSID(conData.SSID);
				// Needs both a non-empty SSID and a non-empty password. Either connect outcome
				// replaces the prompt list with this one network and queues message 1. They differ
				// only in state (FromUi or FailedFromUi) and in the progress flag (true or false).
				if(conData.SSID != null && !conData.SSID.equals("") && password != null && !password.equals(""))
				{	
					ret = WiseWiFiService.getWiseService().connectToSecuredHS(conData, password);
					
					if(ret)
					{
						WiseWiFiService.getPrompt_list().clear();
						WiseWiFiService.getPrompt_list().add(conData);
						
						WiseWiFiService.setConProgressDialog(true);
						WiseWiFiService.getWiseService().mWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FromUi;
						WiseWiFiService.getWiseService().mPrevWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FromUi;	
						WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
				
					}
					else
					{
						WiseWiFiService.getPrompt_list().clear();
						WiseWiFiService.getPrompt_list().add(conData);
						
						WiseWiFiService.getWiseService().mWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FailedFromUi;
						WiseWiFiService.getWiseService().mPrevWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FailedFromUi;	
						WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
						
						WiseWiFiService.setConProgressDialog(false);							
							
					}
				}
				else
                {
									
					// ret is still false here because connectToSecuredHS was not called. The
					// failure state is posted, and then a toast follows.
					if(!ret)
					{
						WiseWiFiService.getPrompt_list().clear();
						WiseWiFiService.getPrompt_list().add(conData);
						
						WiseWiFiService.getWiseService().mWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FailedFromUi;
						WiseWiFiService.getWiseService().mPrevWiseState = WiseWiFiService.eWiseMainStates.State_Wise_Connect_FailedFromUi;	
						WiseWiFiService.getWiseService().serviceHandler.sendEmptyMessage(1);
						
						WiseWiFiService.setConProgressDialog(false);						
						
					}
					
					WiseWiFiService.getWiseService().showToastMsg("Could not save the network");
					
                }
			
			}
				// Runs after every OK path, open or secured, successful or not.
				cancel();
						

			}
		});
		
		// Position 0 hides the password row; any higher position shows it and moves focus into it.
		// m_security follows the position in both cases.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    			// Set on every selection, open included, before the password row is updated.
    			ManageScreen.buttonClicked = ScreenSelected.SCAN;
    			
	        	if(pos>0){
	        		m_security = pos;
					findViewById(R.id.securityPasswordLayout).setVisibility(android.view.View.VISIBLE);
					findViewById(R.id.securityPasswordLayout).requestFocus();
				}
				else
				{
					findViewById(R.id.securityPasswordLayout).setVisibility(android.view.View.GONE);
					m_security = pos;
				}
	        }
	        
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	   
			
	    });
		
	}
	/**
	 * Shows the connected SSID. OK reports through ready, and cancel only dismisses.
	 */
	private void CreateDisconnectDialog(){ 

		
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Connected_Network);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.disconnect_network);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.OK);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
	}
	
	/**
	 * The OK button keeps the layout's label and reports through ready with no password; cancel
	 * only dismisses.
	 */
	private void CreateLockedMySpotDialog(){ 

		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.My_Spots);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.connect_network);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
		
	}
	
	/**
	 * The OK button is relabelled remove and reports through ready; no network name is shown.
	 */
	private void CreateRemoveMySpotsDialog(){ 
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.removehs);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.mySpotRemove);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText("");	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.remove);
		buttonOK.setOnClickListener(new OKListener());
		
		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());
	}
	
	/**
	 * Names the open network. OK reports through ready with null arguments, and cancel only
	 * dismisses.
	 */
	private void CreateUnsercuredConnectDialog() 
	{
		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Open_Network);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(R.string.open_network);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());
		
		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());

	}

	/**
	 * dialog_locked supplies the title and the password field that OK reads for this type, so only
	 * the SSID is filled here.
	 */
	private void CreateLockedConnectDialog()
	{
		setContentView(R.layout.dialog_locked);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());	


		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());

	}
	
	/**
	 * Shares dialog_locked with the locked-connect dialog. A first attempt asks to connect; a
	 * retry shows failure wording and prefills the stored password. OK passes the password text
	 * through ready, and cancel sends CANCEL_OR_NO_PRESSED.
	 */
	private void CreateDialoghandlerSecuredDialog() 
	{
		setContentView(R.layout.dialog_locked);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		if( m_connectRetry == false)
		{
			titleTv.setText(R.string.Opportunity_List);
			String msg = "AT&T Smart Wi-Fi has detected that you are in the vicinity of " + m_conData.getSSID() + ", would you like to connect?"; 
			dialogbody.setText(msg);
		}
		else
		{
			//connection failed: offer a retry with the stored password prefilled
			titleTv.setText(R.string.connectionFailed);	
			dialogbody.setText(R.string.connAttemptFailed);
			
			final EditText password = (EditText)findViewById(R.id.dialog_password);
			// Masks the field as a password and turns off suggestions before it is prefilled.
			password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			
			// Looks up the saved record by BSSID. A missing record and a record without a stored
			// password both leave the field empty.
			ScanResults scanResult = WiseWiFiService.getWiseService().getContentManagerRef().getMySpotRecordBssid(m_conData.getBSSID());
			
			if(scanResult != null)
			{
				if(scanResult.getMySpotPasswordUnEx() != null)
					password.setText(scanResult.getMySpotPasswordUnEx());
				else
					password.setText("");
			}
			else
				password.setText("");	
		}

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setOnClickListener(new CancelListener());

	}
	
	private void CreateDialoghandlernNonSecuredDialog() 
	{

		setContentView(R.layout.dialog_ok_cancel);

		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		// Title and body follow the same first-try and retry split as the secured variant, but
		// with no password field.
		if( m_connectRetry == false)
			titleTv.setText(R.string.Opportunity_List);	
		else
			titleTv.setText(R.string.connectionFailed);	
		

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		if( m_connectRetry == false)
		{
			String msg = "AT&T Smart Wi-Fi has detected that you are in the vicinity of " + m_conData.getSSID() + ", would you like to connect?"; 
			dialogbody.setText(msg);
		}
		else
			dialogbody.setText(R.string.connAttemptFailed);

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText(m_conData.getSSID());	

		// Yes and No labels. Yes reports through ready, and No sends CANCEL_OR_NO_PRESSED to
		// m_keylistner.
		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.Yes);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setText(R.string.No);
		buttonCancel.setOnClickListener(new CancelListener());

	}

	private void CreateWiseInfoDialog() 
	{

		setContentView(R.layout.dialog_ok_cancel);
		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		// Literal title. The body shows whatever getSSID returns on the passed data, and the
		// hotspot line is left blank.
		titleTv.setText("Connection Status");	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(m_conData.getSSID());

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText("");	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.Yes);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setText(R.string.Cancel);
		buttonCancel.setOnClickListener(new CancelListener());

	}
	
	/**
	 * Continue reports through ready, and Go Back sends CANCEL_OR_NO_PRESSED. setCancelable(false)
	 * plus onKey means back still dismisses but reports BACK_KEY_PRESSED instead.
	 */
	private void CreateWisePingRetryDialog() 
	{

		setContentView(R.layout.dialog_ok_cancel);
		TextView titleTv = (TextView)findViewById(R.id.dialog_title);
		titleTv.setText(R.string.Info_Dialog_Title);	

		TextView dialogbody = (TextView)findViewById(R.id.dialog_body);
		dialogbody.setText(m_conData.getSSID());

		TextView hotspotName = (TextView)findViewById(R.id.dialog_hotspotname);
		hotspotName.setText("");	

		Button buttonOK = (Button)findViewById(R.id.dialog_button_ok);
		buttonOK.setText(R.string.Continue);
		buttonOK.setOnClickListener(new OKListener());

		Button buttonCancel = (Button)findViewById(R.id.dialog_button_cancel);
		buttonCancel.setText(R.string.Go_Back);
		buttonCancel.setOnClickListener(new CancelListener());
		setCancelable(false);
		setOnKeyListener(this);

	}
	/**
	 * Shared by every positive button and branched on m_current_dialog. Exceptions from callbacks
	 * or dismiss are caught and printed; one thrown before dismiss leaves the dialog open.
	 */
	private class OKListener implements android.view.View.OnClickListener
	{
		public void onClick(View v) 
		{
			try
			{
			switch (m_current_dialog) {
			
			case UNSECURED_CONNECT:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case LOCKED_CONNECT:
				// Looked up at click time. Changing the input type here does not alter text
				// already typed, which goes to ready as the password.
				m_EdtPassword = (EditText)findViewById(R.id.dialog_password);
				m_EdtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				
				readyListener.ready(m_EdtPassword.getText().toString(), null,m_conData);
				dismiss();
				break;			

			case DISCONNECT:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;	
				
			case LOCKED_MYSPOT_CONNECT:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case REMOVE_HOTSPOT_MYSPOT:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case REMIND_HOTSPOT:
				// Event arguments are category, action and label, with a value of 0.
				mAnalyticsTracker.trackEvent(
		    			"Seen Hotspots",
		    			"Reminder",
		    			"Set", 0);
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case REMIND_IS_ON:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case DIAG_HND_SECURED_CONNECT:
				mAnalyticsTracker.trackEvent(
		    			"Seen Hotspots",
		    			"Reminder",
		    			"Connect", 0);
				// Reads the password field, prefilled on retry, and passes its text through ready.
				m_EdtPassword = (EditText)findViewById(R.id.dialog_password);
				m_EdtPassword.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				
				readyListener.ready(m_EdtPassword.getText().toString(), null,m_conData);
				dismiss();
				break;	
			
			case DIAG_HND_NONSECURED_CONNECT:
				mAnalyticsTracker.trackEvent(
		    			"Seen Hotspots",
		    			"Reminder",
		    			"Connect", 0);
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;		

			case DIAG_HND_WISE_INFO:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
			
			case DIAG_HND_WISE_RETRY_INFO:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
			case OPEN_HOTSPOT_PROMPT:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
			case WISE_WELCOME_MSG:
				dismiss();
				break;	
			case WISE_ADD_HOME_NETWORK_SUCESS:	
				// Needs a running service, because getWiseService is dereferenced here.
				WiseWiFiService.getWiseService().logToFile("Home network added");
				dismiss();
				break;		
			case HOME_NETWORK_TYPE:
				readyListener.ready(mNetworktype, null,m_conData);
				dismiss();
				break;
			case HOME_NETWORK_REMINDER:
				mAnalyticsTracker.trackEvent(
		    			"Home network",
		    			"Reminder",
		    			"Set", 0);
				// Sends the selected hour, "19" unless the user picked another option.
				readyListener.ready(mtimeslot, null,m_conData);
				dismiss();
				break;	
				
				//reminded by the popup and connected: track the event
			case HOME_NETWORK_POPUP_REMINDER:
				mAnalyticsTracker.trackEvent(
		    			"Home network",
		    			"Reminder",
		    			"Connected", 0);
				// Stops the timer before the callback, so it cannot fire a second dismiss later.
				killDissmissTimer();
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;	
			case HOME_CONNECTION_SUSPENDED:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;	
			case INITIALSETUP_TIP:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;	
			case GEOMSG_CONFIGUREDHS:
				dismiss();
				dismiss();
				break;
			case DELETE_GEO_SETUP:
				readyListener.ready(null, null,m_conData);
				dismiss();
				break;
				
		    // The information-only types just close on OK.
		    case LOCATION_UNAVAILABLE:
		    	dismiss();
		    	break;
		    case MAP_UNAVAILABLE:
		    	dismiss();
		    	break;
		    case CHECK_GEO_PHONE:
		    	dismiss();
		    	break;
		    case CHECK_GEO_MSG:
		    	dismiss();
		    	break;
		    case IMPORTFILE_EMPTY:
		    	dismiss();
		    	break;
		    case IMPORTFILE_FAIL:
		    	dismiss();
		    	break;
		    case IMPORTFILE_WRONGFORMAT:
		    	dismiss();
		    	break;
		    default:
		    	break;
			}
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shared by every negative button. The listed connect and prompt types, the reminder and the
	 * tip report CANCEL_OR_NO_PRESSED before dismissing; every other type only dismisses. Only the
	 * popup-reminder branch null-checks m_keylistner.
	 */
	private class CancelListener implements android.view.View.OnClickListener
	{
		public void onClick(View v) 
		{
			try
			{
			
			switch (m_current_dialog) {
			
			case DIAG_HND_SECURED_CONNECT:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case DIAG_HND_NONSECURED_CONNECT:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case DIAG_HND_WISE_INFO:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case DIAG_HND_WISE_RETRY_INFO:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case OPEN_HOTSPOT_PROMPT:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case WISE_WELCOME_MSG:
				dismiss();
				break;	
				
			case WISE_ADD_HOME_NETWORK_SUCESS:	
				dismiss();
				break;	
				
			case HOME_NETWORK_REMINDER:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case HOME_NETWORK_POPUP_REMINDER:
				// Stops the auto-dismiss first, so the timer cannot dismiss again after this
				// branch closes the dialog.
				killDissmissTimer();
				if(m_keylistner!=null){
					m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				}
				dismiss();
				break;	
			case HOME_CONNECTION_SUSPENDED:
				dismiss();
				break;
				
			case INITIALSETUP_TIP:
				m_keylistner.HandleKeyEvent("CANCEL_OR_NO_PRESSED", m_conData, m_current_dialog);
				dismiss();
				break;
				
			case DELETE_GEO_SETUP:
				dismiss();
				break;
				
			// Covers the connect, disconnect, remind, remove and notice types, which close without
			// notifying anyone.
			default:
				dismiss();
				break;
			}
			}catch(IllegalArgumentException e){
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Registered only by the dialogs that call setOnKeyListener(this). Any key event ends here,
	 * but only back and home dismiss the dialog. Back and home are first reported
	 * to the key listener when one is set. It returns false, so the dialog's own key handling
	 * still runs after this.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
		// Stays false on every path.
		boolean ret = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(m_keylistner != null)
				m_keylistner.HandleKeyEvent("BACK_KEY_PRESSED", m_conData, m_current_dialog);
			
			ret = false;
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			if(m_keylistner != null)
				m_keylistner.HandleKeyEvent("HOME_KEY_PRESSED", m_conData, m_current_dialog);
			
			ret = false;
		}

		// The popup reminder's pending auto-dismiss must stop when a key closes it, just as on OK
		// and cancel.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && m_current_dialog == Dialog_Type.HOME_NETWORK_POPUP_REMINDER) {
			killDissmissTimer();
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		try
		{
		// Runs for back and home whatever the dialog type. Exceptions from dismiss are caught and
		// printed so key dispatch continues.
		dismiss();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
}
