/*
 * Exercises the navigation drawer shared by the app's screens. The first test opens each drawer
 * screen from ManageScreen and, from each one, taps every other item in an id-to-activity map and
 * checks the started activity, then checks the store item's market URL and a view intent. The
 * second registers one mail app and checks that the share chooser lists it and sends through it.
 * The third reads which items are enabled as location providers and Wi-Fi are switched off.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The drawer of every drawer screen, each opened from ManageScreen's drawer: each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class NavDrawerTest {

    private Screens s;

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void everyItemOpensItsScreenFromEveryDrawerScreen() throws Exception {
        s = new Screens();
        // LinkedHashMap keeps the ids in the order they are put, so the taps and any failure
        // messages follow a fixed order.
        Map<Integer, Class<?>> targets = new LinkedHashMap<>();
        targets.put(209, ManageScreen.class);
        targets.put(204, MySpotList.class);
        targets.put(210, WiseDatapage.class);
        targets.put(203, ScanList.class);
        targets.put(206, OpportunityList.class);
        targets.put(205, HotspotMap.class);
        targets.put(212, BlockedHotspots.class);
        targets.put(211, OptionsScreen.class);
        targets.put(207, HelpScreen.class);
        // HotspotMap and BlockedHotspots are targets but not among the screens opened, so their
        // own drawers are not walked.
        for (int id : new int[] {209, 204, 210, 203, 206, 211, 207}) {
            // ManageScreen is already open; every other screen is reached through ManageScreen's
            // drawer.
            Activity screen = id == 209 ? s.manage : s.drawer(s.manage, id, (Class<? extends Activity>) targets.get(id));
            String name = screen.getClass().getSimpleName();
            for (Map.Entry<Integer, Class<?>> target : targets.entrySet()) {
                // A screen's own item is skipped, so the other eight entries must each start their
                // mapped activity.
                if (target.getKey() != id) {
                    Screens.tap(screen, target.getKey());
                    // Reading the next started intent right after each tap pairs every tap with
                    // its own start.
                    Intent next = shadowOf(screen).getNextStartedActivity();
                    assertNotNull(name + " item " + target.getKey(), next);
                    assertEquals(name + " item " + target.getKey(), target.getValue().getName(), next.getComponent().getClassName());
                }
            }
            // Item 102 must open the app's store page by market URL; item 213 only has its
            // ACTION_VIEW action checked.
            Screens.tap(screen, 102);
            assertEquals("market://details?id=com.att.android.attsmartwifi&hl=en", shadowOf(screen).getNextStartedActivity().getDataString());
            Screens.tap(screen, 213);
            assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void shareOffersTheMailAppsAndSendsTheInvitationThroughThePickedOne() throws Exception {
        s = new Screens();
        // A single resolvable handler for text/plain ACTION_SEND, so the chooser should list
        // exactly one entry.
        ResolveInfo mail = new ResolveInfo(); // a mail app on the device
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.email";
        mail.activityInfo.name = "org.example.email.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(s.h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        Screens.tap(s.manage, 208);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, chooser.getListView().getAdapter().getCount());
        // Picking that entry must send through its package, which shows in the started intent's
        // package.
        shadowOf(chooser).clickOnItem(0);

        Intent share = shadowOf(s.manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("org.example.email", share.getPackage());
    }

    /** The ids of the items that can be picked when the drawer opens. */
    private static String enabled(Activity screen) {
        // Opens the drawer through the options menu and collects the enabled ids in adapter order,
        // space-separated, so the expected strings follow drawer order.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        ListView drawer = screen.findViewById(R.id.left_drawer);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().isEnabled(i)) {
                ids.append(((app.location.ListItem) drawer.getAdapter().getItem(i)).getId()).append(' ');
            }
        }
        return ids.toString().trim();
    }

    @Test
    public void itemsNeedWifiOnAndLocationWhereWifiScanningNeedsIt() throws Exception {
        s = new Screens();
        Activity help = s.drawer(s.manage, 207, HelpScreen.class);
        // In the starting state all twelve items are enabled.
        assertEquals("209 204 210 203 206 205 212 211 208 102 207 213", enabled(help));

        LocationManager location = s.h.app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The providers-changed broadcast tells the screen that both location providers are now
        // off.
        s.h.app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        s.h.idle();
        // Without any location provider, items 204, 203, 206, 205, 212 and 211 turn off, leaving
        // six.
        assertEquals("209 210 208 102 207 213", enabled(help));
        ListView drawer = help.findViewById(R.id.left_drawer);
        // Home's row is asked for with My Spots' disabled row as convertView, so a reused row must
        // have its label set back to black rather than keep the greyed colour.
        View greyed = drawer.getAdapter().getView(2, null, drawer); // My Spots, off
        View home = drawer.getAdapter().getView(1, greyed, drawer); // its row reused for Home, on
        assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.navmenuitem_label)).getCurrentTextColor());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        s.h.app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        s.h.wifi.setWifiEnabled(false);
        s.h.idle();
        // With GPS back on but Wi-Fi off, only items 209 and 207 stay enabled, so Wi-Fi off
        // disables more items than location off.
        assertEquals("209 207", enabled(help));
    }
}
