/*
 * Shows a modal dialog with no title bar, built from the dialog_autoconnect layout and filled with
 * the caller's title, body and two button labels. Both buttons only dismiss it and nothing is
 * returned, so the caller never learns which one was pressed; showDialog returns as soon as show()
 * is called.
 */
package com.att.android.attsmartwifi.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;

public class DialogHelper {

    public static void showDialog(Context context, String titleText, String bodyText, String negativeText, String positiveText) {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_autoconnect);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView bodyTextView = (TextView) dialog.findViewById(R.id.dialog_body);

        titleTextView.setText(titleText);
        bodyTextView.setText(bodyText);
        Button btnNo = (Button) dialog.findViewById(R.id.dialog_negative_button);
        btnNo.setText(negativeText);
        Button btnYes = (Button) dialog.findViewById(R.id.dialog_positive_button);
        btnYes.setText(positiveText);
        // The back key and taps outside the dialog no longer dismiss it, so the two buttons are
        // the only way out.
        dialog.setCancelable(false);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // dismiss dialog immed
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
