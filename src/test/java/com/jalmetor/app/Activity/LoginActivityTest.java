/*
 * Exercises login against the test server through AccountsBase helpers. It covers the form checks
 * made before any request, a rejected password, a server error, and a successful email login whose
 * saved session and header totals are checked. Facebook login is configured by three system
 * properties and run twice across a logout, so the second login must find the account made by the
 * first. The login preferences in Constants are read directly to check what was stored, or that
 * nothing was.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in with email and password; log in with Facebook. */
public class LoginActivityTest extends AccountsBase {

    @Test
    public void logInWithEmailAfterRefusals() {
        LoginActivity login = loginFromSplash();
        click(login, R.id.login_btn_login);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_ed_email, "demo@example.com");
        // Two spaces count as no password, so blanks are refused like an empty field.
        type(login, R.id.login_ed_password, "  ");
        click(login, R.id.login_btn_login);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_ed_password, "wrong");
        click(login, R.id.login_btn_login);
        toast("Invalid email or password");
        // A refused login starts no screen and leaves the login preferences empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Constants.loginSharedPreferences.getAll().isEmpty());

        // The email is typed with spaces around it, yet the email saved below has none.
        NavigationActivity nav = logInWith(login, " demo@example.com ", "demo123");
        assertTrue(Constants.loginSharedPreferences.getBoolean(Constants.LoginStatus, false));
        assertEquals("1", Constants.loginSharedPreferences.getString(Constants.uid, ""));
        assertEquals("demo", Constants.loginSharedPreferences.getString(Constants.name, ""));
        assertEquals("demo@example.com", Constants.loginSharedPreferences.getString(Constants.email, ""));
        // After login, the lifetime total 620 is kept in Constants and the current total 150 is
        // shown in the drawer header.
        assertEquals("620", Constants.lifetimebid);
        assertEquals("Total Tickets : 150", text(nav, R.id.nav_header_txt_bid));
        assertTrue(login.isFinishing());
    }

    @Test
    public void errorStatusSaysCheckTheConnection() {
        LoginActivity login = loginFromSplash();
        serverErrors();
        type(login, R.id.login_ed_email, "demo@example.com");
        type(login, R.id.login_ed_password, "demo123");
        click(login, R.id.login_btn_login);
        toast("Check Your Internet Connection");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(Constants.loginSharedPreferences.getAll().isEmpty());
    }

    @Test
    public void facebookLogInCreatesTheAccountOnceAndFindsItAgain() {
        System.setProperty("facebook.id", "777");
        System.setProperty("facebook.email", "fiona@example.com");
        System.setProperty("facebook.name", "Fiona");
        try {
            LoginActivity login = loginFromSplash();
            click(login, R.id.login_btn_facebook);
            NavigationActivity nav = next(login, NavigationActivity.class);
            String id = Constants.loginSharedPreferences.getString(Constants.uid, "");
            assertEquals("Fiona", text(nav, R.id.nav_header_txt_username));
            assertEquals("fiona@example.com", Constants.loginSharedPreferences.getString(Constants.email, ""));
            // A new Facebook account starts with 10 tickets.
            assertEquals("10", Constants.bid);

            login = logOut(nav);
            click(login, R.id.login_btn_facebook);
            next(login, NavigationActivity.class);
            // The uid after the second login equals the first one, so the existing account was
            // found and no second one was made.
            assertEquals(id, Constants.loginSharedPreferences.getString(Constants.uid, ""));
        } finally {
            System.clearProperty("facebook.id");
            System.clearProperty("facebook.email");
            System.clearProperty("facebook.name");
        }
    }
}
