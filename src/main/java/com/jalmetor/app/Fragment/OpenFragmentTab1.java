/*
 * Lists open auctions, refreshes their highest bids every 5 seconds and updates the notification
 * badge in NavigationActivity. getData fetches the open products for the stored user id into the
 * static mOpenList, sets strnotify to "1" and calls getBid. getBid fetches the bid list and, once
 * strnotify is "1", rebuilds the adapter from highestBidList and restores the saved scroll state.
 * A main-thread Handler runnable repeats getBid; it is started in onCreateView and onStart and
 * stopped in onStop or when an item is clicked, which opens AuctionDetailsFragment with that
 * product's fields. getAdminMessage runs once per view creation and compares the server's
 * statement count with the notifications stored locally.
 */
package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Adapter.AuctionAdapter;
import com.jalmetor.app.Adapter.BookMarkAdapter;
import com.jalmetor.app.Database.DatabaseHandler;
import com.jalmetor.app.Model.AdminBoard.ModelAdminBoard;
import com.jalmetor.app.Model.Auction.ModelAuction;
import com.jalmetor.app.Model.Auction.Response;
import com.jalmetor.app.Model.HightestBid.ModelBid;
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

public class OpenFragmentTab1 extends Fragment {
    View rootview;
    RecyclerView mOpenRecyclerView;
    AuctionAdapter madapter;
    /**
     * Static, so the list outlives this view and is shared by every instance; the item click reads
     * it by position.
     */
    public static List<Response> mOpenList;
    Runnable mRunnable;
    Handler handler;
    BookMarkAdapter madapter1;
    List<com.jalmetor.app.Model.HightestBid.Response> highestBidList;
    TextView txtNoProduct;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Scroll state of the list, saved before each poll and restored when getBid rebuilds the
     * adapter.
     */
    private Parcelable state;
    DatabaseHandler databaseHandler;
    Constants constants;
    String struserid;
    String strUi = "0";
    Handler mhandler;
    public String strnotify = "0";//to notify product adapter when product data update

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_open_fragment_tab1, container, false);
        mOpenRecyclerView = rootview.findViewById(R.id.open_tab_recyclerview);
        txtNoProduct = rootview.findViewById(R.id.open_fragment_txt_no_product);
        // Reset for every new view, so getBid does not rebuild the list until this view's getData
        // has a successful response.
        strnotify = "0";

        databaseHandler = new DatabaseHandler(getActivity());
        constants = new Constants();
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        struserid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        // linearLayoutManager is assigned below before any getData callback can use it, because
        // enqueue delivers its callbacks on a later turn of the main thread.
        if (getActivity() != null)
            getData();

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        handler = new Handler();
        // Refresh the bids every 5 seconds while attached
        mRunnable = new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    // Saves the scroll position before polling, so the rebuild in getBid can
                    // return the list to where the user left it.
                    state = linearLayoutManager.onSaveInstanceState();
                    // The next run is posted before the request. Polling continues until onStop or
                    // an item click removes the callback; onStart posts it again.
                    handler.postDelayed(this, 5000);
                    if (getActivity() != null)
                        getBid();
                }
            }
        };

        // Starts the first poll at once; onStart removes and posts the runnable again, which keeps
        // a single chain running.
        handler.post(mRunnable);
        getAdminMessage();
        return rootview;
    }

    /**
     * Fetches the admin statements, showing a non-cancelable progress dialog until a reply or
     * failure arrives, and sets the unread badge from them.
     */
    private void getAdminMessage() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final API apiService = APIClient.getClient().create(API.class);
        Call<ModelAdminBoard> call = apiService.api_get_statement(Security.decrypt(Constants.api_get_statement), "YOUR_API_KEY");
        call.enqueue(new Callback<ModelAdminBoard>() {
            @Override
            public void onResponse(Call<ModelAdminBoard> call, retrofit2.Response<ModelAdminBoard> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The badge shows how many server statements exceed the local notifications: 7 on
                // the server and 5 stored gives "2", while 5 and 7 gives -2, which hides the
                // badge.
                int intServerNotification = response.body().getResponse().size();
                int intLocalNotification = databaseHandler.getAllNotifications().size();
                int diffrence = intServerNotification - intLocalNotification;
                if (diffrence > 0) {
                    NavigationActivity.offer.setVisibility(View.VISIBLE);
                    // The number is turned into a String first, because setText(int) would treat
                    // it as a resource id.
                    NavigationActivity.offer.setText("" + diffrence);
                } else {
                    NavigationActivity.offer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ModelAdminBoard> call, Throwable t) {
                loading.dismiss();
                // A failure only logs, so the badge keeps its previous state.
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

    private void setClick() {
        madapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                NavigationActivity.txtToolbarBid.setVisibility(View.VISIBLE);
                NavigationActivity.imgSearch.setVisibility(View.GONE);
                // Polling stops before the details fragment replaces this one. It starts again
                // only through onStart or a newly created view.
                handler.removeCallbacks(mRunnable);
                Fragment auctionDetails = new AuctionDetailsFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("title", mOpenList.get(position).getName());
                bundle.putString("details", mOpenList.get(position).getDescription());
                // position comes from the adapter built on highestBidList but indexes mOpenList, so
                // both lists have to line up entry by entry.
                bundle.putString("postid", mOpenList.get(position).getId());
                bundle.putString("img1", mOpenList.get(position).getImg1());
                bundle.putString("img2", mOpenList.get(position).getImg2());
                bundle.putString("img3", mOpenList.get(position).getImg3());
                bundle.putString("endtime", mOpenList.get(position).getEndtime());
                bundle.putString("starttime", mOpenList.get(position).getStarttime());
                auctionDetails.setArguments(bundle);
                // The replace is added to the back stack, so Back returns here and recreates this
                // fragment's view through onCreateView.
                fragmentTransaction.replace(R.id.content_frame, auctionDetails);
                fragmentTransaction.addToBackStack("Bidding Details");
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Sends one asynchronous request for the current highest bids of all auctions. The list is
     * shown only once products are loaded, and any failure or empty body is ignored.
     */
    private void getBid() {
        final API apiService = APIClient.getClient().create(API.class);
        Call<ModelBid> call = apiService.api_auction_bid(Security.decrypt(Constants.api_auction_bid), "YOUR_API_KEY");
        call.enqueue(new Callback<ModelBid>() {
            @Override
            public void onResponse(Call<ModelBid> call, retrofit2.Response<ModelBid> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The ArrayList created and cleared here is replaced right away by the response's
                // list.
                highestBidList = new ArrayList<>();
                highestBidList.clear();
                highestBidList = response.body().getResponse();
                // strnotify stays "0" until getData has answered for this view, so early poll
                // replies are dropped instead of being drawn before the products exist.
                if (strnotify.equals("1")) {
                    Log.e("Bidding", "B - " + highestBidList.size());
                    Log.e("Product", "P - " + mOpenList.size());
                    // The saved state is restored before the layout manager and adapter are
                    // attached, so the rebuilt list keeps its scroll position.
                    linearLayoutManager.onRestoreInstanceState(state);
                    mOpenRecyclerView.setLayoutManager(linearLayoutManager);
                    madapter = new AuctionAdapter(getActivity(), highestBidList);
                    mOpenRecyclerView.setAdapter(madapter);
                    setClick();
                }
            }

            @Override
            public void onFailure(Call<ModelBid> call, Throwable t) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // handler is null only before onCreateView has run. Removing before posting keeps a second
        // chain from starting when onStart follows onCreateView.
        if (handler != null) {
            handler.removeCallbacks(mRunnable);
            handler.post(mRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes only queued runs; a bid request already sent can still rebuild the list after
        // the fragment stops.
        if (handler != null)
            handler.removeCallbacks(mRunnable);
    }

    /**
     * Loads the open auctions for the stored user id behind a non-cancelable progress dialog, then
     * lets the bid poll start drawing the list.
     */
    private void getData() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final API apiService = APIClient.getClient().create(API.class);
        Call<ModelAuction> call = apiService.api_auction(Security.decrypt(Constants.api_auction), "YOUR_API_KEY", struserid, "open");
        call.enqueue(new Callback<ModelAuction>() {
            @Override
            public void onResponse(Call<ModelAuction> call, retrofit2.Response<ModelAuction> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mOpenList = new ArrayList<>();
                mOpenList = response.body().getResponse();
                strnotify = "1";
                // getBid is sent before the visibility switch below; its reply arrives on a later
                // turn of the main thread.
                getBid();
                // An empty list shows the no-product text in place of the RecyclerView.
                if (mOpenList.size() > 0) {
                    txtNoProduct.setVisibility(View.GONE);
                    mOpenRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    txtNoProduct.setVisibility(View.VISIBLE);
                    mOpenRecyclerView.setVisibility(View.GONE);
                }
                // Captures the current scroll state as the restore target for the getBid just
                // sent, unless a poll saves a newer one first.
                state = linearLayoutManager.onSaveInstanceState();
            }

            @Override
            public void onFailure(Call<ModelAuction> call, Throwable t) {
                // Also reached through the null-body path in onResponse, so an HTTP error shows
                // the no-product text too.
                txtNoProduct.setVisibility(View.VISIBLE);
                mOpenRecyclerView.setVisibility(View.GONE);
                loading.dismiss();
            }
        });
    }

    /**
     * isVisible() is false until the view is attached, so a hint that arrives earlier does not
     * trigger a reload. Only a tab that becomes visible reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible()) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the scroll position is captured here; onStart restarts the polling.
        state = linearLayoutManager.onSaveInstanceState();
    }

    @Override
    public void onPause() {
        // Adds nothing; polling is stopped in onStop, not here.
        super.onPause();
    }
}
