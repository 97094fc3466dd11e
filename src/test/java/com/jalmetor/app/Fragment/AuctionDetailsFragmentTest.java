/*
 * Opens auctions from the navigation screen as different stub users and checks
 * AuctionDetailsFragment. It covers the picture pager, the countdown, the top-ten and history
 * tabs, and bidding through the bid dialog. Accepted bids lower the toolbar and drawer ticket
 * totals. Refused or failed bids close the dialog without taking any. A user without tickets gets
 * a button to GetBidsFragment instead, and the countdown and polls must pause while that screen
 * covers the details, then resume on return.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Auction details; bids through DialogBidCall. */
public class AuctionDetailsFragmentTest extends DetailsBase {

    /**
     * Taps the bid button and returns the latest dialog, which is the one the tap opened.
     */
    private Dialog bidDialog(NavigationActivity nav) {
        nav.findViewById(R.id.auction_details_call_bid).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the ticket count into the dialog and presses done; callers wait for the reply
     * themselves.
     */
    private void bid(Dialog d, String tickets) {
        ((TextView) d.findViewById(R.id.bid_dialog_ed_add_bid)).setText(tickets);
        d.findViewById(R.id.bid_dialog_btn_done).performClick();
    }

    /**
     * Waits for the toolbar to show demo's 150 tickets before opening the auction, so the bid
     * dialog's ticket checks see that total.
     */
    private NavigationActivity demoOpens(String auction) {
        NavigationActivity nav = start("1", "demo");
        waitUntil(() -> text(nav, R.id.toolbar_txt_bid).equals("Total Tickets : 150"));
        openAuction(nav, 0, auction);
        return nav;
    }

    private RecyclerView list(NavigationActivity nav, int id) {
        return nav.findViewById(id);
    }

    @Test
    public void openAuctionShowsPicturesCountdownTabsAndBanner() {
        NavigationActivity nav = start("1", "demo");
        openAuction(nav, 0, "Smart Watch");
        assertEquals("Bidding Details", text(nav, R.id.toolbar_txt_title));
        assertEquals("Smart Watch", text(nav, R.id.auction_details_txt_title));
        // The empty third picture slot is left out of the pager.
        assertEquals(2, ((ViewPager) nav.findViewById(R.id.auction_details_view_pager)).getAdapter().getCount());
        // Smart Watch has two or three hours left, so the countdown reads 02 or 03 hours.
        assertTrue(text(nav, R.id.auction_details_txt_timer).matches("0[23]:\\d\\d:\\d\\d"));
        TabLayout tabs = nav.findViewById(R.id.auction_details_tabs);
        assertEquals("Top Ten Bidder", tabs.getTabAt(0).getText());
        assertEquals("Show History", tabs.getTabAt(1).getText());
        // Top-ten rows read as user and bid; alice's 2 also fills the highest-bidder fields.
        waitUntil(() -> bidder(list(nav, R.id.last_bider_recyclerview), 0).equals("alice 2"));
        assertEquals("alice", text(nav, R.id.auction_details_txt_heighest_bider_user));
        assertEquals("2", text(nav, R.id.auction_details_txt_top_bid));
        assertEquals(View.VISIBLE, nav.findViewById(R.id.auction_details_call_bid).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.auction_details_btn_buy_bids).getVisibility());
        assertEquals(1, ((LinearLayout) nav.findViewById(R.id.auction_detail_banner_id)).getChildCount());
    }

    @Test
    public void twoBidsTakeTicketsAndLeadBothTabs() {
        NavigationActivity nav = demoOpens("Wireless Headphones");
        Dialog d = bidDialog(nav);
        assertEquals("You have 150 Tickets", text(d, R.id.bid_dialog_txt_user_bid));
        // The bids of 7 and 5 leave 150 - 7 - 5 = 138.
        bid(d, "7");
        waitUntil(() -> !d.isShowing());
        bid(bidDialog(nav), "5");
        waitUntil(() -> text(nav, R.id.toolbar_txt_bid).equals("Total Tickets : 138"));
        assertEquals("Total Tickets : 138", text(nav, R.id.nav_header_txt_bid));
        // The tier follows the lifetime tickets (620), which a bid leaves alone.
        assertEquals("- Scout", text(nav, R.id.nav_header_txt_tier));
        poll();
        // The top-ten row sums per user: the 9 demo already holds on this auction, shown in
        // bidding history, plus 7 + 5 gives 21.
        waitUntil(() -> bidder(list(nav, R.id.last_bider_recyclerview), 0).equals("demo 21"));
        // History lists single bids newest first: 5, then 7.
        waitUntil(() -> bidder(list(nav, R.id.full_bider_recyclerview), 0).equals("demo 5"));
        assertEquals("demo 7", bidder(list(nav, R.id.full_bider_recyclerview), 1));
        assertEquals("demo", text(nav, R.id.auction_details_txt_heighest_bider_user));
    }

