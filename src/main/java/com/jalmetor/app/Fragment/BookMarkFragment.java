package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Adapter.BookMarkAdapter;
import com.jalmetor.app.Model.Auction.ModelAuction;
import com.jalmetor.app.Model.Auction.Response;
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

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows the user's bookmarked auctions under a banner ad, and reloads them every 5 seconds while
 * the fragment is attached to an activity.
 */
public class BookMarkFragment extends Fragment {

    View rootview;
    RecyclerView mRcBookMark;
    BookMarkAdapter adapter;
    Constants constants;
    LinearLayout lvBannerid;
    AdView mAdView;
    LinearLayout lvNodata;
    /**
     * Static and filled only by getBookMarkData. Rows and item clicks read shownBookmarks, the
     * list last drawn, instead.
     */
    public static List<Response> mBookmark;
    List<com.jalmetor.app.Model.Auction.Response> shownBookmarks;
    String userid;
    Fragment fragment;
    /**
     * Set to "1" once the first load has answered or failed. Until then refreshBookMarks fetches but does
     * not show anything. It is reset on every view creation.
     */
    public String strnotify = "0";
    private LinearLayoutManager linearLayoutManager;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Handler handler;
    private Runnable mRunnable;
    private Parcelable state;
    Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_book_mark_fragment_tab3, container, false);
        NavigationActivity.txtToolbar.setText("Bookmark");
        strnotify = "0";
        mRcBookMark = rootview.findViewById(R.id.book_mark_recyclerview);
        lvNodata = rootview.findViewById(R.id.book_mark_lv_nodata);
        lvBannerid = rootview.findViewById(R.id.bookmark_banner_id);
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.Banner_ID);
        lvBannerid.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        constants = new Constants();
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        userid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        getBookMarkData();

        // Refreshes the bookmark list every 5 seconds while attached
        handler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // After detach getActivity() returns null, so the runnable stops rescheduling
                // itself.
                if (getActivity() != null) {
                    // Scroll position is saved before the refetch so the rebuilt adapter can open
                    // at the same place.
                    state = linearLayoutManager.onSaveInstanceState();
                    // The next tick is queued before the request starts, so a slow or failed
                    // request does not stop the loop.
                    handler.postDelayed(mRunnable, 5000);
                    refreshBookMarks();
                }
            }
        };
        // The first tick runs at once, alongside getBookMarkData. Its result is dropped while
        // strnotify is still "0".
        handler.post(mRunnable);
        return rootview;
    }

    /**
     * Fetches the bookmark list and rebuilds the adapter only when strnotify is "1", showing the
     * list again when it has entries. Failures are ignored and the next tick tries again.
     */
    private void refreshBookMarks() {

        API apiService =
                APIClient.getClient().create(API.class);
        Call<ModelAuction> call = apiService.api_bookmark_list(Security.decrypt(Constants.api_bookmark_list), "YOUR_API_KEY", userid);

        call.enqueue(new Callback<ModelAuction>() {
            @Override
            public void onResponse(Call<ModelAuction> call, retrofit2.Response<ModelAuction> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                shownBookmarks = new ArrayList<>();
                shownBookmarks.clear();
                shownBookmarks = response.body().getResponse();
                if (strnotify.equals("1")) {
                    // Restored before the new adapter is attached so the list does not jump back
                    // to the top.
                    linearLayoutManager.onRestoreInstanceState(state);
                    mRcBookMark.setLayoutManager(linearLayoutManager);
                    adapter = new BookMarkAdapter(getActivity(), shownBookmarks);
                    mRcBookMark.setAdapter(adapter);
                    setClick();
                    if (shownBookmarks.size() > 0) {
                        lvNodata.setVisibility(View.GONE);
                        mRcBookMark.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelAuction> call, Throwable t) {
            }
        });
    }


    /**
     * Initial load behind a dialog that cannot be cancelled. On success it enables display and
     * asks refreshBookMarks to render. On failure it shows the empty-state view and enables display, so a
     * later poll that brings bookmarks shows them.
     */
    private void getBookMarkData() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService =
                APIClient.getClient().create(API.class);
        Call<ModelAuction> call = apiService.api_bookmark_list(Security.decrypt(Constants.api_bookmark_list), "YOUR_API_KEY", userid);

        call.enqueue(new Callback<ModelAuction>() {
            @Override
            public void onResponse(Call<ModelAuction> call, retrofit2.Response<ModelAuction> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                mBookmark = new ArrayList<>();
                mBookmark = response.body().getResponse();
                // Must be set before refreshBookMarks runs, or that call would drop its result.
                strnotify = "1";
                refreshBookMarks();
                state = linearLayoutManager.onSaveInstanceState();
            }

            @Override
            public void onFailure(Call<ModelAuction> call, Throwable t) {
                loading.dismiss();
                lvNodata.setVisibility(View.VISIBLE);
                mRcBookMark.setVisibility(View.GONE);
                strnotify = "1";
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (handler != null) {
            // Polling stopped in onStop starts again when the fragment is shown again.
            handler.removeCallbacks(mRunnable);
            handler.post(mRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // onStart posts the runnable again.
            handler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        state = linearLayoutManager.onSaveInstanceState();
    }

    private void setClick() {
        // A tap sends the bookmark call with flag "0" for the tapped product.
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                constants = new Constants();
                Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
                String userid = Constants.loginSharedPreferences.getString(Constants.uid, "");
                String productid = shownBookmarks.get(i).getId();
                API apiService =
                        APIClient.getClient().create(API.class);
                Call<ResponseBody> call = apiService.api_bookmark(Security.decrypt(Constants.api_bookmark), "YOUR_API_KEY", userid, productid, "0");

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // shownBookmarks is not changed locally, so a size of 1 means the tapped
                        // item was the last one. The empty view is shown without reloading.
                        if (shownBookmarks.size() == 1) {
                            lvNodata.setVisibility(View.VISIBLE);
                            mRcBookMark.setVisibility(View.GONE);
                        } else {
                            getBookMarkData();
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(rootview.getContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
