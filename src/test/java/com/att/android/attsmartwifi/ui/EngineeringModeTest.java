/*
 * Fills the fingerprint table through WiseContentManager and drives EngineeringMode and
 * EngineeringModeModify with Robolectric activity controllers. The table holds a header row and
 * then up to ten fingerprint rows. So one print gives 2 children, and twelve give 11 on the first
 * page and 3 on the second. An edit is made by touching a row, choosing the modify menu item,
 * saving in the modify screen and bringing EngineeringMode back to the front, after which the same
 * table shows the new value.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.model.FingerPrint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

/** EngineeringMode pages through the stored fingerprints; EngineeringModeModify edits one of them. */
@RunWith(RobolectricTestRunner.class)
public class EngineeringModeTest {

    private static void storeFingerPrints(int count) {
        ArrayList<FingerPrint> prints = new ArrayList<FingerPrint>();
        for (int i = 0; i < count; i++) {
            FingerPrint print = new FingerPrint();
            // Starting the suffix at 10 keeps every BSSID distinct: spot0 gets 00:11:22:33:44:10
            // and spot11 gets 00:11:22:33:44:21.
            print.setBssid("00:11:22:33:44:" + (10 + i));
            print.setSsid("spot" + i);
            print.setPrimaryCellId(4000 + i);
            print.setRssi(-70);
            print.setNeighborCellIds("101_-80,102_-85");
            print.setMatchCount(2);
            prints.add(print);
        }
        WiseContentManager contentManager = new WiseContentManager();
        // A new manager bound to the application context stores the rows that the activities then
        // load.
        contentManager.setContext(RuntimeEnvironment.getApplication());
        contentManager.insertOrReplaceFingerPrints(prints);
    }

    private static String cell(TableLayout table, int row, int column) {
        // Row 0 is the header. Column 2 holds the primary cell id and column 0 the row's 1-based
        // position.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aRowEditedInTheModifyScreenIsShownWhenTheTableComesBack() {
        storeFingerPrints(1);
        ActivityController<EngineeringMode> controller = Robolectric.buildActivity(EngineeringMode.class).setup();
        EngineeringMode mode = controller.get();
        TableLayout table = mode.findViewById(R.id.TLayout);
        assertEquals(2, table.getChildCount());
        assertEquals("4000", cell(table, 1, 2));

        View row = table.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A touch-down just inside the row's left edge, halfway down its height, selects that row
        // for the modify menu item.
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                row.getLeft() + 1, row.getTop() + row.getHeight() / 2f, 0));
        mode.onOptionsItemSelected(new RoboMenuItem(R.id.modify));
        Intent modify = shadowOf(mode).getNextStartedActivity();
        assertEquals(EngineeringModeModify.class.getName(), modify.getComponent().getClassName());
        // The table screen is paused and stopped while the modify screen is in front.
        controller.pause().stop();

        EngineeringModeModify edit = Robolectric.buildActivity(EngineeringModeModify.class, modify).setup().get();
        EditText cellId = edit.findViewById(R.id.editcellid);
        assertEquals("4000", cellId.getText().toString());
        cellId.setText("4099");
        edit.findViewById(R.id.save).performClick();
        // Coming back through restart, start and resume refills the same TableLayout, so the
        // reference taken above now shows 4099.
        controller.restart().start().resume();

        assertEquals("4099", cell(table, 1, 2));
    }

    @Test
    public void pagesHoldTenRowsAndPreviousGoesBackToTheFirstPage() {
        storeFingerPrints(12);
        EngineeringMode mode = Robolectric.buildActivity(EngineeringMode.class).setup().get();
        TableLayout table = mode.findViewById(R.id.TLayout);
        assertEquals(11, table.getChildCount());

        mode.findViewById(R.id.next).performClick();
        // Page two holds the header and the last two prints. Its first row is position 11.
        assertEquals(3, table.getChildCount());
        assertEquals("11", cell(table, 1, 0));

        mode.findViewById(R.id.prev).performClick();
        assertEquals(11, table.getChildCount());
        assertEquals("1", cell(table, 1, 0));
    }
}
