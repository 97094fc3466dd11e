/*
 * Robolectric tests of the Bookmark screen, built on ListsTest's start, select, row and find.
 * Bookmarks are set either by tapping a row or straight through the API call that bookmark makes,
 * and the results are read from the drawn RecyclerView rows. openBookmarks waits until no OkHttp
 * call is running and idles the main looper, so a test changes the server only after the first
 * list is drawn. poll then advances the main looper by five seconds, letting the screen ask again
 * and redraw. The tests cover removal down to the empty view, taps after a redraw, error statuses,
 * polling after a restart, and recycled rows.
 */
package com.jalmetor.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.api.API;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A bookmarked auction shows under Bookmark and is removed there. */
public class BookMarkFragmentTest extends ListsTest {

    @Test
    public void bookmarkAndRemoveIt() {
        NavigationActivity nav = start();
        RecyclerView open = nav.findViewById(R.id.open_tab_recyclerview);
        row(open, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_off).performClick();
        // Waits until the first open item's flag turns "1" after the bookmark tap.
        waitUntil(() -> OpenFragmentTab1.mOpenList.get(0).getExistornotflag().equals("1"));

        select(nav, R.id.nav_bookmark);
        RecyclerView list = nav.findViewById(R.id.book_mark_recyclerview);
        View headphones = row(list, "Wireless Headphones");
        // Smart Watch shows without being tapped here, so the server starts with it bookmarked.
        row(list, "Smart Watch");
        // In the Bookmark list the off button is hidden. Only the on button, tapped next, removes
        // a row.
        assertEquals(View.GONE, headphones.findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
        assertEquals("Over-ear wireless headphones", text(headphones, R.id.auction_item_txt_details));
        headphones.findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        // Removing one row must keep the other, so the wait checks both conditions.
        waitUntil(() -> find(list, "Wireless Headphones") == null && find(list, "Smart Watch") != null);
        row(list, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        View none = nav.findViewById(R.id.book_mark_lv_nodata);
        // Once the last bookmark is removed, the no-data view shows and the list is hidden.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Back on the auctions, neither is bookmarked any more.
        select(nav, R.id.nav_auctions);
        RecyclerView fresh = nav.findViewById(R.id.open_tab_recyclerview);
        // The list is looked up again after the screen switch. The wait covers both the row coming
        // back and its off button showing again.
        waitUntil(() -> find(fresh, "Smart Watch") != null && find(fresh, "Smart Watch").findViewById(
                R.id.auction_item_floating_bookmark_off).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find(fresh, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
    }

    /** Bookmarks an auction for demo as another device of theirs would. */
    private void bookmark(String id) throws Exception {
        // Runs the bookmark call synchronously through the app's API client, so the screen only
        // learns of it when it asks the server again.
        APIClient.getClient().create(API.class).api_bookmark(Constants.api_bookmark, "", "1", id, "1").execute();
    }

    /** Opens Bookmark and waits until no reply is pending, so the list drawn stays as it is. */
    private RecyclerView openBookmarks(NavigationActivity nav) {
        select(nav, R.id.nav_bookmark);
        RecyclerView list = nav.findViewById(R.id.book_mark_recyclerview);
        row(list, "Smart Watch");
        // Waits until the OkHttp dispatcher has no running call, then runs the work the replies
        // posted to the main looper.
        waitUntil(() -> ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void poll() {
        // Advances the main looper five seconds so that a timed request from the screen can fire
        // and its reply be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void rowsAndTapsFollowTheListLastDrawn() throws Exception {
        NavigationActivity nav = start();
        RecyclerView list = openBookmarks(nav);
        bookmark("1");
        poll();
        // The bookmark made behind the screen appears only after a poll.
        row(list, "Wireless Headphones");
        // Removing Smart Watch from the list drawn after the poll must leave the headphones, which
        // were not in the first list.
        row(list, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        waitUntil(() -> find(list, "Smart Watch") == null && find(list, "Wireless Headphones") != null);
        row(list, "Wireless Headphones").findViewById(R.id.auction_item_img_image1).performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AuctionDetailsFragment);
        // The tap opens auction "1", the headphones bookmarked above, so taps follow the list last
        // drawn.
        assertEquals("1", AuctionDetailsFragment.postid);
    }

    @Test
    public void errorStatusShowsNoBookmarksUntilAPollBringsThem() {
        NavigationActivity nav = start();
        // With error statuses from the start, the list request fails and the no-data view shows.
        serverErrors();
        select(nav, R.id.nav_bookmark);
        View none = nav.findViewById(R.id.book_mark_lv_nodata);
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        poll();
        // Sets the server address back to the mock server, so the next poll gets the bookmarks and
        // hides the empty view.
        System.setProperty("jalmetor.server", server.url());
        poll();
        RecyclerView list = nav.findViewById(R.id.book_mark_recyclerview);
        row(list, "Smart Watch");
        assertEquals(View.GONE, none.getVisibility());

        // Removing the last bookmark with an error status does not show it removed.
        serverErrors();
        // Clears earlier toasts so that the wait below reacts only to a toast from this removal.
        ShadowToast.reset();
        row(list, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_on).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void pollingGoesOnWhenTheAppReturns() throws Exception {
        logIn("1", "demo", "demo@example.com");
        // Starts NavigationActivity directly through a controller, so the test can pause and
        // resume it below.
        ActivityController<NavigationActivity> app = Robolectric.buildActivity(NavigationActivity.class).setup();
        RecyclerView list = openBookmarks(app.get());
        // A full cycle from pause to resume. The bookmark made after it must still arrive through
        // a poll.
        app.pause().stop().restart().start().resume();
        bookmark("1");
        poll();
        row(list, "Wireless Headphones");
    }

    @Test
    public void recycledRowsShowTheirOwnAuction() throws Exception {
        // Four running lots, then four that start tomorrow at 14:30:30.
        long at = Duration.between(ZonedDateTime.now(), LocalDate.now().plusDays(1).atTime(14, 30, 30)
                .atZone(ZoneId.systemDefault())).getSeconds();
        // The builder starts with the same text that is passed first to serveData, followed by
        // eight lot objects.
        StringBuilder lots = new StringBuilder("\"end\": -90000}");
        for (int i = 7; i < 15; i++) {
            // For i below 11, lots 7 to 10 get start -60 and end 86340, counted in seconds from
            // now. Lots 11 to 14 start at at, the seconds from now until tomorrow at 14:30:30, and
            // end one day after that.
            long start = i < 11 ? -60 : at;
            lots.append(",{\"id\":\"" + i + "\",\"name\":\"Lot " + i + "\",\"description\":\"\",\"img1\":\"\","
                    + "\"img2\":\"\",\"img3\":\"\",\"start\":" + start + ",\"end\":" + (start + 86400) + "}");
        }
        serveData("\"end\": -90000}", lots.toString());
        for (int i = 7; i < 15; i++) {
            // Each lot is bookmarked on the server before the app starts, so the first list
            // already holds all eight.
            bookmark("" + i);
        }
        NavigationActivity nav = start();
        RecyclerView list = openBookmarks(nav);
        // Scrolling down binds the rows that showed running lots to lots not started yet.
        list.smoothScrollToPosition(8);
        // Waits until the last lot is bound after the scroll.
        row(list, "Lot 14");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            View lot = list.getChildAt(i);
            // Each drawn row must show a start time and not a countdown left from the running lot
            // it showed before. The seconds are matched loosely.
            assertTrue(text(lot, R.id.auction_item_txt_end_time).matches("Start On : \\d\\d-\\d\\d-\\d{4} 14:30:\\d\\d IST"));
            // A lot that has not started must not open its details when tapped.
            lot.findViewById(R.id.auction_item_img_image1).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No tap opened details, so Bookmark is still the content.
        assertTrue(nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookMarkFragment);
    }
}
