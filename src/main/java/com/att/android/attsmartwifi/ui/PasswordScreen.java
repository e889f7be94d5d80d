/*
 * Gates entry to SplashScreen. If the service is running or was running before, the screen
 * forwards straight to the splash screen and finishes. Otherwise it shows a password form. Enter
 * compares the typed text with a string resource: a match opens the splash screen, and a mismatch
 * shows an error and clears the field. Exit just finishes.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.screenstats.ActionRecorder.ViewClickRecorder;
import com.att.android.attsmartwifi.utils.SettingsPrefs;

import java.util.List;

public class PasswordScreen extends Activity {

    /**
     * Returns true at once when the saved prior state is set or a service instance exists. Only
     * when both are absent does it scan the running services for a class name equal to the
     * packageName string, ignoring case. A null or empty list gives false.
     */
    private boolean isWiseServiceRunning() {
        boolean priorState = SettingsPrefs.getServicePriorState(getApplicationContext());

        if (!priorState && WiseWiFiService.getWiseService() == null) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            List<RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);

            if (serviceList == null || serviceList.size() <= 0)
                return false;

            int size = serviceList.size();

            for (int i = 0; i < size; i++) {
                RunningServiceInfo service = serviceList.get(i);
                if (service.service.getClassName().equalsIgnoreCase(getString(R.string.packageName)))
                    return true;
            }
        } else
            return true;

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Finishing right after startActivity keeps this screen off the back stack, so pressing
        // back on the splash screen does not return here.
        if (isWiseServiceRunning()) {
            startActivity(new Intent(getBaseContext(), SplashScreen.class));
            this.finish();
        } else {

            setContentView(R.layout.password);

            View text = findViewById(R.id.password_button_exit);
            text.setOnClickListener(new ViewClickRecorder() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    finish();
                }
            });

            text = findViewById(R.id.password_button_enter);
            text.setOnClickListener(new ViewClickRecorder() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    String password = ((EditText) findViewById(R.id.password_text)).getText().toString();

                    if (getString(R.string.pwd).equals(password)) {
                        startActivity(new Intent(getBaseContext(), SplashScreen.class));
                        PasswordScreen.this.finish();
                    } else {
                        ((TextView) findViewById(R.id.password_err_msg)).setVisibility(View.VISIBLE);
                        ((EditText) findViewById(R.id.password_text)).setText(getString(R.string.empty_string));
                    }

                }
            });
        }

    }
}
