/*
 * Drives the service through a settled connection and checks the three downloads that follow: the
 * cell's hotspots, the initial data and the click-through configuration, all answered by a local
 * BackendServer. The server is started once for the class and reset before each test. Each test
 * joins the harness to one open network in cell 12345, adds that network to the delay-speed-test
 * list and starts the service. It then calls settle() and waits with h.await on a visible effect:
 * stored hotspots, cached JSON or a saved file. Only then does it check what the server recorded
 * for each path.
 */
package com.att.android.attsmartwifi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.att.android.attsmartwifi.utils.ClickThroughStore;
import com.att.android.attsmartwifi.utils.InitialDataCache;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.SpeedTestState;
import com.att.android.attsmartwifi.wisestates.WiseDownloadInitialDataState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * The downloads that follow a settled connection (the hotspots of the cell, the initial data and
 * the click-through configuration), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendDownloadsTest {

    /**
     * BSSID of the joined network, used both in the join and in the single scan result so the
     * service sees one consistent access point.
     */
    private static final String CAFE = "02:00:00:00:00:03";
    /**
     * Request paths as the server records them; they are the keys for requests() and answerNext().
     */
    private static final String HOTSPOTS = "accessPoint/list/hotspots";
    private static final String INITIAL = "content/list/initialData";
    private static final String CLICK_THROUGH = "autoLogin/list/clickThroughHotSpots";

    /**
     * Shared by every test in the class; reset() in setUp makes request counts start from zero in
     * each test.
     */
    private static BackendServer server;
    private ServiceHarness h;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.reset();
        // The state keeps its cache in a static; each test has a new application.
        Field cache = WiseDownloadInitialDataState.class.getDeclaredField("cache");
        cache.setAccessible(true);
        // Clearing it before the harness is built stops a cache made against the previous test's
        // application from leaking in.
        cache.set(null, null);
        h = new ServiceHarness();
        h.joined("Cafe_Free", CAFE);
        h.cell(12345, 77);
        // One scan result matching the joined network: open (only the ESS flag) at -50 signal.
        shadowOf(h.wifi).setScanResults(List.of(ServiceHarness.ap("Cafe_Free", CAFE, "[ESS]", -50)));
        h.app.addToDelaySpeedTestList(CAFE);
        h.start();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /** After the speed test the sleep ends in WiseUpdateServerState, then the downloads follow. */
    private void settle() throws Exception {
        h.service.setPrevState(SpeedTestState.class);
        h.service.setState(new SleepState());
        // wake() ends the sleep, so the state machine moves on asynchronously; callers must wait
        // for the results rather than read them at once.
        h.wake();
    }

    private static List<String> ssids(List<Hotspot> hotspots) {
        List<String> ssids = new ArrayList<>();
        for (Hotspot hotspot : hotspots) {
            ssids.add(hotspot.getSsid());
        }
        return ssids;
    }

    @Test
    public void theHotspotsOfTheCurrentCellAreStoredAndListed() throws Exception {
        settle();
        // Both conditions must hold, so the test covers the rows in the content manager and the
        // application's in-memory L1 list.
        h.await("the cell's hotspots", 10000, () -> !h.service.getContentManagerRef().getHotspots("L1", 12345).isEmpty()
                && h.app.getL1List() != null && !h.app.getL1List().isEmpty());

        // The LAC given to h.cell, 12345, is sent as the cellLac query parameter of the first
        // hotspot request.
        assertEquals("12345", server.requests(HOTSPOTS).get(0).query.get("cellLac"));
        assertTrue(ssids(h.app.getL1List()).contains("Metro_Free_WiFi"));
        assertTrue(ssids(h.service.getContentManagerRef().getHotspots("L2", 12345)).contains("Library_Guest"));
    }

    @Test
    public void initialDataFillsTheListsAndIsCachedForADay() throws Exception {
        settle();
        h.await("the initial data", 10000, () -> InitialDataCache.getInstance(h.app).hasCachedJson());

        assertEquals("attSmartWifi", server.requests(INITIAL).get(0).query.get("appName"));
        assertEquals(List.of("AndroidAP", "iPhone", "MiFi", "Hotspot_Car"), h.app.getSsidBlackList());
        assertEquals(List.of("Wayport_Access", "Metro_Free_WiFi"), h.app.getAttWifiHotspots());
        assertEquals(3, h.app.getParamInfo().getLatestVersion());
        assertTrue(h.app.getParamInfo().getUserEventsUploadEnabled());

        // The next connection the same day uses what was cached.
        settle();
        // With nothing to wait for, a fixed pause and a looper idle let any second request arrive;
        // the count staying at 1 shows the cache was used.
        Thread.sleep(500);
        h.idle();
        assertEquals(1, server.requests(INITIAL).size());
    }

    @Test
    public void aFailedInitialDataDownloadKeepsTheDefaultsAndIsTriedAgain() throws Exception {
        // Taken before any download, so the later equality shows the failed response left the
        // default list in place.
        List<String> defaults = h.app.getSsidBlackList();
        // Only the next initial-data request gets the 500, so the retry after the second settle
        // gets the normal answer and fills the cache.
        server.answerNext(INITIAL, 500, "{\"status\":\"error\"}");
        settle();
        h.await("the initial data request", 10000, () -> !server.requests(INITIAL).isEmpty());
        // Lets the error callback run on the main thread before the cache is checked.
        Thread.sleep(300);
        h.idle();
        assertFalse(InitialDataCache.getInstance(h.app).hasCachedJson());
        assertEquals(defaults, h.app.getSsidBlackList());

        settle();
        h.await("the second try", 10000, () -> InitialDataCache.getInstance(h.app).hasCachedJson());
        // One failed request plus one successful retry gives exactly 2.
        assertEquals(2, server.requests(INITIAL).size());
    }

    @Test
    public void theClickThroughConfigIsDownloadedSavedAndReadBack() throws Exception {
        File saved = new File(h.app.getFilesDir(), "ClickThroughData");
        settle();
        h.await("the saved config", 10000, () -> saved.length() > 0);

        // The saved file is read back whole (it is longer than one 1024-byte read).
        String json = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(json.length() > 1024);
        // Parsing the saved text through ClickThroughStore makes the entries checked below come
        // from the file's whole contents.
        ClickThroughStore.writeConfigFile(json);
        assertEquals(1, server.requests(CLICK_THROUGH).size());
        assertEquals("Cafe_Guest", ClickThroughStore.getClickThroughEntries().get(0).getSsid());
        assertTrue(ClickThroughStore.getClickThroughNames().contains("Hotel_Lobby"));

        // A failed download keeps the config already held.
        server.answerNext(CLICK_THROUGH, 503, "");
        // This request gets the queued 503; the entry read before must still be the first one
        // afterwards.
        ClickThroughStore.getConfig(true);
        assertEquals("Cafe_Guest", ClickThroughStore.getClickThroughEntries().get(0).getSsid());
    }
}
