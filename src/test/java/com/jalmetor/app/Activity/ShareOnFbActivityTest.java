/*
 * Checks the Facebook share reward reached from the Get Tickets screen through GetTicketsTest
 * helpers. shown() joins the ticket labels with '|', and serverTotals() gives the total and
 * lifetime tickets from the server as total/lifetime. A first share adds one ticket to both
 * totals, and a second share screen that day stays disabled. A share whose server call fails
 * credits nothing, and while the server keeps failing the next share screen stays disabled too.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalmetor.app.Fragment.GetTicketsTest;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing on Facebook for a ticket, once a day. */
public class ShareOnFbActivityTest extends GetTicketsTest {

    @Test
    public void shareOnceForATicketThenRefusedForTheDay() throws Exception {
        NavigationActivity nav = openGetTickets();
        nav.findViewById(R.id.get_bids_btn_share).performClick();
        ShareOnFbActivity share = next(nav, ShareOnFbActivity.class);
        assertEquals("You're allowed to share this page once a day", ShadowToast.getTextOfLatestToast());
        View button = share.findViewById(R.id.fb_share);
        // The button starts out disabled, so the click waits until it is enabled.
        waitUntil(button::isEnabled);
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        // 150 and 620 each rise by one: every total label reads 151 and the lifetime label 621.
        waitUntil(() -> shown().equals("Total Tickets : 151|Total Tickets : 151|- Scout|Total Tickets : 151"
                + "|Lifetime Tickets : 621|Scout"));
        assertEquals("151/621", serverTotals());
        share.onBackPressed();
        assertTrue(share.isFinishing());
        assertEquals("Total Tickets : 151|Total Tickets : 151|- Scout|Total Tickets : 151"
                + "|Lifetime Tickets : 621|Scout", reopenGetTickets(nav));

        nav.findViewById(R.id.get_bids_btn_share).performClick();
        ShareOnFbActivity again = next(nav, ShareOnFbActivity.class);
        View refused = again.findViewById(R.id.fb_share);
        // A single "fail" entry logged under tag Flag marks the refused daily check; the button
        // stays visible but disabled.
        waitUntil(() -> ShadowLog.getLogsForTag("Flag").stream().filter(l -> l.msg.equals("fail")).count() == 1);
        assertEquals(View.VISIBLE, refused.getVisibility());
        assertFalse(refused.isEnabled());
        assertEquals("151/621", serverTotals());
    }

    @Test
    public void errorStatusesCreditNothing() throws Exception {
        NavigationActivity nav = openGetTickets();
        nav.findViewById(R.id.get_bids_btn_share).performClick();
        View button = next(nav, ShareOnFbActivity.class).findViewById(R.id.fb_share);
        waitUntil(button::isEnabled);
        serverErrors();
        button.performClick();
        // The first failure comes from the share's own call; opening the screen again adds the
        // second.
        waitUntil(() -> failures() == 1);
        nav.findViewById(R.id.get_bids_btn_share).performClick();
        View refused = next(nav, ShareOnFbActivity.class).findViewById(R.id.fb_share);
        waitUntil(() -> failures() == 2);
        assertFalse(refused.isEnabled());
        // Nothing was credited: the totals are still 150 and 620.
        assertEquals("Total Tickets : 150|Total Tickets : 150|- Scout|Total Tickets : 150"
                + "|Lifetime Tickets : 620|Scout", shown());
    }
}