    @Test
    public void bidDialogRefusesEmptyTooLargeAndRefusedBids() {
        NavigationActivity nav = demoOpens("Wireless Headphones");
        Dialog d = bidDialog(nav);
        bid(d, "");
        // An empty count and one above the 150 held are refused inside the dialog, which stays
        // open.
        assertEquals("Please ,Add the Tickets", ShadowToast.getTextOfLatestToast());
        bid(d, "151");
        assertEquals("You have not Enough Tickets", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Zero passes the dialog's check; the server refuses it.
        bid(d, "0");
        waitUntil(() -> !d.isShowing());
        // The server's refusal is toasted and the total stays 150.
        assertEquals("Bidding is closed", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Tickets : 150", text(nav, R.id.toolbar_txt_bid));
        poll();
        // History still leads with alice's 1, so the refused 0 was not recorded.
        waitUntil(() -> bidder(list(nav, R.id.full_bider_recyclerview), 0).equals("alice 1"));
        // an error status closes the dialog and takes nothing
        serverErrors();
        Dialog failed = bidDialog(nav);
        bid(failed, "1");
        answered();
        assertFalse(failed.isShowing());
        assertEquals("Total Tickets : 150", text(nav, R.id.toolbar_txt_bid));
    }

    @Test
    public void userWithoutTicketsGetsTicketsInsteadOfBidding() {
        // bob (user 3) holds no tickets, so the bid button is hidden and the buy button is shown.
        NavigationActivity nav = start("3", "bob");
        openAuction(nav, 0, "Wireless Headphones");
        RecyclerView top = list(nav, R.id.last_bider_recyclerview), history = list(nav, R.id.full_bider_recyclerview);
        // Both lists must be filled once, so the same adapters can be compared after the pause.
        waitUntil(() -> top.getAdapter() != null && history.getAdapter() != null);
        TextView timer = nav.findViewById(R.id.auction_details_txt_timer);
        assertEquals(View.GONE, nav.findViewById(R.id.auction_details_call_bid).getVisibility());
        nav.findViewById(R.id.auction_details_btn_buy_bids).performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GetBidsFragment);
        // the left screen's countdown and polls stop, and start again on the way back
        String left = timer.getText().toString();
        RecyclerView.Adapter<?> topRows = top.getAdapter(), historyRows = history.getAdapter();
        poll();
        answered();
        // While GetBidsFragment covers the details, a poll leaves the timer text and both adapters
        // untouched.
        assertEquals(left, timer.getText().toString());
        assertSame(topRows, top.getAdapter());
        assertSame(historyRows, history.getAdapter());
        nav.onBackPressed();
        // Back on the details a new list is built, bob's top row reads 12, and the countdown shows
        // under two hours.
        waitUntil(() -> list(nav, R.id.last_bider_recyclerview) != top
                && bidder(list(nav, R.id.last_bider_recyclerview), 0).equals("bob 12")
                && text(nav, R.id.auction_details_txt_timer).matches("01:\\d\\d:\\d\\d"));

        // the same way back while the server answers with errors
        nav.findViewById(R.id.auction_details_btn_buy_bids).performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GetBidsFragment);
        serverErrors();
        nav.onBackPressed();
        answered();
        // Even with every call failing, going back still shows the details fragment.
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AuctionDetailsFragment);
    }

    @Test
    public void runningAuctionWithoutBidsOpensAndTakesTheFirstBid() throws Exception {
        // Deleting user 2's bid on auction 2 leaves Smart Watch running with no bids.
        serveData("{\"auction\": \"2\", \"user\": \"2\", \"bid\": 2, \"at\": -500},", "");
        NavigationActivity nav = demoOpens("Smart Watch");
        waitUntil(() -> list(nav, R.id.last_bider_recyclerview).getAdapter() != null);
        assertEquals(0, list(nav, R.id.last_bider_recyclerview).getAdapter().getItemCount());
        nav.findViewById(R.id.lv_heighest_bider).performClick();
        // With no bids, the show-all-bids button is hidden once the highest-bidder view is tapped.
        waitUntil(() -> nav.findViewById(R.id.full_bider_btn_show_all_bids).getVisibility() == View.GONE);
        bid(bidDialog(nav), "3");
        poll();
        // The first bid, 3, becomes the top row after the next poll.
        waitUntil(() -> bidder(list(nav, R.id.last_bider_recyclerview), 0).equals("demo 3"));
    }
}
