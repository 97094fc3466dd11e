/*
 * Shows the top bidders for the auction whose id is held in AuctionDetailsFragment.postid, and
 * refreshes them every 5 seconds while the view exists. onCreateView binds the views, stores the
 * login preferences in Constants and starts a main-thread Handler loop whose runnable calls
 * getTopTenBidData and then posts itself again. Each response replaces topBidList, rebuilds the
 * RecyclerView adapter and copies the first entry into this fragment's header and into static text
 * views of AuctionDetailsFragment. topBidList is read by the header click, the item clicks and
 * each refresh, so a click always uses the most recent list.
 */
package com.jalmetor.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.app.Adapter.LastBidderAdapter;
import com.jalmetor.app.Model.TopBid.ModelTopBid;
import com.jalmetor.app.Model.TopBid.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class LastBiderTab1Fragment extends Fragment {
    View rootview;
    RecyclerView mRcLastBider;
    private LinearLayoutManager linearLayoutManager;
    List<Response> topBidList;
    LastBidderAdapter mAdapter;
    CircleImageView imgProfile;
    TextView txtBid;
    TextView txtUsername;
    Handler handler;
    private Runnable mRunnable;
    Constants constants;
    String Uid;
    LinearLayout lvheighestBider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.activity_last_bider_tab1_fragment, container, false);
        mRcLastBider = rootview.findViewById(R.id.last_bider_recyclerview);
        txtUsername = rootview.findViewById(R.id.ast_bid_txt_highest_bid);
        imgProfile = rootview.findViewById(R.id.last_bid_img_profile);
        lvheighestBider = rootview.findViewById(R.id.lv_heighest_bider);
        constants = new Constants();
        // The preferences object goes into a static Constants field, so any other code that reads
        // Constants.loginSharedPreferences gets this same instance.
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        Uid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        // The Handler is created on the thread that runs onCreateView, the main thread, so the
        // runnable and its view updates run there as well.
        handler = new Handler();

        // Refresh the top bidders every 5 seconds while the view exists; onDestroyView stops it
        mRunnable = new Runnable() {
            public void run() {
                // Once the fragment has no activity, the runnable neither fetches nor posts itself
                // again, so the chain ends even if removeCallbacks is never reached.
                if (getActivity() != null) {
                    getTopTenBidData();
                    handler.postDelayed(this, 5000);
                }
            }
        };

        // post rather than postDelayed, so the first fetch happens on the next turn of the main
        // loop instead of 5 seconds later.
        handler.post(mRunnable);
        lvheighestBider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highest-bidder header opens the profile of the first list entry, once a
                // response has brought one.
                if (topBidList == null || topBidList.isEmpty()) {
                    return;
                }
                Constants.UserProfilDialog(getActivity(), topBidList.get(0).getUserid());
            }
        });

        return rootview;
    }

    /**
     * Sends one asynchronous request for the highest bids of AuctionDetailsFragment.postid. The
     * runnable posts again without waiting for the reply, so a reply slower than 5 seconds can
     * overlap the next request; each reply replaces the list when it arrives.
     */
    private void getTopTenBidData() {
        final API apiService = APIClient.getClient().create(API.class);
        Call<ModelTopBid> call = apiService.api_get_producthighestbidList(Security.decrypt(Constants.api_get_producthighestbidList), "YOUR_API_KEY", AuctionDetailsFragment.postid);
        call.enqueue(new Callback<ModelTopBid>() {
            @Override
            public void onResponse(Call<ModelTopBid> call, retrofit2.Response<ModelTopBid> response) {
                // A reply with no body, such as a non-2xx status, goes to the empty onFailure, so
                // the screen keeps the previous list.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A reply that comes after the fragment left its activity has nothing to show.
                if (getActivity() == null) {
                    return;
                }
                // topBidList ends up being the list object from the response; the ArrayList made
                // first is discarded.
                topBidList = new ArrayList<>();
                topBidList = response.body().getResponse();
                // The layout manager and adapter are rebuilt on every poll, so setClick has to
                // attach the item listener again each time.
                linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                mRcLastBider.setLayoutManager(linearLayoutManager);
                mAdapter = new LastBidderAdapter(getActivity(), topBidList);
                mRcLastBider.setAdapter(mAdapter);
                mRcLastBider.setNestedScrollingEnabled(false);
                setClick();
                // An empty list leaves the header and AuctionDetailsFragment's views as they were,
                // and the get(0) calls below are never reached.
                if (topBidList.isEmpty()) {
                    return;
                }
                // For a closed auction the header shows the winner values held by
                // AuctionDetailsFragment instead of list entry 0, but the picture still comes from
                // entry 0 in both branches.
                if (AuctionDetailsFragment.flag.equals("Close")) {
                    AuctionDetailsFragment.mTxtTopBider.setText(AuctionDetailsFragment.WinnerBid);
                    AuctionDetailsFragment.mTxtHeighestBidUser.setText(AuctionDetailsFragment.Winner);
                    txtUsername.setText(AuctionDetailsFragment.Winner);
                    if (topBidList.get(0).getImage().startsWith("https://")) {
                        Picasso.with(getActivity())
                                .load(topBidList.get(0).getImage())
                                .into(imgProfile);
                    } else {
                        Picasso.with(getActivity())
                                .load("https://" + topBidList.get(0).getImage())
                                .placeholder(R.drawable.user_pic)
                                .error(R.drawable.user_pic)
                                .into(imgProfile);
                        // Logs the built address at error level on every refresh that takes this
                        // branch.
                        Log.e("Image", "https://" + topBidList.get(0).getImage());
                    }
                } else {
                    // While the auction is not closed, entry 0 is shown as the top bid and bidder,
                    // which relies on the server's ordering.
                    AuctionDetailsFragment.mTxtTopBider.setText(topBidList.get(0).getBid());
                    AuctionDetailsFragment.mTxtHeighestBidUser.setText(topBidList.get(0).getUsername());
                    txtUsername.setText(topBidList.get(0).getUsername());
                    if (topBidList.get(0).getImage().startsWith("https://")) {
                        Picasso.with(getActivity())
                                .load(topBidList.get(0).getImage())
                                .into(imgProfile);
                    } else {
                        Picasso.with(getActivity())
                                .load("https://" + topBidList.get(0).getImage())
                                .placeholder(R.drawable.user_pic)
                                .error(R.drawable.user_pic)
                                .into(imgProfile);
                        Log.e("Image", "https://" + topBidList.get(0).getImage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelTopBid> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only queued runs are removed; a request already sent still reaches onResponse.
        handler.removeCallbacks(mRunnable);
    }

    private void setClick() {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes topBidList, which matches the adapter's data because both came from
                // the same response.
                Constants.UserProfilDialog(getActivity(), topBidList.get(i).getUserid());
            }
        });
    }

}
