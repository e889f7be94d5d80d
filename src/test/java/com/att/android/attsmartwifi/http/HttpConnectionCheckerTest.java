/*
 * Runs HttpConnectionChecker.checkInternetConnection against the local BackendServer's check page.
 * The normal page passes, and the request carries the attEDSApplication header. Portal mode or a
 * 503 answer both fail the check. One server serves the whole class and is reset before each test,
 * so each test's requests are its own.
 */
package com.att.android.attsmartwifi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The connection check against the stand-in's check page. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionCheckerTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        server.reset();
    }

    @Test
    public void onlyTheCheckPagesOnePasses() {
        assertTrue(HttpConnectionChecker.checkInternetConnection());
        // The first recorded request to the check path must carry the application header.
        assertEquals("attSmartWifi", server.requests(BackendServer.CHECK_PATH).get(0).headers.getFirst("attEDSApplication"));

        // A captive portal answers with its login page instead.
        server.setPortal(true);
        assertFalse(HttpConnectionChecker.checkInternetConnection());
        // Portal mode is turned off so that the next failure comes only from the 503.
        server.setPortal(false);
        // Only the next check request gets a 503 with body "1", so the body alone does not pass a
        // failed status.
        server.answerNext(BackendServer.CHECK_PATH, 503, "1");
        assertFalse(HttpConnectionChecker.checkInternetConnection());
    }
}
