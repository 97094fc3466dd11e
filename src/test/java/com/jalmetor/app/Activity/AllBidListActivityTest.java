/*
 * Logs in as user 1, demo, opens the first auction and checks its bidders three ways: the top list
 * on the details screen, the history tab, and the all-bids screen that fills in pages as it is
 * scrolled. Tapping a bidder row opens a profile dialog whose tier must be that bidder's, while
 * the drawer header keeps demo's own. The second test turns on server errors and checks that
 * paging, profiles, polls and a fresh all-bids screen leave what is already shown alone.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Fragment.DetailsBase;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Top ten and history tabs, bidder profiles, all bids a page at a time. */
public class AllBidListActivityTest extends DetailsBase {

    @Test
    public void profilesAndAllBidsPageByPage() {
        NavigationActivity nav = start("1", "demo");
        // Waiting for demo's tier first gives the later header checks a known value to compare
        // against.
        waitUntil(() -> text(nav, R.id.nav_header_txt_tier).equals("- Scout"));
        openAuction(nav, 0, "Wireless Headphones");
        RecyclerView top = nav.findViewById(R.id.last_bider_recyclerview);
        waitUntil(() -> bidder(top, 0).equals("bob 12") && bidder(top, 2).equals("demo 9"));
        assertEquals("alice 11", bidder(top, 1));

        top.getChildAt(1).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        waitUntil(() -> text(profile, R.id.user_profile_txt_username).equals("alice"));
        assertEquals("Newcomer", text(profile, R.id.user_profile_img_tier_name));
        // the header keeps demo's own tier
        assertEquals("- Scout", text(nav, R.id.nav_header_txt_tier));
        profile.dismiss();

        ((TabLayout) nav.findViewById(R.id.auction_details_tabs)).getTabAt(1).select();
        RecyclerView history = nav.findViewById(R.id.full_bider_recyclerview);
        // The adapter is null until the history's first reply arrives, so it is checked for null
        // before its count is read.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 10);
        assertEquals("alice 1", bidder(history, 0));
        nav.findViewById(R.id.full_bider_btn_show_all_bids).performClick();
        AllBidListActivity all = next(nav, AllBidListActivity.class);

        RecyclerView rows = all.findViewById(R.id.all_bid_recyclervew);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Scrolling far past the end asks for the next page; the first page holds 10 rows and the
        // second adds 2.
        rows.scrollBy(0, 5000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollBy(0, 5000);
        waitUntil(() -> bidder(rows, rows.getChildCount() - 1).equals("alice 5"));
        // The count is still 12 after the second scroll, so that scroll added no rows.
        assertEquals(12, rows.getAdapter().getItemCount());

        // The row above the last one is bob's, so his profile shows his own tier, Explorer.
        rows.getChildAt(rows.getChildCount() - 2).performClick();
        Dialog bob = ShadowDialog.getLatestDialog();
        waitUntil(() -> text(bob, R.id.user_profile_txt_username).equals("bob"));
        assertEquals("Explorer", text(bob, R.id.user_profile_img_tier_name));
        assertEquals("- Scout", text(nav, R.id.nav_header_txt_tier));
    }

    @Test
    public void errorStatusesLeaveListsAndProfilesAsTheyWere() {
        NavigationActivity nav = start("1", "demo");
        openAuction(nav, 0, "Wireless Headphones");
        RecyclerView top = nav.findViewById(R.id.last_bider_recyclerview);
        waitUntil(() -> bidder(top, 0).equals("bob 12"));
        nav.findViewById(R.id.full_bider_btn_show_all_bids).performClick();
        AllBidListActivity all = next(nav, AllBidListActivity.class);
        RecyclerView rows = all.findViewById(R.id.all_bid_recyclervew);
        waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 0);

        serverErrors();
        // With errors on, this scroll's page request and this tap's profile request both fail;
        // answered() waits for them before the list and the progress bar are checked.
        rows.scrollBy(0, 5000);
        rows.getChildAt(0).performClick();
        answered();
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, all.findViewById(R.id.all_bid_detail_progress_bar).getVisibility());
        all.finish();

        // the tabs' polls and a profile from the top ten
        poll();
        top.getChildAt(0).performClick();
        answered();
        assertEquals("bob 12", bidder(top, 0));

        // Built while errors are still on, so its first load fails and no adapter is ever set.
        AllBidListActivity failed = Robolectric.buildActivity(AllBidListActivity.class).setup().get();
        answered();
        assertNull(((RecyclerView) failed.findViewById(R.id.all_bid_recyclervew)).getAdapter());
    }
}
