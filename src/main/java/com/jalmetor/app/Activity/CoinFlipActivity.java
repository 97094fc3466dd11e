/*
 * Runs a ticket coin-flip game against a server that keeps the ticket totals and a per-day play
 * count. The bet button asks the server for today's count through gameCount, and unless the count
 * reads "7", DialogBidCall takes a stake into strBid. Heads or Tails then draws a side locally,
 * and BidResult reports a win or loss. The server's new totals are copied into Constants and into
 * the static views of NavigationActivity and GetBidsFragment, and gameCount is called again with
 * "update" so the result dialog opens. strBid is the shared state: empty means no stake is placed,
 * and WinDialog clears it after each round.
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
import java.security.SecureRandom;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinFlipActivity extends AppCompatActivity {

    ImageView imgCoin;
    TextView txtCoin, txtBidNumber, txtBidTitle;
    Button btnHeads, btnTails, btnBetBid;
    /**
     * strBid holds the stake typed in the stake dialog as text and stays empty between rounds,
     * which is how flip tells whether a stake is placed. strCoinCount is the last play count read
     * back from the server, and WinDialog uses it to decide whether Play again is offered.
     */
    String strBid = "", uid, strCoinCount;
    Constants constants;
    /**
     * One generator serves every flip. nextInt(2) gives 0 or 1 with equal odds, and these are read
     * as heads and tails.
     */
    SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_flip);

        imgCoin = findViewById(R.id.coin_flip_img_coin);
        txtCoin = findViewById(R.id.coin_flip_txt_coin);
        btnHeads = findViewById(R.id.coin_flip_btn_heads);
        btnTails = findViewById(R.id.coin_flip_btn_tails);
        btnBetBid = findViewById(R.id.coin_flip_btn_bet_ticket);
        txtBidNumber = findViewById(R.id.coin_flip_txt_total_tickets_number);
        txtBidTitle = findViewById(R.id.coin_flip_txt_total_tickets_name);
        constants = new Constants();
        // The login preferences are opened so the user id stored at login can be read. If no id is
        // stored, uid is the empty string.
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtBidNumber.setTypeface(face);
        txtBidTitle.setTypeface(face);
        txtCoin.setTypeface(face);
        btnBetBid.setTypeface(face);
        btnHeads.setTypeface(face);
        btnTails.setTypeface(face);

        // Shows the total cached in Constants.bid when the screen opens. The shown value changes
        // only when a stake is accepted or the server returns a new total.
        txtBidNumber.setText(Constants.bid);
        btnBetBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bet button does not open the stake dialog itself. gameCount with "check"
                // first asks the server for today's play count, and the dialog opens only when
                // that count is not "7".
                gameCount("check", uid, "coin", "");
            }
        });

        btnHeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip("H");
            }
        });
        btnTails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip("T");
            }
        });
    }

    /**
     * Resolves one flip on the device: the side is drawn locally and compared with the player's
     * choice of H or T, and only the outcome letter "w" or "l" is sent through BidResult. Without
     * a stake it only prompts. For example, choice "H" with nextInt returning 1 shows Tails and
     * reports "l".
     */
    private void flip(String choice) {
        if (!strBid.equals("")) {
            String side;
            if (random.nextInt(2) == 0) {
                side = "H";
                imgCoin.setImageResource(R.drawable.coin_heads);
                txtCoin.setText("Heads");
            } else {
                side = "T";
                imgCoin.setImageResource(R.drawable.coin_tails);
                txtCoin.setText("Tails");
            }
            if (choice.equals(side)) {
                BidResult("w");
            } else {
                BidResult("l");
            }
        } else {
            Toast.makeText(getApplicationContext(), "Place your tickets to start", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the flag ("check" or "update"), the game name and the user id, then reads the coin
     * field of each response entry into strCoinCount. With "check", the count decides whether the
     * stake dialog opens. With "update", WinDialog opens with winnLoseFlag, which only that path
     * reads; this is why the check callers pass an empty string.
     */
    private void gameCount(final String flag, String uid, String coin, final String winnLoseFlag) {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        // The spinner cannot be cancelled, so the screen's buttons cannot be pressed again while
        // the request is open. Both callbacks dismiss it.
        loading.show();
        API apiService = APIClient.getClient().create(API.class);

        Call<ResponseBody> call = apiService.api_checkupdate_gamecount(
                Security.decrypt(Constants.api_checkupdate_gamecount),
                "YOUR_API_KEY", flag, coin, uid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                loading.dismiss();
                // A response without a body, such as an HTTP error status, goes to onFailure and
                // is logged like a network failure.
                if (response.body() == null) {
                    onFailure(c, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Each entry in the array triggers its own toast or dialog. An empty array
                    // closes the spinner and shows nothing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strCoinCount = jsonObject1.getString("coin");
                        Log.e("strCoinCount", strCoinCount);

                        if (flag.equals("update")) {
                            WinDialog(winnLoseFlag);
                        } else {
                            // The limit is a string comparison, so only the exact text "7" blocks
                            // play here. For example, "7" shows the toast while "6" opens the
                            // stake dialog.
                            if (strCoinCount.equals("7")) {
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
                    // Parse and read errors are only printed, so the player sees no message when
                    // the count cannot be read.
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
     * Sends the stake and the outcome letter to the play-game endpoint, and the server's reply
     * decides the new balance. On a success flag, newtotalbid and newlifetimeticket replace
     * Constants.bid and Constants.lifetimebid and are written into the navigation header, the
     * toolbar and the GetBidsFragment views. Those views are static fields, so their screens must
     * already have been created. Only after this is gameCount called with "update" to show the
     * result.
     */
    private void BidResult(final String flag) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);

        Call<ResponseBody> call = apiService.api_playgame(Security.decrypt(Constants.api_playgame),
                "YOUR_API_KEY",
                uid, strBid, flag, "coin");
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
                        if (strFlag.equals("success")) {
                            String updateBid = jsonObject1.getString("newtotalbid");
                            String lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            txtBidNumber.setText(Constants.bid);

                            // The tier name and tier image are both derived from the lifetime
                            // total, not from the current balance.
                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);
                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + Constants.bid);
                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);

                            // The play count is refreshed only after a successful result. strBid
                            // is still set at this point because WinDialog reads it to word the
                            // result, then clears it.
                            gameCount("update", uid, "coin", flag);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike in gameCount, a parse or read error here goes through onFailure,
                    // which shows the connection toast.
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
     * Builds the result dialog: flag "l" means a loss, and any other flag is shown as a win. A win
     * shows twice the stake, so a stake of "25" is reported as 50 tickets, while a loss repeats
     * the stake as lost. The balance shown elsewhere comes from the server's reply, not from this
     * arithmetic.
     */
    private void WinDialog(String flag) {

        final Dialog alertDialog = new Dialog(CoinFlipActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().
                setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().
                setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Copying the current attributes first keeps the window's other settings, while the dialog
        // is widened to the screen width and centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        View rootView = LayoutInflater.from(CoinFlipActivity.this).inflate(R.layout.win_dialog, null);
        TextView txtResult = rootView.findViewById(R.id.win_dialog_txt_user_bid);
        TextView txtTitle = rootView.findViewById(R.id.win_dialog_txt_title);
        ImageView imgImoji = rootView.findViewById(R.id.win_dialog_img_imoji);
        Button btnDone = rootView.findViewById(R.id.win_dialog_btn_done);
        Button btnPlayAgain = rootView.findViewById(R.id.win_dialog_play_again);

        // When the count returned by the update has reached "7", Play again is hidden so no
        // further round starts from this dialog. An interstitial is then shown and
        // Constants.LoadAd is called again.
        if (strCoinCount.equals("7")) {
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
            int a = Integer.parseInt(strBid);
            a = a * 2;
            txtResult.setText("Congratulation! \nYou win " + a + " tickets");
            imgImoji.setImageResource(R.drawable.win);
        }

        // Clearing the stake ends the round. Until a new stake is accepted, flip only prompts, so
        // the same stake is not played a second time.
        strBid = "";

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes the whole game screen, not only the dialog.
                finish();
                alertDialog.dismiss();
            }
        });
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play again follows the bet button's path, so the daily count is checked again
                // before a new stake can be placed.
                gameCount("check", uid, "coin", "");
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    /**
     * Shows the shared interstitial from Constants only if it has finished loading. Otherwise it
     * only shows a short toast.
     */
    private void showInterstitial() {
        if (Constants.mInterstitialAd.isLoaded()) {
            Constants.mInterstitialAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for a stake and accepts it only when it is non-empty, no larger than Constants.bid, not
     * zero and at most 100, checked in that order. With 50 tickets, 60 is refused as insufficient
     * and 30 is accepted, leaving 20 shown. Accepting stores the text in strBid, resets the coin
     * to its unknown face and closes the dialog. No tickets are taken until the server confirms
     * the round.
     */
    private void DialogBidCall() {

        final Dialog alertDialog = new Dialog(CoinFlipActivity.this);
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

        View rootView = LayoutInflater.from(CoinFlipActivity.this).inflate(R.layout.bid_dailog, null);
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
                    // The balance check comes first, so an amount above both the balance and 100
                    // gets the insufficient-tickets message rather than the range message.
                    if (Integer.parseInt(edAddBid.getText().toString()) <= Integer.parseInt(Constants.bid)) {
                        if (Integer.parseInt(edAddBid.getText().toString()) == 0) {
                            Toast.makeText(CoinFlipActivity.this, "Please ,Add the Tickets between 0 to 100", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(edAddBid.getText().toString()) > 100) {
                            Toast.makeText(CoinFlipActivity.this, "Please ,Add the Tickets between 0 to 100", Toast.LENGTH_SHORT).show();
                        } else {
                            strBid = edAddBid.getText().toString();
                            // The reduced total is only displayed. Constants.bid keeps the old
                            // value until BidResult stores the server's newtotalbid.
                            int a = Integer.parseInt(Constants.bid) - Integer.parseInt(strBid);
                            txtBidNumber.setText("" + a);
                            imgCoin.setImageResource(R.drawable.unknown);
                            txtCoin.setText("Heads or Tails?");
                            alertDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(CoinFlipActivity.this, "You have no sufficient tickets", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CoinFlipActivity.this, "Place your tickets to start", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }
}
