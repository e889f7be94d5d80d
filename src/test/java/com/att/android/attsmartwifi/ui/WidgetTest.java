/*
 * Tests the home-screen widget against a running service, using Robolectric's widget manager to
 * create it and re-send update broadcasts. One test seeds a seen hotspot, waits for the app's
 * count, then checks the widget's status and count, that its buttons start the right screens, and
 * how it changes once connected and once Wi-Fi is off.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.model.Opportunity;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.appwidget.WiseAppWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

/** The home-screen widget: the state the service reports, the missed-hotspot count, usage, buttons. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Created in the test, which seeds data before any widget exists.
     */
    private Screens s;

    @After
    public void tearDown() {
        s.stop();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, idles so the pending intent is handled, and returns the activity the app started.
     */
    private Intent tapped(View widget, int id) {
        widget.findViewById(id).performClick();
        s.h.idle();
        return shadowOf(s.h.app).getNextStartedActivity();
    }

    /** The system asks the provider to update the widget, as it does periodically. */
    private View updated(ShadowAppWidgetManager widgets, int id) {
        // Sent explicitly to the provider with this widget's id, so only it is redrawn.
        s.h.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(s.h.app, WiseAppWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        s.h.idle();
        // The view is fetched again after the update, not reused from before.
        return widgets.getViewFor(id);
    }

    @Test
    public void showsTheServicesStateAndItsButtonsOpenTheScreens() throws Exception {
        s = new Screens();
        Opportunity mall = new Opportunity("02:00:00:00:00:71", "Mall_Guest");
        mall.setEncryption("[ESS]");
        mall.setTimesSeen(6);
        // Seen 6 times and open, so it counts as a missed hotspot.
        s.h.service.getContentManagerRef().bulkInsertOrUpdate(new ArrayList<>(List.of(mall)));
        s.h.service.getContentManagerRef().refreshOpportunityCount();
        // The count is refreshed off the main thread, so the test polls for up to 5000 ms until it
        // reaches 1.
        s.h.await("the count", 5000, () -> s.h.app.getOppurtunityListCount() == 1);
        // Drains intents queued before the widget exists, so tapped() sees only the widget's.
        while (shadowOf(s.h.app).getNextStartedActivity() != null) {
            // earlier screens
        }

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(s.h.app));
        int id = widgets.createWidget(WiseAppWidgetProvider.class, R.layout.wisewidget_provider_layout);
        View widget = widgets.getViewFor(id);
        assertEquals(WiseWiFiService.getStatusMsg(), text(widget, R.id.WiFiStatusText));
        // Shows the one stored hotspot while not connected.
        assertEquals("1", text(widget, R.id.NumOfMissedOpt));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.seenHsLayout).getVisibility());
        // The usage fields are only printed, not asserted.
        System.out.println(text(widget, R.id.WiFiUsage) + " / " + text(widget, R.id.CellularUsage) + " / " + text(widget, R.id.cellactualUsage));

        assertEquals(OpportunityList.class.getName(), tapped(widget, R.id.NumOfMissedOpt).getComponent().getClassName());
        assertEquals(ScanList.class.getName(), tapped(widget, R.id.ScanForHotspotButtonLayout).getComponent().getClassName());
        // The manage button goes through the splash screen, not straight to ManageScreen.
        assertEquals(SplashScreen.class.getName(), tapped(widget, R.id.ManageButtonLayout).getComponent().getClassName());

        s.h.joined("Cafe_Free", "02:00:00:00:00:72");
        widget = updated(widgets, id);
        // After an update the widget shows the join and hides the missed-hotspot section.
        assertEquals("Connected", text(widget, R.id.WiFiStatusText));
        assertEquals("Cafe_Free", text(widget, R.id.ConnectedTo));
        assertEquals(View.GONE, widget.findViewById(R.id.seenHsLayout).getVisibility());

        s.h.wifi.setWifiEnabled(false);
        widget = updated(widgets, id);
        // With Wi-Fi off the enable button appears.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.enableWiFi).getVisibility());
        ResolveInfo wifiSettings = new ResolveInfo(); // the device's settings app
        wifiSettings.activityInfo = new ActivityInfo();
        wifiSettings.activityInfo.packageName = "com.android.settings";
        wifiSettings.activityInfo.name = "com.android.settings.WifiSettings";
        // Registers an activity for the Wi-Fi settings action so the package manager can resolve
        // it.
        shadowOf(s.h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), wifiSettings);
        widget.findViewById(R.id.enableWiFi).performClick();
        s.h.idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(s.h.app).getNextStartedActivity().getAction());
        // The tap also turns Wi-Fi back on, besides opening the settings.
        assertEquals(true, s.h.wifi.isWifiEnabled());
    }
}
