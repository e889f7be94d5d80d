/*
 * Lets the user attach one or more phone numbers and an SMS text to the hotspot the user picked in
 * MySpotList, and read, save or clear those settings. Every read and write goes through the entry
 * at MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT), so that index must be set before
 * this screen starts. The spinner position is copied into msgCriteria, which then decides which
 * message fields are shown, which are checked by checkData and which are stored by
 * ShowProgressBar. Saving runs in the ShowProgressBar task and removing runs in OnRemoveListener,
 * and both write the entry through WiseContentManager.UpdateMyspotTable. The static fields ctx,
 * buttonClicked and WiseEnabled are shared with the task and the menu handling.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.att.android.attsmartwifi.CustomDialog;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScanResults;
import com.att.android.attsmartwifi.common.ScreenSelected;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.utils.WiseUtility;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoMessageSetup extends Activity implements View.OnClickListener 
{
    private static String TAG = "GeoMessageScreen";
    public static ProgressDialog mProgressDialog;
     private TextView phoneNum;
     private EditText msgText;
     private EditText optMsgText;
     private View optMsgHeader;
     private TextView messageHeader;
     // Used to display hotspot SSID name
     private TextView hotspotname;
     private Spinner spinner;
     private ArrayAdapter<CharSequence> adapter;
     /**
      * Matched with matches(), so the whole text must be one or more 10-digit numbers, each
      * optionally split 3-3-4 by hyphens, joined by commas with no spaces. For example
      * "123-456-7890,1234567890" passes, while "123 456 7890" and "1234567890," fail.
      */
     private String strPattern = "([0-9]{3}[-]?[0-9]{3}[-]?[0-9]{4}[,])*([0-9]{3}[-]?[0-9]{3}[-]?[0-9]{4})";
     private Pattern pattern = Pattern.compile(strPattern);
     private Button cancelBtn;
     private Button continueBtn;
     /**
      * Holds the spinner position 0, 1 or 2, which lines up with MSG_CONNECTION, MSG_DISCONNECTION
      * and MSG_BOTH. It stays 0 until the selection listener first runs.
      */
     private int msgCriteria;
     public static ScreenSelected buttonClicked;
     private CustomDialog dataDialog;
     /**
      * Set in onCreate and used by ShowProgressBar as the context for its progress dialog.
      */
     public static Context ctx;
     /**
      * Starts true and is only ever set to false in this class. It blocks the scan and options
      * menu entries.
      */
     public static boolean WiseEnabled = true;
     private GoogleAnalyticsTracker mAnalyticsTracker;
     public WiseContentManager hotspotDetails;
     private Button removeGeoFenceBtn; 
     /**
      * These three values are both spinner positions and the stored message criteria, so their
      * order must match the order of R.array.connection_array.
      */
     private static final int MSG_CONNECTION = 0;
     private static final int MSG_DISCONNECTION = 1;
     private static final int MSG_BOTH = 2;

     @Override
     public void onCreate(Bundle savedInstanceState) 
     {
         super.onCreate(savedInstanceState);

         hotspotDetails = new WiseContentManager();
         // Must be initialised before ShowProgressBar or OnRemoveListener call UpdateMyspotTable
         // on it.
         hotspotDetails.init(getApplicationContext());
         /**
          * check whether Wise State is disabled by the user and also check WiseService is running / destroyed
          * If both are true, then mark WiseWiFi as disabled.
          */
         if(getWiseState() && WiseWiFiService.getWiseService() == null)
         {
             // getWiseState returns true when the user turned the service off, so this branch runs
             // only when it is turned off and no service instance exists.
             WiseWiFiService.setStatusMsg(getString(R.string.Wise_Disabled_Status));
             WiseEnabled = false;
         }
         ctx = this;
         
         // Specify screen layout
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.geo_fence_setup);
        
        phoneNum = (TextView) this.findViewById(R.id.phoneNoText);
        msgText = (EditText) this.findViewById(R.id.messageText);
        optMsgText = (EditText) this.findViewById(R.id.optionalMsgText);
        hotspotname = (TextView)this.findViewById(R.id.ssidText);
        String hs_ssid = WiseUtility.RemoveQuotes(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getSSID());
        hotspotname.setText(hs_ssid);
        messageHeader = (TextView) this.findViewById(R.id.messageHeader);
        optMsgHeader = this.findViewById(R.id.optionalMsgHeader);
        
        spinner = (Spinner) this.findViewById(R.id.connectionText);
        adapter = ArrayAdapter.createFromResource(this,
                R.array.connection_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener is attached before retrieveAvailableData calls setSelection, so the stored
        // position reaches msgCriteria and the field visibility through the listener.
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
        
        removeGeoFenceBtn = (Button) this.findViewById(R.id.removeGeoFenceButton);
        removeGeoFenceBtn.setOnClickListener(this);
        // Hidden by default. It is shown only when a saved phone number exists.
        removeGeoFenceBtn.setVisibility(View.GONE);  // Make it invisible
        
        // Initializ all values if it is saved before.
        if(retrieveAvailableData())
        {
            // Show remove geo fence button
            removeGeoFenceBtn.setVisibility(View.VISIBLE);
        }        
        
        cancelBtn = (Button) this.findViewById(R.id.cancelButton);
        continueBtn = (Button) this.findViewById(R.id.continueButton);
        cancelBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
        
        // The tracker is taken only from a running service. Otherwise it stays null, and every
        // later use checks for null first.
        if(WiseWiFiService.getWiseService() != null){
        	mAnalyticsTracker = WiseWiFiService.getWiseService().mAnalyticsTracker;
        mAnalyticsTracker.trackPageView("/GeoFenceSetup");
        }
    }
     
     /**
      * Retrieve already set SMS details
      */
     boolean retrieveAvailableData()
     {		
        // Only a non-null phone number counts as saved data. The two messages are loaded either
        // way, and any criterion other than 1 or 2 leaves the spinner at position 0.
        boolean isDataAvailable = false;
        if(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getPhoneNum() != null)
        {
            isDataAvailable = true;
             phoneNum.setText(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getPhoneNum());    
        }
        msgText.setText(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getConnectMsg());
        optMsgText.setText(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getDisConnectMsg());
        if(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getMessageSendCriteria() == MSG_BOTH)
        {
            spinner.setSelection(2);        
        }
        else if(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).getMessageSendCriteria() == MSG_DISCONNECTION)
        {
            spinner.setSelection(1);
        }
        return isDataAvailable;
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items
        MenuInflater inflater = new MenuInflater(this);
        // Reuses the first screen's menu, so every item handled below is shared with that screen.
        inflater.inflate(R.menu.firstscreen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch records the target in buttonClicked, except the manage branch, which skips
        // opening only when MANAGE is already recorded. Scan and options do nothing while
        // WiseEnabled is false. The super result is returned for every item.
        if (item.getItemId() == R.id.myspot) 
        {
            if (mAnalyticsTracker != null)
            mAnalyticsTracker.trackEvent(this.getString(R.string.button), this.getString(R.string.click),
                this.getString(R.string.mySpot), R.string.Zero_Widget);
            buttonClicked = ScreenSelected.MYSPOT;
            Intent intent = new Intent(this.getApplicationContext(), MySpotList.class);
            this.startActivityForResult(intent, 0);
        } 
        else if (item.getItemId() == R.id.manage) 
        {
            /**
             * manage screen is not opened again when it is already selected
             */
            if(buttonClicked != ScreenSelected.MANAGE)
            {
                if (mAnalyticsTracker != null)
                mAnalyticsTracker.trackEvent(this.getString(R.string.button), this.getString(R.string.click),
                    this.getString(R.string.manageString), R.string.Zero_Widget);
                Intent intent = new Intent(this.getApplicationContext(), ManageScreen.class);
                this.startActivityForResult(intent, 0);
            }
        } 
        else if (item.getItemId() == R.id.scan) 
        {
            if(WiseEnabled == true)
            {
                if (mAnalyticsTracker != null)
                mAnalyticsTracker.trackEvent(this.getString(R.string.button), this.getString(R.string.click),
                    this.getString(R.string.scan), R.string.Zero_Widget);
                buttonClicked = ScreenSelected.SCAN;
                Intent intent = new Intent(this.getApplicationContext(), ScanList.class);
                this.startActivityForResult(intent, 0);
            }
        } else if (item.getItemId() == R.id.help) 
        {
            if (mAnalyticsTracker != null)
            mAnalyticsTracker.trackEvent(this.getString(R.string.button), this.getString(R.string.click),
                this.getString(R.string.help), R.string.Zero_Widget);
            buttonClicked= ScreenSelected.HELP;
            Intent intent = new Intent(this.getApplicationContext(), HelpScreen.class);
            this.startActivityForResult(intent, 0);
        }
        else if (item.getItemId() == R.id.options)
        {
            if(WiseEnabled == true)
            {
                if (mAnalyticsTracker != null)
                mAnalyticsTracker.trackEvent(this.getString(R.string.button), this.getString(R.string.click),
                    this.getString(R.string.options), R.string.Zero_Widget);
                 buttonClicked = ScreenSelected.OPTION;
                 Intent intent = new Intent(this.getApplicationContext(), OptionsScreen.class);
                 this.startActivityForResult(intent, 0);
            }
        }
        return super.onOptionsItemSelected(item);
    }
 
    /**
     * Returns Wise State
     */
    public Boolean getWiseState()
    {
    	// Mode 0 is private mode. The stored flag means "disabled by the user", so a true result
    	// means disabled, and it defaults to false when the key is missing.
    	SharedPreferences settings = getSharedPreferences("SETTINGS_VALUES", 0);
		Boolean wiseDisabledbyUser = settings.getBoolean(getString(R.string.wiseDisabledbyUser), false);
		return wiseDisabledbyUser;
		
    }

    /**
     * Saves the form in three steps. A dialog that cannot be cancelled is shown on the UI thread,
     * then the entry is copied and written to the table off that thread, then the dialog is
     * dismissed and the activity is closed.
     */
    public class ShowProgressBar extends AsyncTask<Void, Void, Void>
    {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(ctx);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);//not able to dismiss progress bar
            dialog.setMessage(getString(R.string.saveMsg));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setPhoneNum(phoneNum.getText().toString());
            MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setMessageSendCriteria(msgCriteria);
            // Only the message for the chosen criterion is kept and the other is set to null.
            // Every value except 0 and 2 falls into the last branch and is treated as
            // disconnection only.
            if(msgCriteria == MSG_BOTH)
            {
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setConnectMsg(msgText.getText().toString());
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setDisConnectMsg(optMsgText.getText().toString());
            }
            else if(msgCriteria == MSG_CONNECTION)
            {
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setConnectMsg(msgText.getText().toString());
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setDisConnectMsg(null);
            }
            else
            {
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setDisConnectMsg(optMsgText.getText().toString());
                MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT).setConnectMsg(null);
            }
            // Writes the updated in-memory entry through to the table. The list entry and the
            // stored row then agree.
            hotspotDetails.UpdateMyspotTable(MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT));
            return null;
        }

		/**
		 * Dismissing can throw IllegalArgumentException if the dialog's window is no longer
		 * attached. That case is only logged, so closeActivity is skipped when it happens.
		 */
		protected void onPostExecute(Void response) {
            try
            {
                super.onPostExecute(null);
                dialog.dismiss();
                dialog = null;
                closeActivity();
            }
            catch (IllegalArgumentException e)
            {
                Log.i(TAG, e.toString());
                e.printStackTrace();
            }
        }
    
    }
    
    public void onClick(View v) 
    {	
    	// The three buttons are the only views registered with this listener, so the final branch
    	// handles the remove button.
    	if(v == cancelBtn)
    	{
    		finish();
    	}
    	else if(v == continueBtn)
    	{
	        Boolean isDataGood = checkData();
	        if (isDataGood) 
	        {
	        	if(mAnalyticsTracker != null){
	        		mAnalyticsTracker.trackEvent("Geo Fence", "SMS", "Geo Fence Saved", 0);
	        	}
	        	ShowProgressBar bar = new ShowProgressBar();
	            // The three nulls are ignored, because doInBackground takes no parameters.
	            bar.execute(new Void[] { null, null, null });
	        }
    	}
    	else
    	{
    		if(mAnalyticsTracker != null){
        		mAnalyticsTracker.trackEvent("Geo Fence", "SMS", "Geo Fence Deleted", 0);
        	}
    		showDeleteGeoFenceDialog();
    	}
    }
    
    private void showDeleteGeoFenceDialog()
    {
        // The current hotspot entry is passed to the dialog, and OnRemoveListener resets the
        // ScanResults it is handed in ready.
        dataDialog = new CustomDialog(this, android.R.style.Theme_Translucent, CustomDialog.Dialog_Type.DELETE_GEO_SETUP, new OnRemoveListener(),
                null, MySpotList.m_myspotlist.get(MySpotList.CLICKED_HOTSPOT), false);
        dataDialog.show();
    }
    
    
    /**
     * Clears the form and the entry, then stores the emptied entry directly on the UI thread.
     * Criterion 0 becomes the default again, the remove button is hidden and the screen closes.
     */
    private class OnRemoveListener implements CustomDialog.ReadyListener 
    {
        @Override
        public void ready(String name, String na, ScanResults conData)
        {
            phoneNum.setText(null);
            msgText.setText(null);
            optMsgText.setText(null);
            spinner.setSelection(0);
            conData.setConnectMsg(null);
            conData.setDisConnectMsg(null);
            conData.setMessageSendCriteria(0);  // Set first option as a default
            conData.setPhoneNum(null);
            hotspotDetails.UpdateMyspotTable(conData);
            removeGeoFenceBtn.setVisibility(View.GONE);
            finish();
        }
    }
    
    private void showMsgDialog()
    {
        // The content is replaced with dialog_ok. Since the dialog cannot be cancelled, only its
        // OK button closes it.
        dataDialog = new  CustomDialog(this,android.R.style.Theme_Translucent, CustomDialog.Dialog_Type.CHECK_GEO_MSG, null, null, null, false);
        dataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataDialog.setContentView(R.layout.dialog_ok);
        Button buttonOK = (Button) dataDialog.findViewById(R.id.dialog_button_ok);
        buttonOK.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        dataDialog.setCancelable(false);
        buttonOK.setOnClickListener(new View.OnClickListener() 
        {

            public void onClick(View v) {
                dataDialog.dismiss();
            }
        });
        dataDialog.show();
    
    }
    
    private void showPhoneDialog()
    {
        dataDialog = new  CustomDialog(this,android.R.style.Theme_Translucent, CustomDialog.Dialog_Type.CHECK_GEO_PHONE, null, null, null, false);
        dataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataDialog.setContentView(R.layout.dialog_ok);
        Button buttonOK = (Button) dataDialog.findViewById(R.id.dialog_button_ok);
        buttonOK.setTextColor(getApplicationContext().getResources().getColor(R.color.solid_white));
        dataDialog.setCancelable(false);
        buttonOK.setOnClickListener(new View.OnClickListener() 
        {

            public void onClick(View v) {
                dataDialog.dismiss();
            }
        });
        dataDialog.show();
    }

    /**
     * The phone number is checked first. If it fails, only the phone dialog appears and the
     * messages are not looked at. If it passes, only the message fields shown for msgCriteria must
     * be non-empty. For example, with criterion 2 and only the connection message filled, the
     * message dialog appears and false is returned.
     */
    private boolean checkData() 
    {
        boolean isMsgGood = false;
        boolean isPhoneNoGood = true;
        if (isValidPhoNum(phoneNum.getText())) 
        {
            isPhoneNoGood = true;
            if (msgCriteria == 2 && !isEmpty(msgText.getEditableText())
                    && !isEmpty(optMsgText.getText())) 
            {
                isMsgGood = true;
            } 
            else if (msgCriteria == 0 && !isEmpty(msgText.getText())) 
            {
                isMsgGood = true;
            } 
            else if (msgCriteria == 1 && !isEmpty(optMsgText.getText())) 
            {
                isMsgGood = true;
            }
            else {
                showMsgDialog();
            }
        }
        else 
        {
            showPhoneDialog();
            isPhoneNoGood = false;
        }
        if (!isMsgGood || !isPhoneNoGood) 
        {
            return false;
        }
        return true;
    }

    private boolean isEmpty(CharSequence msg) 
    {
        // Treats null and zero-length text alike, so both fail validation.
        return (msg == null || msg.equals("") || msg.toString() == null || msg.toString().equals(""));
    }

    private boolean isValidPhoNum(CharSequence phoneNo) 
    {
        boolean isPhoneNoGood = false;
        // Rejects empty input before matching. The pattern needs at least ten digits, so it would
        // reject it too.
        if (phoneNo == null || phoneNo.equals("")) 
        {
            isPhoneNoGood = false;
        } 
        else 
        {
            Matcher m = pattern.matcher(phoneNo);
            isPhoneNoGood = m.matches();
        }
        return (isPhoneNoGood);
    }
    
    public void closeActivity() 
    {
        finish();
    }
    
    /**
     * Keeps msgCriteria and the visible fields in step with the spinner. Position 0 shows only
     * msgText, position 1 shows only optMsgText under the generic header, and position 2 shows
     * both under the connection header. Because of this, a disconnection-only message is typed
     * into optMsgText.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener 
    {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
        {
            msgCriteria = pos; // save message criteria
            switch (pos) 
            {
            case 1:
                messageHeader.setText(R.string.msg);
                optMsgHeader.setVisibility(View.GONE);
                msgText.setVisibility(View.GONE);
                optMsgText.setVisibility(View.VISIBLE);
                break;
            case 2:
                messageHeader.setText(R.string.connMsg);
                optMsgHeader.setVisibility(View.VISIBLE);
                optMsgText.setVisibility(View.VISIBLE);
                msgText.setVisibility(View.VISIBLE);
                break;
            default:
                messageHeader.setText(R.string.msg);
                msgText.setVisibility(View.VISIBLE);
                optMsgHeader.setVisibility(View.GONE);
                optMsgText.setVisibility(View.GONE);
                break;
            }
        }

        public void onNothingSelected(AdapterView<?> adapter) 
        {
        }
    
    }
}
