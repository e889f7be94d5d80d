package com.att.android.attsmartwifi.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * This class is used to send SMS
 */

public class SMS extends Activity {
    private String sentAction="SMS_SENT";
    private BroadcastReceiver sentReceiver;
    private PendingIntent sentIntent;
    private String phoneNumbers;
    private String messageBody;
    protected static final String smsLogTag = "SMS";

    /**
     * This method will send the message to the comma separated mobile number(s)
     * given in the input intent.
     */
    public void sendMessages() {
        if (phoneNumbers != null) {
            //Send message only when mobile numbers are passed as input.
            SmsManager manager = SmsManager.getDefault();
            String number[] = phoneNumbers.split(",");//Get all numbers
            for (int messageCtr = 0; messageCtr < number.length; messageCtr++) {
                //Send SMS to all the numbers one by one.
                manager.sendTextMessage(number[messageCtr], null, messageBody, sentIntent, null);
            }
        }
        finish();
    }

    /**
     * This method is used to get the parameters: phoneNo and message from
     * the Intent
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(sentAction), PendingIntent.FLAG_IMMUTABLE);

        Intent smsValues = getIntent();
        if (smsValues != null) {
            if (smsValues.getExtras() != null) {
                phoneNumbers = smsValues.getStringExtra("phoneNo");
                messageBody = smsValues.getStringExtra("messageContent");

                sendMessages();
            }
        }
    }
}
