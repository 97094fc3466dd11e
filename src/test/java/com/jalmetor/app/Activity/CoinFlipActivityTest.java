/*
 * Drives the coin flip game from the games list, with its random source replaced so the coin
 * always lands heads. Demo starts at 150: a bet of 10 leaves 140, heads pays 20 back for 160, then
 * six bets on tails lose 10 each for 100. After that seventh play the play again button is hidden
 * and a further bet is refused for the day. The second test checks that a failed pick keeps the
 * placed bet and charges nothing.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jalmetor.app.R;

import java.security.SecureRandom;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Coin flip with the coin fixed on heads; the seventh play of the day is the last. */
public class CoinFlipActivityTest extends GameTest {

    @Test
    public void headsWinsDoubleTailsLosesAndSevenPlaysADay() {
        CoinFlipActivity coin = headsAlways(R.id.games_img_play_flip_coin);
        coin.findViewById(R.id.coin_flip_btn_heads).performClick();
        assertEquals("Place your tickets to start", ShadowToast.getTextOfLatestToast());

        coin.findViewById(R.id.coin_flip_btn_bet_ticket).performClick();
        bet("10");
        // The bet comes off the total at once, before any coin is flipped.
        assertEquals("140", text(coin, R.id.coin_flip_txt_total_tickets_number));
        coin.findViewById(R.id.coin_flip_btn_heads).performClick();
        assertEquals("Congratulation! \nYou win 20 tickets", result());
        assertEquals("Heads", text(coin, R.id.coin_flip_txt_coin));
        assertTickets("160", coin, R.id.coin_flip_txt_total_tickets_number);

        for (int play = 2; play <= 7; play++) {
            press(R.id.win_dialog_play_again);
            bet("10");
            coin.findViewById(R.id.coin_flip_btn_tails).performClick();
            assertEquals("Sorry! \nYou Lost 10 tickets", result());
        }
        // 100 = 160 − 6 × 10.
        assertTickets("100", coin, R.id.coin_flip_txt_total_tickets_number);
        assertEquals(View.GONE, dialogWith(R.id.win_dialog_play_again).findViewById(R.id.win_dialog_play_again).getVisibility());
        dialogWith(R.id.win_dialog_play_again).cancel();

        coin.findViewById(R.id.coin_flip_btn_heads).performClick();
        assertEquals("Place your tickets to start", ShadowToast.getTextOfLatestToast());
        coin.findViewById(R.id.coin_flip_btn_bet_ticket).performClick();
        waitForToast(SEVEN);
        assertServerTickets("100");
    }

    @Test
    public void anErrorStatusKeepsTheBet() {
        CoinFlipActivity coin = headsAlways(R.id.games_img_flip_coin);
        coin.findViewById(R.id.coin_flip_btn_bet_ticket).performClick();
        bet("10");
        serverErrors();
        coin.findViewById(R.id.coin_flip_btn_tails).performClick();
        waitForToast(NET);
        coin.findViewById(R.id.coin_flip_btn_bet_ticket).performClick();
        // After the failed pick, settle() waits until no dialog shows; the tails pick below then
        // needs no new bet.
        settle();

        serverBack();
        coin.findViewById(R.id.coin_flip_btn_tails).performClick();
        assertEquals("Sorry! \nYou Lost 10 tickets", result());
        // 140 = 150 − 10: only the one lost bet was charged.
        assertServerTickets("140");
    }

    /** Opens the coin flip from the games list by the given button, the coin fixed on heads. */
    private CoinFlipActivity headsAlways(int button) {
        GamesFragment games = openGames("1", "demo");
        games.findViewById(button).performClick();
        CoinFlipActivity coin = next(games, CoinFlipActivity.class);
        // nextInt always returns 0, which this screen shows as Heads, as the first test's
        // assertion bears out.
        coin.random = new SecureRandom() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        return coin;
    }
}
