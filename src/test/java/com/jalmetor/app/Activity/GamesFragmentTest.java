/*
 * Drives the games screen for two accounts through the GameTest helpers. An account without
 * tickets clicks each of the four game images and each of the four rules images. An account whose
 * server replies fail clicks the suitcase game. Assertions read Robolectric's latest toast, its
 * started-activity queue and its latest dialog.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The games list lets no one without tickets in, and shows each game's rules. */
public class GamesFragmentTest extends GameTest {

    @Test
    public void noTicketsNoGameAndEachGameHasItsRules() {
        GamesFragment games = openGames("3", "bob");
        int[] play = {R.id.games_img_three_games, R.id.games_img_play_flip_coin,
                R.id.games_img_rock_paper, R.id.games_img_play_brife};
        for (int id : play) {
            // Clearing toasts first means the assertion sees the toast of this click, not one left
            // by the previous image.
            ShadowToast.reset();
            games.findViewById(id).performClick();
            assertEquals(NO_TICKETS, ShadowToast.getTextOfLatestToast());
        }
        // None of the four clicks may have started a game screen.
        assertNull(shadowOf(games).getNextStartedActivity());

        int[] rules = {R.id.games_img_rules_three_games, R.id.games_img_rules_hads_tails,
                R.id.games_img_rules_rps, R.id.games_img_rules_brief};
        String[] says = {"you will get TRIPLE", "coin flip", "paper beats Rock", "up to 30 TICKETS"};
        for (int i = 0; i < rules.length; i++) {
            games.findViewById(rules[i]).performClick();
            // Each rules image opens a dialog whose rules text must contain the phrase at the same
            // index in says.
            assertTrue(text(dialogWith(R.id.rules_dialog_txt_rules), R.id.rules_dialog_txt_rules).contains(says[i]));
        }
    }

    @Test
    public void suitcasesStayClosedWhenTheCountFails() {
        GamesFragment games = openGames("1", "demo");
        serverErrors();
        games.findViewById(R.id.games_img_brife).performClick();
        waitForToast(NET);
        // After the failed count, the latest dialog must have no play-again button.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.game_dialog_btn_play_again));
    }
}
