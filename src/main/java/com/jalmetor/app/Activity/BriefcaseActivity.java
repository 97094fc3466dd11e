/*
 * Runs a one-pick suitcase game: the user taps one of twenty suitcase images, presses Open, and
 * the server's play endpoint returns the prize and new ticket totals. Tapping a suitcase only
 * records its number in intSelected and redraws the grid through changePosition. Open sends the
 * play request and a daily play-count update together, then locks the grid with GameOver. Play
 * Again first asks the server for the day's play count and, unless it reads seven, opens a dialog
 * whose own Play Again button unlocks the grid, clears the pick and reshuffles. Ticket and tier
 * figures live in static fields of Constants and are written into static views of other screens
 * when a play succeeds.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its state is the view references below plus the current pick and the last server values.
 * Retrofit delivers enqueue callbacks on the Android main thread, so these fields are read and
 * written from one thread only.
 */
public class BriefcaseActivity extends AppCompatActivity {

    /**
     * Twenty suitcase images. The number in each name is the value written to intSelected when
     * that image is tapped, and it is later sent to the server as the chosen suitcase.
     */
    ImageView imgBrief1, imgBrief2, imgBrief3, imgBrief4, imgBrief5, imgBrief6, imgBrief7, imgBrief8, imgBrief9, imgBrief10, imgBrief11, imgBrief12, imgBrief13, imgBrief14, imgBrief15, imgBrief16, imgBrief17, imgBrief18, imgBrief19, imgBrief20;
    /**
     * These two buttons alternate: GameOver hides Open and shows Play Again, and the dialog's Play
     * Again reverses that.
     */
    Button btnOpen, mbtnPlayAgain;
    /**
     * Holds twenty values, one per suitcase, reshuffled at start and again at each new round.
     */
    List<Integer> BrifePrice;
    /**
     * The chosen suitcase number, 1 to 20, or null while nothing is picked; Open refuses to play
     * while it is null.
     */
    Integer intSelected;
    TextView txtNotes, txtTicketsName, txtTicketsNumber;
    Constants constants;
    String uid;
    /**
     * The day's play count as last reported by the server, kept as text. Only the exact string "7"
     * ends play for the day.
     */
    String strSuitcaseCount = "0";
    /**
     * Prize text from the last successful play response, passed to DialogBriefCase.
     */
    String strWinnerValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, because they search the
        // inflated layout.
        setContentView(R.layout.activity_briefcase);

