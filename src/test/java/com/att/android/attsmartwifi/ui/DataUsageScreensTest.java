/*
 * Checks that WiseDatapage and the home-screen widget show the same plan and Wi-Fi share. The plan
 * comes from the usageDetails/billingInfo call to a BackendServer shared by the whole class, and
 * the Wi-Fi figure from the static total in DataUsageRecorder. The test clears the handler's last
 * fetch time and retry flag and gives the phone a line number and SIM operator. It then waits for
 * the billing answer to land in the SETTINGS_VALUES preferences before opening the page.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.att.android.attsmartwifi.DataUsageRecorder;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.appwidget.WiseAppWidgetProvider;
import com.att.android.attsmartwifi.http.DataUsageHandler;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.backend.BackendServer;

/**
 * Data usage on WiseDatapage, opened from the drawer: the plan from the billing service (the
 * backend stand-in) and the Wi-Fi share that DataUsageRecorder measured.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUsageScreensTest {

    private static BackendServer server;
    private Screens s;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        s.stop();
        // The Wi-Fi total is static and would outlive this test, so it is set back to zero.
        DataUsageRecorder.setCumulativeWifiUsage(0f);
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window, not only the content view.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlanComesFromBillingAndTheWifiShareFromTheRecorderOnThePageAndTheWidget() throws Exception {
        // The shared server is reset so that requests(...).get(0) below is this test's billing
        // call.
        server.reset();
        DataUsageHandler.setLastUpdateMillis(0L); // the last fetch, if any, is more than a day old
        // Static, so a retry left set by an earlier test is cleared.
        DataUsageHandler.retryPending = false;
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The line number goes out as the ctn query parameter, as the assertion below checks.
        shadowOf(phone).setLine1Number("5551234567");
        shadowOf(phone).setSimOperator("310410");
        s = new Screens();
        SharedPreferences settings = s.h.app.getSharedPreferences("SETTINGS_VALUES", Context.MODE_PRIVATE);
        // Polls for up to 10 seconds until the billing answer has been stored under UsedUnits.
        s.h.await("the billing data", 10000, () -> settings.contains("UsedUnits"));
        assertEquals("5551234567", server.requests("usageDetails/billingInfo").get(0).query.get("ctn"));

        // Set after the billing fetch and before the page opens, so the page reads 3 MB of Wi-Fi.
        DataUsageRecorder.setCumulativeWifiUsage(3f); // what the recorder measured on Wi-Fi this cycle

        WiseDatapage usage = s.drawer(s.manage, 210, WiseDatapage.class);
        assertEquals("1 MB Used of", text(usage, R.id.dataleftvalue));
        assertEquals("2 MB", text(usage, R.id.totaldataavailable));
        // The two shares, 63% and 37%, add up to 100. The strings must match exactly, double
        // spaces included.
        assertEquals("Wi-Fi  - 3 MB    63% of data usage", text(usage, R.id.wifibalancepercent));
        assertEquals("Cellular  - 1 MB    37% of data usage", text(usage, R.id.cellularbalancepercent));
        assertTrue(((ViewGroup) usage.findViewById(R.id.datausage_pie_l)).getChildAt(0) instanceof GaugeView);
        assertTrue(((ViewGroup) usage.findViewById(R.id.databalnce_pie_l)).getChildAt(0) instanceof GaugeView);
        assertTrue(text(usage, R.id.billingcycletext), text(usage, R.id.billingcycletext).startsWith("Next billing cycle: "));

        // The widget's pies show the same figures.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(s.h.app));
        // A widget built from the provider and its layout renders from the same stored figures as
        // the page.
        View widget = widgets.getViewFor(widgets.createWidget(WiseAppWidgetProvider.class, R.layout.wisewidget_provider_layout));
        assertEquals("Wi-Fi  63%", text(widget, R.id.WiFiUsage));
        assertEquals("Cellular 37%", text(widget, R.id.CellularUsage));
        assertEquals("1 of", text(widget, R.id.cellactualUsage));
        assertEquals("2 MB", text(widget, R.id.CellularDataPlan));
    }
}
