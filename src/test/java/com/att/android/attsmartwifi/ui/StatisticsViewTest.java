/*
 * Runs StatisticsView against a temporary directory mounted as external storage. With the write
 * permission granted, the screen shows the HTML log from the app's data directory and its menu
 * items copy that log and the database byte for byte; without it, a save request writes nothing
 * and asks for the permission, and granting opens AndroidExplorer.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.webkit.WebView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.utils.AndroidExplorer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** StatisticsView shows the HTML log and saves the log or the database to external storage. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsViewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh temp directory for each test, so every saved file found there came from that test.
     */
    private File sdCard;

    /**
     * Points external storage at the temp directory and reports it mounted, so saving has
     * somewhere to write.
     */
    @Before
    public void mountSdCard() throws IOException {
        sdCard = Files.createTempDirectory("sdcard").toFile();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdCard.toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Fails unless exactly one file starts with the prefix, so a missing or doubled save is
     * caught.
     */
    private File savedFile(String prefix) {
        File[] saved = sdCard.listFiles((dir, name) -> name.startsWith(prefix));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void showsTheLogAndSavesCopiesOfTheLogAndTheDatabase() throws IOException {
        byte[] log = "<BR>scan done   1/2 - 3:4:5:</BR>".getBytes();
        // The log sits in the app's data directory, the parent of its files directory.
        File logFile = new File(app.getFilesDir().getParent(), "AttSmartWifi.html");
        try (FileOutputStream out = new FileOutputStream(logFile)) {
            out.write(log);
        }
        // An empty database is created so there is a file to copy.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("WISEFingerPrintDB.db"), null).close();
        // Granted before the screen opens, so the menu items save straight away.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StatisticsView view = Robolectric.setupActivity(StatisticsView.class);

        // The web view loads the log file itself through a file URL.
        assertEquals("file://" + logFile.getPath(),
                shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl());
        view.onOptionsItemSelected(new RoboMenuItem(R.id.saveLogToSdCard));
        // The log copy must match the written bytes exactly.
        assertArrayEquals(log, Files.readAllBytes(savedFile("attsmartwifi").toPath()));
        view.onOptionsItemSelected(new RoboMenuItem(R.id.saveDbToSdCard));
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("WISEFingerPrintDB.db").toPath()),
                Files.readAllBytes(savedFile("WISEFingerPrintDB_").toPath()));
    }

    @Test
    public void withoutStorageItAsksFirstAndAGrantOpensTheHotspotImport() {
        StatisticsView view = Robolectric.setupActivity(StatisticsView.class);

        // No permission was granted in this test, so this save cannot go ahead.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.saveLogToSdCard));

        // Nothing may reach storage before the grant.
        assertEquals(0, sdCard.list().length);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(view).getLastRequestedPermission().requestedPermissions);
        // The grant arrives with request code 1 and opens AndroidExplorer rather than finishing
        // the save.
        view.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(AndroidExplorer.class.getName(),
                shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }
}
