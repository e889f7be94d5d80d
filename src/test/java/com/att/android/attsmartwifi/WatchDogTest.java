/*
 * Tests WatchDog's two duties. Its periodic check restarts WiseWiFiService with the foreground
 * action when the service's static instance is null, and leaves it alone otherwise. Its receiver
 * counts hang broadcasts, and both an alive broadcast and the sixth hang reset the count. The
 * service instance, the timerTask and the hang count are all static, so they outlive a single
 * test; setUp and tearDown reset them through reflection and the public setter.
 */
package com.att.android.attsmartwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.att.android.attsmartwifi.common.WiseConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.TimerTask;

/** The watchdog restarts the service when it is gone and counts the service's hang reports. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogTest {

    private Application app;
    /**
     * Robolectric's ServiceController, which shares its name with the app's
     * utils.ServiceController.
     */
    private ServiceController<WatchDog> watchDog;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts each test with the service looking gone.
        setServiceInstance(null);
        WatchDog.setHangCount(0);
        // Only create() is run, which gives the service the timerTask that check() reads and the
        // receiver that the broadcasts reach.
        watchDog = Robolectric.buildService(WatchDog.class).create();
    }

    @After
    public void tearDown() throws Exception {
        watchDog.destroy();
        setServiceInstance(null);
    }

    private static void setServiceInstance(WiseWiFiService service) throws Exception {
        // The field is static, so set is called with a null receiver.
        Field field = WiseWiFiService.class.getDeclaredField("WiseServiceInstance");
        field.setAccessible(true);
        field.set(null, service);
    }

    /** One run of the 7-minute check. */
    private static void check() throws Exception {
        // Runs the task directly on the test thread instead of waiting out the timer's period.
        Field field = WatchDog.class.getDeclaredField("timerTask");
        field.setAccessible(true);
        ((TimerTask) field.get(null)).run();
    }

    @Test
    public void checkRestartsTheServiceInTheForegroundOnlyWhenItIsGone() throws Exception {
        check();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(WiseWiFiService.class.getName(), restart.getComponent().getClassName());
        assertEquals(WiseConstants.START_FOREGROUND_ACTION, restart.getAction());

        // Any non-null instance counts as running, so the service is built without being created.
        setServiceInstance(Robolectric.buildService(WiseWiFiService.class).get());
        check();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void broadcast(String action, int times) {
        for (int i = 0; i < times; i++) {
            app.sendBroadcast(new Intent(action));
        }
        // Sent broadcasts are delivered through the main looper, so it must be idled before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hangReportsCountUntilTheSixthAndAliveResetsThem() {
        broadcast(WiseConstants.HANG_MSG, 5);
        assertEquals(5, WatchDog.getHangCount());
        broadcast(WiseConstants.ALIVE_MSG, 1);
        assertEquals(0, WatchDog.getHangCount());
        // Five hangs bring the count to 5, and the sixth resets it to 0 instead of making it 6.
        broadcast(WiseConstants.HANG_MSG, 6);
        assertEquals(0, WatchDog.getHangCount());
        // Counting starts again from 1 after that reset.
        broadcast(WiseConstants.HANG_MSG, 1);
        assertEquals(1, WatchDog.getHangCount());
    }
}
