/*
 * Checks two ways of loading a text file of SSIDs into the service's seen-hotspot table: picking
 * it in the AndroidExplorer file browser, and handing it to ReadImportedHSFile in an intent. A
 * real WiseWiFiService is created before each test and destroyed after it. seenSsids reads the
 * rows back through the service's content manager. The choose helper walks the explorer from the
 * root down to a temp file by tapping each path prefix in turn.
 */
package com.att.android.attsmartwifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseWiFiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.model.Opportunity;

/** A text file of SSIDs, one a line, goes into the seen-hotspot table through the running service. */
@RunWith(RobolectricTestRunner.class)
public class HotspotImportTest {

    private ServiceController<WiseWiFiService> controller;
    private WiseWiFiService service;

    @Before
    public void startService() {
        // The service is only created, not started. That is enough for its content manager to be
        // usable by seenSsids.
        controller = Robolectric.buildService(WiseWiFiService.class).create();
        service = controller.get();
        // AsyncTasks run inline on the calling thread, so an import has finished by the time the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        // Destroys the service so the next test starts from a fresh one.
        controller.destroy();
    }

    private List<String> seenSsids() {
        List<String> ssids = new ArrayList<String>();
        for (Opportunity opportunity : service.getContentManagerRef().getAllOpportunities()) {
            ssids.add(opportunity.getSsid());
        }
        return ssids;
    }

    private static File hotspotFile(String name, String content) throws IOException {
        // Each call makes a new temp directory, so files from different tests never share a
        // folder.
        File file = new File(Files.createTempDirectory("import").toFile(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** Taps the entry for path in the explorer's list. */
    private static void open(AndroidExplorer explorer, String path) {
        // The adapter's items are full absolute paths, compared with equals against the path being
        // built.
        ListAdapter entries = explorer.getListAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (path.equals(entries.getItem(i))) {
                // Clicking by position, with no view and the position as id, is how the explorer
                // is made to open that entry.
                explorer.getListView().performItemClick(null, i, i);
                return;
            }
        }
        // Fails at once if an expected directory or file is not listed, instead of silently
        // stopping the walk.
        throw new AssertionError(path + " not listed");
    }

    /** Opens the explorer, goes up to the root with Back and taps down to the file. */
    private static AndroidExplorer choose(File file) {
        AndroidExplorer explorer = Robolectric.setupActivity(AndroidExplorer.class);
        // Back takes the explorer up to the filesystem root, so the walk below can start there.
        explorer.onBackPressed();
        String path = "";
        // substring(1) drops the leading "/" so split gives no empty first part. For example,
        // /tmp/import1/hotspots.txt is opened as /tmp, then /tmp/import1, then
        // /tmp/import1/hotspots.txt.
        for (String part : file.getAbsolutePath().substring(1).split("/")) {
            path = path + "/" + part;
            open(explorer, path);
        }
        // Runs the work that tapping the file posted to the main looper before the caller asserts
        // on its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        return explorer;
    }

    @Test
    public void explorerImportsTheChosenTextFile() throws IOException {
        // The blank middle line sits between two valid names. The test only requires that both
        // names end up in the table.
        File file = hotspotFile("hotspots.txt", "cafe\n\nlibrary\n");
        AndroidExplorer explorer = choose(file);

        assertTrue(seenSsids().containsAll(List.of("cafe", "library")));
        // The explorer reports a completed import with result code 1 and closes itself.
        assertEquals(1, shadowOf(explorer).getResultCode());
        assertTrue(explorer.isFinishing());
    }

    @Test
    public void explorerRefusesAFileWithALineLongerThanAnSsid() throws IOException {
        // The line is 40 characters, over the 32-character limit named in the test.
        File file = hotspotFile("long.txt", "a-name-that-is-longer-than-32-characters\n");
        AndroidExplorer explorer = choose(file);

        assertTrue(seenSsids().isEmpty());
        // A refused file leaves the explorer open and nothing imported.
        assertFalse(explorer.isFinishing());
    }

    @Test
    public void readImportedHsFileAddsEveryLineAndReportsSuccess() throws IOException {
        File file = hotspotFile("hs.txt", "airport\nstation\n");
        // The extra's key is the text of the hsFile string resource, and the File is passed as a
        // Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadImportedHSFile.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.hsFile), file);

        Activity reader = Robolectric.buildActivity(ReadImportedHSFile.class, intent).create().get();

        assertTrue(seenSsids().containsAll(List.of("airport", "station")));
        // ReadImportedHSFile reports success with 0, unlike the explorer's 1, and finishes
        // straight after onCreate.
        assertEquals(0, shadowOf(reader).getResultCode());
        assertTrue(reader.isFinishing());
    }
}
