/*
 * The static helpers reach any activity's views by id, so they serve every screen alike. The
 * instance helpers chain screens: each one acts on an activity and returns the screen it started,
 * taken through next(). A test can so go from splash to login, from login to the main screen, and
 * back to login by logging out.
 */
package com.jalmetor.app.Activity;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.app.AppTest;
import com.jalmetor.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the account screens' tests: typing, clicking, toasts, and the ways in and out. */
abstract class AccountsBase extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says text (replies arrive on the main looper). */
    void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    LoginActivity loginFromSplash() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    NavigationActivity logInWith(LoginActivity login, String email, String password) {
        type(login, R.id.login_ed_email, email);
        type(login, R.id.login_ed_password, password);
        click(login, R.id.login_btn_login);
        return next(login, NavigationActivity.class);
    }

    /**
     * performIdentifierAction runs the Log out menu item as if it were chosen, without opening the
     * drawer first.
     */
    LoginActivity logOut(NavigationActivity nav) {
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        return next(nav, LoginActivity.class);
    }
}
