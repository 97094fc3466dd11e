package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J26: suitcases from the games list; each play costs 2 and pays the value inside; 7 a day. */
public class BriefcaseActivityTest extends GameTest {

    @Test
    public void sevenSuitcasesPayWhatIsInsideThenTheDayIsOver() {
        GamesFragment games = openGames("1", "demo");
        games.findViewById(R.id.games_img_brife).performClick();
        press(R.id.game_dialog_btn_play_again);
        BriefcaseActivity brief = next(games, BriefcaseActivity.class);
        assertEquals("148", text(brief, R.id.brief_case_txt_total_tickets_number));
        brief.findViewById(R.id.brief_btn_open).performClick();
        assertEquals("Select one of the suitcase", ShadowToast.getTextOfLatestToast());

        int tickets = 150;
        for (int play = 0; play < 7; play++) {
            if (play > 0) {
                brief.findViewById(R.id.brief_btn_play_Again).performClick();
                press(R.id.game_dialog_btn_play_again);
                assertEquals("" + (tickets - 2), text(brief, R.id.brief_case_txt_total_tickets_number));
            }
            brief.findViewById(play % 2 == 0 ? R.id.brief_case_img_brief7 : R.id.brief_case_img_brief20).performClick();
            int inside = brief.BrifePrice.get(brief.intSelected - 1);
            brief.findViewById(R.id.brief_btn_open).performClick();
            Dialog opened = dialogWith(R.id.brief_dialog_txt_win_value);
            assertEquals("" + inside, text(opened, R.id.brief_dialog_txt_win_value));
            tickets += inside - 2;
            assertTickets("" + tickets, brief, R.id.brief_case_txt_total_tickets_number);
            opened.cancel();
        }
        assertTrue(ShadowToast.showedToast(SEVEN));
        assertEquals(View.GONE, brief.findViewById(R.id.brief_btn_play_Again).getVisibility());

        brief.finish();
        ShadowDialog.reset();
        games.findViewById(R.id.games_img_play_brife).performClick();
        waitForToast(SEVEN);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.game_dialog_btn_play_again));
        assertServerTickets("" + tickets);
    }
}
