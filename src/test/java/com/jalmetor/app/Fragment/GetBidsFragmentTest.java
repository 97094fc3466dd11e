/*
 * Robolectric tests of the Get tickets screen, on GetTicketsTest's helpers, which log demo in with
 * 150 tickets and 620 lifetime and read every view that shows the totals. One test checks the
 * totals and that Buy, Share and Play each start their screen. The others tap Watch ad and follow
 * the totals through shown, serverTotals and failures, covering the limit of three ads a day and
 * calls that fail with an error status.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;

import com.jalmetor.app.Activity.GamesFragment;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.ShareOnFbActivity;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Get tickets and its four ways; rewarded ads, 3 a day. */
public class GetBidsFragmentTest extends GetTicketsTest {

    @Test
    public void getTicketsShowsTotalsAndOpensEachWay() {
        NavigationActivity nav = openGetTickets();
        assertEquals("Get Tickets", NavigationActivity.txtToolbar.getText().toString());
        assertEquals("Total Tickets : 150|Total Tickets : 150|- Scout|Total Tickets : 150"
                + "|Lifetime Tickets : 620|Scout", shown());
        nav.findViewById(R.id.get_bids_btn_buy).performClick();
        next(nav, BidsDetail.class);
        nav.findViewById(R.id.get_bids_btn_share).performClick();
        next(nav, ShareOnFbActivity.class);
        nav.findViewById(R.id.get_bids_btn_play).performClick();
        next(nav, GamesFragment.class);
    }

    @Test
    public void adsRewardOneTicketEachUntilThreeADay() throws Exception {
        NavigationActivity nav = openGetTickets();
        for (int n = 1; n <= 3; n++) {
            nav.findViewById(R.id.get_bids_btn_watch_ad).performClick();
            // After the nth ad, both totals rise by n. For example, the third ad gives 153 and
            // 623.
            String want = "Total Tickets : " + (150 + n) + "|Total Tickets : " + (150 + n) + "|- Scout|Total Tickets : "
                    + (150 + n) + "|Lifetime Tickets : " + (620 + n) + "|Scout";
            waitUntil(() -> shown().equals(want));
        }
        // A fourth ad goes over the limit: a toast says so, and the server stays at 153/623.
        nav.findViewById(R.id.get_bids_btn_watch_ad).performClick();
        waitUntil(() -> "You have reached the limit of 3 ads per day".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("153/623", serverTotals());
        assertEquals("Total Tickets : 153", GetBidsFragment.mTxtBid.getText().toString());
    }

    @Test
    public void errorStatusesCreditNothing() throws Exception {
        NavigationActivity nav = openGetTickets();
        nav.findViewById(R.id.get_bids_btn_watch_ad).performClick();
        // The day's count is asked already; the reward after the ad gets an error status.
        serverErrors();
        // The first failure is the reward call. The second tap's call fails as well, and the
        // totals stay at 150 and 620.
        waitUntil(() -> failures() == 1);
        nav.findViewById(R.id.get_bids_btn_watch_ad).performClick();
        waitUntil(() -> failures() == 2);
        assertEquals("Total Tickets : 150|Total Tickets : 150|- Scout|Total Tickets : 150"
                + "|Lifetime Tickets : 620|Scout", shown());
    }
}
