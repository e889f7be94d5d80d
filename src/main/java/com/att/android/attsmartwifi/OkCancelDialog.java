/*
 * Shows a two-button confirm dialog about one WifiConfig. The constructor stores the mode, both
 * callbacks, the config and optional texts, and sets window dimming. onCreate inflates the layout
 * and fills in the texts. OK goes to actionHandler.onStatus with the config, while Cancel, Back
 * and Home go to eventListener.onResult with a string label, the config and the mode. The button
 * handlers dismiss the dialog if it is showing and log any exception from their callback or the
 * dismissal.
 */
package com.att.android.attsmartwifi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.att.android.attsmartwifi.common.ResultCallback;
import com.att.android.attsmartwifi.common.StatusCallback;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.common.WiseAction;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.ui.OppurtunityDetailsPage;

@SuppressLint("NewApi")
public class OkCancelDialog extends Dialog implements DialogInterface.OnKeyListener {

	private static final String TAG = OkCancelDialog.class.getSimpleName();

	/**
	 * Only a default: the constructor always replaces it with the mode passed in, even null.
	 */
	private WiseAction mode = WiseAction.DIAG_HND_NONSECURED_CONNECT;
	private final ResultCallback eventListener;
	private final WifiConfig dialogData;
	private StatusCallback actionHandler;
	private String title = null;
	private String body = null;
	private String hotspotName = null;
	private String okText = null;
	private String cancelText = null;


	/**
	 * The texts are kept for onCreate, because the views are inflated there. The window is set up
	 * here, before the dialog is shown.
	 */
	public OkCancelDialog(Context context, int theme, WiseAction mode, StatusCallback actionHandler, ResultCallback myListener,
                          WifiConfig dialogData, String title, String body, String hotspotName, String okText, String cancelText) {
		super(context, theme);
		FileLogger.warn(TAG, "OkCancelDialog");
		this.mode = mode;
		this.actionHandler = actionHandler;
		this.eventListener = myListener;
		this.dialogData = dialogData;
		this.title = title;
		this.body = body;
		this.hotspotName = hotspotName;
		this.okText = okText;
		this.cancelText = cancelText;

		// A window feature must be requested before content is set, and content is set later in
		// onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Dim the area behind the dialog
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// Half dimming: 0 leaves the background clear and 1 makes it fully dark. FLAG_DIM_BEHIND
		// switches the dimming on.
		params.dimAmount = 0.5f;
		this.getWindow().setAttributes(params);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	}



	/**
	 * Takes effect only when registered through setOnKeyListener. Back and Home are reported with
	 * their labels. The dialog is then dismissed for any key, not only those two, and returning
	 * false leaves the event unconsumed.
	 */
	@Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (eventListener != null) {
				final String action = "BACK_KEY_PRESSED";
				eventListener.onResult(action, dialogData, mode);
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (eventListener != null) {
				final String action = "HOME_KEY_PRESSED";
				eventListener.onResult(action, dialogData, mode);
			}
		}

        // Dismissing a dialog whose window is no longer attached can throw
        // IllegalArgumentException. It is logged here and not rethrown.
        try{
			if (isShowing()) {
				this.dismiss();
			}
		}catch(IllegalArgumentException e){
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}catch(Exception e){
			FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
		}
		return false;
    }



	
	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// For the two modes listed, OppurtunityDetailsPage.reset is called when an instance
		// exists, before this dialog builds its views.
		if ((mode == WiseAction.DIAG_HND_NONSECURED_CONNECT || mode == WiseAction.DIAG_HND_WISE_INFO) &&
				 OppurtunityDetailsPage.instance != null) {
			OppurtunityDetailsPage.reset();
		}
		FileLogger.warn(TAG, "From onCreate of OkCancelDialog with --- "+ mode );
		createOkCancelDialog(title, body, hotspotName, okText, cancelText);      
    }
	
	private void createOkCancelDialog(String title, String body, String hotspotName, String okText, String cancelText) {
		Button ok = null;
		Button cancel = null;

		FileLogger.warn(TAG, "from createOkCancelDialog to create a generic dialog.");
		// Content must be set before findViewById, or the lookups below return null.
		setContentView(R.layout.dialog_ok_cancel);
		ok = (Button) findViewById(R.id.dialog_button_ok);
		cancel = (Button) findViewById(R.id.dialog_button_cancel);
                ok.setTextColor(this.getContext().getResources().getColor(R.color.att_white));
                cancel.setTextColor(this.getContext().getResources().getColor(R.color.att_white));
		TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
		// A null argument keeps the text from the layout. The same holds for body, hotspot name
		// and both button labels.
		if (title != null) {
			dialogTitle.setText(title);
		}

		TextView dialogBody = (TextView) findViewById(R.id.dialog_body);
		if (body != null) {
			dialogBody.setText(body);
		}

		TextView dialogHotspotName = (TextView) findViewById(R.id.dialog_hotspotname);
		if (hotspotName != null) {
			dialogHotspotName.setText(hotspotName);
		}

		if (okText != null) {
			ok.setText(okText);
		}

		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		ok.setOnClickListener(new OkClickListener());
		cancel.setOnClickListener(new CancelClickListener());
	}


	
	/**
	 * OK calls actionHandler with two null arguments and the config, not eventListener.
	 * super.onClick runs before the callback.
	 */
	private class OkClickListener extends ActionRecorder.TextClickRecorder {
		@Override
		public void onClick(View view) {
			super.onClick(view);
			try {
				if (actionHandler != null) {
					actionHandler.onStatus(null, null, dialogData);
				}
				if (isShowing()) {
					OkCancelDialog.this.dismiss();
				}
			} catch(IllegalArgumentException e){
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}catch(Exception e){
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}
			 
		}
	}
	/**
	 * Cancel reports CANCEL_OR_NO_PRESSED with the config and mode to eventListener, the same path
	 * Back and Home take in onKey.
	 */
	private class CancelClickListener extends ActionRecorder.TextClickRecorder {

		@Override
		public void onClick(View view) {
			super.onClick(view);
			try{
				if (eventListener != null) {
					eventListener.onResult("CANCEL_OR_NO_PRESSED", dialogData, mode);
				}
				if (isShowing()) {
					OkCancelDialog.this.dismiss();
				}
			}catch(IllegalArgumentException e){
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}catch(Exception e){
				FileLogger.infoWithThrowable(TAG, e.getMessage(), e);
			}
		}
	}
}
