/*
 * Shows the signed-in user's bidding history. It reads the stored user id from the login shared
 * preferences and requests the history through Retrofit behind a blocking progress dialog. The
 * returned list is bound to a vertical RecyclerView through BidhistoryAdapter, and a banner ad is
 * added below. The request starts in onCreateView before the view is returned, and the list is
 * filled later when the callback runs on the main thread.
 */
package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Adapter.BidhistoryAdapter;
import com.jalmetor.app.Model.BiddngHistory.ModelBiddingHistory;
import com.jalmetor.app.Model.BiddngHistory.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class BiddingHistoryFragment extends Fragment {

    Constants constants;
    RecyclerView mRcBiddingHistory;
    List<Response> mBidHistoryList;
    BidhistoryAdapter adapter;
    String mUserid;

    LinearLayout lvBannerId;
    private AdView mAdView;

    public BiddingHistoryFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_bidding_history_fragment, container, false);
        NavigationActivity.txtToolbar.setText("Bidding History");
        constants = new Constants();

        // Assigns the static preferences handle that other screens read; BidsDetail, for one, uses
        // it without setting it.
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        // If no id is stored, the default empty string is sent to the server unchanged.
        mUserid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        mRcBiddingHistory = view.findViewById(R.id.bidding_history_recyclerview);

        lvBannerId = view.findViewById(R.id.bidding_history_banner_id);

        // The view fields must be assigned before this call, because the callback fills
        // mRcBiddingHistory whenever the reply arrives.
        getData();

        // Banner ads
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.Banner_ID);
        lvBannerId.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());

        return view;
    }

    private void getData() {
        // A non-cancelable dialog keeps the user on this screen until one of the callbacks
        // dismisses it.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        // The endpoint path is kept encoded in Constants and decoded on each call. The user id is
        // the last argument.
        Call<ModelBiddingHistory> call = apiService.api_bidhistory(Security.decrypt(Constants.api_bidhistory),
                "YOUR_API_TOKEN", mUserid);

        call.enqueue(new Callback<ModelBiddingHistory>() {
            @Override
            public void onResponse(Call<ModelBiddingHistory> call, retrofit2.Response<ModelBiddingHistory> response) {
                loading.dismiss();
                // A reply without a parsed body, for example a 404, is passed on to onFailure with
                // a message such as "HTTP 404", so it ends on the same logging path as a network
                // error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A reply that comes after the fragment left its activity has nothing to show.
                if (getActivity() == null) {
                    return;
                }

                mBidHistoryList = new ArrayList<>();
                mBidHistoryList = response.body().getResponse();
                // The layout manager and adapter are created only once data exists; until then the
                // RecyclerView has neither.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mRcBiddingHistory.setLayoutManager(linearLayoutManager);
                adapter = new BidhistoryAdapter(getActivity(), mBidHistoryList);
                mRcBiddingHistory.setAdapter(adapter);

            }


            @Override
            public void onFailure(Call<ModelBiddingHistory> call, Throwable t) {
                loading.dismiss();
                // Failures are only logged, so the list stays empty.
                Log.e("loginData", "" + t.getMessage());
            }


        });
    }

}