        constants = new Constants();
        // The preferences are stored in a static Constants field, so other code reading that field
        // sees this instance. uid falls back to an empty string when no user id was saved.
        Constants.loginSharedPreferences = getSharedPreferences(
                Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        imgBrief1 = findViewById(R.id.brief_case_img_brief1);
        imgBrief2 = findViewById(R.id.brief_case_img_brief2);
        imgBrief3 = findViewById(R.id.brief_case_img_brief3);
        imgBrief4 = findViewById(R.id.brief_case_img_brief4);
        imgBrief5 = findViewById(R.id.brief_case_img_brief5);
        imgBrief6 = findViewById(R.id.brief_case_img_brief6);
        imgBrief7 = findViewById(R.id.brief_case_img_brief7);
        imgBrief8 = findViewById(R.id.brief_case_img_brief8);
        imgBrief9 = findViewById(R.id.brief_case_img_brief9);
        imgBrief10 = findViewById(R.id.brief_case_img_brief10);
        imgBrief11 = findViewById(R.id.brief_case_img_brief11);
        imgBrief12 = findViewById(R.id.brief_case_img_brief12);
        imgBrief13 = findViewById(R.id.brief_case_img_brief13);
        imgBrief14 = findViewById(R.id.brief_case_img_brief14);
        imgBrief15 = findViewById(R.id.brief_case_img_brief15);
        imgBrief16 = findViewById(R.id.brief_case_img_brief16);
        imgBrief17 = findViewById(R.id.brief_case_img_brief17);
        imgBrief18 = findViewById(R.id.brief_case_img_brief18);
        imgBrief19 = findViewById(R.id.brief_case_img_brief19);
        imgBrief20 = findViewById(R.id.brief_case_img_brief20);
        btnOpen = findViewById(R.id.brief_btn_open);
        txtNotes = findViewById(R.id.brief_case_txt_notes);
        txtTicketsName = findViewById(R.id.brief_case_txt_total_tickets_name);
        txtTicketsNumber = findViewById(R.id.brief_case_txt_total_tickets_number);
        mbtnPlayAgain = findViewById(R.id.brief_btn_play_Again);
        // Play Again stays hidden until a round has been opened.
        mbtnPlayAgain.setVisibility(View.GONE);

        // The font is loaded from assets once here and applied to the five text views; each dialog
        // method loads it again on every call.
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/LithosPro-Black_0.otf");
        btnOpen.setTypeface(face);
        txtNotes.setTypeface(face);
        txtTicketsName.setTypeface(face);
        txtTicketsNumber.setTypeface(face);
        mbtnPlayAgain.setTypeface(face);

        // Shows two fewer than the stored ticket total, so Constants.bid "10" displays 8.
        // Constants.bid must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        int ticketCount = Integer.parseInt(Constants.bid) - 2;
        txtTicketsNumber.setText(ticketCount + "");
        BrifePrice = new ArrayList<>();
        // Twenty entries, one for each suitcase: four 0s, four 1s, six 2s, two 4s, two 8s, one 10
        // and one 30.
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(4);
        BrifePrice.add(4);
        BrifePrice.add(8);
        BrifePrice.add(8);
        BrifePrice.add(10);
        BrifePrice.add(30);
        // Randomises the order of the values before any suitcase can be picked.
        Collections.shuffle(BrifePrice);

        mbtnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs at least two tickets before asking the server. With Constants.bid "1",
                // only the toast appears and no request is sent.
                if (Integer.parseInt(Constants.bid) >= 2) {
                    // The "check" flag makes gameCount open the replay dialog when the returned
                    // count is below the daily limit.
                    gameCount("check", uid, "suitcase");
                } else {
                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a pick, nothing is sent and the grid stays usable.
                if (intSelected != null) {
                    // The three calls run in this order without waiting: BidCall and gameCount
                    // only enqueue requests, so GameOver locks the grid at once, before either
                    // reply arrives. The grid stays locked even if the play request later fails.
                    BidCall(String.valueOf(intSelected));
                    // The "update" flag records the play. For this flag, gameCount shows nothing
                    // further unless the returned count is "7".
                    gameCount("update", uid, "suitcase");
                    GameOver();
                } else {
                    Toast.makeText(getApplicationContext(), "Select one of the suitcase", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Each of the twenty listeners stores its own suitcase number and redraws the grid. The
        // clicked view is not used, so the constant in each listener alone identifies the pick.
        imgBrief1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 1;
                changePosition();
            }
        });
        imgBrief2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 2;
                changePosition();
            }
        });
        imgBrief3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 3;
                changePosition();
            }
        });
        // setOnClickListener replaces the listener set on imgBrief2 above, with the same effect.
        imgBrief2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 2;
                changePosition();
            }
        });
        imgBrief4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 4;
                changePosition();
            }
        });
        imgBrief5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 5;
                changePosition();
            }
        });
        imgBrief6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 6;
                changePosition();
            }
        });
        imgBrief7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 7;
                changePosition();
            }
        });
        imgBrief8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 8;
                changePosition();
            }
        });
        imgBrief9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 9;
                changePosition();
            }
        });
        imgBrief10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 10;
                changePosition();
            }
        });
        imgBrief11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 11;
                changePosition();
            }
        });
        imgBrief12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 12;
                changePosition();
            }
        });
        imgBrief13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 13;
                changePosition();
            }
        });
        imgBrief14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 14;
                changePosition();
            }
        });
        imgBrief15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 15;
                changePosition();
            }
        });
        imgBrief16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 16;
                changePosition();
            }
        });
        imgBrief17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 17;
                changePosition();
            }
        });
        imgBrief18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 18;
                changePosition();
            }
        });
        imgBrief19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 19;
                changePosition();
            }
        });
        imgBrief20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 20;
                changePosition();
            }
        });
    }

    /**
     * Sends the flag, the game name and the user id to the game-count endpoint and reacts to the
     * count it returns. Flag "check" is used before a replay and "update" after a play.
     */
    private void gameCount(String flag, String strUid, String suitcase) {
        // Modal progress dialog: neither Back nor an outside touch cancels it, so the screen stays
        // blocked until onResponse or onFailure dismisses it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);
        // The endpoint path is kept encrypted in Constants and decrypted on every call.
        Call<ResponseBody> call = apiService.api_checkupdate_gamecount(Security.decrypt(Constants.api_checkupdate_gamecount), "YOUR_API_KEY", flag, suitcase, strUid);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                // Retrofit leaves body() null for a non-2xx status. That case goes to onFailure
                // with the status code, so the user sees the same connection toast as for a
                // network error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // Expects an object whose "response" array holds elements with a "suitcase"
                    // field. A missing key or malformed text throws JSONException, which is
                    // handled like a network failure.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Each element overwrites strSuitcaseCount and is acted on separately, so the
                    // last element's count is the one kept. An empty array does nothing beyond
                    // dismissing the progress dialog.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strSuitcaseCount = jsonObject1.getString("suitcase");
                        Log.e("suitcase", strSuitcaseCount);
                        // This is a string comparison: "7" blocks play; "6" with flag "check"
                        // opens DialogSuitCase; any value below the limit with flag "update"
                        // changes nothing.
                        if (strSuitcaseCount.equals("7")) {
                            Toast.makeText(getApplicationContext(), "You can\u2019t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                            mbtnPlayAgain.setVisibility(View.GONE);
                            // Shows the interstitial if it is ready, then calls Constants.LoadAd
                            // with this activity.
                            showInterstitial();
                            Constants.LoadAd(BriefcaseActivity.this);
                        } else if (flag.equals("check")) {
                            DialogSuitCase(BriefcaseActivity.this, "S");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", t.getMessage() + "");
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reports the chosen suitcase number for the "Briefcase" game with the stored uid; the fourth
     * field is sent empty. On success, the server's new totals replace the local ones and the
     * prize dialog opens. Unlike gameCount, no progress dialog blocks the screen here.
     */
    private void BidCall(final String strSuitcase) {

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_playgame(Security.decrypt(Constants.api_playgame), "YOUR_API_KEY", uid, strSuitcase, "", "Briefcase");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body for a non-2xx status is treated as a failure, as in gameCount.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    String updateBid = "", lifetimeBid = "";
                    //parsing json
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Only elements whose flag is "success" are applied. Any other flag is logged
                    // and otherwise ignored, so no dialog appears and the grid stays locked.
                    for (int i = 0; i < (jsonArray.length()); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String strFlag = jsonObject1.getString("flag");
                        Log.e("Flag", strFlag);
                        if (strFlag.equals("success")) {
                            updateBid = jsonObject1.getString("newtotalbid");
                            lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            strWinnerValue = jsonObject1.getString("prize");
                            Log.e("Flag", updateBid);
                            // These are static views held by NavigationActivity and
                            // GetBidsFragment. They are set directly so that the header, toolbar
                            // and fragment show the new total.
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + updateBid);
                            // Constants.bid now holds the server's total, which the Play Again
                            // check and the dialog's ticket display read later.
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            // Both the tier text and the tier image come from the lifetime total,
                            // through Constants helpers.
                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);
                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);
                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);
                            // Unlike onCreate, this shows the server total itself, without
                            // subtracting two.
                            txtTicketsNumber.setText(Constants.bid + "");
                            // Passes the field just set, so the dialog shows the prize text
                            // exactly as received.
                            DialogBriefCase(strWinnerValue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData", t.getMessage() + "");
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ends the round on the client. Disabling the images stops taps from changing intSelected
     * after Open, and the button swap offers Play Again in place of Open.
     */
    private void GameOver() {
        imgBrief1.setEnabled(false);
        imgBrief2.setEnabled(false);
        imgBrief3.setEnabled(false);
        imgBrief4.setEnabled(false);
        imgBrief5.setEnabled(false);
        imgBrief6.setEnabled(false);
        imgBrief7.setEnabled(false);
        imgBrief8.setEnabled(false);
        imgBrief9.setEnabled(false);
        imgBrief10.setEnabled(false);
        imgBrief11.setEnabled(false);
        imgBrief12.setEnabled(false);
        imgBrief13.setEnabled(false);
        imgBrief14.setEnabled(false);
        imgBrief15.setEnabled(false);
        imgBrief16.setEnabled(false);
        imgBrief17.setEnabled(false);
        imgBrief18.setEnabled(false);
        imgBrief19.setEnabled(false);
        imgBrief20.setEnabled(false);
        mbtnPlayAgain.setVisibility(View.VISIBLE);
        btnOpen.setVisibility(View.GONE);
    }

    /**
     * Shows the shared interstitial from Constants only once it has finished loading; otherwise a
     * "Failed" toast appears and no ad is shown.
     */
    private void showInterstitial() {
        if ((Constants.mInterstitialAd).isLoaded()) {
            (Constants.mInterstitialAd).show();
        } else {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter hides the field of the same name; callers pass the prize text from the play
     * response.
     */
    private void DialogBriefCase(String strWinnerValue) {
        final Dialog alertDialog = new Dialog(BriefcaseActivity.this);
        // requestWindowFeature must come before setContentView below, because Android rejects
        // feature requests once content has been added.
        alertDialog.requestWindowFeature(alertDialog.getWindow().FEATURE_NO_TITLE);
        // The decor view carries the dialog drawable and the window background is made
        // transparent, so only the drawable's shape shows around the content.
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom starts from the window's current attributes, so only three change: full width,
        // height wrapping the content, and centred.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        LayoutInflater factory = LayoutInflater.from(BriefcaseActivity.this);
        // Inflated without a parent, so the layout root's own size params are ignored and the
        // window attributes above decide the size.
        final View rootView = factory.inflate(R.layout.brief_dailog, null);
        ImageView Image = rootView.findViewById(R.id.brife_dialog_img_open);
        TextView txtWinValue = rootView.findViewById(R.id.brief_dialog_txt_win_value);
        Button button = rootView.findViewById(R.id.win_dialog_btn_share);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/LithosPro-Black_0.otf");
        txtWinValue.setTypeface(face);
        txtWinValue.setText(strWinnerValue);

        Animation aniZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        // Only the prize text is animated; the rest of the dialog appears without animation.
        txtWinValue.startAnimation(aniZoomIn);

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }


    /**
     * Resets all twenty images to closed, then marks only the chosen one, so at most one suitcase
     * ever shows as selected. Tapping 5 and then 12 leaves 5 closed and 12 selected.
     */
    private void changePosition() {
        imgBrief1.setImageResource(R.drawable.brief_close);
        imgBrief2.setImageResource(R.drawable.brief_close);
        imgBrief3.setImageResource(R.drawable.brief_close);
        imgBrief4.setImageResource(R.drawable.brief_close);
        imgBrief5.setImageResource(R.drawable.brief_close);
        imgBrief6.setImageResource(R.drawable.brief_close);
        imgBrief7.setImageResource(R.drawable.brief_close);
        imgBrief8.setImageResource(R.drawable.brief_close);
        imgBrief9.setImageResource(R.drawable.brief_close);
        imgBrief10.setImageResource(R.drawable.brief_close);
        imgBrief11.setImageResource(R.drawable.brief_close);
        imgBrief12.setImageResource(R.drawable.brief_close);
        imgBrief13.setImageResource(R.drawable.brief_close);
        imgBrief14.setImageResource(R.drawable.brief_close);
        imgBrief15.setImageResource(R.drawable.brief_close);
        imgBrief16.setImageResource(R.drawable.brief_close);
        imgBrief17.setImageResource(R.drawable.brief_close);
        imgBrief18.setImageResource(R.drawable.brief_close);
        imgBrief19.setImageResource(R.drawable.brief_close);
        imgBrief20.setImageResource(R.drawable.brief_close);

        // These comparisons unbox intSelected, so it must be non-null here; every caller sets it
        // just before calling. Each value from 1 to 20 has exactly one branch, with 18 simply
        // tested last. A value outside that range leaves every image closed.
        if (intSelected == 1) {
            imgBrief1.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 2) {
            imgBrief2.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 3) {
            imgBrief3.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 4) {
            imgBrief4.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 5) {
            imgBrief5.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 6) {
            imgBrief6.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 7) {
            imgBrief7.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 8) {
            imgBrief8.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 9) {
            imgBrief9.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 10) {
            imgBrief10.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 11) {
            imgBrief11.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 12) {
            imgBrief12.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 13) {
            imgBrief13.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 14) {
            imgBrief14.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 15) {
            imgBrief15.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 16) {
            imgBrief16.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 17) {
            imgBrief17.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 19) {
            imgBrief19.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 20) {
            imgBrief20.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 18) {
            imgBrief18.setImageResource(R.drawable.brief_selected);
        }
    }

    /**
     * Replay dialog: Done only closes it, while Play Again resets this screen for a new round.
     */
    void DialogSuitCase(final BriefcaseActivity mActivity, String ActivityName) {

        final Dialog alertDialog = new Dialog(mActivity);
        alertDialog.requestWindowFeature(alertDialog.getWindow().FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(mActivity, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        LayoutInflater factory = LayoutInflater.from(mActivity);
        final View rootView = factory.inflate(R.layout.game_dialog, null);
        final TextView txtResult = rootView.findViewById(R.id.win_dialog_txt_user_bid);
        ImageView imgImoji = rootView.findViewById(R.id.win_dialog_img_imoji);
        Button btnCancel = rootView.findViewById(R.id.game_dialog_btn_done);
        TextView txtTitle = rootView.findViewById(R.id.win_dialog_txt_title);
        Button btnPlayAgain = rootView.findViewById(R.id.game_dialog_btn_play_again);

        Typeface face = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtResult.setTypeface(face);
        btnCancel.setTypeface(face);
        btnPlayAgain.setTypeface(face);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same bid-minus-two display as onCreate, read from the current
                // Constants.bid.
                int ticketCount = Integer.parseInt(Constants.bid) - 2;
                txtTicketsNumber.setText(ticketCount + "");
                // Re-enabling the images undoes GameOver, and the button swap below brings back
                // Open.
                imgBrief1.setEnabled(true);
                imgBrief2.setEnabled(true);
                imgBrief3.setEnabled(true);
                imgBrief4.setEnabled(true);
                imgBrief5.setEnabled(true);
                imgBrief6.setEnabled(true);
                imgBrief7.setEnabled(true);
                imgBrief8.setEnabled(true);
                imgBrief9.setEnabled(true);
                imgBrief10.setEnabled(true);
                imgBrief11.setEnabled(true);
                imgBrief12.setEnabled(true);
                imgBrief13.setEnabled(true);
                imgBrief14.setEnabled(true);
                imgBrief15.setEnabled(true);
                imgBrief16.setEnabled(true);
                imgBrief17.setEnabled(true);
                imgBrief18.setEnabled(true);
                imgBrief19.setEnabled(true);
                imgBrief20.setEnabled(true);
                btnOpen.setVisibility(View.VISIBLE);
                mbtnPlayAgain.setVisibility(View.GONE);

                // Only the previous pick needs resetting, because changePosition left every other
                // image closed. These comparisons unbox intSelected, so they rely on the finished
                // round's pick still being set.
                if (intSelected == 1) {
                    imgBrief1.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 2) {
                    imgBrief2.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 3) {
                    imgBrief3.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 4) {
                    imgBrief4.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 5) {
                    imgBrief5.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 6) {
                    imgBrief6.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 7) {
                    imgBrief7.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 8) {
                    imgBrief8.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 9) {
                    imgBrief9.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 10) {
                    imgBrief10.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 11) {
                    imgBrief11.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 12) {
                    imgBrief12.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 13) {
                    imgBrief13.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 14) {
                    imgBrief14.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 15) {
                    imgBrief15.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 16) {
                    imgBrief16.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 17) {
                    imgBrief17.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 19) {
                    imgBrief19.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 20) {
                    imgBrief20.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 18) {
                    imgBrief18.setImageResource(R.drawable.brief_close);
                }
                // Gives the values a new order. Clearing the pick makes Open show its "Select one"
                // toast until a suitcase is tapped again.
                Collections.shuffle(BrifePrice);
                intSelected = null;
                alertDialog.dismiss();
            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

}
