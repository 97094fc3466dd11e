/*
 * Robolectric tests of the Open auctions tab, on ListsTest's helpers. The first test reads a row's
 * leader, bid count and countdown, and advances the main looper to watch the countdown fall. It
 * then runs the activity from pause to resume, places a bid straight through the API client and
 * waits for a poll to show it. The second test turns on error statuses and checks two things: a
 * failed bookmark removal keeps the item's flag, and reopening Auctions leaves both tabs on their
 * no-product views. seconds turns an Ending In text into a count of seconds.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.api.API;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The open auctions count down and show the highest bid and bidder, polled every 5 s. */
public class OpenFragmentTab1Test extends ListsTest {

    @Test
    public void openAuctionsCountDownAndFollowTheBids() throws Exception {
        NavigationActivity nav = start();
        TabLayout tabs = nav.findViewById(R.id.auction_tabs);
        assertEquals("Open", tabs.getTabAt(0).getText());
        assertEquals("Close", tabs.getTabAt(1).getText());
        RecyclerView list = nav.findViewById(R.id.open_tab_recyclerview);
        View headphones = row(list, "Wireless Headphones");
        assertEquals("bob", text(headphones, R.id.auction_item_txt_username));
        assertEquals("12", text(headphones, R.id.auction_item_txt_total_bid));
        String before = text(headphones, R.id.auction_item_txt_end_time);
        // Only the first 16 characters are fixed, which means 01 hours and minutes in the fifties,
        // because the seconds move while the test runs.
        assertEquals("Ending In : 01:5", before.substring(0, 16));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // If before read 01:55:30, which is 6930 s, then two seconds later left must be 6928, or
        // 6927 if a poll rebinds the row.
        long left = seconds(text(headphones, R.id.auction_item_txt_end_time));
        // a poll reply may rebind the row with the server's time a second on
        assertTrue(left <= seconds(before) - 2 && left >= seconds(before) - 3);

        // the app goes to the background and comes back; demo outbids alice on the watch
        // elsewhere; the next poll shows it
        assertEquals("alice", text(row(list, "Smart Watch"), R.id.auction_item_txt_username));
        Instrumentation app = ShadowInstrumentation.getInstrumentation();
        app.callActivityOnPause(nav);
        app.callActivityOnStop(nav);
        app.callActivityOnRestart(nav);
        app.callActivityOnStart(nav);
        app.callActivityOnResume(nav);
        // The bid goes straight to the server, as from another device. The row changes only after
        // the five-second poll below.
        APIClient.getClient().create(API.class).api_bid_call(Constants.api_bid_call, "YOUR_API_KEY", "1", "2", "5").execute();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> find(list, "Smart Watch") != null
                && text(find(list, "Smart Watch"), R.id.auction_item_txt_username).equals("demo"));
        assertEquals("5", text(find(list, "Smart Watch"), R.id.auction_item_txt_total_bid));
    }

    @Test
    public void serverErrorsLeaveTheListsEmpty() {
        NavigationActivity nav = start();
        View watch = row(nav.findViewById(R.id.open_tab_recyclerview), "Smart Watch");
        serverErrors();
        // With errors on, the removal fails: a toast shows and the second item's flag stays "1".
        watch.findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("1", OpenFragmentTab1.mOpenList.get(1).getExistornotflag());
        // a failed poll, then the auctions opened again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        select(nav, R.id.nav_auctions);
        // Both tabs must show their no-product view, since both lists come back empty after the
        // failed loads.
        waitUntil(() -> nav.findViewById(R.id.open_fragment_txt_no_product).getVisibility() == View.VISIBLE
                && nav.findViewById(R.id.close_fragment_txt_no_product).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nav.findViewById(R.id.open_tab_recyclerview).getVisibility());
    }

    private static long seconds(String endingIn) {
        // Drops the "Ending In : " prefix and splits the rest into hours, minutes and seconds. For
        // example, "01:55:30" gives 3600 + 3300 + 30 = 6930.
        String[] t = endingIn.substring("Ending In : ".length()).split(":");
        return Long.parseLong(t[0]) * 3600 + Long.parseLong(t[1]) * 60 + Long.parseLong(t[2]);
    }
}
