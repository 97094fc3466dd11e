/*
 * Opens Bidding History from the drawer as demo and reads its rows as product title, user total
 * and winner total. The list is checked with the server answering normally and with every call
 * failing.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Bidding history lists the user's tickets per product beside the winning total. */
public class BiddingHistoryFragmentTest extends DetailsBase {

    /**
     * Joins a row's fields as "title user/winner", for example "Wireless Headphones 9/12".
     */
    private static String entry(View r) {
        return text(r, R.id.bid_history__item_txt_product_title) + " " + text(r, R.id.bid_history_txt_usr_total_bid)
                + "/" + text(r, R.id.bid_history_txt_winner_total_bid);
    }

    @Test
    public void listsTheUsersBidsLatestFirst() {
        NavigationActivity nav = start("1", "demo");
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bidding_history, 0);
        // The list view exists only once the drawer action has swapped in the fragment, so the
        // wait checks for it before counting its two rows.
        waitUntil(() -> nav.findViewById(R.id.bidding_history_recyclerview) != null
                && ((RecyclerView) nav.findViewById(R.id.bidding_history_recyclerview)).getChildCount() == 2);
        RecyclerView rows = nav.findViewById(R.id.bidding_history_recyclerview);
        assertEquals("Bidding History", text(nav, R.id.toolbar_txt_title));
        // The latest bid comes first; for Bluetooth Speaker the user's 20 equals the winning
        // total.
        assertEquals("Wireless Headphones 9/12", entry(rows.getChildAt(0)));
        assertEquals("Bluetooth Speaker 20/20", entry(rows.getChildAt(1)));
        // Dates show as dd-MM-yyyy.
        assertTrue(text(rows.getChildAt(1), R.id.winner_bid_txt_date).matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    @Test
    public void errorStatusEndsTheWaitWithAnEmptyList() {
        NavigationActivity nav = start("1", "demo");
        serverErrors();
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bidding_history, 0);
        answered();
        // After the 404 the dialog shown while waiting is closed and the list gets no adapter.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) nav.findViewById(R.id.bidding_history_recyclerview)).getAdapter());
    }
}
