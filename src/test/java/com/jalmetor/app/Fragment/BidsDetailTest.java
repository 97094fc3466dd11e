/*
 * Robolectric tests of the ticket purchase screen, built on GetTicketsTest's helpers. openBuy logs
 * demo in through Get tickets, taps Buy and waits for the fourth plan's price, so each test starts
 * from BidsDetail with its plans drawn. Purchase results are passed straight to onActivityResult
 * instead of coming from a billing flow. Each test then compares the totals the views show with
 * serverTotals, the totals the server holds. The nav field keeps the navigation activity from
 * openBuy, so a test can tap Buy again or reopen Get tickets on it.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Buying tickets: the plans, an unpaid purchase, and a paid result fed by the test. */
public class BidsDetailTest extends GetTicketsTest {

    /**
     * Set by openBuy and used after it to tap Buy again or reopen Get tickets on the same
     * activity.
     */
    private NavigationActivity nav;

    private BidsDetail openBuy() {
        nav = openGetTickets();
        nav.findViewById(R.id.get_bids_btn_buy).performClick();
        BidsDetail buy = next(nav, BidsDetail.class);
        // Plan prices fill in after a reply, so the test waits on the fourth plan's price before
        // reading any plan text.
        waitUntil(() -> text(buy, R.id.bid_details_txt_plan4_price).equals("16.99 $"));
        return buy;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyShowsThePlansAndAPurchaseGoesUnpaid() throws Exception {
        BidsDetail buy = openBuy();
        // Each plan's ticket count is followed by its price, from plan 1 to plan 4, joined with
        // single spaces.
        assertEquals("10 0.99 $ 50 3.99 $ 120 8.99 $ 250 16.99 $",
                text(buy, R.id.bid_details_txt_plan1_bidno) + " " + text(buy, R.id.bid_details_txt_plan1_price) + " "
                + text(buy, R.id.bid_details_txt_plan2_bidno) + " " + text(buy, R.id.bid_details_txt_plan2_price) + " "
                + text(buy, R.id.bid_details_txt_plan3_bidno) + " " + text(buy, R.id.bid_details_txt_plan3_price) + " "
                + text(buy, R.id.bid_details_txt_plan4_bidno) + " " + text(buy, R.id.bid_details_txt_plan4_price));
        buy.findViewById(R.id.bid_details_btn_plan1_purchase).performClick();
        waitUntil(() -> true);
        assertNull(shadowOf(buy).getNextStartedActivity());
        // With no paid result, demo keeps the starting 150 tickets and 620 lifetime.
        assertEquals("150/620", serverTotals());
    }

    @Test
    public void aPaidResultCreditsTheTicketsACancelledOneNothing() throws Exception {
        BidsDetail buy = openBuy();
        buy.findViewById(R.id.bid_details_btn_plan2_purchase).performClick();
        // A cancelled result comes first and must add nothing. The paid one after it carries
        // RESPONSE_CODE 0 and purchase data naming the 50-ticket product.
        buy.onActivityResult(2, Activity.RESULT_CANCELED, new Intent());
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"50tickets\",\"orderId\":\"GPA.1\"}");
        buy.onActivityResult(2, Activity.RESULT_OK, paid);
        // The reward dialog counts as shown only once its ticket text view exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_ticket) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("You Get 50 Tickets", ((TextView) done.findViewById(R.id.dialog_txt_ticket)).getText().toString());
        // The paid 50 tickets are added once: 150 + 50 = 200 and 620 + 50 = 670. The cancelled
        // result added none.
        assertEquals("Total Tickets : 200|Total Tickets : 200|- Scout|Total Tickets : 200"
                + "|Lifetime Tickets : 670|Scout", shown());
        assertEquals("200/670", serverTotals());
        done.findViewById(R.id.dialog_txt_done).performClick();
        // Tapping Done on the dialog closes the purchase screen.
        assertTrue(buy.isFinishing());
        // Reopening Get tickets builds new views, so matching totals here come from the rebuilt
        // screen and not from views left over.
        assertEquals("Total Tickets : 200|Total Tickets : 200|- Scout|Total Tickets : 200"
                + "|Lifetime Tickets : 670|Scout", reopenGetTickets(nav));
    }

    @Test
    public void errorStatusesCreditNothing() throws Exception {
        BidsDetail buy = openBuy();
        // From here on, calls get an error status, so the paid result below cannot credit its 10
        // tickets.
        serverErrors();
        buy.onActivityResult(2, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"10tickets\",\"orderId\":\"GPA.2\"}"));
        // failures counts the calls logged as failing with HTTP 404. One failure here is the
        // credit call.
        waitUntil(() -> failures() == 1);
        nav.findViewById(R.id.get_bids_btn_buy).performClick();
        BidsDetail again = next(nav, BidsDetail.class);
        // The second failure is the plan request of the new screen, which leaves plan 1 without a
        // price.
        waitUntil(() -> failures() == 2);
        assertEquals("", text(again, R.id.bid_details_txt_plan1_price));
        // Totals stay at demo's starting 150 tickets and 620 lifetime.
        assertEquals("Total Tickets : 150|Total Tickets : 150|- Scout|Total Tickets : 150"
                + "|Lifetime Tickets : 620|Scout", shown());
    }
}
