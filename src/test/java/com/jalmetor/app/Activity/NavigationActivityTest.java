/*
 * Tests the main navigation screen: the drawer entries and the toolbar titles they set, logout,
 * the blocked-account check, the header's camera upload and the back stack after auction details.
 * Many views are reached through static fields of NavigationActivity, and waitUntil polls until
 * asynchronous server replies have landed. The camera is faked by answering the capture intent
 * with a file written where its content Uri points. The upload's effect is checked by calling the
 * image API directly. A failing server is tried first, then the jalmetor.server property is set to
 * the test server's URL for a second screen.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalmetor.app.AppTest;
import com.jalmetor.app.Fragment.AuctionFragment;
import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.api.API;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Main screen and the profile picture. */
public class NavigationActivityTest extends AppTest {

    private static String text(NavigationActivity nav, int id) {
        return ((TextView) nav.findViewById(id)).getText().toString();
    }

    private static Fragment shown(NavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String open(NavigationActivity nav, int item) {
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitUntil(() -> true);
        return NavigationActivity.txtToolbar.getText().toString();
    }

    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // screens; if nothing was started it returns null and this throws a NullPointerException.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private String serverImage(String uid) throws Exception {
        // Asks the server for the stored image of the uid without going through any screen, and
        // reads the first entry of the reply.
        return APIClient.getClient().create(API.class)
                .api_getimage(Constants.api_getimage, "k", uid).execute().body().getResponse().get(0).getImage();
    }

    @Test
    public void mainScreenFromSplash() {
        // The saved name differs from the one the server holds, so seeing "demo" in the header
        // shows the header was refreshed from the server.
        logIn("1", "name before", "demo@example.com");
        NavigationActivity nav = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavigationActivity.class);
        waitUntil(() -> text(nav, R.id.nav_header_txt_username).equals("demo")
                && NavigationActivity.mTxtHeaderBid.getText().toString().equals("Total Tickets : 150"));
        assertEquals("- Scout", NavigationActivity.mTxtHeaderTierLevel.getText().toString());
        assertEquals("620", Constants.lifetimebid);
        assertTrue(shown(nav) instanceof AuctionFragment);
        assertEquals("Bid Cash", NavigationActivity.txtToolbar.getText().toString());

        NavigationActivity.imgSearch.performClick();
        assertEquals(SearchActivity.class.getName(), started(nav));

        assertEquals("Bidding History", open(nav, R.id.nav_bidding_history));
        // Leaving the auctions hides the search icon; it comes back once Bid Cash is opened again.
        assertEquals(View.GONE, NavigationActivity.imgSearch.getVisibility());
        assertEquals("Bookmark", open(nav, R.id.nav_bookmark));
        assertEquals("Get Tickets", open(nav, R.id.nav_get_tickets));
        assertEquals("Statements", open(nav, R.id.nav_statements));
        assertEquals("Terms of Use", open(nav, R.id.nav_terms));
        assertEquals("Bid Cash", open(nav, R.id.nav_auctions));
        assertEquals(View.VISIBLE, NavigationActivity.imgSearch.getVisibility());
        // The games entry sets the Get Tickets title and starts GamesFragment as its own screen,
        // while GetBidsFragment stays in the content frame.
        assertEquals("Get Tickets", open(nav, R.id.nav_games));
        assertEquals(GamesFragment.class.getName(), started(nav));
        assertTrue(shown(nav) instanceof GetBidsFragment);

        open(nav, R.id.nav_logout);
        LoginActivity login = next(nav, LoginActivity.class);
        // Logout hands Login "0" to the login screen and clears the saved login status.
        assertEquals("0", login.getIntent().getStringExtra("Login"));
        assertFalse(Constants.loginSharedPreferences.getBoolean(Constants.LoginStatus, false));
        assertTrue(nav.isFinishing());
    }

    @Test
    public void blockedAccountIsLoggedOut() {
        // Account 4 is blocked on the server: opening the main screen sends it to login, shows the
        // toast and empties the saved uid.
        logIn("4", "blocked", "blocked@example.com");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        next(nav, LoginActivity.class);
        assertEquals("Your account has been blocked", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constants.loginSharedPreferences.getString(Constants.uid, ""));
        assertTrue(nav.isFinishing());
    }

    /** Takes a picture from the header: the camera writes a small JPEG and returns. */
    private static void takePicture(NavigationActivity nav) throws Exception {
        nav.findViewById(R.id.nav_header_img_profile).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Example: an output Uri path of /pictures/p.jpg maps to p.jpg under
        // getExternalFilesDir(null) below.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalmetor.app.provider", output.getAuthority());
        // The camera writes the file the provider's "pictures" path (external files) maps the Uri to.
        File photo = new File(nav.getExternalFilesDir(null), output.getPath().substring("/pictures/".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // Returning RESULT_OK to the capture request lets the activity go on as if the camera had
        // finished.
        shadowOf(nav).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void errorStatusSaysCheckTheConnectionThenCameraPictureIsSent() throws Exception {
        logIn("1", "demo", "demo@example.com");
        serverErrors();
        NavigationActivity failing = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // The header, ticket totals and block check end (and their replies run) before the picture.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        // With no calls left running, the connection toast waited for next can only come from the
        // upload.
        takePicture(failing);
        waitUntil(() -> "Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload leaves the header name as it was and keeps the screen open.
        assertEquals("demo", text(failing, R.id.nav_header_txt_username));
        assertFalse(failing.isFinishing());
        // The second screen's calls go to the test server at this URL, so its header loads the 150
        // total.
        System.setProperty("jalmetor.server", server.url());

        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> NavigationActivity.mTxtHeaderBid.getText().toString().equals("Total Tickets : 150"));
        String before = serverImage("1");

        ((TextView) nav.findViewById(R.id.nav_header_txt_username)).setText("");
        // The header name was blanked just before, so it showing "demo" again below means the
        // upload succeeded and the header was refreshed.
        takePicture(nav);

        waitUntil(() -> text(nav, R.id.nav_header_txt_username).equals("demo"));
        String after = serverImage("1");
        // The stored image name must have changed and must end in .jpg.
        assertFalse(after.equals(before));
        assertTrue(after, after.endsWith(".jpg"));
    }

    /**
     * Opens the first open auction's details by its image, waiting first for the list to fill and
     * then for the details title; search is hidden there.
     */
    private void openFirstAuction(NavigationActivity nav) {
        RecyclerView list = nav.findViewById(R.id.open_tab_recyclerview);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.auction_item_img_image1).performClick();
        waitUntil(() -> "Bidding Details".equals(NavigationActivity.txtToolbar.getText().toString()));
        assertEquals(View.GONE, NavigationActivity.imgSearch.getVisibility());
    }

    @Test
    public void toolbarAndBackStackAfterAuctionDetails() {
        logIn("1", "demo", "demo@example.com");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        openFirstAuction(nav);
        // Back from details returns to the auction list, with search shown and the toolbar ticket
        // total hidden.
        nav.onBackPressed();
        waitUntil(() -> shown(nav) instanceof AuctionFragment);
        assertEquals(View.VISIBLE, NavigationActivity.imgSearch.getVisibility());
        assertEquals(View.GONE, NavigationActivity.txtToolbarBid.getVisibility());

        openFirstAuction(nav);
        open(nav, R.id.nav_statements);
        assertEquals(View.GONE, NavigationActivity.imgSearch.getVisibility());
        // Back from Statements, opened from the drawer over details, finishes the activity instead
        // of returning to details.
        nav.onBackPressed();
        waitUntil(() -> true);
        assertTrue(nav.isFinishing());
    }
}
