package com.att.android.attsmartwifi.wisestates;

import static com.att.android.attsmartwifi.ServiceHarness.ap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.WiseWiFiService;
import com.att.android.attsmartwifi.common.WifiConfig;
import com.att.android.attsmartwifi.ui.ScanList;
import com.att.android.attsmartwifi.utils.WifiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.MySpot;

/**
 * The service's main loop from StartState: the scan, the candidate list, ranking and joining, the
 * sleep between steps, Wi-Fi turned off and a lost connection.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLoopTest {

    private static final String HOME = "02:00:00:00:00:01";
    private static final String ATT = "02:00:00:00:00:02";
    private static final String CAFE = "02:00:00:00:00:03";
    private static final String NEIGHBOR = "02:00:00:00:00:04";
    private static final String PHONE = "02:00:00:00:00:05";
    private static final String PHONE2 = "02:00:00:00:00:06";

    private ServiceHarness h;

    @Before
    public void setUp() throws Exception {
        h = new ServiceHarness().level(3);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** Without the phone permissions the service starts with the network type unknown, and its loop runs. */
    @Test
    public void withoutThePhonePermissionsTheServiceStillRuns() throws Exception {
        shadowOf(h.app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf(h.app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        h.start();
        assertEquals(WifiUtils.getNetworkTypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN), h.app.getNetType());
        h.scan(ap("Cafe", CAFE, "[ESS]", -50));
        h.wake();
        assertFalse(h.stateName(), h.in(StartState.class));
    }

    /** A network saved on the device and joined before, so it is one of My Spots. */
    private int mySpot(String ssid, String bssid) {
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"" + ssid + "\"";
        saved.preSharedKey = "\"secret123\"";
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int netId = h.wifi.addNetwork(saved);
        MySpot spot = new MySpot();
        spot.setSsid(ssid);
        spot.setBssid(bssid);
        spot.setCapabilities("LOCKED");
        spot.setSignalStrength(1);
        h.service.getContentManagerRef().insertMySpot(spot);
        h.app.setMySpotsList(h.service.getContentManagerRef().getAllMySpots());
        return netId;
    }

    private List<String> aList() {
        List<String> ssids = new ArrayList<>();
        for (WifiConfig config : h.app.getAList()) {
            ssids.add(config.getSsid());
        }
        return ssids;
    }

    @Test
    public void scanRanksMySpotsFirstAndJoinsTheStrongest() throws Exception {
        h.start();
        // Wi-Fi on at launch: the loop went through PowerScreen and FingerPrint to a scan.
        assertEquals("WiseScanState -> SleepState", h.stateName());
        int netId = mySpot("HomeNet", HOME);
        h.scan(ap("attwifi", ATT, "[ESS]", -70), ap("Cafe_Free", CAFE, "[ESS]", -50),
                ap("HomeNet", HOME, "[WPA2-PSK-CCMP][ESS]", -40), ap("Neighbor", NEIGHBOR, "[WPA2-PSK-CCMP][ESS]", -30));

        h.wake();

        // Secured strangers never become candidates; My Spots and the carrier's hotspots rank first.
        assertEquals(List.of("HomeNet", "attwifi", "Cafe_Free"), aList());
        assertEquals(netId, (int) shadowOf(h.wifi).getLastEnabledNetwork().first);
        assertEquals("HomeNet", h.app.getSmartWiFiAutoConnectSSID());
        assertEquals("WiseConnectState -> SleepState", h.stateName());
    }

    /** The user joins a hotspot in the system's list while the app's scan list scans for itself. */
    @Test
    public void aHotspotJoinedWhileTheScanListScansIsTakenAsJoinedFromTheList() throws Exception {
        h.start();
        Robolectric.buildActivity(ScanList.class).setup();
        h.idle();
        assertEquals("ScanFromUIState -> SleepState", h.stateName());
        h.joined("Cafe_Free", CAFE);
        NetworkInfo wifi = h.app.getSystemService(ConnectivityManager.class).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        h.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        while (h.in(SleepState.class)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(h.stateName(), h.in(ConnectSuccessFromUIState.class));
    }

    @Test
    public void penaltyBoxAndBlacklistKeepHotspotsOutButNotTheUsersOwn() throws Exception {
        h.start();
        mySpot("HomeNet", HOME);
        int annsPhone = mySpot("Ann's iPhone", PHONE2);
        h.service.addToPenaltyBox(HOME, "HomeNet");
        h.scan(ap("HomeNet", HOME, "[WPA2-PSK-CCMP][ESS]", -40), ap("Joe's iPhone", PHONE, "[ESS]", -35),
                ap("Ann's iPhone", PHONE2, "[WPA2-PSK-CCMP][ESS]", -60));

        h.wake();

        // Phones' hotspots are never joined, unless it is one of the user's own My Spots.
        assertEquals(List.of("Ann's iPhone"), aList());
        assertEquals(annsPhone, (int) shadowOf(h.wifi).getLastEnabledNetwork().first);

        // An hour later the penalty is over.
        penaltyBox().put(HOME, System.currentTimeMillis() - 60 * 60 * 1000);
        h.service.removeAgedPenaltyBoxItems();
        assertFalse(h.service.isPartOfPenaltyBox(HOME));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> penaltyBox() throws Exception {
        Field box = WiseWiFiService.class.getDeclaredField("penaltyBoxMap");
        box.setAccessible(true);
        return (Map<String, Long>) box.get(null);
    }

    @Test
    public void aJoinThatDoesNotHappenWithinTheSleepTimerMovesToTheNextCandidate() throws Exception {
        // The user's sleep timer: 45 seconds between a join and its check.
        h.prefs().edit().putInt("sleeptimer", 45).commit();
        h.start();
        assertEquals("scan wait", 12, h.sleepSeconds());
        mySpot("HomeNet", HOME);
        h.scan(ap("HomeNet", HOME, "[WPA2-PSK-CCMP][ESS]", -40), ap("attwifi", ATT, "[ESS]", -70));
        h.wake();
        assertEquals("HomeNet", h.app.getFromAList(0).getSsid());
        assertEquals(45, h.sleepSeconds());
        h.joinFails();

        // No connection came: the check after the sleep moves on to the next candidate.
        h.wake();
        assertEquals("attwifi", h.wifi.getNetworkSuggestions().get(0).getSsid());
        assertEquals(List.of("attwifi"), aList());
    }

    @Test
    public void wifiTurnedOffStopsTheLoopUntilItIsBack() throws Exception {
        h.start();
        h.wifi.setWifiEnabled(false);
        h.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        h.idle();

        assertEquals("WiseDisableState -> SleepState", h.stateName());
        assertEquals(20 * 60, h.sleepSeconds());
        assertEquals(h.app.getString(R.string.wise_native_wifi_turned_off), WiseWiFiService.getStatusMsg());
        // Twenty minutes later Wi-Fi is still off: the loop starts over and stays idle.
        h.wake();
        assertEquals(h.app.getString(R.string.wise_native_wifi_turned_off), WiseWiFiService.getStatusMsg());

        h.wifi.setWifiEnabled(true);
        h.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        h.idle();
        assertEquals("Not Connected", WiseWiFiService.getStatusMsg());
    }
}
