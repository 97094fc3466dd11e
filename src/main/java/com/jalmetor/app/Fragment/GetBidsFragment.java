/*
 * Shows the user's ticket totals and tier, and offers four ways to get tickets: buy them, watch a
 * rewarded ad, share, or play. Watching an ad runs a chain of steps. apiTodayBid asks the server
 * for today's ad count and loads the ad if the count is under the limit, onRewardedVideoAdLoaded
 * shows it, and onRewarded calls apiAddReward. apiAddReward writes the new totals into the shared
 * Constants fields and into the ticket and tier views of both this fragment and
 * NavigationActivity. Both requests send the user id that is read from the login preferences when
 * the view is created.
 */
package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Activity.GamesFragment;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Activity.ShareOnFbActivity;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GetBidsFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * These fields are static, so they point at the views of the most recently created instance;
     * apiAddReward writes through them.
     */
    public static TextView mTxtBid, txtLifetimeTickets, txtTierLevel;
    public static ImageView imgTierLevel;

    Button btnBuy, btnWatchAd, btnShare, btnPlay;
    /**
     * Holds an empty string when no uid is stored in the login preferences.
     */
    String strUid;
    private RewardedVideoAd mRewardedVideoAd;

    public GetBidsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_get_bids, container, false);
        // Writes through a static view held by NavigationActivity, so that field must already be
        // assigned when this view is created.
        NavigationActivity.txtToolbar.setText("Get Tickets");

        // Assigns the preferences object shared through Constants before the uid is read from it.
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        strUid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        mTxtBid = view.findViewById(R.id.get_bids_txt_total);
        txtLifetimeTickets = view.findViewById(R.id.get_bids_txt_lifetime);
        txtTierLevel = view.findViewById(R.id.get_bids_txt_tier);
        imgTierLevel = view.findViewById(R.id.get_bids_img_tier);

        btnBuy = view.findViewById(R.id.get_bids_btn_buy);
        btnWatchAd = view.findViewById(R.id.get_bids_btn_watch_ad);
        btnShare = view.findViewById(R.id.get_bids_btn_share);
        btnPlay = view.findViewById(R.id.get_bids_btn_play);

        // The starting values come from Constants.bid and Constants.lifetimebid, which
        // apiAddReward updates after each reward.
        mTxtBid.setText("Total Tickets : " + Constants.bid);
        txtLifetimeTickets.setText("Lifetime Tickets : " + Constants.lifetimebid);
        // Both the tier text and the tier image are derived from lifetime tickets, not from the
        // current total.
        txtTierLevel.setText(Constants.TierLevel(Constants.lifetimebid));
        imgTierLevel.setImageResource(Constants.TierLevelImage(Constants.lifetimebid));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // The listener is set before any loadAd call so that the loaded and rewarded callbacks
        // reach this fragment.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BidsDetail.class);
                startActivity(i);
            }
        });

        btnWatchAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not load the ad directly; the server's count decides first.
                apiTodayBid();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ShareOnFbActivity.class);
                startActivity(i);
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), GamesFragment.class);
                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Asks how many ads were rewarded today; at 3 the daily limit is reached, else the ad loads.
     */
    private void apiTodayBid() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_todayBid(Security.decrypt(Constants.api_todayBid),
                "YOUR_API_TOKEN", strUid);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                loading.dismiss();
                // A reply without a body goes to onFailure, which only dismisses the dialog and
                // logs, so the user sees no toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    // The body is read as raw text and parsed by hand, expecting
                    // {"response":[{"count":"..."}]}.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String strCount = jsonObject1.getString("count");

                        Log.e("count", "" + strCount);

                        // Count "2" parses to 2, which is below 3, so the ad loads; a count of "3"
                        // or more shows the limit toast instead. When there are several entries,
                        // each one is tested on its own.
                        if (Integer.parseInt(strCount) >= 3) {
                            Toast.makeText(getActivity(), "You have reached the limit of 3 ads per day", Toast.LENGTH_SHORT).show();
                        } else {
                            // Loading is asynchronous; showing happens later in
                            // onRewardedVideoAdLoaded.
                            mRewardedVideoAd.loadAd(Constants.Reward_ID, new AdRequest.Builder().build());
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
     * Credits the reward on the server and applies the returned totals locally. It is called only
     * from onRewarded, after the ad reports the reward.
     */
    private void apiAddReward() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.addReward(Security.decrypt(Constants.api_add_reward),
                "YOUR_API_TOKEN", strUid);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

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
                        // Only a "success" flag changes anything; any other flag is just logged.
                        String strFlag = jsonObject1.getString("flag");

                        Log.e("Flag", "" + strFlag);

                        if (strFlag.equals("success")) {
                            String updateBid = jsonObject1.getString("newtotalbid");
                            String lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            // Storing the totals in Constants keeps them for later screens, since
                            // this fragment reads its starting text from these fields.
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            // The same "Total Tickets : " text goes to the drawer header, the
                            // toolbar and this fragment so that all three agree.
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            mTxtBid.setText("Total Tickets : " + updateBid);

                            // Update tier level
                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            // The header puts "- " before the tier name, while the fragment shows
                            // the name bare.
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            txtTierLevel.setText(strTierLevel);
                            imgTierLevel.setImageResource(Constants.TierLevelImage(lifetimeBid));

                            txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);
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

    @Override
    public void onRewardedVideoAdLoaded() {
        // isLoaded is checked again just before show.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward amount is only logged; the new ticket totals come from the server's reply in
        // apiAddReward.
        Log.e("Reward", "" + rewardItem.getAmount());
        apiAddReward();
    }
}
