/*
 * Gathers app-wide static state and helpers used from several screens: ad unit ids and the shared
 * interstitial, opaque API strings, preference keys and session defaults, tier lookups, and three
 * dialog builders. The two tier helpers turn a bid count string into a tier name or a badge
 * drawable using identical ranges, and UserProfilDialog uses both when its network reply arrives.
 * Each dialog builder makes an untitled, full-width, centered Dialog, inflates a layout and shows
 * it at once; only UserProfilDialog then fills its views asynchronously through Retrofit. Every
 * field except LoginPREFERENCES is a mutable static, so any class can change it for all other
 * readers.
 */
package com.jalmetor.app.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.app.Activity.BriefcaseActivity;
import com.jalmetor.app.Activity.GamesFragment;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Model.NavigationMenu.ModelNavigationMenu;
import com.jalmetor.app.R;
import com.jalmetor.app.api.API;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Constants
{

    /**
     * These start empty and are read at the moment they are used. LoadAd copies Interstitial_ID
     * into the ad when it is called, so the id must be set beforehand, and a later change does not
     * reach an ad that was already built.
     */
    public static String Banner_ID = "";
    public static String Interstitial_ID = "";
    public static String Reward_ID = "";

    /**
     * Rebuilt with default settings on every LoadAd call.
     */
    public static AdRequest adRequest;

    /**
     * Shared across the app; each LoadAd call replaces it, so a reference taken earlier keeps
     * pointing at the previous ad.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Creates a new interstitial tied to the given activity, applies the current Interstitial_ID
     * and starts an asynchronous load. Nothing here waits for the ad or shows it, so code reading
     * mInterstitialAd may find it still loading.
     */
    public static void LoadAd(Activity mActivity)
    {
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(Interstitial_ID);
        Log.e("AdID", Interstitial_ID);

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static String tokenId = "tokenid";

    /**
     * Opaque strings. In UserProfilDialog, api_getimage goes through Security.decrypt and the
     * result becomes the first argument of api.api_getimage, so that value must stay in a form
     * Security.decrypt accepts.
     */
    public static String api_fb_login = "yEeXm5nLvIj89d09aUdcWJZmP0YWomOpblTJ3FEC9JQ=";
    public static String api_login = "AM/sylWW9/LY2PZHTKy2GLbFksODeKtGrD2j4pce4wE=";

    public static String api_register = "WuR5p6IdbitKRIJRRoCpVJvB9diMm1aGU2iu9XMHBfc=";
    public static String api_update_image = "7E+u4Iz4SMYy00K8EQu2DjiJVQMxjPap3M4N02hb+WE=";

    public static String api_getimage = "bVQy/eIik9fbl/H+wAyqJc/TTUrYT4FGT039sNVsZJI=";
    public static String api_add_reward = "0xUZmP+zkpp8HdJQl9aJZ61XoyTHKQmOnI8HEFeRSuo=";

    public static String api_todayBid = "Q/CsWANUgdKsQHd2UVfXuqgsVLgt4aziA87owO9B9+w=";
    public static String api_updateBidCount = "M5kXGeKq46LNbSm/SCicVz3eiQHCFwGeucDwI4h+smQ=";

    public static String api_auction = "t4mG4yF7RgVLXUQx/g3nVUXlX8PNSKYMO/d0CuR+NEg=";
    public static String api_auction_bid = "ASZptcoALRzqws9CgumeqMb1kvll8OA7TPSab7KWxHA=";

    public static String api_bookmark = "uYlHalPBa4Lgi/8LbS2jZx1jTuxrH40alvEIZcdB9qOYu5ttSiNZNKgOUYg70Be7";
    public static String api_bookmark_list = "kl3z60iMIEOjo6j7AjHYe93N/NRSYNjTV4tTp93buXI=";

    public static String api_get_producthighestbidList = "t4mG4yF7RgVLXUQx/g3nVSIxhxf4n5m0f1y/wC6vGE62xZLDg3irRqw9o+KXHuMB";
    public static String api_fullbidhistory = "3vQgKkmzoYSWY7Rfrl/3v4iLCJvPSb/wGh6OOoexR4o=";
    public static String api_bidhistory = "GLdNt20ZquC7Eukk0wby2oiLCJvPSb/wGh6OOoexR4o=";

    public static String api_playgame = "DZAOM42jAlS8XbuT6DhO5JZmP0YWomOpblTJ3FEC9JQ=";

    public static String api_last_share = "NXJRr9SzoVkC1MxnFR5z7ngHj3ZqZusXyz15LZhm4m0=";
    public static String api_get_findemail = "vKY1rw9D12STW+7wQCLPm38ePEjmQf/B6OKWvCOJMoI=";
    public static String api_get_useranswer = "wTYBObIvfINK+8xAE3wnMFjOujyexoqBxzGVq+k3Rxc=";
    public static String api_update_password = "sSZwts+R+GV32bpjJ0UrEB5S+4llEicl3ze278CuLjA=";
    public static String api_add_purchasebids = "MCUEsXlJsqNVWAm3BsilpatzJAWAbVOeioU4OmOMHsU=";
    public static String api_get_block = "rL1WSWWIvNIoYR4wWq9xeHgHj3ZqZusXyz15LZhm4m0=";
    public static String api_admob = "KwjkKWVevrbRbA0XF6vCGrbFksODeKtGrD2j4pce4wE=";
    public static String api_checkupdate_gamecount = "0R7TSk+gM/u7HxDhLik2n/Y4tlqlvmUGlzzY5PllZmW2xZLDg3irRqw9o+KXHuMB";
    public static String api_get_statement = "33yNrTaWm5LxmmZ4DDPBNQv5Ma0rIh0Yl1JL2mAy68c=";
    public static String api_securityanswer = "/KAsMUWcl5y/UQQeDQFnlljOujyexoqBxzGVq+k3Rxc=";

    public static String api_fullbidhistory1 = "i/Rrv8bkoynQJdP4aHUSwfrX1gGPp9wBwoRgHXJSsbk=";
    public static String api_bid_call = "LPOmmYo4O6Vudn5DVL7pL2PCfmysRznzBHz9B3sXA4o=";
    public static String api_bidplan = "FTOXz/MJJWsMbpnrlx1cOTf4nqRX2dOG/sBn89804hw=";

    public static String main = "d0VkjXJ9VU3GWWDtqpTqO/xOHiI991/q1gU+C2//Sfsgqt4wuUWGIZMwUJ8FLBH2";
    public static String image = "ocYvN/k/b/zHmQXY4YcnuP7PH5D+LEbMS3B/5Dd2DsmqKS8xDsOaJpsXCZNv61DJ";
    public static String k = "0snv0aM6zo46pyLMR5TrdI0GDqU6k2dDKvBBX0DJ/t0=";


    /**
     * Name of the SharedPreferences file for login data. It is the only final field here; the key
     * strings below can be reassigned at run time.
     */
    public static final String LoginPREFERENCES = "LoginPrefs";
    public static String LoginStatus="login_status";
    public static String uid = "id";
    public static String date = "date";
    public static String name = "username";
    public static String email = "email";
    /**
     * Both default to "0". UserProfilDialog passes lifetimebid to TierLevel, so it must hold an
     * integer string; "0" yields Newcomer.
     */
    public static String bid = "0";
    public static String lifetimebid = "0";

    public static SharedPreferences loginSharedPreferences;

    /**
     * Stored as strings that default to "0.0" rather than null.
     */
    public static String latitude = "0.0";
    public static String longitude = "0.0";

    public static String APP_ID = "";
    public static String fbLogin = "";


    /**
     * Maps a bid count to a tier name by inclusive ranges checked in order: up to 100 is Newcomer,
     * then 101–500, 501–3000 and so on up to 1000000, and anything larger is Legend. The first
     * branch has no lower bound, so zero and negative counts also give Newcomer. The string is
     * parsed again for each comparison; null, blank or non-integer text, or a value outside int
     * range, throws NumberFormatException. Example: "3000" gives Scout and "3001" gives Explorer.
     */
    public static String TierLevel(String strBids) {
        String strTier = "";
        if (Integer.parseInt(strBids) <=100) {
            strTier = "Newcomer";
        } else if (Integer.parseInt(strBids) >=101 && Integer.parseInt(strBids) <=500) {
            strTier = "Member";
        } else if (Integer.parseInt(strBids) >=501 && Integer.parseInt(strBids) <=3000) {
            strTier = "Scout";
        } else if (Integer.parseInt(strBids) >=3001 && Integer.parseInt(strBids) <=8000) {
            strTier = "Explorer";
        } else if (Integer.parseInt(strBids) >=8001 && Integer.parseInt(strBids) <=30000) {
            strTier = "Navigator";
        } else if (Integer.parseInt(strBids) >=30001 && Integer.parseInt(strBids) <=80000) {
            strTier = "Lead";
        } else if (Integer.parseInt(strBids) >=80001 && Integer.parseInt(strBids) <=200000) {
            strTier = "Specialist";
        } else if (Integer.parseInt(strBids) >=200001 && Integer.parseInt(strBids) <=500000) {
            strTier = "Master";
        } else if (Integer.parseInt(strBids) >=500001 && Integer.parseInt(strBids) <=1000000) {
            strTier = "Ambassador";
        } else {
            // Reached only above 1000000, for example with "1000001".
            strTier = "Legend";
        }
        return strTier;
    }

    /**
     * Returns the badge drawable id for a bid count, using the same boundaries and parsing as
     * TierLevel. If a boundary changes in one method but not the other, a tier name will appear
     * with the wrong badge. Example: "80000" gives R.drawable.leader, which matches Lead.
     */
    public static int TierLevelImage(String strBids) {
        int tierImage;
        if (Integer.parseInt(strBids) <=100) {
            tierImage = R.drawable.new_commer;
        } else if (Integer.parseInt(strBids) >=101 && Integer.parseInt(strBids) <=500) {
            tierImage = R.drawable.member;
        } else if (Integer.parseInt(strBids) >=501 && Integer.parseInt(strBids) <=3000) {
            tierImage = R.drawable.scout;
        } else if (Integer.parseInt(strBids) >=3001 && Integer.parseInt(strBids) <=8000) {
            tierImage = R.drawable.explorer;
        } else if (Integer.parseInt(strBids) >=8001 && Integer.parseInt(strBids) <=30000) {
            tierImage = R.drawable.navigator;
        } else if (Integer.parseInt(strBids) >=30001 && Integer.parseInt(strBids) <=80000) {
            tierImage = R.drawable.leader;
        } else if (Integer.parseInt(strBids) >=80001 && Integer.parseInt(strBids) <=200000) {
            tierImage = R.drawable.specialist;
        } else if (Integer.parseInt(strBids) >=200001 && Integer.parseInt(strBids) <=500000) {
            tierImage = R.drawable.master;
        } else if (Integer.parseInt(strBids) >=500001 && Integer.parseInt(strBids) <=1000000) {
            tierImage = R.drawable.ambassador;
        } else {
            tierImage = R.drawable.legend;
        }
        return tierImage ;
    }

    /**
     * Opens a profile dialog for the given user id. The dialog appears at once with layout
     * defaults while a non-cancelable progress dialog covers it, and its views are filled when the
     * Retrofit reply for that id arrives. Both callback paths dismiss the progress dialog, and an
     * empty or failed reply leaves the profile dialog open with its defaults.
     */
    public static void UserProfilDialog(final FragmentActivity mActivity, String uid)
    {
        final Dialog alertDialog = new Dialog(mActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(mActivity, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps every other setting and changes only
        // the size and gravity.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflated without a parent; the dialog becomes its container through setContentView
        // further down.
        View rootView = inflater.inflate(R.layout.user_profile_dialog, null);

        final TextView txtUsername = rootView.findViewById(R.id.user_profile_txt_username);
        final TextView txtTierLevel = rootView.findViewById(R.id.user_profile_img_tier_name);
        final ImageView userImage = rootView.findViewById(R.id.user_profile_img_profile);
        final ImageView imgTier = rootView.findViewById(R.id.user_profile_img_tier);


        //progress dialog
        final ProgressDialog loading = new ProgressDialog(mActivity);
        loading.setMessage("Please Wait..");
        // The back button cannot close it either, so it stays up until one of the callbacks
        // dismisses it.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false); // disable dismiss by tapping outside of the dialog
        loading.show();

        //Creating an object of our api interface
        API api = APIClient.getClient().create(API.class);

        /*Defining retrofit api service*/
        Call<ModelNavigationMenu> call = api.api_getimage(Security.decrypt(Constants.api_getimage), "YOUR_API_KEY", uid);
        // Runs the request off the main thread. Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<ModelNavigationMenu>() {
            @Override
            public void onResponse(Call<ModelNavigationMenu> call, Response<ModelNavigationMenu> response)
            {
                loading.dismiss();
                // A missing body, as with an error status, is sent through onFailure with the
                // status code, so it is logged like any other failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // An empty list returns quietly and leaves the dialog with its layout defaults.
                if (response.body().getResponse().isEmpty()) {
                    return;
                }
                String image = response.body().getResponse().get(0).getImage();
                if (image == null || image.startsWith("https://")) {
                    Picasso.with(mActivity).load(image).placeholder(R.drawable.user_pic).into(userImage);
                } else {
                    Picasso.with(mActivity).load("https://" + image).placeholder(R.drawable.user_pic).into(userImage);
                }
                txtUsername.setText(response.body().getResponse().get(0).getUsername());

                // The tier comes from the lifetime ticket count. NavigationActivity's static header
                // view keeps the signed-in user's own tier.
                String strTier = TierLevel(response.body().getResponse().get(0).getLifetimeticket());
                txtTierLevel.setText(strTier);
                // Parses the static lifetimebid, which must hold an integer string. The header
                // text view must already exist when this callback runs.
                NavigationActivity.mTxtHeaderTierLevel.setText("- " + TierLevel(lifetimebid));

                // Uses the same lifetime ticket value as the tier name above, so the text and the
                // badge always show the same tier.
                int img = TierLevelImage(response.body().getResponse().get(0).getLifetimeticket());
                imgTier.setImageResource(img);
            }

            @Override
            public void onFailure(Call<ModelNavigationMenu> call, Throwable t)
            {
                // The profile dialog stays open, and only the message is logged, under the tag
                // "loginData".
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    /**
     * Shows the end-of-game dialog with Done and Play Again buttons in the asset font. mActivity
     * serves as the Context for the dialog, the drawables, the assets and startActivity. Play
     * Again opens BriefcaseActivity only when ActivityName is exactly "G"; any other name just
     * closes the dialog, and a null name throws when Play Again is tapped.
     */
    public static void DialogSuitCase( final GamesFragment mActivity, final String ActivityName)
    {
        final Dialog alertDialog = new Dialog(mActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(mActivity, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View rootView = inflater.inflate(R.layout.game_dialog, null);
        TextView txtResult=rootView.findViewById(R.id.win_dialog_txt_user_bid);
        ImageView view=rootView.findViewById(R.id.win_dialog_img_imoji);
        Button btnCancel = rootView.findViewById(R.id.game_dialog_btn_done);
        TextView txtTitle =  rootView.findViewById(R.id.win_dialog_txt_title);
        Button btnPlayAgain = rootView.findViewById(R.id.game_dialog_btn_play_again);
        // Loaded from assets on every call; Typeface.createFromAsset throws if the font file is
        // absent.
        Typeface face = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtResult.setTypeface(face);
        btnCancel.setTypeface(face);
        btnPlayAgain.setTypeface(face);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-sensitive match. The new activity is started before this dialog is
                // dismissed.
                if(ActivityName.equals("G")){
                    Intent i=new Intent(mActivity, BriefcaseActivity.class);
                    mActivity.startActivity(i);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    /**
     * Shows a rules dialog whose layout and text are both chosen by exact, case-sensitive game
     * name: "Cards", "Coin" or "Rps". Any other value, including an unknown name, gets the
     * suitcase rules, and a null game throws at the first equals call. Each of the four layouts
     * must contain rules_dialog_txt_title and rules_dialog_txt_rules; otherwise the lookups return
     * null and the setters below throw.
     */
    public static void DialogRules( final GamesFragment mActivity, final String game) {
        final Dialog alertDialog = new Dialog(mActivity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(mActivity, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View rootView = null;
        if(game.equals("Cards")) {
            rootView = inflater.inflate(R.layout.dialog_rules_three_cards, null);
        }else if(game.equals("Coin")) {
            rootView = inflater.inflate(R.layout.dialog_rules_flip_coin, null);
        }else if(game.equals("Rps")) {
            rootView = inflater.inflate(R.layout.dialog_rules_rcp, null);
        }else{
            rootView = inflater.inflate(R.layout.dialog_rules_suitcase, null);
        }
        TextView txtTitle =  rootView.findViewById(R.id.rules_dialog_txt_title);
        TextView txtRules =  rootView.findViewById(R.id.rules_dialog_txt_rules);
        Typeface face = Typeface.createFromAsset(mActivity.getAssets(), "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        // Repeats the same name checks used to choose the layout, so a new game must be added to
        // both chains. Html.fromHtml renders the <b> tags as bold.
        if(game.equals("Cards")) {
            txtRules.setText(Html.fromHtml("Bet your tickets on card which is not the same (find A card) among other cards. If you lose you will lose all from what you bet, but if you win you will get <b>TRIPLE</b> from what you bet."));
        }else if(game.equals("Coin")){
            txtRules.setText(Html.fromHtml("Bet your tickets on a coin flip. If you lose you will lose all from what you bet, but if you win you will get <b>DOUBLE</b> from what you bet."));
        }else if(game.equals("Rps")){
            txtRules.setText(Html.fromHtml("Bet on a game of rock paper scissors. You will win <b>DOUBLE</b> from what you bet or lose all from what you bet. Remember that paper beats Rock, Rock beats Scissors, and Scissors beats Paper."));
        }else{
            txtRules.setText(Html.fromHtml("Pay 2 Tickets to choose a suitcase and win up to <b>30 TICKETS</b> inside one of all suitcases and There are also 0 ticket, 1 ticket, 2 tickets, 4 tickets, 8 tickets, and 10 tickets randomly inside all suitcases"));
        }
        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

}
