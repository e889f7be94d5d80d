/*
 * Walks ManageScreen's on/off switch through a full cycle, with the terms accepted and every
 * required permission granted. Turning the app off needs a confirm dialog. Afterwards the service
 * is gone, the label reads disabled, the user flag is set in SETTINGS_VALUES, and WorkManager
 * holds a disabled-notification job plus a status upload whose JSON input names the Disabled
 * state. A second click, with no dialog, brings the service back and clears the flag.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.att.android.attsmartwifi.AppHost;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.utils.PermissionUtils;
import com.att.android.attsmartwifi.utils.ServiceController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The user's switch on ManageScreen turns the app off and on again. */
@RunWith(RobolectricTestRunner.class)
public class ManageScreenTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.shutDown();
    }

    /**
     * Fetches the unique work by name and fails, with the name as message, unless exactly one
     * WorkInfo exists, so a duplicate enqueue is caught too.
     */
    private WorkInfo work(String name) throws Exception {
        List<WorkInfo> infos = host.workManager.getWorkInfosForUniqueWork(name).get();
        assertEquals(name, 1, infos.size());
        return infos.get(0);
    }

    @Test
    public void theSwitchStopsTheAppAndStartsItAgain() throws Exception {
        host.acceptTerms();
        shadowOf(host.app).grantPermissions(PermissionUtils.getRequiredPermissions().toArray(new String[0]));
        assertTrue(ServiceController.startServices(host.app, false));
        host.startRequestedServices();
        TextView toggle = Robolectric.buildActivity(ManageScreen.class).setup().get().findViewById(R.id.wifiButton);
        SharedPreferences settings = host.app.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);

        toggle.performClick();
        // The switch only asks; the OK button of the latest dialog confirms turning the app off.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        host.stopRequestedServices();

        assertNull(WiseWiFiService.getWiseService());
        assertEquals(host.app.getString(R.string.disabled), toggle.getText().toString());
        assertTrue(settings.getBoolean(host.app.getString(R.string.wiseDisabledbyUser), false));
        assertEquals(WorkInfo.State.ENQUEUED, work("SmartWifiDisabledNotificationWorker").getState());
        // The upload's input is read from WorkManager's work database through its WorkSpec,
        // because WorkInfo exposes output data but not input.
        String record = host.workManager.getWorkDatabase().workSpecDao()
                .getWorkSpec(work("app_status_data_upload_worker_name").getId().toString()).input.getString("appStatusData");
        // The record is a JSON string; it is the failure message if the Disabled name is missing.
        assertTrue(record, record.contains("\"name\":\"Disabled\""));

        // Turning back on is a single click, with no dialog to confirm.
        toggle.performClick();
        host.idle();
        host.startRequestedServices();

        assertNotNull(WiseWiFiService.getWiseService());
        assertEquals(host.app.getString(R.string.enabled), toggle.getText().toString());
        // The default of true makes this fail if the key were dropped rather than set to false.
        assertFalse(settings.getBoolean(host.app.getString(R.string.wiseDisabledbyUser), true));
    }
}
