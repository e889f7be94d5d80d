/*
 * Checks that HotspotMap centres its map on the last known GPS location and draws one marker for
 * the user plus one per L1 and L2 hotspot, each kind with its own drawable. Three hotspots are
 * written through the service's content manager, and a location is set on the shadow
 * LocationManager and fetched into LocationTracker before the activity is built. Because the map
 * object is reached only through private fields, a reflective helper reads googleMap, its camera
 * target and each marker's icon resource id.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.att.android.attsmartwifi.LocationTracker;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.ServiceHarness;
import com.att.android.attsmartwifi.database.model.Hotspot;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The hotspot map opens at the user's location with the L1 and L2 hotspots of the database as markers. */
@RunWith(RobolectricTestRunner.class)
public class HotspotMapTest {

    private ServiceHarness h;

    @Before
    public void setUp() throws Exception {
        h = new ServiceHarness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * getDeclaredField looks only at the object's exact class, not its superclasses, so each name
     * must be declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The level goes into the community value, for example L1 or L2; the SSID is derived from the
     * BSSID, with WPA2 encryption and an empty password.
     */
    private static Hotspot hotspot(String bssid, String level, double lat, double lon) {
        Hotspot hotspot = new Hotspot();
        hotspot.setBssid(bssid);
        hotspot.setSsid("Net " + bssid);
        hotspot.setCommunity(level);
        hotspot.setEncryption("WPA2");
        hotspot.setPassword("");
        hotspot.setLat(lat);
        hotspot.setLon(lon);
        return hotspot;
    }

    @Test
    public void mapShowsTheUserAndTheL1AndL2HotspotsWithTheirIcons() throws Exception {
        h.start();
        ArrayList<Hotspot> hotspots = new ArrayList<>();
        // Two L1 hotspots and one L2 hotspot, all near the user's location, so two wifi markers
        // and one wifi2 marker are expected.
        hotspots.add(hotspot("00:00:00:00:00:01", "L1", 33.75, -84.39));
        hotspots.add(hotspot("00:00:00:00:00:02", "L1", 33.76, -84.38));
        hotspots.add(hotspot("00:00:00:00:00:03", "L2", 33.74, -84.40));
        h.service.getContentManagerRef().insertOrReplaceHotspots(hotspots);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.749);
        here.setLongitude(-84.388);
        here.setTime(System.currentTimeMillis());
        shadowOf(h.app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The tracker reads the shadow location now, before the map activity is created.
        LocationTracker.getInstance(h.app).fetchLastLocation();
        h.idle();

        HotspotMap map = Robolectric.buildActivity(HotspotMap.class).setup().get();
        h.await("the map", 5000, () -> {
            try {
                // The map counts as ready once HotspotMap's googleMap field is non-null;
                // reflection failures become assertion errors because the predicate cannot throw
                // checked exceptions.
                return field(map, "googleMap") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        GoogleMap googleMap = (GoogleMap) field(map, "googleMap");
        LatLng camera = (LatLng) field(googleMap, "cameraTarget");
        // The camera must sit on the user's location itself, within 1e-9 degrees, and not on any
        // hotspot.
        assertEquals(33.749, camera.latitude, 1e-9);
        assertEquals(-84.388, camera.longitude, 1e-9);
        // Counts markers per icon resource id: merge puts 1 for a new id and adds 1 for each
        // repeat, so the user marker and the 2 L1 and 1 L2 markers give three entries.
        Map<Integer, Integer> markersByIcon = new HashMap<>();
        for (Object marker : (List<?>) field(googleMap, "markers")) {
            Object icon = field(field(marker, "options"), "icon");
            markersByIcon.merge((Integer) field(icon, "resourceId"), 1, Integer::sum);
        }
        assertEquals(Integer.valueOf(1), markersByIcon.get(R.drawable.map_marker_current));
        assertEquals(Integer.valueOf(2), markersByIcon.get(R.drawable.map_marker_wifi));
        assertEquals(Integer.valueOf(1), markersByIcon.get(R.drawable.map_marker_wifi2));
    }
}
