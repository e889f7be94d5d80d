/*
 * Runs AutoLoginManager.autoLogin against the local stub backend in portal mode. It then checks
 * both the method's returned flag and the server's own record of a login.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;

import com.att.android.attsmartwifi.utils.ClickThroughStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Scripted click-through login with the steps the backend configures for a hotspot. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginManagerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        server.setPortal(true);
        // The click-through steps must be obtainable before login is tried, so a missing config
        // fails in setup rather than as a false result from autoLogin.
        assertNotNull(ClickThroughStore.getConfig(true));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theConfiguredStepsTakeTheSessionFromTheRedirectAndPostTheLoginForm() {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        // The URL is on the stub server's port 9901. A true result alone would not prove the form
        // reached the server, so isLoggedIn is checked too.
        boolean loggedIn = new AutoLoginManager().autoLogin(wifi, "http://localhost:9901/NDT/noop.html", "Cafe_Guest");

        assertTrue(loggedIn);
        assertTrue(server.isLoggedIn());
    }
}
