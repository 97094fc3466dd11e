/*
 * Shared helpers for the auction details tests under Robolectric. start logs a user in and follows
 * SplashActivity to NavigationActivity. openAuction picks a tab and taps an auction's picture.
 * answered and poll let network replies and timed work run on the main looper. The row, bidder and
 * text helpers read what the drawn views show, so assertions check the screen and not the data
 * behind it.
 */
package com.jalmetor.app.Fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.SplashActivity;
import com.jalmetor.app.AppTest;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;

/** Helpers for the auction details tests: start from the splash, open an auction, read rows. */
public abstract class DetailsBase extends AppTest {

    /**
     * Advances main-looper time by five seconds so that a timed poll can fire and its work can
     * run.
     */
    protected void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Waits until no call is out and their replies have run. */
    protected void answered() {
        // The dispatcher of the OkHttp client behind the app's API client. Its running count is
        // the number of calls still out.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        // Replies post their work to the main looper, and idle runs that work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected NavigationActivity start(String id, String username) {
        logIn(id, username, username + "@example.com");
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavigationActivity.class);
    }

    /** Taps the picture of the named auction in the Open (0) or Close (1) tab. */
    protected void openAuction(NavigationActivity nav, int tab, String name) {
        ((TabLayout) nav.findViewById(R.id.auction_tabs)).getTabAt(tab).select();
        int list = tab == 0 ? R.id.open_tab_recyclerview : R.id.close_fragment_recyclerview;
        // The row is looked up again after the wait and not kept from inside it.
        waitUntil(() -> row(nav.findViewById(list), name) != null);
        row(nav.findViewById(list), name).findViewById(R.id.auction_item_img_image1).performClick();
        // The details screen counts as ready once its timer text is non-empty.
        waitUntil(() -> text(nav, R.id.auction_details_txt_timer).length() > 0);
    }

    protected static View row(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // A null list counts as having no rows, so row returns null instead of throwing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // findViewsWithText collects the views whose text contains the given text, ignoring
            // case, so a name that is part of a longer title can match an earlier row.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    protected static String bidder(RecyclerView list, int i) {
        View r = list.getChildAt(i);
        // A missing child gives an empty string. Otherwise the username and bid count are joined
        // by a space.
        return r == null ? "" : text(r, R.id.last_bidder_item_txt_username) + " " + text(r, R.id.last_bidder_item_txt_bid_count);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
