/*
 * Shows the full bid history of one auction, whose id is read from AuctionDetailsFragment.postid,
 * as a vertical list that grows as the user scrolls. onCreate binds the views and calls getData,
 * which fetches the first page. If that page has at least one bid, getData builds the adapter over
 * allBids and wires the row clicks and the load-more listener. Each later load-more sets the
 * offset to the count already held and calls getNextPage, which appends to the same list. Tapping
 * a row opens a dialog and fills it with that bidder's picture, username and tier fetched from the
 * server.
 */
package com.jalmetor.app.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Adapter.FullBidderAdapter;
import com.jalmetor.app.Fragment.AuctionDetailsFragment;
import com.jalmetor.app.Fragment.OnLoadMoreListener;
import com.jalmetor.app.Model.NavigationMenu.ModelNavigationMenu;
import com.jalmetor.app.Model.TopBid.ModelTopBid;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class AllBidListActivity extends AppCompatActivity {
    RecyclerView rcAllBidList;
    LinearLayout lvBannerId;
    FullBidderAdapter mAdapter;
    ProgressBar progressBar;

    /**
     * pageBids is replaced by every response and holds only the latest page. allBids collects
     * every page and is the list the adapter shows, so a click position indexes into allBids.
     */
    List<com.jalmetor.app.Model.TopBid.Response> pageBids = new ArrayList<>();
    List<com.jalmetor.app.Model.TopBid.Response> allBids = new ArrayList<>();

    /**
     * The offset sent with each request. It starts at 0 for the first page and is later set to
     * allBids.size(); for example, after 100 bids are held the next request asks from offset 100.
     */
    int intSkip = 0;
    int intLimit = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_bid_list);
        rcAllBidList = findViewById(R.id.all_bid_recyclervew);
        lvBannerId = findViewById(R.id.all_bid_detail_banner_id);
        progressBar = findViewById(R.id.all_bid_detail_progress_bar);
        // getData must run after the views are bound because its callback writes to rcAllBidList.
        getData();
    }


    private void getData() {
        final API apiService =
                APIClient.getClient().create(API.class);
        // The auction id comes from a static field, so AuctionDetailsFragment.postid must already
        // hold the auction's id before this activity starts.
        Call<ModelTopBid> call = apiService.api_fullbidhistory(Security.decrypt(Constants.api_fullbidhistory), "YOUR_API_KEY", AuctionDetailsFragment.postid,
                String.valueOf(intSkip),
                "");
        call.enqueue(new Callback<ModelTopBid>() {
            @Override
            public void onResponse(Call<ModelTopBid> call, retrofit2.Response<ModelTopBid> response) {
                // A response with no body, such as an error status, goes to onFailure with the
                // HTTP code, so the user sees the same toast as for a network failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                pageBids = response.body().getResponse();
                Log.e("placelistsize", String.valueOf(pageBids.size()));
                // With an empty first page no adapter or listener is attached, so the list stays
                // blank and no further pages are requested.
                if (pageBids.size() > 0) {
                    allBids.addAll(pageBids);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                            (getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    rcAllBidList.setLayoutManager(linearLayoutManager);
                    // The adapter gets allBids itself rather than a copy made here, so later
                    // addAll calls in getNextPage appear after notifyDataSetChanged without
                    // building a new adapter.
                    mAdapter = new FullBidderAdapter(rcAllBidList, getApplicationContext(), allBids);
                    rcAllBidList.setAdapter(mAdapter);
                    // setClick registers its listener on mAdapter, so it must run after the
                    // adapter is created.
                    setClick();
                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The next offset equals the number of bids already shown, so each
                            // page continues where the last one ended.
                            intSkip = allBids.size();
                            intLimit = intLimit + 3;
                            Log.e("strat", String.valueOf(intSkip));
                            getNextPage();
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<ModelTopBid> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNextPage() {
        // The bar stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        final API apiService =
                APIClient.getClient().create(API.class);
        Call<ModelTopBid> call = apiService.api_fullbidhistory(Security.decrypt(Constants.api_fullbidhistory), "YOUR_API_KEY", AuctionDetailsFragment.postid,
                String.valueOf(intSkip),
                "");
        call.enqueue(new Callback<ModelTopBid>() {
            @Override
            public void onResponse(Call<ModelTopBid> call, retrofit2.Response<ModelTopBid> response) {
                // The bar is hidden before the null-body check, so the early return also hides it.
                progressBar.setVisibility(View.GONE);
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                pageBids = response.body().getResponse();
                // An empty page adds nothing, and the list is left unchanged apart from the
                // refresh.
                allBids.addAll(pageBids);
                mAdapter.notifyDataSetChanged();
                // setLoaded runs here and in onFailure alike, so the adapter is told the request
                // has finished whatever its outcome.
                mAdapter.setLoaded();
            }

            @Override
            public void onFailure(Call<ModelTopBid> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                mAdapter.setLoaded();
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }
    private void setClick() {
        // The position given to the click indexes allBids, which matches the rows because the
        // adapter shows that same list.
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new dialog is built on every tap, so nothing from an earlier bidder carries
                // over.
                final Dialog alertDialog = new Dialog(AllBidListActivity.this);

                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().getDecorView().
                        setBackground(ContextCompat.getDrawable(AllBidListActivity.this, R.drawable.drawable_back_dialog));
                // The window background is made transparent while the decor view carries
                // drawable_back_dialog as its background.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // copyFrom keeps the dialog's other window attributes and only width, height and
                // gravity are overridden: full width, height fitted to content, centred.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(alertDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;

                alertDialog.getWindow().setAttributes(lp);
                View rootView = LayoutInflater.from(AllBidListActivity.this).inflate(R.layout.user_profile_dialog, null);
                TextView txtUsername = rootView.findViewById(R.id.user_profile_txt_username);
                TextView txtTierLevel = rootView.findViewById(R.id.user_profile_img_tier_name);
                ImageView imgUser = rootView.findViewById(R.id.user_profile_img_profile);
                ImageView imgTier = rootView.findViewById(R.id.user_profile_img_tier);



                // This progress dialog cannot be dismissed by back or by an outside touch; each
                // callback dismisses it first.
                final ProgressDialog loading = new ProgressDialog(AllBidListActivity.this);
                loading.setMessage("Please Wait..");
                loading.setCancelable(false);
                loading.setCanceledOnTouchOutside(false);
                loading.show();

                API apiService =
                        APIClient.getClient().create(API.class);
                // The profile is looked up by the user id stored on the tapped bid.
                Call<ModelNavigationMenu> call = apiService.api_getimage(Security.decrypt(Constants.api_getimage), "YOUR_API_KEY", allBids.get(position).getUserid());
                call.enqueue(new Callback<ModelNavigationMenu>() {
                    @Override
                    public void onResponse(Call<ModelNavigationMenu> call, retrofit2.Response<ModelNavigationMenu> response) {
                        loading.dismiss();
                        // onFailure dismisses the progress dialog again and logs the error.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // With an empty result the dialog keeps its views as inflated, with no
                        // username, tier or loaded picture.
                        if (response.body().getResponse().isEmpty()) {
                            return;
                        }
                        String image = response.body().getResponse().get(0).getImage();

                        if (image == null || image.startsWith("https://")) {
                            Picasso.with(AllBidListActivity.this)
                                    .load(image)
                                    .placeholder(R.drawable.user_pic)
                                    .into(imgUser);
                        } else {
                            Picasso.with(AllBidListActivity.this)
                                    .load("https://" + image)
                                    .placeholder(R.drawable.user_pic)
                                    .into(imgUser);
                        }
                        // Only the first element of the response is used for every field.
                        txtUsername.setText(response.body().getResponse().get(0).getUsername());

                        String strTier = Constants.TierLevel(response.body().getResponse().get(0).getLifetimeticket());
                        txtTierLevel.setText(strTier);
                        // The navigation header tier is set from Constants.lifetimebid, not from
                        // the tapped bidder's data. It writes to a static view, so
                        // NavigationActivity.mTxtHeaderTierLevel must already be set.
                        NavigationActivity.mTxtHeaderTierLevel.setText("- " + Constants.TierLevel(Constants.lifetimebid));

                        imgTier.setImageResource(Constants.TierLevelImage(response.body().getResponse().get(0).getLifetimeticket()));
                    }

                    @Override
                    public void onFailure(Call<ModelNavigationMenu> call, Throwable t) {
                        loading.dismiss();
                        Log.e("loginData", "" + t.getMessage());
                    }
                });


                // The dialog is shown at once, before the request returns, and the callback fills
                // its views in later.
                alertDialog.setContentView(rootView);
                alertDialog.show();
            }
        });
    }
}
