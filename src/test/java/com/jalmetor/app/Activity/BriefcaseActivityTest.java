/*
 * Covers the suitcase game from the games list: entering costs 2 tickets from the 150 demo starts
 * with, and each suitcase opened here holds 10, so every play adds 8 to the total. Six plays on
 * one screen and a seventh on a second screen use up the day. After that, play again is refused on
 * both screens and from the games list, and the server ends at 150 + 7 × 8 = 206. The second test
 * checks that failed requests charge nothing.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.jalmetor.app.R;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Suitcases from the games list; each play costs 2 and pays what the server draws; 7 a day. */
public class BriefcaseActivityTest extends GameTest {

    @Test
    public void sevenSuitcasesPayWhatTheServerDrawsThenTheDayIsOver() throws IOException {
        serveData("\"suitcases\": [0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 4, 4, 8, 8, 10, 30]", "\"suitcases\": [10]");
        GamesFragment games = openGames("1", "demo");
        BriefcaseActivity brief = open(games);
        // 148 is the 150 start less the 2 paid on entering.
        assertEquals("148", text(brief, R.id.brief_case_txt_total_tickets_number));
        brief.findViewById(R.id.brief_btn_open).performClick();
        // Opening with no suitcase chosen only shows a toast and costs nothing.
        assertEquals("Select one of the suitcase", ShadowToast.getTextOfLatestToast());

        int tickets = 150;
        // Trace: play 0 shows 148, wins 10 and totals 158; play 1 pays 2 (156), wins 10 and totals
        // 166.
        for (int play = 0; play < 6; play++) {
            if (play > 0) {
                brief.findViewById(R.id.brief_btn_play_Again).performClick();
                press(R.id.game_dialog_btn_play_again);
                assertEquals("" + (tickets - 2), text(brief, R.id.brief_case_txt_total_tickets_number));
            }
            tickets += 8;
            // Alternating suitcases 7 and 20 means each play picks a different one from the play
            // before.
            assertEquals("10", openSuitcase(brief, play % 2 == 0 ? R.id.brief_case_img_brief7 : R.id.brief_case_img_brief20));
            assertTickets("" + tickets, brief, R.id.brief_case_txt_total_tickets_number);
        }

        // The seventh play of the day on a second suitcase screen: play again on the first is refused.
        BriefcaseActivity other = Robolectric.buildActivity(BriefcaseActivity.class).setup().get();
        tickets += 8;
        assertEquals("10", openSuitcase(other, R.id.brief_case_img_brief1));
        waitForToast(SEVEN);
        assertEquals(View.GONE, other.findViewById(R.id.brief_btn_play_Again).getVisibility());
        // Resetting the shadows makes sure the toast and dialog checked next come from this click
        // and not from the second screen.
        ShadowDialog.reset();
        ShadowToast.reset();
        brief.findViewById(R.id.brief_btn_play_Again).performClick();
        waitForToast(SEVEN);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.game_dialog_btn_play_again));

        brief.finish();
        other.finish();
        ShadowDialog.reset();
        games.findViewById(R.id.games_img_play_brife).performClick();
        waitForToast(SEVEN);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.game_dialog_btn_play_again));
        // 206 = 150 + 7 × 8.
        assertServerTickets("" + tickets);
    }

    @Test
    public void serverErrorsLeaveTheTicketsAsTheyWere() {
        GamesFragment games = openGames("1", "demo");
        BriefcaseActivity brief = open(games);
        serverErrors();
        brief.findViewById(R.id.brief_case_img_brief3).performClick();
        brief.findViewById(R.id.brief_btn_open).performClick();
        waitForToast(NET);
        // Cleared so that the wait below needs a new network toast.
        ShadowToast.reset();
        brief.findViewById(R.id.brief_btn_play_Again).performClick();
        waitForToast(NET);
        serverBack();
        // The failed open and the failed play again left the server's 150 untouched.
        assertServerTickets("150");
    }

    private BriefcaseActivity open(GamesFragment games) {
        games.findViewById(R.id.games_img_brife).performClick();
        press(R.id.game_dialog_btn_play_again);
        return next(games, BriefcaseActivity.class);
    }

    /** Picks a suitcase, opens it and answers what was inside. */
    private String openSuitcase(BriefcaseActivity brief, int suitcase) {
        brief.findViewById(suitcase).performClick();
        brief.findViewById(R.id.brief_btn_open).performClick();
        Dialog opened = dialogWith(R.id.brief_dialog_txt_win_value);
        String inside = text(opened, R.id.brief_dialog_txt_win_value);
        // Cancelling lets the next dialogWith wait for a fresh result dialog rather than find this
        // one still showing.
        opened.cancel();
        return inside;
    }
}
