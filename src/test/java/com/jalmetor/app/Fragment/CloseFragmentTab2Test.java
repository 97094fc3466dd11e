/*
 * Robolectric test of the Close tab, on ListsTest's helpers. After selecting the second tab, it
 * finds rows by product title and checks three things: the end-time text names each closed
 * auction's winner or says it had no bidder, the bid total is shown, and both bookmark buttons are
 * hidden on closed rows.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

import org.junit.Test;

/** The closed auctions with their winners, or none. */
public class CloseFragmentTab2Test extends ListsTest {

    @Test
    public void closedAuctionsShowTheirWinners() {
        NavigationActivity nav = start();
        ((TabLayout) nav.findViewById(R.id.auction_tabs)).getTabAt(1).select();
        RecyclerView list = nav.findViewById(R.id.close_fragment_recyclerview);
        View speaker = row(list, "Bluetooth Speaker");
        assertEquals("Winner is demo", text(speaker, R.id.auction_item_txt_end_time));
        assertEquals("20", text(speaker, R.id.auction_item_txt_total_bid));
        assertEquals(View.GONE, speaker.findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
        assertEquals(View.GONE, speaker.findViewById(R.id.auction_item_floating_bookmark_on).getVisibility());
        assertEquals("No bidder for this item", text(row(list, "Coffee Maker"), R.id.auction_item_txt_end_time));
        // Tablet lies past the rows first drawn, so the list scrolls to position 2 before row
        // waits for it.
        list.scrollToPosition(2);
        assertEquals("Winner is alice", text(row(list, "Tablet"), R.id.auction_item_txt_end_time));
    }
}
