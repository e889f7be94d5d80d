/*
 * Checks SMS and SMSReceiver. The SMS activity reads a comma-separated number list and a message
 * from its intent, sends the text through the platform SmsManager and finishes. SMSReceiver is
 * registered at top priority on an ordered SMS_RECEIVED broadcast; a second, low-priority receiver
 * shows whether the broadcast went past it. The pdu helper builds the raw message bytes that the
 * broadcast carries.
 */
package com.att.android.attsmartwifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** SMS sends one text to each number it is given; SMSReceiver takes the hotspot texts for itself. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Test
    public void sendsTheMessageToEveryNumberAndCloses() {
        // Two numbers joined by a comma, so one text must go to each number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMS.class)
                .putExtra("phoneNo", "5550001,5550002").putExtra("messageContent", "hello");

        SMS sms = Robolectric.buildActivity(SMS.class, intent).create().get();

        // The shadow keeps only the last send, so seeing the second number shows the list was
        // walked to its end.
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550002", last.getDestinationAddress());
        assertEquals("hello", last.getText());
        assertTrue(sms.isFinishing());
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] pdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UTF-16BE gives two bytes per character, the byte form the header's encoding byte
        // declares for the body.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The final header byte is the body's length in bytes, taken from the encoded text just
        // built.
        out.write(new byte[] {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x05, 0x00, (byte) 0xF1, 0x00, 0x08,
                0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length}, 0, 18);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** Sends the text as an ordered SMS_RECEIVED broadcast; true when a later receiver still got it. */
    private static boolean passedOn(String body) {
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter first = new IntentFilter(SMS_RECEIVED);
        // Priority 1000 puts SMSReceiver ahead of the receiver registered at priority 1, so it can
        // stop the broadcast before that receiver gets it.
        first.setPriority(1000);
        context.registerReceiver(new SMSReceiver(), first);
        // A one-element array lets the anonymous receiver record its call while the local stays
        // effectively final.
        final boolean[] reached = {false};
        IntentFilter later = new IntentFilter(SMS_RECEIVED);
        later.setPriority(1);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                reached[0] = true;
            }
        }, later);
        // Only an ordered broadcast lets the first receiver stop delivery to the second. The
        // "pdus" extra carries an array of raw message byte arrays.
        context.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] {pdu(body)}), null);
        // Delivers the queued broadcast before reached is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reached[0];
    }

    @Test
    public void hotspotTextsAreConsumedAndOtherTextsPassOn() {
        // The Header, AP Info, AP Info2 and PW lines make up a hotspot text, which SMSReceiver
        // keeps from the later receiver.
        assertFalse(passedOn("Header: NELOS\nAP Info: cafe\nAP Info2: 00:11:22:33:44:55\nPW: secret"));
        assertTrue(passedOn("See you at the cafe"));
    }
}
