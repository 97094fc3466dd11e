/*
 * Runs the games menu: each game's picture and play button first check the ticket count in
 * Constants.bid, then either open that game's screen or show a shortage toast. The suitcase game
 * is the exception: it needs at least two tickets and then goes through gameCount, which asks the
 * server for today's play count before the shared suitcase dialog may open. Rules icons open a
 * shared rules dialog, and an interstitial ad is shown on entry if one is ready. The user id is
 * read once in onCreate and reused for every count request.
 */
package com.jalmetor.app.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GamesFragment extends AppCompatActivity {

    TextView txtTitle;
    ImageView imgRockPaper, imgFlipCoin, imgThreeCards, imgBrife, imgRulesThreeCards, imgRulesRps, imgRulesFlipCoin,
            imgRulesBrief, imgPlayRockPaper, imgPlayFlipCoin, imgPlayThreeCards, imgPlayBrife;

    Constants constants;
    /**
     * strUid is filled once from login preferences in onCreate; strCount keeps the last suitcase
     * count string parsed from the server reply.
     */
    String strUid, strCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_fragment);

        // The font is loaded from the app assets by path, and Typeface.createFromAsset throws if
        // that file is absent, so the asset name must match the bundled file.
        Typeface titleFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LithosPro-Black_0.otf");

        // The ad is shown before Constants.LoadAd runs here, so only an ad already made ready by
        // an earlier screen can appear on entry.
        showInterstitial();
        Constants.LoadAd(GamesFragment.this);

        constants = new Constants();

        // With no stored uid the default empty string is what later gets sent to the game count
        // request.
        strUid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        txtTitle = findViewById(R.id.txt_game_title);
        txtTitle.setTypeface(titleFace);

        imgThreeCards = findViewById(R.id.games_img_three_games);
        imgPlayThreeCards = findViewById(R.id.games_img_play_three_games);
        imgFlipCoin = findViewById(R.id.games_img_flip_coin);
        imgPlayFlipCoin = findViewById(R.id.games_img_play_flip_coin);
        imgRockPaper = findViewById(R.id.games_img_rock_paper);
        imgPlayRockPaper = findViewById(R.id.games_img_play_rock_paper);
        imgBrife = findViewById(R.id.games_img_brife);
        imgPlayBrife = findViewById(R.id.games_img_play_brife);

        imgRulesThreeCards = findViewById(R.id.games_img_rules_three_games);
        imgRulesRps = findViewById(R.id.games_img_rules_rps);
        imgRulesFlipCoin = findViewById(R.id.games_img_rules_hads_tails);
        imgRulesBrief = findViewById(R.id.games_img_rules_brief);

        // Each game has a title picture and a play button with identical gate and target, so a
        // change to one listener must be repeated on its pair. Constants.bid is parsed on every
        // click, so a count changed elsewhere is seen at once; for example "1" passes this check
        // and "0" shows the toast.
        imgThreeCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), ThreeCupsActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }

            }
        });

        imgPlayThreeCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), ThreeCupsActivity.class);
                    startActivity(i);
                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });

        imgFlipCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), CoinFlipActivity.class);
                    startActivity(i);

                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });

        imgPlayFlipCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), CoinFlipActivity.class);
                    startActivity(i);
                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });


        imgRockPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), RockPaperScissorssActivity.class);
                    startActivity(i);
                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();


                }
            }
        });

        imgPlayRockPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) > 0) {
                    Intent i = new Intent(getApplicationContext(), RockPaperScissorssActivity.class);
                    startActivity(i);
                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });

        imgBrife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The suitcase game needs two or more tickets, so "1" is refused here even though
                // it would open the other games. Passing the check only starts the server lookup;
                // the game dialog opens later from the reply.
                if (Integer.parseInt(Constants.bid) >= 2) {


                    gameCount("check", strUid, "suitcase");

                } else {

                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });

        imgPlayBrife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Integer.parseInt(Constants.bid) >= 2) {

                    gameCount("check", strUid, "suitcase");


                } else {


                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // All four rules icons call the same dialog helper and differ only in the key string each
        // one passes.
        imgRulesThreeCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.DialogRules(GamesFragment.this, "Cards");

            }
        });

        imgRulesFlipCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.DialogRules(GamesFragment.this, "Coin");
            }
        });

        imgRulesRps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.DialogRules(GamesFragment.this, "Rps");

            }
        });

        imgRulesBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constants.DialogRules(GamesFragment.this, "Brief");
            }
        });
    }

    // Asks the server how often the suitcase game was played today before opening it.
    private void gameCount(String check, String strUid, String suitcase) {

        // The dialog cannot be dismissed by the user, so it blocks the screen until onResponse or
        // onFailure closes it.
        final ProgressDialog loading = new ProgressDialog(GamesFragment.this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService =
                APIClient.getClient().create(API.class);
        // The endpoint argument is produced by Security.decrypt from a stored constant. It is
        // followed by the action "check", the game name "suitcase" and the user id, all taken from
        // this method's parameters.
        Call<ResponseBody> call = apiService.api_checkupdate_gamecount(Security.decrypt(Constants.api_checkupdate_gamecount), "YOUR_API_KEY", check, suitcase, strUid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closing the dialog first means every branch below, including the parse errors,
                // leaves the screen usable.
                loading.dismiss();
                if (response.body() == null) {
                    // Retrofit leaves body() null for non-success statuses, so such replies are
                    // sent into onFailure and get the same log line and toast as a network error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    // The reply must be an object whose "response" key holds an array of objects,
                    // each with a string "suitcase" field; any other shape raises JSONException.
                    JSONArray jsonArray = new JSONObject(response.body().string()).getJSONArray("response");

                    // Every array element produces its own toast or dialog, so an empty array
                    // dismisses the spinner and shows nothing at all.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strCount = jsonObject1.getString("suitcase");

                        Log.e("suitcase", strCount);

                        // The count is compared as a string: a reply of
                        // {"response":[{"suitcase":"3"}]} opens the suitcase dialog, while "7"
                        // shows the daily limit message instead.
                        if (strCount.equals("7")) {

                            Toast.makeText(getApplicationContext(), "You can’t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();

                        } else {
                            Constants.DialogSuitCase(GamesFragment.this, "G");
                        }
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    // Parse and read errors reuse onFailure so the user sees the same connection
                    // toast as for a failed request.
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();

                // Network failures, error statuses and unreadable replies are logged and told to
                // the user.
                Log.e("loginData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the shared interstitial only when isLoaded reports true, so entering the screen never
     * waits for an ad.
     */
    private void showInterstitial() {
        if (Constants.mInterstitialAd.isLoaded()) {
            Constants.mInterstitialAd.show();
        }
    }
}
