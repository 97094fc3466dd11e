/*
 * Plays rock paper scissors with the computer's throws scripted by replacing the activity's rand
 * field. play bets 10, picks rock and presses play. The first test runs a win, a loss and a draw
 * in turn. The second checks that a play whose server call fails can be played again without a new
 * bet. Totals are checked on screen and, once, on the server.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rock paper scissors against scripted computer throws (0 rock, 1 paper, 2 scissors). */
public class RockPaperScissorssActivityTest extends GameTest {

    @Test
    public void rockBeatsScissorsLosesToPaperDrawsWithRock() {
        GamesFragment games = openGames("1", "demo");
        games.findViewById(R.id.games_img_rock_paper).performClick();
        RockPaperScissorssActivity rps = next(games, RockPaperScissorssActivity.class);
        // Each nextInt call removes and returns the next scripted throw, whatever the bound:
        // scissors, then paper, then rock against the user's rock.
        List<Integer> throwsLeft = new ArrayList<>(Arrays.asList(2, 1, 0));
        rps.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return throwsLeft.remove(0);
            }
        };

        rps.findViewById(R.id.rcp_img_play).performClick();
        // Pressing play before picking is refused.
        assertEquals("Select Rock, Paper or Scissor", ShadowToast.getTextOfLatestToast());
        play(rps);
        assertEquals("Congratulation! \nYou win 20 tickets", result());
        // From 150, the bet leaves 140 and the 20 won gives 160.
        assertTickets("160", rps, R.id.rcp_txt_total_tickets_number);

        press(R.id.win_dialog_btn_play_again);
        play(rps);
        assertEquals("Sorry! \nYou Lost 10 tickets", result());
        // From 160, the lost bet of 10 leaves 150.
        assertTickets("150", rps, R.id.rcp_txt_total_tickets_number);

        press(R.id.win_dialog_btn_play_again);
        play(rps);
        assertEquals("Your game is draw", result());
        // The draw gives the bet back: 140 after betting, then 150 again.
        assertTickets("150", rps, R.id.rcp_txt_total_tickets_number);
        assertServerTickets("150");
    }

    @Test
    public void aFailedPlayKeepsTheBetForAnotherTry() {
        GamesFragment games = openGames("1", "demo");
        serverErrors();
        games.findViewById(R.id.games_img_rock_paper).performClick();
        RockPaperScissorssActivity rps = next(games, RockPaperScissorssActivity.class);
        rps.rand = new Random() {
            @Override
            public int nextInt(int bound) {
                return 2;
            }
        };
        settle();
        rps.findViewById(R.id.rcp_img_selcet_user_r).performClick();
        play(rps);
        waitForToast(NET);
        // The play button stays enabled after the failure, so the same bet can be played again.
        assertTrue(rps.findViewById(R.id.rcp_img_play).isEnabled());

        serverBack();
        // Only play is pressed here, with no new bet, and the win still takes 150 to 160.
        rps.findViewById(R.id.rcp_img_play).performClick();
        assertEquals("Congratulation! \nYou win 20 tickets", result());
        assertTickets("160", rps, R.id.rcp_txt_total_tickets_number);
    }

    /** Bets 10 tickets (the bet dialog opens by itself), picks rock and plays. */
    private void play(RockPaperScissorssActivity rps) {
        bet("10");
        // The bet shows at once: the screen total is 10 below Constants.bid, so 150 shows 140.
        assertEquals("" + (Integer.parseInt(Constants.bid) - 10), text(rps, R.id.rcp_txt_total_tickets_number));
        rps.findViewById(R.id.rcp_img_selcet_user_r).performClick();
        rps.findViewById(R.id.rcp_img_play).performClick();
    }
}
