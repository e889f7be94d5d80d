/*
 * Checks the permissions listed by PermissionUtils and asks Android for any that are missing,
 * first showing rationale rows when Android says an explanation is due. When every result comes
 * back granted, it starts the services unless the user disabled them in preferences, then opens
 * ManageScreen; any denial shows a warning dialog whose buttons close the app. pendingPermissions,
 * rationaleNeeded and allGranted carry state between checkPermissions, the continue button, the
 * permission callback and onResume. onCreate must bind the layouts and load requiredPermissions
 * before checkPermissions runs, because that method fills and toggles them.
 */
package com.att.android.attsmartwifi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.Notifications;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.SmartWifiStatus;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its permission check once per onCreate, and again only when the system reports a cancelled
 * request.
 */
public class PermissionRequest extends Activity {
    private static final String TAG = PermissionRequest.class.getSimpleName();

    private static final String LOCATION_PERMISSION =
            Manifest.permission.ACCESS_FINE_LOCATION;

    private static final String PHONE_STATE_PERMISSION =
            Manifest.permission.READ_PHONE_STATE;

    /**
     * The permission is spelled as a literal string rather than as
     * Manifest.permission.POST_NOTIFICATIONS, which exists only from API level 33.
     */
    private static final String NOTIFICATION_PERMISSION =
            "android.permission.POST_NOTIFICATIONS";

    /**
     * onRequestPermissionsResult acts only on this code; any other code falls to its default
     * branch and is just logged.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private static final int SUCCESS_FLAG = 1;

    /**
     * Only checkPermissions appends to this list, so the cancellation path swaps in a fresh list
     * before rechecking to avoid duplicate entries.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * When true, checkPermissions waits for the continue button instead of requesting straight
     * away.
     */
    private boolean rationaleNeeded = false;

    private RelativeLayout rationaleLayout = null;

    private LinearLayout permissionListLayout = null;

    private LinearLayout logoLayout = null;

    /**
     * Set when nothing is missing or every grant result succeeded; onResume reads it to go on to
     * ManageScreen.
     */
    boolean allGranted = false;

    private WiseDialog settingsDialog = null;

    /**
     * Kept as a field so that onResume can dismiss it before leaving this screen.
     */
    private Dialog popupDialog = null;

    /**
     * Filled in onCreate and iterated by checkPermissions, so it must be set before the first
     * check.
     */
    private List<String> requiredPermissions = null;

    WiseApplicationClass application = null;

