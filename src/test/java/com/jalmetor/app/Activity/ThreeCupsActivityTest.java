/*
 * Drives ThreeCupsActivity from the games list: bet through the bid dialog, shuffle, then tap a
 * card once the cards take taps. The shuffle is random, so play picks the outcome by looking up
 * the index of 207 in cups.cards. When ace is true it taps that index, otherwise the next one.
 * Ticket totals are checked on screen and, after a loss, on the server.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Three cards, found by reading where the ace lies before tapping. */
public class ThreeCupsActivityTest extends GameTest {

    /**
     * Card views in the same order as the indices of cups.cards, so CARD[i] is the view for
     * cards.get(i); play depends on this order.
     */
    private static final int[] CARD = {R.id.card_right, R.id.card_middle, R.id.card_left};

    @Test
    public void aceWinsTripleJokerLosesTheBet() {
        GamesFragment games = openGames("1", "demo");
        games.findViewById(R.id.games_img_play_three_games).performClick();
        ThreeCupsActivity cups = next(games, ThreeCupsActivity.class);
        // A new game screen shows the user's 150 tickets.
        assertEquals("150", text(cups, R.id.three_cups_txt_totak_tickets_number));

        cups.findViewById(R.id.card_btn_try_again).performClick();
        // Shuffling before any bet only raises this toast.
        assertEquals("Place your tickets to start", ShadowToast.getTextOfLatestToast());
        cups.findViewById(R.id.three_cups_btn_bet_ticket).performClick();
        play(cups, "10", true);
        // A win pays three times the bet: 150 - 10 + 30 = 170.
        assertEquals("Congratulation! \nYou win 30 tickets", result());
        assertTickets("170", cups, R.id.three_cups_txt_totak_tickets_number);

        press(R.id.win_dialog_play_again);
        // A joker loses the bet: 170 - 10 = 160, and the server's total agrees.
        play(cups, "10", false);
        assertEquals("Sorry! \nYou Lost 10 tickets", result());
        assertTickets("160", cups, R.id.three_cups_txt_totak_tickets_number);
        assertServerTickets("160");
    }

    @Test
    public void betDialogTakesOneToHundredTicketsHeld() {
        ThreeCupsActivity cups = openAndBet();
        assertEquals("You have 150 Tickets", text(dialogWith(R.id.bid_dialog_txt_user_bid), R.id.bid_dialog_txt_user_bid));
        // Each refused entry keeps the dialog open and toasts its reason: empty, below 1, above
        // 100, or more than the 150 held.
        String[][] refused = {{"", "Place your tickets to start"}, {"0", "Please ,Add the Tickets between 0 to 100"},
                {"101", "Please ,Add the Tickets between 0 to 100"}, {"151", NO_TICKETS}};
        for (String[] entry : refused) {
            assertTrue(bet(entry[0]).isShowing());
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
        }
        // 100 is the top of the range and within the 150 held, so the dialog closes with 150 - 100
        // = 50 left.
        assertFalse(bet("100").isShowing());
        assertEquals("50", text(cups, R.id.three_cups_txt_totak_tickets_number));
    }

    @Test
    public void aFailedPlayClosesTheRound() {
        ThreeCupsActivity cups = openAndBet();
        serverErrors();
        play(cups, "10", true);
        waitForToast(NET);
        // After the failed call no card takes taps, so the round cannot go on.
        for (int card : CARD) {
            assertFalse(cups.findViewById(card).isEnabled());
        }
        cups.findViewById(R.id.three_cups_btn_bet_ticket).performClick();
        settle();

        // With the server answering again, a new ace play ends at 150 - 10 + 30 = 170, so the
        // failed round took no tickets.
        serverBack();
        cups.findViewById(R.id.three_cups_btn_bet_ticket).performClick();
        play(cups, "10", true);
        assertEquals("Congratulation! \nYou win 30 tickets", result());
        assertTickets("170", cups, R.id.three_cups_txt_totak_tickets_number);
    }

    /** Opens the three cards from the games list and asks to bet. */
    private ThreeCupsActivity openAndBet() {
        GamesFragment games = openGames("1", "demo");
        games.findViewById(R.id.games_img_three_games).performClick();
        ThreeCupsActivity cups = next(games, ThreeCupsActivity.class);
        cups.findViewById(R.id.three_cups_btn_bet_ticket).performClick();
        return cups;
    }

    /** Bets, shuffles, waits for the cards to take taps, and taps the ace or a joker. */
    private void play(ThreeCupsActivity cups, String tickets, boolean ace) {
        bet(tickets);
        cups.findViewById(R.id.card_btn_try_again).performClick();
        // The cards take taps only once the shuffle ends, and card_left being enabled marks that.
        waitUntil(() -> cups.findViewById(R.id.card_left).isEnabled());
        int at = cups.cards.indexOf(207);
        // (at + 1) % 3 picks a card other than the ace and wraps from 2 to 0; for example at = 2
        // taps CARD[0].
        cups.findViewById(CARD[ace ? at : (at + 1) % 3]).performClick();
    }
}
