/*
 * Shows one auction's details: an image carousel, title, timer, bid buttons, two bidder tabs, a
 * winner dialog when the auction is closed, and a banner ad. onCreateView copies the fragment
 * arguments into fields, several of them public static, then asks the server for its current time.
 * Comparing that time with the start and end arguments chooses either a per-second countdown to
 * the end or a fixed "Start On" label. Ticket counts pass through Constants.bid: each tick copies
 * it into UserBid to pick between the Call Bid and Buy Tickets buttons, and a successful bid
 * lowers both. The bid dialog is kept in a field so the bid request's callbacks can dismiss it.
 */
package com.jalmetor.app.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.ShareSocialMediaActivity;
import com.jalmetor.app.Adapter.ViewPagerAdapter;
import com.jalmetor.app.Adapter.ViewPagerAuctonDetailsAdapter;
import com.jalmetor.app.Model.HightestBid.ModelBid;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.CustomPager;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionDetailsFragment extends Fragment {

    ViewPager mViewPager;
    CirclePageIndicator mTitleIndicator;
    TextView mTxtTitle, mTxtPrice, mTxtTimeLeft, mTxtHighestBidder, mTxtTime;
    List<String> mImageList;
    Button mBtnBuyBid, mBtnCallBid;
    String uid, strStartTime, strEndTime;
    /**
     * The user's ticket count. Each countdown tick reloads it from Constants.bid, and a successful
     * bid lowers it. The bid dialog shows it and checks the entered amount against it.
     */
    int UserBid;
    Handler handler;
    private Runnable mRunnable;
    CountDownTimer countDownTimer;
    /**
     * Static, so any code can read them without an instance. Each time this fragment's view is
     * created, AddData overwrites them with the current auction's arguments.
     */
    public static String postid, flag, Winner, WinnerBid, WinnerUserImage, WinnerLifetime, WinnerUserId;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment fragment;
    /**
     * Static, so they can be reached without a reference to this fragment. They hold the views
     * from the most recently created instance.
     */
    public static TextView mTxtTopBider, mTxtHeighestBidUser;
    CustomPager userviewPager;
    TabLayout tabLayout;
    Constants constants;
    Bundle bundle;
    LinearLayout lvBannerId;
    AdView mAdView;
    /**
     * Holds the bid dialog built by DialogBidCall so postBid's callbacks can dismiss it.
     * WinnerDialog uses a local variable of the same name instead, so the winner dialog is never
     * stored here.
     */
    Dialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_auction_details_fragment, container, false);
        // Writes to the activity's shared static toolbar view, so the title changes each time this
        // fragment's view is created.
        NavigationActivity.txtToolbar.setText("Bidding Details");

        mViewPager = view.findViewById(R.id.auction_details_view_pager);
        mTitleIndicator = view.findViewById(R.id.auction_details_indicator);
        mTxtTitle = view.findViewById(R.id.auction_details_txt_title);
        mTxtPrice = view.findViewById(R.id.auction_details_txt_price);
        mTxtTime = view.findViewById(R.id.auction_details_txt_timer);
        mTxtTopBider = view.findViewById(R.id.auction_details_txt_top_bid);
        mTxtHeighestBidUser = view.findViewById(R.id.auction_details_txt_heighest_bider_user);
        mTxtHighestBidder = view.findViewById(R.id.auction_details_txt_higest_bidder_name);
        mTxtTimeLeft = view.findViewById(R.id.auction_details_txt_Time_left);
        mBtnBuyBid = view.findViewById(R.id.auction_details_btn_buy_bids);
        mBtnCallBid = view.findViewById(R.id.auction_details_call_bid);
        tabLayout = view.findViewById(R.id.auction_details_tabs);
        userviewPager = view.findViewById(R.id.auction_details_viewpager2);
        lvBannerId = view.findViewById(R.id.auction_detail_banner_id);


        constants = new Constants();
        // Stores the preferences in a static field of Constants. WinnerDialog reads the same
        // object later to compare the signed-in uid with the winner's id.
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        // An empty string stands for no signed-in user. It is sent as-is with every bid request.
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        mBtnCallBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogBidCall();

            }
        });

        mBtnBuyBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the ticket count in the toolbar before opening the purchase screen. The
                // transaction is added to the back stack, so pressing back rebuilds this
                // fragment's view from its saved arguments.
                NavigationActivity.txtToolbarBid.setVisibility(View.VISIBLE);
                NavigationActivity.imgSearch.setVisibility(View.GONE);
                fragment = new GetBidsFragment();
                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack("Get Tickets");
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        });



        // AddData must run first. flag, strStartTime and strEndTime are all read below and in
        // getBid's callback, and the flag check would fail on a null value.
        AddData();

        GetViewPager();

        // Asynchronous: the timer text and button visibility are set later, when the response
        // arrives.
        getBid();


        // For a closed auction the winner dialog opens at once and both bid buttons are hidden.
        // The "Bidding is closed" text may still be replaced later by getBid's callback.
        if (flag.equals("Close")) {
            WinnerDialog();
            mTxtTimeLeft.setText("");
            mBtnBuyBid.setVisibility(View.GONE);
            mBtnCallBid.setVisibility(View.GONE);
            mTxtTime.setText("Bidding is closed");

        }


        setupViewPager(userviewPager);
        tabLayout.setupWithViewPager(userviewPager);

        // The banner ad is created in code and added to the banner container, not declared in the
        // layout.
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.Banner_ID);
        lvBannerId.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        return view;

    }

    /**
     * Uses the server's clock, not the device's, to decide whether the auction has started and how
     * long is left. Start and end come from the arguments and must be "yyyy-MM-dd HH:mm:ss"
     * strings.
     */
    private void getBid() {
        API apiService = APIClient.getClient().create(API.class);
        Call<ModelBid> call = apiService.api_auction_bid(Security.decrypt(Constants.api_auction_bid), "YOUR_API_KEY");
        call.enqueue(new Callback<ModelBid>() {
            @Override
            public void onResponse(Call<ModelBid> call, Response<ModelBid> response) {
                if (response.body() == null) {
                    // An empty body goes to onFailure, which does nothing, so the timer text keeps
                    // its layout default.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                List<com.jalmetor.app.Model.HightestBid.Response> highestBidList = new ArrayList<>();
                highestBidList.clear();
                highestBidList = response.body().getResponse();


                // Only the first entry's current time is used, so the response list must have at
                // least one entry.
                String strCurrentTime = highestBidList.get(0).getCurrenttime();

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date dateCurrent = format.parse(strCurrentTime);
                    Date dateStart = format.parse(strStartTime);
                    Date dateEnd = format.parse(strEndTime);

                    long secondsInMilli2 = 1000;
                    long minutesInMilli2 = secondsInMilli2 * 60;
                    long hoursInMilli2 = minutesInMilli2 * 60;
                    long daysInMilli2 = hoursInMilli2 * 24;

                    // If the end has already passed, this value is negative.
                    long millisToEnd = dateEnd.getTime() - dateCurrent.getTime();
                    // Whole hours left, used only for the log line below. For example, 9,000,000
                    // ms gives 2.
                    long elapsedHours2 = millisToEnd / hoursInMilli2;

                    Log.e("elapsedHours2", String.valueOf(elapsedHours2));

                    // The comparison is strict. If the current time exactly equals the start time,
                    // the else branch runs and shows the start time instead of a countdown.
                    if ((dateCurrent.getTime() > dateStart.getTime())) {

                        // Counts down the time left until the auction ends, ticking once per
                        // second. If the end has already passed, millisToEnd is zero or negative
                        // and CountDownTimer calls onFinish straight away without ticking.
                        // onDestroyView cancels it.
                        countDownTimer = new CountDownTimer(millisToEnd, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                                // The buttons are re-evaluated every second, so a change to
                                // Constants.bid from anywhere shows up within a tick.
                                if (flag.equals("Close")) {
                                    mBtnBuyBid.setVisibility(View.GONE);
                                    mBtnCallBid.setVisibility(View.GONE);
                                } else {
                                    mBtnCallBid.setVisibility(View.VISIBLE);
                                    // Constants.bid must hold integer text, or parseInt throws
                                    // inside the tick.
                                    UserBid = Integer.parseInt(Constants.bid);
                                    if (UserBid > 0) {
                                        mBtnCallBid.setVisibility(View.VISIBLE);
                                        mBtnBuyBid.setVisibility(View.GONE);
                                    } else {
                                        mBtnCallBid.setVisibility(View.GONE);
                                        mBtnBuyBid.setVisibility(View.VISIBLE);
                                    }

                                }

                                long secondsInMilli = 1000;
                                long minutesInMilli = secondsInMilli * 60;
                                long hoursInMilli = minutesInMilli * 60;

                                // Splits the remaining time into hours, minutes and seconds. For
                                // example, 3,725,000 ms gives 1 h, then 125,000 ms gives 2 min,
                                // then 5,000 ms gives 5 s, shown as "01:02:05". Hours are not
                                // wrapped into days, so 30 hours shows as "30:00:00".
                                long elapsedHours = millisUntilFinished / hoursInMilli;
                                millisUntilFinished = millisUntilFinished % hoursInMilli;

                                long elapsedMinutes = millisUntilFinished / minutesInMilli;
                                millisUntilFinished = millisUntilFinished % minutesInMilli;

                                long elapsedSeconds = millisUntilFinished / secondsInMilli;

                                mTxtTime.setText(String.format("%02d:%02d:%02d", elapsedHours,
                                        elapsedMinutes, elapsedSeconds));


                            }

                            @Override
                            public void onFinish() {

                                // At the end the call button is hidden for open auctions too,
                                // leaving only Buy Tickets.
                                if (flag.equals("Close")) {
                                    mBtnBuyBid.setVisibility(View.GONE);
                                    mBtnCallBid.setVisibility(View.GONE);
                                } else {
                                    mBtnCallBid.setVisibility(View.GONE);
                                    mBtnBuyBid.setVisibility(View.VISIBLE);
                                }

                                mTxtHighestBidder.setText("Winner");
                                mTxtTime.setText("Bidding is closed");

                            }
                        }.start();

                    } else {

                        // Reached when the auction has not started yet. Bidding is not offered,
                        // and the label shows when it will begin.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            if (flag.equals("Close")) {
                                mBtnBuyBid.setVisibility(View.GONE);
                                mBtnCallBid.setVisibility(View.GONE);
                            } else {
                                mBtnCallBid.setVisibility(View.GONE);
                                mBtnBuyBid.setVisibility(View.VISIBLE);
                            }

                            // If parsing fails, the button visibility above is already applied,
                            // and only the label keeps its previous text.
                            Date date = format1.parse(strStartTime);

                            CharSequence day = DateFormat.format("dd", date);
                            CharSequence monthString = DateFormat.format("MM", date);
                            CharSequence yearstring = DateFormat.format("yyyy", date);

                            CharSequence hourString = DateFormat.format("HH", date);
                            CharSequence minstring = DateFormat.format("mm", date);
                            CharSequence secondstring = DateFormat.format("ss", date);
                            // Shows the start time as dd-MM-yyyy HH:mm:ss.
                            mTxtTime.setText("Start On : " + day + "-" + monthString + "-" + yearstring + " " + hourString + ":" + minstring + ":" + secondstring);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (ParseException e) {
                    // Any parse failure of the three main dates skips both branches. No timer
                    // starts and the buttons stay as the layout set them.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ModelBid> call, Throwable t) {

            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();

        // Removes pending callbacks only when a handler has been set.
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the view is gone, so they no longer update its text views or
        // buttons.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the two tab fragments belong to this fragment and
        // follow its lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new LastBiderTab1Fragment(), "Top Ten Bidder");
        adapter.addFragment(new FullBiderTab2Fragment(), "Show History");

        // With two tabs and a limit of one, the neighbouring tab stays created while the other is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

    }

    private void AddData() {

        // The arguments bundle must be set and must contain these keys. A missing "flag" or time
        // key leaves a null that later code dereferences.
        postid = getArguments().getString("postid");
        strEndTime = getArguments().getString("endtime");
        strStartTime = getArguments().getString("starttime");
        mTxtTitle.setText(getArguments().getString("title"));
        flag = getArguments().getString("flag");
        Winner = getArguments().getString("Winner");
        WinnerBid = getArguments().getString("WinnerBids");
        WinnerUserImage = getArguments().getString("WinnerUserImage");
        WinnerLifetime = getArguments().getString("winnerliftimebdi");
        WinnerUserId = getArguments().getString("winnerUserID");
    }


    private void GetViewPager() {

        mImageList = new ArrayList<>();

        // Each of the three image arguments is added, in order, unless it equals the value
        // Security.decrypt returns for Constants.image. The list can therefore hold zero to three
        // entries. Each "img" key must be present, since equals is called on the value.
        if (!getArguments().getString("img1").equals(Security.decrypt(Constants.image))) {
            mImageList.add(getArguments().getString("img1"));
        }
        if (!getArguments().getString("img2").equals(Security.decrypt(Constants.image))) {
            mImageList.add(getArguments().getString("img2"));
        }
        if (!getArguments().getString("img3").equals(Security.decrypt(Constants.image))) {
            mImageList.add(getArguments().getString("img3"));
        }
        ViewPagerAuctonDetailsAdapter mAdapter = new ViewPagerAuctonDetailsAdapter(getActivity(), mImageList);
        Log.e("list", String.valueOf(mImageList.size()));
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The circle indicator is bound after the adapter is set, so it draws one dot per image in
        // the list.
        mTitleIndicator.setViewPager(mViewPager);

    }


    /**
     * Builds a centred, full-width dialog with a transparent window background, so only the
     * layout's own drawable is visible.
     */
    private void DialogBidCall() {

        alertDialog = new Dialog(getActivity());

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);


        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.aution_bid_dailog, null);

        TextView txtTotalBid = rootView.findViewById(R.id.bid_dialog_txt_user_bid);
        final EditText edAddBid = rootView.findViewById(R.id.bid_dialog_ed_add_bid);
        Button btnDone = rootView.findViewById(R.id.bid_dialog_btn_done);

        // Shows UserBid as it was when the dialog opened. It is 0 until the first countdown tick
        // has loaded it.
        txtTotalBid.setText("You have " + UserBid + " Tickets");

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry must be non-empty integer text no larger than UserBid. For example,
                // with 5 tickets an entry of 7 shows a toast and 3 sends postBid("3"). An entry of
                // 0 also passes and is sent.
                if (!edAddBid.getText().toString().equals("")) {
                    if (Integer.parseInt(edAddBid.getText().toString()) <= UserBid) {

                        postBid(edAddBid.getText().toString());

                    } else {
                        Toast.makeText(getActivity(), "You have not Enough Tickets", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(getActivity(), "Please ,Add the Tickets", Toast.LENGTH_SHORT).show();
                }


            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();


    }

    private void WinnerDialog() {
        // A local dialog, separate from the alertDialog field, so postBid never dismisses it.
        Dialog alertDialog = new Dialog(getActivity());

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);


        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.winner_dailog, null);

        TextView txtUsername = rootView.findViewById(R.id.winner_dialog_txt_user_name);
        TextView txtTotalBid = rootView.findViewById(R.id.winner_dialog_txt_user_bid);
        TextView txtProduct = rootView.findViewById(R.id.winner_dialog_txt_product_name);
        TextView txtEndDate = rootView.findViewById(R.id.winner_dialog_txt_product_end_date);
        TextView txtWinnerTier = rootView.findViewById(R.id.winner_txt_tier_level_name);
        ImageView imgTier = rootView.findViewById(R.id.winner_img_tier_level);
        CircleImageView imgWinner = rootView.findViewById(R.id.winner_dialog_img_winner);


        Button btnShare = rootView.findViewById(R.id.winner_btn_share);


        // The share button is made visible only for the winner. For everyone else it keeps the
        // visibility set in the layout.
        if (Constants.loginSharedPreferences.getString(Constants.uid, "").equals(WinnerUserId)) {
            btnShare.setVisibility(View.VISIBLE);
        }

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes product and winner details, including the first image argument, to the
                // share screen.
                Intent i = new Intent(getActivity(), ShareSocialMediaActivity.class);
                i.putExtra("productname", mTxtTitle.getText().toString());
                i.putExtra("productimage", getArguments().getString("img1"));
                i.putExtra("winnername", Winner);
                i.putExtra("winnerticket", WinnerBid);
                i.putExtra("winnerimage", WinnerUserImage);
                startActivity(i);


            }
        });


        txtUsername.setText(Winner);
        txtTotalBid.setText("Total Tickets : " + WinnerBid);
        txtProduct.setText("Product : " + "\n" + mTxtTitle.getText().toString());
        // Only the date part is shown. If parsing fails, the exception is ignored and the end-date
        // view keeps its layout text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        try {
            Date date = format.parse(strEndTime);

            CharSequence day = DateFormat.format("dd", date);
            CharSequence monthString = DateFormat.format("MM", date);
            CharSequence yearstring = DateFormat.format("yyyy", date);

            txtEndDate.setText("End Date : " + "\n" + day + "-" + monthString + "-" + yearstring);
        } catch (Exception e) {
        }


        // An empty tier name means no tier. In that case the dialog's tier views and the header
        // are left as they are. The navigation header keeps the signed-in user's own tier.
        if (!Constants.TierLevel(WinnerLifetime).equals("")) {
            // The tier name and icon both come from the winner's lifetime ticket count passed in
            // the arguments.
            String strTier = Constants.TierLevel(WinnerLifetime);
            txtWinnerTier.setText(strTier);
            NavigationActivity.mTxtHeaderTierLevel.setText("- " + Constants.TierLevel(Constants.lifetimebid));
            imgTier.setImageResource(Constants.TierLevelImage(WinnerLifetime));
        }

        if (WinnerUserImage.startsWith("https://")) {
            Picasso.with(getActivity()).load(WinnerUserImage).into(imgWinner);
        } else {
            Picasso.with(getActivity()).load("https://" + WinnerUserImage).placeholder(R.drawable.user_pic).error(R.drawable.user_pic).into(imgWinner);

        }

        alertDialog.setContentView(rootView);
        alertDialog.show();


    }

    /**
     * Sends the signed-in uid, this auction's postid and the entered amount. A non-cancelable
     * progress dialog blocks the screen until either callback dismisses it.
     */
    private void postBid(final String strEditdata) {


        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();


        API apiService = APIClient.getClient().create(API.class);
        // Fields are read when the call is made, so postid is whatever the most recent AddData
        // call stored.
        Call<ResponseBody> call = apiService.api_bid_call(Security.decrypt(Constants.api_bid_call), "YOUR_API_KEY", uid, postid, strEditdata);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Expects an object with a "response" array whose entries each carry a "flag"
                    // string. Every entry is handled, so several "success" entries would each
                    // subtract the amount again.
                    JSONArray jsonArray = jsonObject.getJSONArray("response");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.getJSONObject(i).getString("flag").equals("success")) {

                            // For example, 10 tickets and a bid of 3 leave 7, which the header and
                            // toolbar then show.
                            UserBid = UserBid - Integer.parseInt(strEditdata);

                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + UserBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + UserBid);

                            // Keeps Constants.bid in step so the next countdown tick, which
                            // reloads UserBid from it, does not restore the old count.
                            Constants.bid = String.valueOf(UserBid);

                            // The header tier follows the lifetime tickets, which a bid does not change.
                            String strTierLevel = Constants.TierLevel(Constants.lifetimebid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);

                            if (flag.equals("Close")) {
                                mBtnBuyBid.setVisibility(View.GONE);
                                mBtnCallBid.setVisibility(View.GONE);
                            } else {
                                // When no tickets are left, the call button is swapped for Buy
                                // Tickets. The next tick would make the same change from
                                // Constants.bid.
                                if (UserBid == 0) {

                                    mBtnCallBid.setVisibility(View.GONE);
                                    mBtnBuyBid.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {


                            Toast.makeText(getActivity(), "Bidding is closed", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Runs after parsing whether or not it succeeded, since the catch blocks only log.
                // Both dialogs therefore close after any response with a body.
                alertDialog.dismiss();
                loading.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a failed request or an empty body, both dialogs close with no message, and
                // the ticket counts stay unchanged.
                alertDialog.dismiss();
                loading.dismiss();
            }
        });


    }


}