    /**
     * Builds one rationale row with the icon and title side by side and the body underneath, then
     * appends it to permissionListLayout. For example, the phone-state permission gets the cell
     * icon and a title padded 15 px from the top. A permission with no matching branch returns
     * early and adds no row.
     */
    private void addRationaleRow(final String permission) {
        TextView rationaleBody = new TextView(this.getApplicationContext());
        TextView rationaleTitle = new TextView(this.getApplicationContext());
        LinearLayout.LayoutParams rationaleBodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rationaleTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams imageTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout parentLl = new LinearLayout(this.getApplicationContext());
        LinearLayout subLl = new LinearLayout(this.getApplicationContext());
        ImageView titleImage = new ImageView(this.getApplicationContext());
        parentLl.setOrientation(LinearLayout.HORIZONTAL);
        subLl.setOrientation(LinearLayout.VERTICAL);
        rationaleTitle.setTextColor(Color.BLACK);
        rationaleBody.setTextColor(Color.BLACK);

        // Location and phone-state rows use white text and their own icons, overriding the black
        // set just above.
        if (permission.equals(LOCATION_PERMISSION)) {
            rationaleTitle.setText(Html.fromHtml(this.getString(R.string.permission_rationale_location_title)));
            rationaleTitle.setTextColor(this.getResources().getColor(R.color.att_white));
            rationaleBody.setText(Html.fromHtml(this.getString(R.string.permission_rationale_location_body)));
            rationaleBody.setTextColor(this.getResources().getColor(R.color.att_white));
            rationaleBody.setPadding(0, 10, 0, 0);
            rationaleTitle.setPadding(20, 5, 0, 0);
            titleImage.setImageResource(R.drawable.pinpoint_white);
            titleImage.setPadding(0,0,0,10);
        } else if (permission.equals(PHONE_STATE_PERMISSION)) {
            rationaleTitle.setText(Html.fromHtml(this.getString(R.string.permission_rationale_phone_title)));
            rationaleTitle.setTextColor(this.getResources().getColor(R.color.att_white));
            rationaleBody.setText(Html.fromHtml(this.getString(R.string.permission_rationale_phone_body)));
            rationaleBody.setTextColor(this.getResources().getColor(R.color.att_white));
            rationaleBody.setPadding(0, 10, 0, 0);
            rationaleTitle.setPadding(20, 15, 0, 0);
            titleImage.setImageResource(R.drawable.cell_white);
            titleImage.setPadding(0,0,0,10);

        } else if (permission.equals(PHONE_STATE_PERMISSION)) {
            rationaleTitle.setText(Html.fromHtml(this.getString(R.string.permission_rationale_storage_title)));
            rationaleBody.setText(Html.fromHtml(this.getString(R.string.permission_rationale_storage_body)));
            titleImage.setImageResource(R.drawable.storage_icon);
        } else {
            // Returning here skips every addView call, but checkPermissions still sets
            // rationaleNeeded for this permission.
            FileLogger.warn(TAG, "PERMISSION_HANDLING: No Permission Rationale Available - Displaying Default Text.");
            return;
        }

        parentLl.addView(titleImage, imageTitleParams);
        parentLl.addView(rationaleTitle, imageTitleParams);

        // getDimension returns pixels as a float, and the int cast truncates any fraction.
        int rationaleBodySpacing = (int)this.getResources().getDimension(R.dimen.permission_text_spacing);
        int titleImageSpacing = (int)this.getResources().getDimension(R.dimen.permission_icon_spacing);

        subLl.setGravity(Gravity.CENTER_VERTICAL);
        subLl.addView(parentLl, rationaleTitleParams);
        subLl.addView(rationaleBody, imageTitleParams);
        // The bottom margin on the row's params keeps space between successive rationale rows.
        rationaleBodyParams.setMargins(0,0,0,rationaleBodySpacing);

        permissionListLayout.addView(subLl, rationaleBodyParams);
    }

    /**
     * Runs each required permission through checkSelfPermission, queues the missing ones and adds
     * rows for those needing rationale. It then either requests them at once or shows the
     * rationale layout and waits for the continue button.
     */
    private void checkPermissions() {
        for (String permission : requiredPermissions) {
            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Checking " + permission);

            // Granted permissions skip everything below, so they never reach pendingPermissions or
            // get a row.
            int selfCheckCallback = ContextCompat.checkSelfPermission(this.getApplicationContext(), permission);
            if (selfCheckCallback == PackageManager.PERMISSION_GRANTED) {
                FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission Already Granted.");
                continue;
            }
            FileLogger.warn(TAG, "PERMISSION_HANDLING: Self Check Failed.");

            // This is true after an earlier denial without "don't ask again", and false both on
            // the first request and after a permanent denial. The two false cases cannot be told
            // apart, hence the combined log text.
            boolean selfCheckRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,permission);

            if (selfCheckRationale) {
                FileLogger.warn(TAG,"PERMISSION_HANDLING: Rationale Expected.");
                addRationaleRow(permission);
                rationaleNeeded = true;
            } else{
                FileLogger.warn(TAG,"PERMISSION_HANDLING: 'First Time' or 'Epic Denial'.");
            }
            // Missing permissions are queued whether or not they needed a rationale, so the
            // continue button requests them all in one call.
            pendingPermissions.add(permission);
        }

