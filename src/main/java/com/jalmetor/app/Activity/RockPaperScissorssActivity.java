/*
 * Runs a rock-paper-scissors round in which the player stakes tickets against a random computer
 * move. On start it reads the stored user id and asks the server for today's play count with flag
 * "check". A count of "7" blocks play; any other count opens the stake dialog. The stake is held
 * in strBid and unlocks the three choice images. play() picks the computer move and check() scores
 * it: a draw is credited back on screen, while a win or loss goes through BidResult. Every round
 * ends in gameCount("update"), whose reply opens WinDialog, which clears the stake and offers
 * finishing or staking again.
 */
package com.jalmetor.app.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RockPaperScissorssActivity extends AppCompatActivity {

    /**
     * The three tappable player choices, plus the two images that show the computer's move and the
     * player's move for the round.
     */
    ImageView img_r, img_s, img_p, imgComputer, imgSelectUser;
    private ImageView imgPlay;
    TextView txtComputer, txtYou, txtTicketsNumber, txtTicketsName;

    Random rand = new Random();

    /**
     * Holds 0, 1 or 2 from rand, which play() maps to R, P or S.
     */
    int compChoice = 0;
    /**
     * Empty until a choice image is tapped with a stake in place; play() refuses to run while it
     * is empty.
     */
    String pChoice = "";
    String cChoice = "";
    String strResult;
    /**
     * Staked tickets as text. Empty means no stake, and then a choice tap opens the stake dialog
     * instead of recording a move.
     */
    String strBid = "";
    /**
     * Last "rps" count from the server. It stays null until the first reply, which is why other
     * methods compare it as "7".equals(strRPSCount).
     */
    String strRPSCount;

    Constants constants;
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rock_paper_scissorss);
        constants = new Constants();
        // The preferences handle is static on Constants and shared across screens; uid falls back
        // to "" when none is stored.
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        // The request is asynchronous and Retrofit delivers its callback on the main thread after
        // onCreate returns, so Initialize has bound the views before any dialog opened from the
        // reply uses them.
        gameCount("check", uid, "rps", "");
        Initialize();
    }

    /**
     * With flag "check" the reply decides whether staking may start; with "update" it records a
     * finished round and then shows WinDialog with winnLoseFlag ("w", "l" or "d"). A
     * non-cancelable progress dialog blocks input until the reply.
     */
    private void gameCount(String flag, String uid, String game, String winnLoseFlag) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService =
                APIClient.getClient().create(API.class);
        // Argument order differs from this method's own parameters: endpoint, key, flag, game,
        // uid.
        Call<ResponseBody> call = apiService.api_checkupdate_gamecount(Security.decrypt(Constants.api_checkupdate_gamecount), "YOUR_API_KEY", flag, game, uid);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    // A missing body, such as on a non-2xx status, is sent through onFailure so
                    // the spinner and the update-path dialog are handled in one place.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Each element overwrites strRPSCount and acts again, so two elements would
                    // open two dialogs; an empty array does nothing and keeps the previous count.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strRPSCount = jsonObject1.getString("rps");
                        Log.e("strCoinCount", strRPSCount);
                        if (flag.equals("update")) {
                            WinDialog(winnLoseFlag);
                        } else {
                            // This is an exact string match: "7" blocks play, but "8" or "07"
                            // would not.
                            if (strRPSCount.equals("7")) {
                                Toast.makeText(getApplicationContext(), "You can’t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                            } else {
                                DialogBidCall();
                            }
                        }
                    }


                } catch (JSONException e) {
                    // Parse errors are only logged, so no dialog follows in either mode.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
                // A failed update still shows the result dialog so the round can close; a failed
                // check shows nothing.
                if (flag.equals("update")) {
                    WinDialog(winnLoseFlag);
                }
            }
        });
    }

    /**
     * Builds the stake dialog. Its Done button is the only way strBid gets a value.
     */
    private void DialogBidCall() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The rounded drawable goes on the decor view while the window background is made
        // transparent, so the shape shows without a default frame behind it.
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Copies the current window attributes before changing them, so only width, height and
        // gravity are overridden.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        View rootView = LayoutInflater.from(this).inflate(R.layout.rcp_bid_dailog, null);
        TextView txtTotalBid = rootView.findViewById(R.id.bid_dialog_txt_user_bid);
        TextView txtTitle = rootView.findViewById(R.id.bid_dialog_title);
        final EditText edAddBid = rootView.findViewById(R.id.bid_dialog_ed_add_bid);
        Button btnDone = rootView.findViewById(R.id.bid_dialog_btn_done);
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtTotalBid.setTypeface(face);
        edAddBid.setTypeface(face);
        btnDone.setTypeface(face);
        // Constants.bid is the global ticket total as a string, and the same value is used below
        // as the upper bound for the stake.
        txtTotalBid.setText("You have " + Constants.bid + " Tickets");

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: empty entry, then stake above balance, then zero or
                // above 100. With a balance of 50, entering 60 gives the insufficient message;
                // with a balance of 500, entering 150 gives the range message. The field must hold
                // digits for parseInt to succeed.
                if (!edAddBid.getText().toString().equals("")) {
                    if (Integer.parseInt(edAddBid.getText().toString()) <= Integer.parseInt(Constants.bid))
                        if (Integer.parseInt(edAddBid.getText().toString()) != 0 && Integer.parseInt(edAddBid.getText().toString()) <= 100) {
                            strBid = edAddBid.getText().toString();
                            // Only the on-screen number is reduced, from 80 to 50 for a stake of
                            // 30; Constants.bid stays as it is until the server replies in
                            // BidResult.
                            int a = Integer.parseInt(Constants.bid) - Integer.parseInt(strBid);
                            txtTicketsNumber.setText("" + a);
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(RockPaperScissorssActivity.this, "Please ,Add the Tickets between 0 to 100", Toast.LENGTH_SHORT).show();
                        }
                    else {
                        Toast.makeText(RockPaperScissorssActivity.this, "You have no sufficient tickets", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RockPaperScissorssActivity.this, "Place your tickets to start", Toast.LENGTH_SHORT).show();
                }
            }

        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }


    /**
     * Binds the game views, applies the shared font and shows the current global ticket total.
     */
    private void Initialize() {
        imgPlay = findViewById(R.id.rcp_img_play);
        imgComputer = findViewById(R.id.rcp_img_computer);
        imgSelectUser = findViewById(R.id.rcp_img_selcet_user);
        img_p = findViewById(R.id.rcp_img_selcet_user_p);
        img_r = findViewById(R.id.rcp_img_selcet_user_r);
        img_s = findViewById(R.id.rcp_img_selcet_user_s);
        txtComputer = findViewById(R.id.rcp_txt_computer);
        txtYou = findViewById(R.id.rcp_txt_you);
        txtTicketsName = findViewById(R.id.rcp_txt_total_tickets_name);
        txtTicketsNumber = findViewById(R.id.rcp_txt_total_tickets_number);
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtYou.setTypeface(face);
        txtComputer.setTypeface(face);
        txtTicketsNumber.setTypeface(face);
        txtTicketsName.setTypeface(face);
        txtTicketsNumber.setText(Constants.bid);

        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                play();
            }
        });

        // With a stake set, a tap records the move and shows it; tapping another image before Play
        // just replaces the move. Without a stake, it reopens the stake dialog unless the daily
        // count is "7". The rock and scissors handlers below work the same way.
        img_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!strBid.equals("")) {
                    imgSelectUser.setImageResource(R.drawable.user_p);
                    pChoice = "P";
                } else {
                    if (!"7".equals(strRPSCount))
                        DialogBidCall();
                    else {
                        Toast.makeText(getApplicationContext(), "You can’t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        img_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!strBid.equals("")) {
                    imgSelectUser.setImageResource(R.drawable.user_r);
                    pChoice = "R";
                } else {
                    if (!"7".equals(strRPSCount))
                        DialogBidCall();
                    else {
                        Toast.makeText(getApplicationContext(), "You can’t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        img_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!strBid.equals("")) {
                    imgSelectUser.setImageResource(R.drawable.user_s);
                    pChoice = "S";
                } else {
                    if (!"7".equals(strRPSCount))
                        DialogBidCall();
                    else {
                        Toast.makeText(getApplicationContext(), "You can’t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Scoring runs synchronously right after the computer's move is drawn.
     */
    public void play() {
        if (!pChoice.equals("")) {
            // nextInt(3) returns 0, 1 or 2 with equal chance, so exactly one branch below always
            // runs.
            compChoice = rand.nextInt(3);
            if (compChoice == 0) {
                cChoice = "R";
                imgComputer.setImageResource(R.drawable.com_r);
            } else if (compChoice == 1) {
                cChoice = "P";
                imgComputer.setImageResource(R.drawable.com_p);
            } else if (compChoice == 2) {
                cChoice = "S";
                imgComputer.setImageResource(R.drawable.com_s);
            }

            check();
        } else {
            Toast.makeText(getApplicationContext(), "Select Rock, Paper or Scissor", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rock beats scissors, paper beats rock and scissors beats paper; equal moves draw. For
     * example, pChoice "P" against cChoice "R" gives "You Win".
     */
    public void check() {
        if (pChoice == "R") {
            if (cChoice == "R") {
                strResult = "Draw";
            } else if (cChoice == "P") {
                strResult = "You Lose";
            } else if (cChoice == "S") {
                strResult = "You Win";
            }
        } else if (pChoice == "P") {
            if (cChoice == "R") {
                strResult = "You Win";
            } else if (cChoice == "P") {
                strResult = "Draw";
            } else if (cChoice == "S") {
                strResult = "You Lose";
            }

        } else if (pChoice == "S") {
            if (cChoice == "R") {
                strResult = "You Lose";
            } else if (cChoice == "P") {
                strResult = "You Win";
            } else if (cChoice == "S") {
                strResult = "Draw";
            }
        }

        // All four controls are disabled before any request, so a round cannot be submitted twice.
        // They are re-enabled only by Play Again or by a failed BidResult.
        gameOver();
        if (strResult.equals("Draw")) {
            // A draw adds the stake back to the shown total, undoing the deduction made in the
            // stake dialog. With 50 shown and a stake of 30, the display returns to 80. No play
            // request is sent for a draw.
            int intTickets = Integer.parseInt(txtTicketsNumber.getText().toString());
            int a = intTickets + Integer.parseInt(strBid);
            txtTicketsNumber.setText("" + a);
            gameCount("update", uid, "rps", "d");
        } else if (strResult.equals("You Win")) {
            // The "w" or "l" flag is sent to the server and later reaches WinDialog through
            // gameCount.
            BidResult("w");
        } else {
            BidResult("l");
        }
    }

    /**
     * Posts uid, stake, outcome flag and game name. On success it updates every ticket display and
     * then records the round count.
     */
    private void BidResult(final String flag) {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService =
                APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_playgame(Security.decrypt(Constants.api_playgame), "YOUR_API_KEY", uid, strBid, flag, "rockpaperscissors");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        final String strFlag = jsonObject1.getString("flag");
                        Log.e("Flag", strFlag);
                        // Only entries flagged "success" change anything; any other flag leaves
                        // the screen unchanged with the controls still disabled.
                        if (strFlag.equals("success")) {

                            final String updateBid = jsonObject1.getString("newtotalbid");
                            final String lifetimeBid = jsonObject1.getString("newlifetimeticket");


                            // These are static views on NavigationActivity and GetBidsFragment, so
                            // those screens must already have created them.
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            // Updating the global total means the next stake check and other
                            // screens use the server's figure rather than the local display.
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            txtTicketsNumber.setText(Constants.bid);

                            // Tier text and image are both derived from the lifetime ticket count
                            // through Constants helpers.
                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);
                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + Constants.bid);
                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);
                            // Chains into the count update, whose reply opens WinDialog with this
                            // same flag.
                            gameCount("update", uid, "rps", flag);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors also go to onFailure so the toast appears and the controls come
                    // back.
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                // Re-enabling without clearing strBid or pChoice lets the player press Play again
                // with the same stake and move.
                imgPlay.setEnabled(true);
                img_s.setEnabled(true);
                img_r.setEnabled(true);
                img_p.setEnabled(true);
            }
        });
    }

    /**
     * Shows the round result and either closes the screen or starts another stake.
     */
    private void WinDialog(final String flag) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        View rootView = LayoutInflater.from(this).inflate(R.layout.rcp_win_dialog, null);
        TextView txtResult = rootView.findViewById(R.id.win_dialog_txt_user_bid);
        ImageView imgImoji = rootView.findViewById(R.id.win_dialog_img_imoji);
        Button btnDone = rootView.findViewById(R.id.win_dialog_btn_done);
        TextView txtTitle = rootView.findViewById(R.id.win_dialog_txt_title);
        Button btnPlayAgain = rootView.findViewById(R.id.win_dialog_btn_play_again);
        Button btnShare = rootView.findViewById(R.id.win_dialog_btn_share);
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtResult.setTypeface(face);
        btnDone.setTypeface(face);
        btnPlayAgain.setTypeface(face);
        // When the updated count is "7", Play Again is hidden, the preloaded interstitial is shown
        // and the next ad is loaded through Constants.LoadAd.
        if ("7".equals(strRPSCount)) {
            btnPlayAgain.setVisibility(View.GONE);
            showInterstitial();
            Constants.LoadAd(this);
        }
        // A loss reports the stake. A win reports twice the stake, so a stake of 30 reads "You win
        // 60 tickets". A draw reports no amount.
        if (flag.equals("l")) {
            txtResult.setText("Sorry! \nYou Lost " + strBid + " tickets");
            imgImoji.setImageResource(R.drawable.lose);
        } else if (flag.equals("d")) {
            imgImoji.setImageResource(R.drawable.win);
            txtResult.setText("Your game is draw");
        } else {
            if (!strBid.equals("")) {
                int a = Integer.parseInt(strBid);
                a = 2 * a;
                txtResult.setText("Congratulation! \nYou win " + a + " tickets");
                imgImoji.setImageResource(R.drawable.win);
            }
        }

        // The stake is cleared as soon as the dialog is built, so any later choice tap asks for a
        // new stake even if this dialog is dismissed another way.
        strBid = "";

        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done finishes the whole activity and not just the dialog.
                RockPaperScissorssActivity.this.finish();
                alertDialog.dismiss();
            }

        });
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Play Again restores the controls, resets both move images and all round state,
                // then reopens the stake dialog. It does not ask the server for the count again;
                // hiding this button at "7" is what stops further rounds.
                imgPlay.setEnabled(true);
                img_s.setEnabled(true);
                img_r.setEnabled(true);
                img_p.setEnabled(true);
                imgComputer.setImageResource(R.drawable.unknown);
                imgSelectUser.setImageResource(R.drawable.unknown);
                pChoice = "";
                cChoice = "";
                strBid = "";
                DialogBidCall();
                alertDialog.dismiss();
            }

        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }


    /**
     * Locks every game control while a round is being settled.
     */
    public void gameOver() {
        imgPlay.setEnabled(false);
        img_s.setEnabled(false);
        img_r.setEnabled(false);
        img_p.setEnabled(false);
    }

    private void showInterstitial() {
        // The ad is shown only if it finished loading earlier; otherwise a short toast appears
        // instead.
        if (Constants.mInterstitialAd.isLoaded()) {
            Constants.mInterstitialAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
