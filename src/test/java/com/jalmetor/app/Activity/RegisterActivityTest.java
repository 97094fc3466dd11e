/*
 * Walks the sign-up path through AccountsBase helpers: the onboarding pager, the register form
 * with its terms link, the security questions and a first login with the new account. The pager's
 * state is read with buttons, which packs the visibility of its three buttons into one short
 * string. A second test checks each refusal that the form and the questions screen give, and a
 * third checks that a failing server leaves both screens in place. The uid handed from the form to
 * the questions screen must be the one the later login saves.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign up: onboarding pager, form with the terms link, security answers, then log in. */
public class RegisterActivityTest extends AccountsBase {

    /** Which of Let's go, Next and Got it the pager shows, as "LNG" with '-' for hidden. */
    static String buttons(InforamationViewPagerActivity p) {
        int[] ids = {R.id.view_pager_item_btn_lets_go, R.id.view_pager_item_btn_nexy, R.id.view_pager_item_btn_got_it};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Example: with Let's go hidden, Next shown and Got it hidden, the result is "-N-".
            s.append(p.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "LNG".charAt(i) : '-');
        }
        return s.toString();
    }

    @Test
    public void signUpWithSecurityAnswersThenLogIn() {
        LoginActivity login = loginFromSplash();
        click(login, R.id.login_txt_sign_up);
        InforamationViewPagerActivity pager = next(login, InforamationViewPagerActivity.class);
        // The first page shows only Let's go.
        assertEquals("L--", buttons(pager));
        click(pager, R.id.view_pager_item_btn_lets_go);
        // Let's go and then four Next clicks reach the last page, which shows only Got it.
        for (int page = 1; page < 5; page++) {
            assertEquals("-N-", buttons(pager));
            click(pager, R.id.view_pager_item_btn_nexy);
        }
        assertEquals("--G", buttons(pager));
        click(pager, R.id.view_pager_item_btn_got_it);
        RegisterActivity register = next(pager, RegisterActivity.class);
        // Got it opens the form and finishes the pager.
        assertTrue(pager.isFinishing());

        click(register, R.id.register_txt_terms);
        TersmOfUseActivity terms = next(register, TersmOfUseActivity.class);
        // The terms link opens the terms screen, whose tickets section must mention watching 3 ads
        // per day.
        assertTrue(text(terms, R.id.terms_txt_tickets).contains("Watching 3 ads per day"));

        type(register, R.id.register_ed_username, "carol");
        type(register, R.id.register_ed_email, "carol@example.com");
        type(register, R.id.register_ed_password, "carol1");
        click(register, R.id.register_btn_register);
        UserSecurityInfoActvity security = next(register, UserSecurityInfoActvity.class);
        // The new account's uid arrives as an extra; it is compared below with the uid saved at
        // login.
        String uid = security.getIntent().getStringExtra("uid");
        type(security, R.id.user_secutity_ed_info_qu1, "Elvis");
        type(security, R.id.user_secutity_ed_info_qu2, "Rex");
        type(security, R.id.user_secutity_ed_info_qu3, "Paris");
        click(security, R.id.user_secutity_btn_info_done);
        LoginActivity again = next(security, LoginActivity.class);
        // After sign-up the login screen gets Login "1", unlike the "0" it gets after logout.
        assertEquals("1", again.getIntent().getStringExtra("Login"));

        NavigationActivity nav = logInWith(again, "carol@example.com", "carol1");
        assertEquals(uid, Constants.loginSharedPreferences.getString(Constants.uid, ""));
        assertEquals("carol", text(nav, R.id.nav_header_txt_username));
        // A new account starts with 10 tickets.
        assertEquals("Total Tickets : 10", text(nav, R.id.nav_header_txt_bid));
    }

    @Test
    public void signUpRefusesEmptyFieldsTakenEmailAndMissingAnswers() {
        InforamationViewPagerActivity pager = Robolectric.buildActivity(InforamationViewPagerActivity.class).setup().get();
        // Skip goes from the pager's first page straight to the form.
        click(pager, R.id.information_viwqpager_txt_skip);
        RegisterActivity register = next(pager, RegisterActivity.class);
        // Empty fields are refused one per click, in the order username, email, password.
        click(register, R.id.register_btn_register);
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_ed_username, "dan");
        click(register, R.id.register_btn_register);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        // This email differs from the registered demo address only in letter case, yet the server
        // refuses it below as taken.
        type(register, R.id.register_ed_email, "DEMO@example.com");
        click(register, R.id.register_btn_register);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_ed_password, "dan123");
        click(register, R.id.register_btn_register);
        toast("Email already registered");
        // A refused sign-up starts no screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // The questions screen is started directly with a uid extra; only the second answer is
        // left empty, and the toast names that question.
        UserSecurityInfoActvity security = Robolectric.buildActivity(UserSecurityInfoActvity.class,
                new Intent().putExtra("uid", "3")).setup().get();
        type(security, R.id.user_secutity_ed_info_qu1, "x");
        type(security, R.id.user_secutity_ed_info_qu3, "z");
        click(security, R.id.user_secutity_btn_info_done);
        assertEquals("Please, Answer the second Question", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(security).getNextStartedActivity());
    }

    @Test
    public void errorStatusSaysCheckTheConnection() {
        serverErrors();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_ed_username, "dan");
        type(register, R.id.register_ed_email, "dan@example.com");
        type(register, R.id.register_ed_password, "dan123");
        click(register, R.id.register_btn_register);
        toast("Check Your Internet Connection");
        assertNull(shadowOf(register).getNextStartedActivity());

        // Clearing toasts makes the toast waited for below come from the questions screen, not the
        // form's identical one.
        ShadowToast.reset();
        UserSecurityInfoActvity security = Robolectric.buildActivity(UserSecurityInfoActvity.class,
                new Intent().putExtra("uid", "1")).setup().get();
        type(security, R.id.user_secutity_ed_info_qu1, "x");
        type(security, R.id.user_secutity_ed_info_qu2, "y");
        type(security, R.id.user_secutity_ed_info_qu3, "z");
        click(security, R.id.user_secutity_btn_info_done);
        toast("Check Your Internet Connection");
        assertNull(shadowOf(security).getNextStartedActivity());
    }
}
