/*
 * Checks where SplashActivity sends the user, and what it does when the server reports a newer
 * version or every call fails. Routing is seen through next, which waits on the main looper for
 * the started intent and builds that activity from it.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.jalmetor.app.AppTest;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash reads the ad ids and version, then routes. */
public class SplashActivityTest extends AppTest {

    @Test
    public void newUserGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        // With no stored login the splash passes "0" as the Login extra, and before routing it has
        // copied the server's reward ad id into Constants.
        assertEquals("0", login.getIntent().getStringExtra("Login"));
        assertEquals("stub-reward-id", Constants.Reward_ID);
    }

    @Test
    public void loggedInUserGoesToMainScreen() {
        logIn("1", "demo", "demo@example.com");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, NavigationActivity.class);
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() throws Exception {
        // Rewriting the data file's version from 1.0 to 2.0 makes the server report a newer
        // version.
        serveData("\"version\": \"1.0\"", "\"version\": \"2.0\"");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.layout_send));
        // The update dialog keeps the user on the splash, so no activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void errorStatusSaysCheckTheConnection() {
        // Every call now gets HTTP 404, so the splash toasts instead of routing.
        serverErrors();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> "Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
