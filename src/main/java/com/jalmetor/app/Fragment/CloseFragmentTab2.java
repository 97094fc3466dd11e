/*
 * Shows the signed-in user's closed auctions in a vertical list, or a no-product message when
 * there are none or the request fails. onCreateView reads the user id from the login preferences
 * and starts the first load through getData. setUserVisibleHint loads again when the tab becomes
 * visible while its view is shown. Each load shows a blocking dialog, asks the auction endpoint
 * for the "close" set, and builds a fresh adapter over the returned list.
 */
package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.app.Adapter.CloseBidAdapter;
import com.jalmetor.app.Model.Auction.ModelAuction;
import com.jalmetor.app.Model.Auction.Response;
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

public class CloseFragmentTab2 extends Fragment {

    View rootview;
    RecyclerView mCloseRecyclerView;
    CloseBidAdapter closeBidAdapter;
    Constants constants;
    List<Response> closeList;
    TextView txtNoProduct;
    String struserid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_close_fragment_tab2, container, false);
        constants = new Constants();
        mCloseRecyclerView = rootview.findViewById(R.id.close_fragment_recyclerview);
        txtNoProduct = rootview.findViewById(R.id.close_fragment_txt_no_product);
        Constants.loginSharedPreferences = getActivity().getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        // The id is read once here, and getData reuses it for every later reload, so a change of
        // login is only seen when the view is created again.
        struserid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        if (getActivity() != null) {
            getData();
        }
        return rootview;
    }

    private void getData() {
        // The user cannot dismiss the dialog. Both callbacks dismiss it, so it closes whichever
        // way the request ends.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService =
                APIClient.getClient().create(API.class);
        // The last argument, "close", selects which auctions the endpoint returns.
        Call<ModelAuction> call = apiService.api_auction(Security.decrypt(Constants.api_auction), "YOUR_API_KEY", struserid, "close");

        call.enqueue(new Callback<ModelAuction>() {
            @Override
            public void onResponse(Call<ModelAuction> call, retrofit2.Response<ModelAuction> response) {
                loading.dismiss();
                // A reply with no body, such as an error status, goes to onFailure so it shows the
                // same no-product message. The dialog is dismissed here first and then again in
                // onFailure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                closeList = new ArrayList<>();
                closeList = response.body().getResponse();
                if (closeList.size() > 0) {
                    txtNoProduct.setVisibility(View.GONE);
                    mCloseRecyclerView.setVisibility(View.VISIBLE);
                    // Each non-empty reply gets a new layout manager and adapter, so a reload
                    // replaces the shown list instead of updating it.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    mCloseRecyclerView.setLayoutManager(linearLayoutManager);
                    closeBidAdapter = new CloseBidAdapter(getActivity(), closeList);
                    mCloseRecyclerView.setAdapter(closeBidAdapter);
                } else {
                    txtNoProduct.setVisibility(View.VISIBLE);
                    mCloseRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ModelAuction> call, Throwable t) {
                // Failures and body-less replies look the same to the user as an empty result.
                txtNoProduct.setVisibility(View.VISIBLE);
                mCloseRecyclerView.setVisibility(View.GONE);
                loading.dismiss();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false before the view is attached, so no request runs early. Only a tab
        // that becomes visible while its view is shown reloads.
        if (isVisibleToUser && isVisible()) {
            getData();
        }
    }
}
