/*
 * Drives the hidden engineering screens under Robolectric. A wrong code on HiddenScreen or Tips
 * leaves the user on the screen with the field cleared and an invalid-code alert, while the
 * engineering code starts DetailedView and finishes the code screen. Another test lets the service
 * write its HTML log. It then checks that StatisticsView loads that log by file URL and that
 * HiddenScreen's email button hands ManageScreen a chooser wrapping an ACTION_SEND, with the log
 * copied to external storage. The last test seeds the service's L1 list and checks DetailedView's
 * five tabs and the screens its button and menu open.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The engineering chain behind Help's hidden button: the code screens and DetailedView's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HiddenScreenTest {

    /** With them all granted, the code screens ask for none on resume. */
    private static void grantThePermissionsTheAppAsksFor() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(PermissionUtils.getRequiredPermissions().toArray(new String[0]));
    }

    /**
     * Types the code into password_text and clicks submitbtn; the activity must already be set up
     * so both views exist.
     */
    private static void enterCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.password_text)).setText(code);
        screen.findViewById(R.id.submitbtn).performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call consumes one
     * start, and null means nothing was started since the last read.
     */
    private static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void onlyTheEngineeringCodeOpensDetailedView() {
        grantThePermissionsTheAppAsksFor();
        HiddenScreen screen = Robolectric.setupActivity(HiddenScreen.class);

        // A wrong code starts nothing, empties the field and raises an alert whose message is the
        // invalid_code string.
        enterCode(screen, "123");
        assertNull(started(screen));
        assertEquals("", ((EditText) screen.findViewById(R.id.password_text)).getText().toString());
        assertEquals(screen.getString(R.string.invalid_code),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The same screen accepts a retry: the right code starts DetailedView and finishes the
        // code screen.
        enterCode(screen, "007");
        assertEquals(DetailedView.class.getName(), started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLogViewerAndTheEmailLogShowTheLinesTheServiceLogged() throws Exception {
        ServiceHarness h = new ServiceHarness();
        // External storage points at a fresh temporary directory reported as mounted, so the
        // single file counted after the email click can only come from that click.
        File sdCard = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(sdCard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(h.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The log sits in the parent of the files directory, the app's data directory, under this
        // name.
        File log = new File(h.app.getFilesDir().getParent(), "AttSmartWifi.html");
        h.start();
        h.wake();
        // Waits until the log holds the loop's WisePowerScreenState entries; read returns an empty
        // string while the file is absent, so the condition stays false until it is written.
        h.await("the loop's states in the log", 10000, () -> read(log).contains("WisePowerScreenState"));

        StatisticsView viewer = Robolectric.setupActivity(StatisticsView.class);
        assertEquals("file://" + log.getPath(), shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());
        grantThePermissionsTheAppAsksFor();
        // ManageScreen is set up and its queue cleared first, because the chooser is read from
        // ManageScreen's started activities rather than HiddenScreen's, and its EXTRA_INTENT is
        // the mail itself.
        ManageScreen home = Robolectric.setupActivity(ManageScreen.class);
        shadowOf(home).clearNextStartedActivities();
        Robolectric.setupActivity(HiddenScreen.class).findViewById(R.id.emaillogbtn).performClick();

        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(h.app.getString(R.string.logFile), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI under the app's provider authority rather than a file
        // URI.
        assertEquals("com.att.android.attsmartwifi.provider", attachment.getAuthority());
        // Exactly one file appears in the empty directory, and it holds the logged states, so the
        // email path copies the log there.
        assertEquals(1, sdCard.list().length);
        assertTrue(read(sdCard.listFiles()[0]).contains("WisePowerScreenState"));
        h.stop();
    }

    /**
     * Gives an empty string for a missing file so waiting conditions can call it before the log
     * exists; an IOException is rethrown as an AssertionError because the lambdas that call it
     * cannot throw checked exceptions.
     */
    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tipsTakesTheSameCode() {
        Tips tips = Robolectric.setupActivity(Tips.class);

        // Tips uses the same password_text and submitbtn ids, so enterCode works on it unchanged
        // and the same code opens DetailedView.
        enterCode(tips, "007");

        assertEquals(DetailedView.class.getName(), started(tips));
    }

    @Test
    public void detailedViewListsTheServiceHotspotsInItsTabsAndOpensTheOtherScreens() {
        // The service is only created, not started, so its wiseApplicationClass exists to take the
        // L1 list before DetailedView is set up.
        ServiceController<WiseWiFiService> controller = Robolectric.buildService(WiseWiFiService.class).create();
        WiseWiFiService service = controller.get();
        Hotspot familiar = new Hotspot();
        familiar.setSsid("attwifi");
        // One hotspot in the L1 list; the configured-spots tab must then show exactly that one
        // row.
        service.wiseApplicationClass.setL1List(new ArrayList<Hotspot>(List.of(familiar)));
        DetailedView view = Robolectric.setupActivity(DetailedView.class);
        TabHost tabs = view.getTabHost();

        // Each of the five tabs is looked up by its label string used as the tab tag.
        for (int tag : new int[] {R.string.a_spots, R.string.configured_spots, R.string.trusted_spots,
                R.string.unknown_spots, R.string.rfp_data}) {
            assertTrue(shadowOf(tabs).getSpecByTag(view.getString(tag)) != null);
        }
        ListView configured = (ListView) shadowOf(
                shadowOf(tabs).getSpecByTag(view.getString(R.string.configured_spots))).getContentView();
        assertEquals(1, configured.getAdapter().getCount());
        // The row is built straight from the adapter to read the SSID text it shows.
        View row = configured.getAdapter().getView(0, null, configured);
        assertEquals("attwifi", ((TextView) row.findViewById(R.id.ssidViewId)).getText().toString());

        // Each start is checked right after its click, since started pops one intent at a time.
        view.findViewById(R.id.emode_button).performClick();
        assertEquals(EngineeringMode.class.getName(), started(view));
        view.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        assertEquals(WiseSettingsView.class.getName(), started(view));
        view.onOptionsItemSelected(new RoboMenuItem(R.id.logViewer));
        assertEquals(StatisticsView.class.getName(), started(view));
        // Destroys the service created at the start of the test.
        controller.destroy();
    }
}
