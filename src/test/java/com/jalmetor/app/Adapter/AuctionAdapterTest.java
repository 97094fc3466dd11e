/*
 * Checks how AuctionAdapter binds rows of the open auctions tab from OpenFragmentTab1.mOpenList
 * and the highest-bid replies. A row not yet started shows its start time and refuses taps. An
 * ended auction is dropped from both the rows and the list. A started row opens
 * AuctionDetailsFragment. Lot times are moved to tomorrow through serveData to check that the
 * start text survives rebinding, and bookmark toggles are followed to the server and into the rows
 * of later polls.
 */
package com.jalmetor.app.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Fragment.AuctionDetailsFragment;
import com.jalmetor.app.Fragment.ListsTest;
import com.jalmetor.app.Fragment.OpenFragmentTab1;
import com.jalmetor.app.Model.Auction.Response;
import com.jalmetor.app.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** AuctionAdapter's rows (not started, ended, started) and its bookmark buttons. */
public class AuctionAdapterTest extends ListsTest {

    @Test
    public void rowsFollowTheAuctionTimes() {
        NavigationActivity nav = start();
        RecyclerView list = nav.findViewById(R.id.open_tab_recyclerview);
        row(list, "Wireless Headphones");
        list.scrollToPosition(2);
        // Gift Card 50 has not started, so its row shows the start time as dd-MM-yyyy HH:mm:ss IST
        // and a tap on its picture only toasts.
        View gift = row(list, "Gift Card 50");
        assertTrue(text(gift, R.id.auction_item_txt_end_time).matches("Start On : \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d IST"));
        gift.findViewById(R.id.auction_item_img_image1).performClick();
        assertEquals("Bidding has not started yet", ShadowToast.getTextOfLatestToast());

        // The loaded list still holds an auction that the bid reply's time shows ended.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        // Old Lamp started 7,200,000 ms (two hours) ago and ended 60,000 ms (a minute) ago; adding
        // it at index 0 shifts every other auction down one position.
        OpenFragmentTab1.mOpenList.add(0, gson.fromJson("{'id':'9','name':'Old Lamp','img1':'a','existornotflag':'0',"
                + "'starttime':'" + f.format(new Date(now - 7200000)) + "','endtime':'" + f.format(new Date(now - 60000)) + "'}",
                Response.class));
        List<com.jalmetor.app.Model.HightestBid.Response> bids = new ArrayList<>();
        // Four replies, each with the current time as currenttime, highestbid i and username u i,
        // so each row can be matched to the reply it got.
        for (int i = 0; i < 4; i++) {
            bids.add(gson.fromJson("{'highestbid':'" + i + "','username':'u" + i + "','currenttime':'" + f.format(new Date(now)) + "'}",
                    com.jalmetor.app.Model.HightestBid.Response.class));
        }
        list.setAdapter(new AuctionAdapter(nav, bids));
        list.scrollToPosition(0);
        View headphones = row(list, "Wireless Headphones");
        // Headphones shows u1, the reply at index 1, which was its position while Old Lamp was at
        // 0.
        assertEquals("u1", text(headphones, R.id.auction_item_txt_username));
        assertNull(find(list, "Old Lamp"));
        // Binding took the ended Old Lamp out of the static list, leaving 3 entries.
        assertEquals(3, OpenFragmentTab1.mOpenList.size());

        headphones.findViewById(R.id.auction_item_img_image1).performClick();
        waitUntil(() -> nav.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AuctionDetailsFragment);
        // Tapping a started row's picture opens the details fragment with that auction's id, here
        // "1".
        assertEquals("1", AuctionDetailsFragment.postid);
    }

    @Test
    public void rowsNotStartedKeepTheirStartTime() throws Exception {
        // Gift Card and four more lots start tomorrow afternoon
        long start = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atTime(15, 30)).getSeconds();
        // start is the seconds from now to 15:30 tomorrow, and end is one day (86,400 s) later; at
        // 10:00 today start is 86,400 + 19,800 = 106,200.
        String times = "\"start\": " + start + ", \"end\": " + (start + 86400) + "}";
        String lots = times;
        for (int i = 7; i < 11; i++) {
            // Lots 7 to 10 are appended after the replaced entry with the same times, so list
            // positions 2 to 6 all start tomorrow.
            lots += ", {\"id\": \"" + i + "\", \"name\": \"Lot " + i + "\", " + times;
        }
        // The entry being replaced is found by its current times, start 3600 and end 90000.
        serveData("\"start\": 3600, \"end\": 90000}", lots);
        NavigationActivity nav = start();
        RecyclerView list = nav.findViewById(R.id.open_tab_recyclerview);
        row(list, "Smart Watch");
        // The expected text is the third entry's start time, reformatted from yyyy-MM-dd HH:mm:ss
        // to dd-MM-yyyy HH:mm:ss with IST appended; all five lots share it.
        String shown = "Start On : " + new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(OpenFragmentTab1.mOpenList.get(2).getStarttime())) + " IST";
        // scrolling down rebinds the rows of the running auctions to lots not started
        for (int i = 2; i < 7; i++) {
            list.scrollToPosition(i);
            row(list, i == 2 ? "Gift Card 50" : "Lot " + (i + 4));
            // Just over a second of main-looper time runs between scrolls, so timed updates of the
            // visible rows happen before they are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            for (int c = 0; c < list.getChildCount(); c++) {
                // Only positions 2 and up hold the lots not yet started; positions 0 and 1 are
                // running auctions whose text differs.
                if (list.getChildAdapterPosition(list.getChildAt(c)) >= 2) {
                    assertEquals(shown, text(list.getChildAt(c), R.id.auction_item_txt_end_time));
                }
            }
        }
    }

    @Test
    public void bookmarkToggleStaysAcrossPolls() {
        NavigationActivity nav = start();
        RecyclerView list = nav.findViewById(R.id.open_tab_recyclerview);
        // Smart Watch starts bookmarked, with its on button visible, and Wireless Headphones
        // starts without a bookmark.
        View watch = row(list, "Smart Watch");
        View on = watch.findViewById(R.id.auction_item_floating_bookmark_on);
        assertEquals(View.VISIBLE, on.getVisibility());
        // Pressing on removes Smart Watch's bookmark, and pressing off on Headphones adds one.
        on.performClick();
        View headphones = row(list, "Wireless Headphones");
        headphones.findViewById(R.id.auction_item_floating_bookmark_off).performClick();
        // the rows keep the server's answers in the loaded list
        waitUntil(() -> OpenFragmentTab1.mOpenList.get(0).getExistornotflag().equals("1")
                && OpenFragmentTab1.mOpenList.get(1).getExistornotflag().equals("0"));
        // rows of a poll that came in before those answers still show the old state: wait for the
        // next poll's rows
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Five seconds of looper time let the next poll run; the wait then needs that poll's new
        // adapter and a bound Smart Watch row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> list.getAdapter() != before && find(list, "Smart Watch") != null);
        assertEquals(View.VISIBLE, find(list, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
        assertEquals(View.VISIBLE, find(list, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_on).getVisibility());

        // The server holds the change: a fresh load of the list shows it.
        select(nav, R.id.nav_auctions);
        RecyclerView fresh = nav.findViewById(R.id.open_tab_recyclerview);
        assertTrue(fresh != list);
        row(fresh, "Smart Watch");
        assertEquals(View.VISIBLE, find(fresh, "Smart Watch").findViewById(R.id.auction_item_floating_bookmark_off).getVisibility());
        assertEquals(View.VISIBLE, find(fresh, "Wireless Headphones").findViewById(R.id.auction_item_floating_bookmark_on).getVisibility());
    }
}
