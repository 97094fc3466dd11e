/*
 * Runs a three-card pick game: the player stakes tickets, the cards shuffle face down, and the
 * player taps one hoping to find the single ace. The bet button asks the server for today's play
 * count via gameCount. Below the limit of 7, it opens DialogBidCall, which stores the stake in
 * strBid and shows the shuffle button. Shuffling reorders the shared cards list, turns all three
 * cards face down and enables taps after a delay; a tap reveals every card and sends a win or loss
 * to BidResult. BidResult records the outcome on the server, refreshes ticket totals in Constants
 * and in views on other screens, then calls gameCount with "update", whose response opens
 * WinDialog.
 */
package com.jalmetor.app.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All game state lives in instance fields shared by the click listeners and the two network
 * callbacks. On Android, Retrofit delivers enqueue callbacks on the main thread, and the Timer
 * task moves back there with runOnUiThread, so these fields are only touched from the main thread.
 */
public class ThreeCupsActivity extends AppCompatActivity {

    ImageView imgLeft, imgMiddle, imgRight, btnFlip;
    /**
     * strBid stays empty until DialogBidCall accepts a stake, and the shuffle button refuses to
     * run while it is empty. strCardCount holds the last "card" value from the server and is
     * compared with "7" to end play for the day.
     */
    String strBid = "", uid, strCardCount;
    Constants constants;
    TextView txtBidNumber, txtBidTitle;
    Button btnBetBid;
    /**
     * Holds the pending task that enables the cards. It is replaced on each shuffle and cancelled
     * in onDestroy.
     */
    Timer buttonTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_cups);

        imgLeft = findViewById(R.id.card_left);
        imgMiddle = findViewById(R.id.card_middle);
        imgRight = findViewById(R.id.card_right);
        btnFlip = findViewById(R.id.card_btn_try_again);
        btnBetBid = findViewById(R.id.three_cups_btn_bet_ticket);
        txtBidNumber = findViewById(R.id.three_cups_txt_totak_tickets_number);
        txtBidTitle = findViewById(R.id.three_cups_txt_totak_tickets_name);
        constants = new Constants();
        // The preferences are stored in a static Constants field, so other code reading
        // Constants.loginSharedPreferences sees this instance. uid falls back to an empty string
        // when no login value is saved.
        Constants.loginSharedPreferences = ThreeCupsActivity.this.getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtBidNumber.setTypeface(face);
        txtBidTitle.setTypeface(face);
        btnBetBid.setTypeface(face);

        // Constants.bid is the shared ticket total kept as a string. DialogBidCall parses it as an
        // int, and BidResult replaces it with the server's new total.
        txtBidNumber.setText(Constants.bid);
        btnBetBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bet button starts with a server count check rather than the stake dialog, so
                // the daily limit is checked before any stake is entered.
                gameCount("check", uid, "card", "");
            }
        });

        // Three codes, of which only 207 is the ace; 107 and 407 both draw a joker. Shuffling
        // decides which view holds the ace.
        cards = new ArrayList<>();
        cards.add(107);
        cards.add(207);
        cards.add(407);
        Collections.shuffle(cards);

        // The cards stay untappable until a stake is placed and a shuffle's delay has passed.
        imgLeft.setClickable(false);
        imgMiddle.setClickable(false);
        imgRight.setClickable(false);
        imgLeft.setEnabled(false);
        imgMiddle.setEnabled(false);
        imgRight.setEnabled(false);

        // List position maps to the views from right to left: index 0 is imgRight, 1 is imgMiddle
        // and 2 is imgLeft. For example, after a shuffle to [107, 407, 207] the ace shows on the
        // left card. Each tap handler repeats this mapping, and all copies must stay in step.
        if (cards.get(0) == 107) {
            imgRight.setImageResource(R.drawable.joker);
        } else if (cards.get(0) == 207) {
            imgRight.setImageResource(R.drawable.ace);
        } else if (cards.get(0) == 407) {
            imgRight.setImageResource(R.drawable.joker);
        }
        if (cards.get(1) == 107) {
            imgMiddle.setImageResource(R.drawable.joker);
        } else if (cards.get(1) == 207) {
            imgMiddle.setImageResource(R.drawable.ace);
        } else if (cards.get(1) == 407) {
            imgMiddle.setImageResource(R.drawable.joker);
        }
        if (cards.get(2) == 107) {
            imgLeft.setImageResource(R.drawable.joker);
        } else if (cards.get(2) == 207) {
            imgLeft.setImageResource(R.drawable.ace);
        } else if (cards.get(2) == 407) {
            imgLeft.setImageResource(R.drawable.joker);
        }


        //Try Again...
        btnFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strBid is only set by an accepted stake in DialogBidCall, so this check blocks
                // shuffling before a bet.
                if (!strBid.equals("")) {
                    // The reshuffle happens before the faces are hidden, so the layout revealed
                    // after the tap follows this new order, not the faces shown before.
                    Collections.shuffle(cards);
                    // Cancelling the earlier timer stops a previous shuffle's task from enabling
                    // the cards early while this shuffle's animation is still playing.
                    if (buttonTimer != null) {
                        buttonTimer.cancel();
                    }
                    buttonTimer = new Timer();
                    // TimerTask runs on the Timer's own background thread, so the view changes are
                    // posted with runOnUiThread. They take effect 1850 ms after the animations
                    // start, and the cards cannot be tapped before then.
                    buttonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imgLeft.setClickable(true);
                                    imgMiddle.setClickable(true);
                                    imgRight.setClickable(true);
                                    imgLeft.setEnabled(true);
                                    imgMiddle.setEnabled(true);
                                    imgRight.setEnabled(true);
                                }
                            });
                        }
                    }, 1850);

                    Animation animation_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left);
                    Animation animation_middle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.middle);
                    Animation animation_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right);

                    // All three faces are set to the card back before the animations start, so the
                    // moving cards never show where the ace is.
                    imgLeft.setImageResource(R.drawable.card_back);
                    imgMiddle.setImageResource(R.drawable.card_back);
                    imgRight.setImageResource(R.drawable.card_back);

                    imgLeft.startAnimation(animation_left);
                    imgMiddle.startAnimation(animation_middle);
                    imgRight.startAnimation(animation_right);

                } else {
                    Toast.makeText(getApplicationContext(), "Place your tickets to start", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap hides the shuffle button so the player cannot reshuffle during the result. It
        // reveals all three cards with the same index mapping and reports "w" only if this view's
        // index holds 207.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFlip.setVisibility(View.GONE);
                if (cards.get(0) == 107) {
                    imgRight.setImageResource(R.drawable.joker);
                } else if (cards.get(0) == 207) {
                    imgRight.setImageResource(R.drawable.ace);
                } else if (cards.get(0) == 407) {
                    imgRight.setImageResource(R.drawable.joker);
                }
                if (cards.get(1) == 107) {
                    imgMiddle.setImageResource(R.drawable.joker);
                } else if (cards.get(1) == 207) {
                    imgMiddle.setImageResource(R.drawable.ace);
                } else if (cards.get(1) == 407) {
                    imgMiddle.setImageResource(R.drawable.joker);
                }
                // Only this block reports the outcome, because index 2 is the left card; the other
                // blocks just reveal their cards.
                if (cards.get(2) == 107) {
                    imgLeft.setImageResource(R.drawable.joker);
                    BidResult("l");
                } else if (cards.get(2) == 207) {
                    imgLeft.setImageResource(R.drawable.ace);
                    BidResult("w");
                } else if (cards.get(2) == 407) {
                    imgLeft.setImageResource(R.drawable.joker);
                    BidResult("l");
                }
            }
        });
        // Same reveal as the left card, but the outcome comes from index 1.
        imgMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFlip.setVisibility(View.GONE);
                if (cards.get(0) == 107) {
                    imgRight.setImageResource(R.drawable.joker);
                } else if (cards.get(0) == 207) {
                    imgRight.setImageResource(R.drawable.ace);
                } else if (cards.get(0) == 407) {
                    imgRight.setImageResource(R.drawable.joker);
                }
                if (cards.get(1) == 107) {
                    imgMiddle.setImageResource(R.drawable.joker);
                    BidResult("l");
                } else if (cards.get(1) == 207) {
                    imgMiddle.setImageResource(R.drawable.ace);
                    BidResult("w");
                } else if (cards.get(1) == 407) {
                    imgMiddle.setImageResource(R.drawable.joker);
                    BidResult("l");
                }
                if (cards.get(2) == 107) {
                    imgLeft.setImageResource(R.drawable.joker);
                } else if (cards.get(2) == 207) {
                    imgLeft.setImageResource(R.drawable.ace);
                } else if (cards.get(2) == 407) {
                    imgLeft.setImageResource(R.drawable.joker);
                }
            }
        });
        // Same reveal again, with the outcome taken from index 0, the right card.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFlip.setVisibility(View.GONE);
                if (cards.get(0) == 107) {
                    imgRight.setImageResource(R.drawable.joker);
                    BidResult("l");
                } else if (cards.get(0) == 207) {
                    imgRight.setImageResource(R.drawable.ace);
                    BidResult("w");
                } else if (cards.get(0) == 407) {
                    imgRight.setImageResource(R.drawable.joker);
                    BidResult("l");
                }
                if (cards.get(1) == 107) {
                    imgMiddle.setImageResource(R.drawable.joker);
                } else if (cards.get(1) == 207) {
                    imgMiddle.setImageResource(R.drawable.ace);
                } else if (cards.get(1) == 407) {
                    imgMiddle.setImageResource(R.drawable.joker);
                }
                if (cards.get(2) == 107) {
                    imgLeft.setImageResource(R.drawable.joker);
                } else if (cards.get(2) == 207) {
                    imgLeft.setImageResource(R.drawable.ace);
                } else if (cards.get(2) == 407) {
                    imgLeft.setImageResource(R.drawable.joker);
                }
            }
        });

    }

    /**
     * Shows a progress dialog that cannot be cancelled, then calls the game count endpoint with
     * flag, card type and user id. flag "check" leads to either the daily limit toast or the stake
     * dialog. flag "update" is used after a settled round and opens WinDialog with winnLoseFlag
     * ("w" or "l"). The screen stays blocked until a callback dismisses the progress dialog.
     */
    private void gameCount(final String flag, String uid, String card, final String winnLoseFlag) {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);

        Call<ResponseBody> call = apiService.api_checkupdate_gamecount(
                Security.decrypt(Constants.api_checkupdate_gamecount),
                "YOUR_API_KEY", flag, card, uid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                loading.dismiss();
                // A missing body, such as on an HTTP error status, is routed to onFailure so it is
                // logged the same way as a network failure.
                if (response.body() == null) {
                    onFailure(c, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    // The body is read once with string(). Parse or read errors are only logged
                    // here, which leaves the player on the current screen with no dialog.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Every element of the "response" array is handled, so two elements would open
                    // two dialogs; strCardCount ends with the last element's value.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strCardCount = jsonObject1.getString("card");
                        Log.e("strCardCount", strCardCount);

                        // flag is this method's own argument, not a server value; the response
                        // only supplies the count.
                        if (flag.equals("update")) {
                            WinDialog(winnLoseFlag);
                        } else {

                            // Only the exact string "7" shows the limit toast; any other value
                            // opens the stake dialog.
                            if (strCardCount.equals("7")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "You can’t play this game more than 7 " +
                                                "times in one day. Come back again tomorrow.",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                DialogBidCall();
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
            }
        });

    }

    /**
     * Card codes shared by the shuffle and tap handlers. The list is filled once in onCreate, only
     * reordered afterwards, and always holds three entries.
     */
    List<Integer> cards;

    /**
     * Shows the round result after the server has recorded it. The cards are disabled first so a
     * second tap cannot start another BidResult while the dialog is open. flag "l" reports the
     * loss of strBid; any other value is shown as a win.
     */
    private void WinDialog(String flag) {

        imgLeft.setClickable(false);
        imgMiddle.setClickable(false);
        imgRight.setClickable(false);
        imgLeft.setEnabled(false);
        imgMiddle.setEnabled(false);
        imgRight.setEnabled(false);

        final Dialog alertDialog = new Dialog(ThreeCupsActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().
                setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        View rootView = LayoutInflater.from(ThreeCupsActivity.this).inflate(R.layout.win_dialog, null);
        TextView txtResult = rootView.findViewById(R.id.win_dialog_txt_user_bid);
        TextView txtTitle = rootView.findViewById(R.id.win_dialog_txt_title);
        ImageView imgImoji = rootView.findViewById(R.id.win_dialog_img_imoji);
        Button button = rootView.findViewById(R.id.win_dialog_btn_share);
        Button btnDone = rootView.findViewById(R.id.win_dialog_btn_done);
        final Button btnPlayAgain = rootView.findViewById(R.id.win_dialog_play_again);

        // When the server count is 7, the play again button is removed and the shared interstitial
        // is offered, since no further round is allowed today.
        if (strCardCount.equals("7")) {
            btnPlayAgain.setVisibility(View.GONE);
            showInterstitial();
            Constants.LoadAd(this);
        }

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtResult.setTypeface(face);
        btnDone.setTypeface(face);
        btnPlayAgain.setTypeface(face);


        if (flag.equals("l")) {
            txtResult.setText("Sorry! \nYou Lost " + strBid + " tickets");
            imgImoji.setImageResource(R.drawable.lose);
        } else {
            // The win text shows three times the stake, so a stake of "20" shows 60 tickets. This
            // is only display text; the actual total comes from newtotalbid in BidResult.
            int a = Integer.parseInt(strBid);
            a = a * 3;
            txtResult.setText("Congratulation! \nYou win " + a + " tickets");
            imgImoji.setImageResource(R.drawable.win);
        }

        // Done finishes the whole activity, not just the dialog.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        // Play again goes back through gameCount("check"), so the daily limit is checked again,
        // and the shuffle button is shown once more. strBid keeps the previous stake until the
        // stake dialog accepts a new one.
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameCount("check", uid, "card", "");
                btnFlip.setVisibility(View.VISIBLE);
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    /**
     * Shows the interstitial held in Constants only if it has loaded; otherwise a short toast
     * appears and no ad is shown.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (Constants.mInterstitialAd.isLoaded()) {
            Constants.mInterstitialAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the round outcome ("w" or "l") to the play endpoint, along with uid, the stake and the
     * game type "cup". On a "success" flag it writes the new total and lifetime tickets into
     * Constants and into static views of NavigationActivity and GetBidsFragment. It then
     * recomputes the tier text and image from the lifetime count and calls gameCount with "update"
     * so the result dialog opens. The cards are disabled first so the same round cannot be sent
     * twice.
     */
    private void BidResult(final String flag) {
        imgLeft.setEnabled(false);
        imgMiddle.setEnabled(false);
        imgRight.setEnabled(false);
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);

        Call<ResponseBody> call = apiService.api_playgame(Security.decrypt(Constants.api_playgame),
                "YOUR_API_KEY",
                uid, strBid, flag, "cup");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(c, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String strFlag = jsonObject1.getString("flag");
                        Log.e("Flag", strFlag);
                        // Any other flag value leaves the totals unchanged and opens no result
                        // dialog, so the player stays on the revealed cards.
                        if (strFlag.equals("success")) {
                            String updateBid = jsonObject1.getString("newtotalbid");
                            String lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            // These are static view references owned by other screens, and they
                            // are updated directly from this response.
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + updateBid);
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);

                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);

                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);

                            txtBidNumber.setText(Constants.bid);
                            // The outcome flag is passed on so WinDialog can show a win or a loss
                            // once the count is updated.
                            gameCount("update", uid, "card", flag);
                        }
                    }

                } catch (JSONException e) {
                    // Parse or read errors go to onFailure, which dismisses the progress dialog
                    // and shows the connection toast.
                    e.printStackTrace();
                    onFailure(c, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(c, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Asks for a stake and accepts it only when it is from 1 to 100 and no more than
     * Constants.bid. For example, with 50 tickets: 60 gives the insufficient tickets toast, 0
     * gives the range toast, and 40 sets strBid to "40", shows 10 remaining and reveals the
     * shuffle button. With 500 tickets, 150 gives the range toast.
     */
    private void DialogBidCall() {


        final Dialog alertDialog = new Dialog(ThreeCupsActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().
                setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        View rootView = LayoutInflater.from(ThreeCupsActivity.this).inflate(R.layout.bid_dailog, null);
        final TextView txtTotalBid = rootView.findViewById(R.id.bid_dialog_txt_user_bid);
        TextView txtTitle = rootView.findViewById(R.id.bid_dialog_title);
        final EditText edAddBid = rootView.findViewById(R.id.bid_dialog_ed_add_bid);
        Button btnDone = rootView.findViewById(R.id.bid_dialog_btn_done);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtTotalBid.setTypeface(face);
        edAddBid.setTypeface(face);
        btnDone.setTypeface(face);

        txtTotalBid.setText("You have " + Constants.bid + " Tickets");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edAddBid.getText().toString().equals("")) {
                    // The balance check runs before the range checks, so an entry above the
                    // balance always gets the insufficient tickets message, even when it is also
                    // above 100.
                    if (Integer.parseInt(edAddBid.getText().toString()) <= Integer.parseInt(Constants.bid)) {
                        if (Integer.parseInt(edAddBid.getText().toString()) == 0) {
                            Toast.makeText(ThreeCupsActivity.this, "Please ,Add the Tickets between 0 to 100", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(edAddBid.getText().toString()) > 100) {
                            Toast.makeText(ThreeCupsActivity.this, "Please ,Add the Tickets between 0 to 100", Toast.LENGTH_SHORT).show();
                        } else {
                            strBid = edAddBid.getText().toString();
                            // Only the displayed number goes down here. Constants.bid itself stays
                            // unchanged until BidResult receives the server's new total.
                            int a = Integer.parseInt(Constants.bid) - Integer.parseInt(strBid);
                            txtBidNumber.setText("" + a);
                            btnFlip.setVisibility(View.VISIBLE);
                            alertDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(ThreeCupsActivity.this, "You have no sufficient tickets", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ThreeCupsActivity.this, "Place your tickets to start", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    /**
     * Cancels any pending enable task so it does not run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (buttonTimer != null) {
            buttonTimer.cancel();
        }
        super.onDestroy();
    }
}