        // Example: location needs a rationale and phone state does not. Both are queued, the
        // rationale layout shows and the logo hides, and no request is made until the continue
        // button is pressed.
        if (this.pendingPermissions!=null&&this.pendingPermissions.size()>0) {
            if (!rationaleNeeded) {
                FileLogger.warn(TAG, "PERMISSION_HANDLING: Rationale(s) Not Needed.");
                requestPermissions(pendingPermissions);
                rationaleLayout.setVisibility(View.GONE);
                logoLayout.setVisibility(View.VISIBLE);
            } else {
                FileLogger.warn(TAG, "PERMISSION_HANDLING: Rationale(s) Needed.");
                rationaleLayout.setVisibility(View.VISIBLE);
                logoLayout.setVisibility(View.GONE);
            }
        } else {
            // No request is sent on this path, so onRequestPermissionsResult never runs; onResume
            // sees allGranted and opens ManageScreen.
            allGranted = true;
            FileLogger.warn(TAG, "PERMISSION_HANDLING: All Permissions Already Granted. This shouldn't occur.");
        }
    }

    /**
     * The system dialog's answer arrives asynchronously in onRequestPermissionsResult under
     * PERMISSION_REQUEST_CODE. The array is sized from the argument but filled from
     * pendingPermissions.
     */
    private void requestPermissions(List<String> permissionRequest) {
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Requesting Permission.");
        setTitle(getString(R.string.empty_string));
        ActivityCompat.requestPermissions(this,
                pendingPermissions.toArray(new String[permissionRequest.size()]),
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Shown after any denial, and both buttons end in exitApp. The settings button first opens
     * this app's system details page in a new task, so the user can grant the permissions there.
     */
    private void showPermissionWarning() {
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission Warning Displayed.");
        final Dialog permissionWarningDialog = new Dialog(this, R.style.MyDarkTheme);
        permissionWarningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionWarningDialog.setContentView(R.layout.dialog_permission_warning);
        TextView instructionText = permissionWarningDialog.findViewById(R.id.instructionText);
        instructionText.setText(Html.fromHtml(this.getString(R.string.permission_instructions)));
        Button okButton = permissionWarningDialog.findViewById(R.id.okButton);
        Button settingsButton = permissionWarningDialog.findViewById(R.id.settingsButton);

        settingsButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The isShowing check makes a second tap after the dialog is cancelled do nothing.
                if (permissionWarningDialog != null && permissionWarningDialog.isShowing()) {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    permissionWarningDialog.cancel();
                    exitApp();
                }
            }});

        okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (permissionWarningDialog != null && permissionWarningDialog.isShowing()) {
                    permissionWarningDialog.cancel();
                    exitApp();
                }
            }});

        permissionWarningDialog.show();

    }

    /**
     * Reuses the warning layout, relabelling its second button as Back. Back dismisses the popup
     * and opens ManageScreen, while OK cancels it and closes the app.
     */
    private void showSettingsPopup() {
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission Warning Displayed.");
        popupDialog = new Dialog(this, R.style.MyDarkTheme);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.dialog_permission_warning);
        TextView instructionText = popupDialog.findViewById(R.id.instructionText);
        instructionText.setText(Html.fromHtml(this.getString(R.string.setting_popup_instructions)));
        Button okButton = popupDialog.findViewById(R.id.okButton);
        Button backButton = popupDialog.findViewById(R.id.settingsButton);
        backButton.setText(getString(R.string.back));
        backButton.setContentDescription("Back");
        backButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The dialog is dismissed before the new activity starts so that it does not
                // outlive this window.
                popupDialog.dismiss();
                openManageScreen();
            }
        });
        okButton.setOnClickListener(new ActionRecorder.TextClickRecorder() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.cancel();
                    exitApp();
                }
            }
        });

        popupDialog.show();

    }
    /**
     * finishAffinity finishes this activity and those beneath it in the current task that share
     * its affinity.
     */
    public void exitApp() {
        FileLogger.warn(TAG, "PERMISSION_HANDLING: User denied in app permission, closing application.");
        ActivityCompat.finishAffinity(this);
    }

    /**
     * Reads the flag from the private SETTINGS_VALUES preferences. It defaults to false when the
     * key was never written, so services autostart unless the user explicitly disabled them.
     */
    public Boolean isDisabledByUser() {
        SharedPreferences prefs = this.getSharedPreferences("SETTINGS_VALUES",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(this.getString(R.string.wiseDisabledbyUser), false);
    }

    public void openManageScreen() {
        // CLEAR_TASK with NEW_TASK makes ManageScreen the new root of the task, so Back cannot
        // return to this permission screen.
        Intent newIntent = new Intent(this, ManageScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(newIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the manifest's application class is WiseApplicationClass; onPause and
        // onResume use it for screen statistics.
        application = (WiseApplicationClass)this.getApplication();

        // requestWindowFeature must be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is forced only below API 26 (Android O); newer versions keep their default
        // orientation here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(R.layout.permission_request);
        // These three views must be bound before checkPermissions, which adds rows to one and
        // toggles the visibility of the other two.
        rationaleLayout = (RelativeLayout)findViewById(R.id.permissionRationaleLayout);
        permissionListLayout = (LinearLayout)findViewById(R.id.permissionListLayout);
        logoLayout = (LinearLayout)findViewById(R.id.aswLogoLayout);

        // Any pending permission-request notification is cleared because this screen is now
        // handling the request.
        Notifications.cancelNotification(this.getApplicationContext(),SmartWifiStatus.PERMISSION_REQUEST);

        this.requiredPermissions = PermissionUtils.getRequiredPermissions();

        Button continueButton = (Button) findViewById(R.id.continueButton);

        continueButton.setOnClickListener(new ActionRecorder.ViewClickRecorder() {
            public void onClick(View v) {
                super.onClick(v);
                if (pendingPermissions!=null) {
                    requestPermissions(pendingPermissions);
                } else {
                    FileLogger.warn(TAG, "PERMISSION_HANDLING: 'continue' button shouldnt have been displayed.");
                }
            }
        });

        // Runs last so that requiredPermissions, the layouts and the continue button's listener
        // are all in place.
        checkPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with start in onResume so the screen-stats container sees matching
        // pause and resume events.
        application.getScreenStatsContainer().end();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission Result CallBack ["+ requestCode+"].");
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Android returns empty arrays when the request is interrupted. The list and
                // rationale rows are reset and the whole check runs again, which may re-request or
                // reshow the rationale.
                if(permissions.length==0){
                    FileLogger.warn(TAG, "Permissions length is zero which means there was a cancellation. Trying again");
                    pendingPermissions = new ArrayList<>();
                    permissionListLayout.removeAllViews();
                    checkPermissions();
                    break;
                }

                // Starts from granted and lets any failed result clear it. A null grantResults
                // array therefore counts as all granted.
                allGranted = true;
                if(grantResults!=null) {
                    FileLogger.warn(TAG, "PERMISSION_HANDLING: Multiple Permission Request Code.");
                    for(int result : grantResults){
                        if(result != PackageManager.PERMISSION_GRANTED) {
                            FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission(s) Not Granted.");
                            allGranted = false;
                        }
                    }
                }

                // Example: grant results of granted and denied clear allGranted, so the else
                // branch shows the warning. Two granted results take this branch instead.
                if(allGranted) {
                    FileLogger.warn(TAG, "PERMISSION_HANDLING: All Permissions Granted? "+ allGranted);

                    Notifications.cancelNotification(this.getApplicationContext(),SmartWifiStatus.PERMISSION_REQUEST);

                    //Start Services;
                    if(!isDisabledByUser()) {
                        FileLogger.warn(TAG, "PERMISSION_HANDLING: Autostart Service.");
                        // Services are started with the application context, so they are not tied
                        // to this activity's lifetime.
                        ServiceController.startServices(this.getApplicationContext(), false);
                    } else {
                        FileLogger.warn(TAG, "PERMISSION_HANDLING: Service was previously disabled by user, Service will not be autostarted.");
                    }

                    FileLogger.warn(TAG, "PERMISSION_HANDLING: Closing Permission Request User Interface.");

                    openManageScreen();

                } else {
                    // Both buttons of this warning close the app, so a single denial ends the
                    // session here.
                    showPermissionWarning();
                }
                break;

            default:
                FileLogger.warn(TAG, "PERMISSION_HANDLING: Permission Request Code Invalid. Closing Permission Request User Interface");
        }
    }
    /**
     * Starts the screen-stats period that onPause ends. If allGranted was set, for example because
     * nothing was missing in onCreate, it dismisses any open dialog so it does not outlive the
     * activity, then moves on to ManageScreen.
     */
    @Override
    protected void onResume() {
        FileLogger.warn(TAG, "PERMISSION_HANDLING:OnResume.");
        application.getScreenStatsContainer().start(this.getClass().getSimpleName());

        if(allGranted) {
            if(settingsDialog!=null&&settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            if (popupDialog != null && popupDialog.isShowing()) {
                popupDialog.dismiss();
            }
            openManageScreen();
        }
        super.onResume();
    }
}
