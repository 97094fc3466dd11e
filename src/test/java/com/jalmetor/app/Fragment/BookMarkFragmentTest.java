package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;

import org.junit.Test;

/** J9: a bookmarked auction shows under Bookmark and is removed there. */
public class BookMarkFragmentTest extends ListsTest {

    @Test
    public void bookmarkAndRemoveIt() {
        NavigationActivity nav = start();
        RecyclerView open = nav.findViewById(R.id.open_tab_recyclerview);
        row(open, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_off).performClick();
        waitUntil(() -> OpenFragmentTab1.mOpenList.get(0).getExistornotflag().equals("1"));

        select(nav, R.id.nav_bookmark);
        RecyclerView list = nav.findViewById(R.id.book_mark_recyclerview);
        View headphones = row(list, "Wireless Headphones");
        row(list, "Smart Watch");
        assertEquals(View.GONE, headphones.findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
        headphones.findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        waitUntil(() -> find(list, "Wireless Headphones") == null && find(list, "Smart Watch") != null);
        row(list, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        View none = nav.findViewById(R.id.book_mark_lv_nodata);
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Back on the auctions, neither is bookmarked any more.
        select(nav, R.id.nav_auctions);
        RecyclerView fresh = nav.findViewById(R.id.open_tab_recyclerview);
        waitUntil(() -> find(fresh, "Smart Watch") != null && find(fresh, "Smart Watch").findViewById(
                R.id.auction_item_floating_bookmark_off).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find(fresh, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
    }
}
