/*
 * Watches incoming SMS for a NELOS message. The PDU bodies are joined and checked for the NELOS
 * header, and the access point name, BSSID and optional password are parsed out. They are then
 * handed to WiseWiFiService as a one-entry list.
 */
package com.att.android.attsmartwifi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.ScanResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SMSReceiver extends BroadcastReceiver {


	List<String> message;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        if (bundle != null) {
          Object[] pdus = (Object[]) bundle.get("pdus");
          final SmsMessage[] smsMessages = new SmsMessage[pdus.length];
          // Joining the parts lets a message split across several PDUs be checked as one body.
          StringBuilder fullBody = new StringBuilder();
          for (int i = 0; i < smsMessages.length; i++) {
            smsMessages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            fullBody.append(smsMessages[i].getMessageBody());
          }
          if (smsMessages.length > 0) {
            isNelos(fullBody.toString(),context);
          } }
    }

private void isNelos(SmsMessage smsMsg, Context context){
	isNelos(smsMsg.getMessageBody().toString(), context);
}

private void isNelos(String body, Context context){
	List<String> messageList;
	if (body.contains("Header: NELOS")) {

		// Stops an ordered SMS broadcast from reaching lower-priority receivers, so a matched
		// message is consumed here.
		abortBroadcast();
		// Splitting on ": " or newline turns "Header: NELOS\nAP Info: Cafe\nAP Info2: b1" into
		// [Header, NELOS, AP Info, Cafe, AP Info2, b1]; a colon without a following space is not
		// split.
		messageList=Arrays.asList(body.split(": |\\n"));
		parseNelosInfo(messageList,context);
	}
	
}

// The message is split into key/value pairs, so keys are at even indexes
private void parseNelosInfo(List <String> messageList, Context context)
{
	String BSSID= null;
	String ssid= null;
	String sec=null;
	
	for (int i=0;i<messageList.size();i=i+2){
		// "AP Info2" is tested first because that key also contains "AP Info"; the size check
		// stops a trailing key with no value from reading past the end.
		if ((messageList.get(i).contains("AP Info2")) && i < messageList.size() -1)
			BSSID = messageList.get(i+1);
		else if ((messageList.get(i).contains("AP Info")) && i < messageList.size() -1)
			ssid = messageList.get(i+1);
		else if ((messageList.get(i).contains("PW")) && i < messageList.size() -1)
			sec = messageList.get(i+1);
		Log.i("SMSDebug",": "+BSSID+ssid);
	}
	Log.i("SMSDebug",": "+BSSID+ssid);
	
	// Nothing is passed on unless both name and BSSID were found; the password may stay null.
	if (ssid != null && BSSID != null){
		Log.i("SMSDebug",": "+BSSID+ssid);
		connectToNelos(ssid,BSSID,sec,context);
	}
}
	

private void connectToNelos(String ssid, String BSSID, String pass, Context context){
	ArrayList<ScanResults> m_nelos_list=new ArrayList<ScanResults>();
	ScanResults sr= new ScanResults();
	sr.setSSID(ssid);
	sr.setBSSID(BSSID);
	if(pass != null){
		sr.setMySpotPasswordUnEx(pass);
	}
	m_nelos_list.add(sr);
	
	WiseWiFiService.setM_nelos_list(m_nelos_list);
}


}
