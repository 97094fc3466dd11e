/*
 * Drives password recovery end to end. An email submit swaps the email layout for two security
 * questions, correct answers open the change-password screen, and a new password sends the user
 * back to login, where only the new password works. The other tests feed it an unknown email, a
 * blank and a wrong answer, bad new passwords, and server errors, and check that the screen stays
 * put with the matching toast. The last test covers the separate OTP screen, reading its generated
 * code from the activity's field.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: email, two of the three questions, new password; and the OTP screen. */
public class ForgotPass1ActivityTest extends AccountsBase {

    /** demo's answer (seeded elvis / rex / paris) to the question the screen shows, typed as a user might. */
    static String answer(ForgotPass1Activity f, int question) {
        // Picks an answer by the question's text; Elvis and REX differ in case from the seeded
        // answers, so the tests passing shows the check ignores case.
        String q = text(f, question);
        return q.contains("Idol") ? "Elvis" : q.contains("pet") ? "REX" : "paris";
    }

    /**
     * Returns the same activity once the question layout is visible and the email layout is gone,
     * so calls can be chained.
     */
    ForgotPass1Activity questionsFor(ForgotPass1Activity f, String email) {
        type(f, R.id.forgot_ed_email_id, email);
        click(f, R.id.forgot_btn_email_submit);
        waitUntil(() -> f.findViewById(R.id.forgot_pass_lv_que).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.findViewById(R.id.forgot_pass_lv_email).getVisibility());
        return f;
    }

    @Test
    public void resetPasswordThroughQuestionsThenLogIn() {
        LoginActivity login = loginFromSplash();
        click(login, R.id.login_txt_forgot_password);
        ForgotPass1Activity f = questionsFor(next(login, ForgotPass1Activity.class), "demo@example.com");
        type(f, R.id.forgot_pass_ed_ans1, answer(f, R.id.forgot_pass_txt_que1));
        type(f, R.id.forgot_pass_ed_ans2, answer(f, R.id.forgot_pass_txt_que2));
        click(f, R.id.forgot_pass_btn_submit);
        ChangePassowrdActivity change = next(f, ChangePassowrdActivity.class);
        type(change, R.id.change_password_ed_new_password, "fresh42");
        type(change, R.id.change_password_ed_confirm_password, "fresh42");
        click(change, R.id.change_password_btn_done);
        login = next(change, LoginActivity.class);
        assertEquals("Your password is successfully updated", ShadowToast.getTextOfLatestToast());
        // The change screen hands login the extra Login = "0".
        assertEquals("0", login.getIntent().getStringExtra("Login"));

        type(login, R.id.login_ed_email, "demo@example.com");
        type(login, R.id.login_ed_password, "demo123");
        click(login, R.id.login_btn_login);
        // The old password fails only after the server answers, so this waits rather than reading
        // the toast at once.
        toast("Invalid email or password");
        logInWith(login, "demo@example.com", "fresh42");
        // The stored uid is demo's id, 1.
        assertEquals("1", Constants.loginSharedPreferences.getString(Constants.uid, ""));
    }

    @Test
    public void resetRefusesUnknownEmailWrongAnswersAndBadPasswords() {
        ForgotPass1Activity f = Robolectric.buildActivity(ForgotPass1Activity.class).setup().get();
        type(f, R.id.forgot_ed_email_id, "nobody@example.com");
        click(f, R.id.forgot_btn_email_submit);
        toast("Email address is not registered");
        questionsFor(f, "demo@example.com");
        type(f, R.id.forgot_pass_ed_ans1, answer(f, R.id.forgot_pass_txt_que1));
        click(f, R.id.forgot_pass_btn_submit);
        // Read at once with no wait: a blank answer is refused on the screen before any request is
        // made.
        assertEquals("Please Fill the Answer", ShadowToast.getTextOfLatestToast());
        type(f, R.id.forgot_pass_ed_ans2, "wrong");
        click(f, R.id.forgot_pass_btn_submit);
        toast("Sorry,Your Answer does not match");
        // The wrong answer started no next screen.
        assertNull(shadowOf(f).getNextStartedActivity());

        // Built straight from an intent carrying userid 1, without going through the questions.
        ChangePassowrdActivity change = Robolectric.buildActivity(ChangePassowrdActivity.class,
                new Intent().putExtra("userid", "1")).setup().get();
        type(change, R.id.change_password_ed_new_password, "new pass");
        type(change, R.id.change_password_ed_confirm_password, "new pass");
        click(change, R.id.change_password_btn_done);
        // The space and mismatch checks run on the screen, so their toasts are read without
        // waiting.
        assertEquals("Space not allow in Password", ShadowToast.getTextOfLatestToast());
        type(change, R.id.change_password_ed_new_password, "newpass");
        type(change, R.id.change_password_ed_confirm_password, "newpas");
        click(change, R.id.change_password_btn_done);
        assertEquals("Password and Re type password does not match", ShadowToast.getTextOfLatestToast());
        // The server changes a password only after the answers passed its check.
        type(change, R.id.change_password_ed_confirm_password, "newpass");
        click(change, R.id.change_password_btn_done);
        toast("Sorry,Your Answer does not match");
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    /** Waits until the screen's loading dialog has closed. */
    void loaded() {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void errorStatusEndsTheWaitWithoutLeavingTheScreen() {
        // The questions are fetched first, while the server still answers; only the later steps
        // meet errors.
        ForgotPass1Activity f = questionsFor(Robolectric.buildActivity(ForgotPass1Activity.class).setup().get(),
                "demo@example.com");
        serverErrors();
        type(f, R.id.forgot_pass_ed_ans1, answer(f, R.id.forgot_pass_txt_que1));
        type(f, R.id.forgot_pass_ed_ans2, answer(f, R.id.forgot_pass_txt_que2));
        click(f, R.id.forgot_pass_btn_submit);
        // Each wait ends when the loading dialog closes; no next screen starts after either failed
        // step.
        loaded();
        click(f, R.id.forgot_btn_email_submit);
        loaded();
        assertNull(shadowOf(f).getNextStartedActivity());

        ChangePassowrdActivity change = Robolectric.buildActivity(ChangePassowrdActivity.class,
                new Intent().putExtra("userid", "1")).setup().get();
        type(change, R.id.change_password_ed_new_password, "newpass");
        type(change, R.id.change_password_ed_confirm_password, "newpass");
        click(change, R.id.change_password_btn_done);
        toast("Check Your Internet Connection");
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void otpScreenAcceptsItsCodeWithoutShowingIt() {
        ForgetPasswordActivity otp = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        click(otp, R.id.forgot_btn_done);
        assertEquals("Please enter your registered email id", ShadowToast.getTextOfLatestToast());
        type(otp, R.id.forgot_ed_email_id, "demo@example.com");
        click(otp, R.id.forgot_btn_done);
        String code = otp.strOtp;
        // Four digits with a nonzero first digit, so the code lies from 1000 to 9999.
        assertTrue(code.matches("[1-9][0-9]{3}"));
        // The code is never shown as a toast, so the test takes it from strOtp.
        assertFalse(ShadowToast.showedToast(code));
        type(otp, R.id.forgot_ed_otp, code);
        click(otp, R.id.forgot_btn_otp_btn);
        assertEquals("Your Otp is Correct", ShadowToast.getTextOfLatestToast());
    }
}
