/*
 * Shows the bid history of the auction whose id is in AuctionDetailsFragment.postid and reloads it
 * every five seconds while the view exists. onCreateView posts a runnable that calls getAllBidData
 * and then posts itself again; onDestroyView removes it. Each non-empty reply builds a new adapter
 * and attaches the item click again, and a tap opens a profile dialog for that bidder. The button
 * opens AllBidListActivity, and it is shown only while the last reply had bids.
 */
package com.jalmetor.app.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalmetor.app.Activity.AllBidListActivity;
import com.jalmetor.app.Adapter.FullBidderAdapter;
import com.jalmetor.app.Model.TopBid.ModelTopBid;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FullBiderTab2Fragment extends Fragment {
    View rootview;
    RecyclerView mRcFullBid;
    FullBidderAdapter mAdapter;
    int intSkip = 0, intLimit = 3;
    /**
     * Holds the last non-empty reply. setClick reads it by position, so a tap maps to the rows
     * currently shown.
     */
    List<com.jalmetor.app.Model.TopBid.Response> AllBidList;
    Button btnAllBids;
    Handler handler;
    private Runnable mRunnable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_full_bider_tab2_fragment, container, false);
        mRcFullBid = rootview.findViewById(R.id.full_bider_recyclerview);
        btnAllBids = rootview.findViewById(R.id.full_bider_btn_show_all_bids);
        // Refreshes the bid history every 5 seconds while the view exists
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // onDestroyView removes the callback, so the loop ends with the view.
                if (getActivity() != null) {
                    // A tick does not wait for the reply before it schedules the next one, so
                    // whichever reply arrives last sets the list.
                    getAllBidData();
                    handler.postDelayed(this, 5000);
                }
            }
        };
        // post runs the first tick at once, so the list loads as soon as the view is created.
        handler.post(mRunnable);
        btnAllBids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AllBidListActivity.class);
                startActivity(i);
            }
        });
        return rootview;
    }

    private void getAllBidData() {
        API apiService =
                APIClient.getClient().create(API.class);
        // postid is read on every tick, so a new value is used from the next request on.
        Call<ModelTopBid> call = apiService.api_fullbidhistory1(Security.decrypt(Constants.api_fullbidhistory1), "YOUR_API_KEY", AuctionDetailsFragment.postid);

        call.enqueue(new Callback<ModelTopBid>() {
            @Override
            public void onResponse(Call<ModelTopBid> call, retrofit2.Response<ModelTopBid> response) {
                // A body-less reply goes to onFailure, which hides the button but keeps the rows
                // from the last good reply.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                AllBidList = new ArrayList<>();
                AllBidList = response.body().getResponse();
                // A non-empty reply rebuilds the list and shows the all-bids button. An empty
                // reply or a failure hides the button.
                if (AllBidList.size() > 0) {
                    btnAllBids.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    mRcFullBid.setLayoutManager(linearLayoutManager);
                    // The adapter and layout manager are rebuilt on every non-empty reply, which
                    // is every five seconds while bids exist.
                    mAdapter = new FullBidderAdapter(mRcFullBid, getActivity(), AllBidList);
                    mRcFullBid.setAdapter(mAdapter);
                    // Turning off nested scrolling lets the enclosing scrolling view move the list
                    // as a whole.
                    mRcFullBid.setNestedScrollingEnabled(false);
                    setClick();

                } else {
                    // The adapter is not cleared here, so rows from an earlier reply stay visible
                    // and only the button is hidden.
                    btnAllBids.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ModelTopBid> call, Throwable t) {
                btnAllBids.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback ends the loop. Otherwise ticks would continue after the view is
        // gone for as long as getActivity() is non-null.
        handler.removeCallbacks(mRunnable);
    }

    private void setClick(){
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in AllBidList, the same list this adapter was built from.
                Constants.UserProfilDialog(getActivity(),AllBidList.get(i).getUserid());
            }
        });
    }

}
