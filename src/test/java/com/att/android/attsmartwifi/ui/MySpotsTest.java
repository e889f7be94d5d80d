/*
 * Saves three spots through the service's content manager, opens My Spots from ManageScreen's
 * drawer and reads the list on each ViewPager page: by name, by last use and by times connected.
 * It then opens the third spot by name in MySpotsDetailsPage, checks its name and count, and
 * removes it through a confirm dialog. After waiting for the background delete, it resumes the
 * list screen and checks that every tab has dropped the spot and that the app records it as
 * removed.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.model.MySpot;

import com.att.android.attsmartwifi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My Spots, opened from the drawer: the saved spots in three orders, a spot's details, removing it. */
@RunWith(RobolectricTestRunner.class)
public class MySpotsTest {

    /**
     * One day in milliseconds, used to space the spots' last-use times.
     */
    private static final long DAY = 86400000L;
    private Screens s;

    @After
    public void tearDown() {
        s.stop();
    }

    /** A spot the app saved after connecting to it this often, last at that time. */
    private void saved(String ssid, String bssid, int timesConnected, long lastUsed) {
        MySpot spot = new MySpot();
        spot.setSsid(ssid);
        spot.setBssid(bssid);
        spot.setCapabilities("[WPA2-PSK-CCMP][ESS]");
        // The times-connected count is stored in the signal-strength field; the details page shows
        // it in numberTimes, for example 4 for Zed_Office.
        spot.setSignalStrength(timesConnected);
        spot.setLastUsed(lastUsed);
        s.h.service.getContentManagerRef().insertMySpot(spot);
    }

    /** The spots on a tab, which the user opens first. */
    private ListView tab(MySpotList screen, int position, Class<? extends Fragment> type) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(position);
        s.h.idle();
        // Only a fragment of the wanted type that already has a view counts, so a page not yet
        // created ends in the AssertionError below.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.mysp_listView);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private List<String> rows(MySpotList screen, int position, Class<? extends Fragment> type) {
        ListView view = tab(screen, position, type);
        List<String> names = new ArrayList<>();
        // Collects the SSIDs in adapter order, which is the order the tab sorts them in.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((MySpot) view.getAdapter().getItem(i)).getSsid());
        }
        return names;
    }

    @Test
    public void listsSpotsByNameRecentAndPopularAndRemovingOneRefreshesThem() throws Exception {
        s = new Screens();
        long now = System.currentTimeMillis();
        // Counts 7, 2 and 4 with last use two days ago, now and one day ago give three different
        // orders. By name, ignoring case, they run Alpha, cafe, Zed; most recent first they run
        // Alpha, Zed, cafe; most connected first they run cafe, Zed, Alpha.
        saved("cafe_corner", "02:00:00:00:00:41", 7, now - 2 * DAY);
        saved("Alpha_Home", "02:00:00:00:00:42", 2, now);
        saved("Zed_Office", "02:00:00:00:00:43", 4, now - DAY);
        // Item 204 of ManageScreen's drawer is the entry that leads to MySpotList.
        Screens.tap(s.manage, 204);
        ActivityController<MySpotList> screen = s.started(s.manage, MySpotList.class);
        MySpotList mySpots = screen.get();

        assertEquals(List.of("Alpha_Home", "cafe_corner", "Zed_Office"), rows(mySpots, 0, MySpotsByNameFragment.class));
        assertEquals(List.of("Alpha_Home", "Zed_Office", "cafe_corner"), rows(mySpots, 1, MySpotsRecentFragment.class));
        assertEquals(List.of("cafe_corner", "Zed_Office", "Alpha_Home"), rows(mySpots, 2, MySpotsPopularFragment.class));

        // Position 2 on the by-name tab is Zed_Office, the third name alphabetically.
        tab(mySpots, 0, MySpotsByNameFragment.class).performItemClick(null, 2, 2);
        ActivityController<MySpotsDetailsPage> page = s.started(mySpots, MySpotsDetailsPage.class);
        // The list screen is paused and stopped as it would be under the details page, so it can
        // be restarted later.
        screen.pause().stop();
        assertEquals("Zed_Office", ((TextView) page.get().findViewById(R.id.mySpotName)).getText().toString());
        assertEquals("4", ((TextView) page.get().findViewById(R.id.numberTimes)).getText().toString());

        page.get().findViewById(R.id.removeBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // OK on the removal dialog finishes the page at once, before the delete has completed.
        assertTrue(page.get().isFinishing());
        // The page deletes the row in the background, as AsyncQueryHandler does; the user is back a moment later.
        s.h.await("the spot deleted", 5000, () -> s.h.service.getContentManagerRef().getAllMySpots().size() == 2);
        page.pause().stop().destroy();
        // The list screen comes back to the front before its tabs are read again.
        screen.restart().resume();
        s.h.idle();

        // With Zed_Office gone, the two remaining spots keep their relative order on each tab.
        assertEquals(List.of("Alpha_Home", "cafe_corner"), rows(mySpots, 0, MySpotsByNameFragment.class));
        assertEquals(List.of("Alpha_Home", "cafe_corner"), rows(mySpots, 1, MySpotsRecentFragment.class));
        assertEquals(List.of("cafe_corner", "Alpha_Home"), rows(mySpots, 2, MySpotsPopularFragment.class));
        // The app also keeps the removed SSID in its removed-hotspot record.
        assertTrue(s.h.app.isRemovedHotSpot("Zed_Office"));
    }
}
