/*
 * Opens HelpScreen from the drawer through the Screens helper and checks the seven topic names its
 * adapter builds. It then opens topics by clicking list positions and inspects each DetailHelp
 * page. The terms page's two links must start activities whose data is the terms and privacy
 * strings, and the about page hides the terms link. The feedback entry, found by its text anywhere
 * in the help window, must start a mail with ACTION_SENDTO.
 */
package com.att.android.attsmartwifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.att.android.attsmartwifi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Help, opened from the drawer: its topics, their pages and links, and the feedback mail. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    private Screens s;

    @After
    public void tearDown() {
        s.stop();
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters only, so a styled CharSequence still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing in this branch matched. The caller below clicks the result directly, so the
        // feedback text must be present.
        return null;
    }

    private DetailHelp topic(HelpScreen help, int position) {
        ListView topics = help.findViewById(R.id.help_listView);
        // Clicks the topic at that position with no row view, then builds the DetailHelp that the
        // click started.
        topics.performItemClick(null, position, position);
        return s.started(help, DetailHelp.class).get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void topicsOpenTheirPagesWithLinksAndFeedbackGoesByMail() throws Exception {
        s = new Screens();
        HelpScreen help = s.drawer(s.manage, 207, HelpScreen.class);
        ListView topics = help.findViewById(R.id.help_listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so the names are read without the list
            // being laid out.
            names.add(text(topics.getAdapter().getView(i, null, topics), R.id.help_row_text));
        }
        assertEquals(List.of("About this app", "Terms and Conditions", "Install requirements", "Manage page",
                "View data plan", "Navigation menu", "FAQ"), names);

        DetailHelp about = topic(help, 0);
        assertEquals("About this app", text(about.getWindow().getDecorView(), R.id.helptext1));
        // The version line only has to start with "Version" and the version string; more may
        // follow.
        assertTrue(text(about.getWindow().getDecorView(), R.id.version_no).startsWith("Version " + help.getString(R.string.wise_version_no)));

        DetailHelp terms = topic(help, 1);
        terms.findViewById(R.id.clickable).performClick();
        assertEquals(help.getString(R.string.terms), shadowOf(terms).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.clickablePolicy).performClick();
        assertEquals(help.getString(R.string.privacylink), shadowOf(terms).getNextStartedActivity().getDataString());
        // The about page, opened earlier, has the terms link hidden.
        assertEquals(View.GONE, about.findViewById(R.id.clickable).getVisibility());

        DetailHelp faq = topic(help, 6);
        assertEquals(help.getString(R.string.help_item7), text(faq.getWindow().getDecorView(), R.id.helptext1));

        withText(help.getWindow().getDecorView(), help.getString(R.string.help_submit_feedback)).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The first recipient must be the address in R.string.attId.
        assertEquals(help.getString(R.string.attId), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
