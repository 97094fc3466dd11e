package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmetor.app.AppTest;
import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the games' tests share: reach the games as the app does, answer dialogs, read totals. */
abstract class GameTest extends AppTest {

    static final String NO_TICKETS = "You have no sufficient tickets";
    static final String SEVEN = "You can’t play this game more than 7 times in one day. Come back again tomorrow.";
    static final String NET = "Check Your Internet Connection";

    /** Logs in, opens the main screen, waits for the totals and chooses Games in the drawer. */
    GamesFragment openGames(String id, String name) {
        logIn(id, name, name + "@example.com");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitUntil(() -> !Constants.lifetimebid.equals("0"));
        ((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_games, 0);
        return next(nav, GamesFragment.class);
    }

    /** Waits until no request is pending and a dialog holding the view id is showing. */
    Dialog dialogWith(int id) {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing())
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the showing dialog. */
    void press(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** Enters tickets in the bet dialog and presses Done. */
    Dialog bet(String tickets) {
        Dialog d = dialogWith(R.id.bid_dialog_btn_done);
        ((EditText) d.findViewById(R.id.bid_dialog_ed_add_bid)).setText(tickets);
        d.findViewById(R.id.bid_dialog_btn_done).performClick();
        return d;
    }

    /** Text of the result dialog (win_dialog, rcp_win_dialog) once it shows. */
    String result() {
        return text(dialogWith(R.id.win_dialog_txt_user_bid), R.id.win_dialog_txt_user_bid);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until no dialog shows, so the pending request has been answered. */
    void settle() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Ends serverErrors(): the app reaches the stub server again. */
    void serverBack() {
        System.setProperty("jalmetor.server", server.url());
    }

    /** The totals the game, the drawer's header and Get tickets show. */
    void assertTickets(String tickets, Activity game, int ticketsView) {
        assertEquals(tickets, text(game, ticketsView));
        assertEquals("Total Tickets : " + tickets, NavigationActivity.mTxtHeaderBid.getText().toString());
        assertEquals("Total Tickets : " + tickets, GetBidsFragment.mTxtBid.getText().toString());
        assertEquals("Lifetime Tickets : " + Constants.lifetimebid, GetBidsFragment.txtLifetimeTickets.getText().toString());
    }

    /** The tickets the server holds, as a new main screen reads them (ends the test's dialogs). */
    void assertServerTickets(String tickets) {
        String lifetime = Constants.lifetimebid;
        Constants.lifetimebid = "0";
        Robolectric.buildActivity(NavigationActivity.class).setup();
        waitUntil(() -> !Constants.lifetimebid.equals("0"));
        assertEquals(tickets, Constants.bid);
        assertEquals(lifetime, Constants.lifetimebid);
    }
}
