/*
 * Opens the closed Bluetooth Speaker auction through DetailsBase helpers and checks the winner
 * dialog it shows. The bid controls are hidden, and the dialog gives the winner's name, tickets,
 * product, end date and tier. Account 1 is the winner and can share from the dialog onto a card
 * screen, whose share button logs one photo. Account 2 sees the same dialog without the share
 * button.
 */
package com.jalmetor.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.jalmetor.app.Fragment.DetailsBase;
import com.jalmetor.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** A closed auction shows its winner; only the winner can open and share the card. */
public class ShareSocialMediaActivityTest extends DetailsBase {

    private Dialog winnerDialog(NavigationActivity nav) {
        openAuction(nav, 1, "Bluetooth Speaker");
        assertEquals("Bidding is closed", text(nav, R.id.auction_details_txt_timer));
        assertEquals(View.GONE, nav.findViewById(R.id.auction_details_call_bid).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.auction_details_btn_buy_bids).getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("demo", text(d, R.id.winner_dialog_txt_user_name));
        assertEquals("Total Tickets : 20", text(d, R.id.winner_dialog_txt_user_bid));
        assertEquals("Product : \nBluetooth Speaker", text(d, R.id.winner_dialog_txt_product_name));
        // The end date follows a line break after its label and must be two digits, two digits and
        // four digits joined by dashes.
        assertTrue(text(d, R.id.winner_dialog_txt_product_end_date).matches("End Date : \n\\d\\d-\\d\\d-\\d{4}"));
        assertEquals("Scout", text(d, R.id.winner_txt_tier_level_name));
        return d;
    }

    @Test
    public void winnerOpensAndSharesTheCard() {
        NavigationActivity nav = start("1", "demo");
        Dialog d = winnerDialog(nav);
        d.findViewById(R.id.winner_btn_share).performClick();
        ShareSocialMediaActivity card = next(nav, ShareSocialMediaActivity.class);
        assertEquals("demo", text(card, R.id.share_ss_txt_user_name));
        // The card repeats the winner's name, the bare ticket count and the product from the
        // dialog.
        assertEquals("20", text(card, R.id.share_ss_txt_bid));
        assertEquals("Bluetooth Speaker", text(card, R.id.share_ss_txt_product_name));
        card.findViewById(R.id.share_ss_btn__share).performClick();
        assertEquals(View.GONE, card.findViewById(R.id.share_ss_btn__share).getVisibility());
        // Sharing hides the button, and exactly one photo is logged as shared.
        assertEquals("shared 1 photo(s)", ShadowLog.getLogsForTag("ShareButton").get(0).msg);
    }

    @Test
    public void othersSeeTheWinnerWithoutShareButton() {
        NavigationActivity nav = start("2", "alice");
        // Waiting for account 2's own total first means the header has loaded before the dialog
        // and the tier are checked.
        waitUntil(() -> text(nav, R.id.toolbar_txt_bid).equals("Total Tickets : 40"));
        assertEquals(View.GONE, winnerDialog(nav).findViewById(R.id.winner_btn_share).getVisibility());
        // the header keeps alice's own tier
        assertEquals("- Newcomer", text(nav, R.id.nav_header_txt_tier));
    }
}
