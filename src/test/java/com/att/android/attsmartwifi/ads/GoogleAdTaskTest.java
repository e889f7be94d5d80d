/*
 * Runs the service in ServiceHarness through a cell, a scan, joining "Cafe" and a connectivity
 * change, then waits for the advertising id to be saved. It then runs WiseUpdateServerState by
 * hand and checks that the local BackendServer received a hotspot report whose header carries that
 * id as wiseFpId. Each test gets its own server and harness, and both are stopped in tearDown.
 */
package com.att.android.attsmartwifi.ads;

import static org.junit.Assert.assertEquals;

import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.utils.WifiUtils;
import com.att.android.attsmartwifi.wisestates.SleepState;
import com.att.android.attsmartwifi.wisestates.WiseUpdateServerState;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The advertising id is fetched when connectivity changes, saved, and sent with the hotspot report. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdTaskTest {

    private ServiceHarness h;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        h = new ServiceHarness();
    }

    @After
    public void tearDown() {
        h.stop();
        server.stop();
    }

    @Test
    public void adIdIsSavedAndSentAsTheReportsFingerprintId() throws Exception {
        h.start();
        h.cell(1234, 5678);
        h.scan(ServiceHarness.ap("Cafe", "00:11:22:33:44:55", "[ESS]", -50));
        h.joined("Cafe", "00:11:22:33:44:55");
        h.connectivityChanged();
        // Reads the id the same way the app does, giving the value the saved and reported ids must
        // equal.
        final String adId = AdvertisingIdClient.getAdvertisingIdInfo(h.app).getId();
        // The id is saved off the test thread, so the test polls for up to 5 seconds instead of
        // asserting at once.
        h.await("the saved ad id", 5000, () -> adId.equals(WifiUtils.getGoogleAdId(h.app)));

        // Gives the update state a previous state before it is executed directly.
        h.service.setPrevState(SleepState.class);
        new WiseUpdateServerState().execute2(h.service);
        // Polls for up to 5 seconds until the upload has reached the server.
        h.await("the hotspot report", 5000, () -> !server.received("accessPoint/update/wiseData").isEmpty());

        // The id sits at wiseData.submitHeader.wiseFpId in the first report received.
        JsonObject header = server.received("accessPoint/update/wiseData").get(0)
                .getAsJsonObject("wiseData").getAsJsonObject("submitHeader");
        assertEquals(adId, header.get("wiseFpId").getAsString());
    }
}
