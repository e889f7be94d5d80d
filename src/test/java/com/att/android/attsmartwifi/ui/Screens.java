package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.location.ListItem;

import com.att.android.attsmartwifi.AppHost;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as a user finds it after the start: terms accepted, permissions granted, the service
 * running and ManageScreen open. Screens are opened from there as the app opens them.
 */
final class Screens {

    final AppHost host = new AppHost();
    final ServiceHarness h;
    final ManageScreen manage;

    Screens() throws Exception {
        h = new ServiceHarness();
        h.start();
        manage = Robolectric.buildActivity(ManageScreen.class).setup().get();
        h.idle();
        while (shadowOf(manage).getNextStartedActivity() != null) {
            // dialogs and redirects of the first start are not followed here
        }
    }

    void stop() {
        h.stop();
        host.shutDown();
    }

    /** The drawer item with this id, as AbstractNavDrawerActivity lists it. */
    static int position(Activity screen, int id) {
        ListView drawer = screen.findViewById(R.id.left_drawer);
        ListAdapter adapter = drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ListItem) adapter.getItem(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    /** Taps a drawer item on this screen. */
    static void tap(Activity screen, int id) {
        ListView drawer = screen.findViewById(R.id.left_drawer);
        int i = position(screen, id);
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
    }

    /** Opens the screen that from asked for, as Android starts it. */
    <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        h.idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        h.idle();
        return screen;
    }

    /** Taps a drawer item and opens the screen it starts. */
    <T extends Activity> T drawer(Activity from, int id, Class<T> type) {
        tap(from, id);
        return started(from, type).get();
    }
}
