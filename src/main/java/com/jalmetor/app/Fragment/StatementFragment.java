/*
 * Fetches every statement from the server when the view is created and records each statement id
 * as seen in the local database. It then hides NavigationActivity's offer badge and shows either
 * the list or an empty message.
 */
package com.jalmetor.app.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Adapter.StatementAdapter;
import com.jalmetor.app.Database.DatabaseHandler;
import com.jalmetor.app.Model.AdminBoard.ModelAdminBoard;
import com.jalmetor.app.Model.AdminBoard.Response;
import com.jalmetor.app.Model.DatabaseModel;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lists the server's statements and records each one as seen in DatabaseHandler, which clears
 * the statements badge.
 */
public class StatementFragment extends Fragment {

    RecyclerView mRcStatement;
    TextView txtNoStatement;
    DatabaseHandler databaseHandler;

    public StatementFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_statement_fragment, container, false);
        NavigationActivity.txtToolbar.setText("Statements");

        mRcStatement = view.findViewById(R.id.statement_recyclerview);
        txtNoStatement = view.findViewById(R.id.statement_txt_no_statement);
        // The list is vertical and not reversed, so statements appear in the order the server
        // sends them.
        mRcStatement.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Must exist before getData runs, because the response callback inserts into it.
        databaseHandler = new DatabaseHandler(getActivity());
        getData();
        return view;
    }

    private void getData() {
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);
        // No user id is passed with this request.
        Call<ModelAdminBoard> call = apiService.api_get_statement(Security.decrypt(Constants.api_get_statement), "YOUR_API_KEY");
        call.enqueue(new Callback<ModelAdminBoard>() {
            @Override
            public void onResponse(Call<ModelAdminBoard> call, retrofit2.Response<ModelAdminBoard> response) {
                loading.dismiss();
                // A missing body is handled as a failure: the dialog closes and the error is
                // logged, but no adapter is set and the visibility of both views stays as it was.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                List<Response> statementList = response.body().getResponse();
                // Every statement shown is recorded as seen, so the badge has nothing left to count.
                for (int i = 0; i < statementList.size(); i++) {
                    // Each statement's id is what gets stored. An id that is already present is
                    // ignored, so reloading this screen adds no duplicate rows.
                    databaseHandler.addNotification(new DatabaseModel(statementList.get(i).getId()));
                }
                // The badge is hidden right after recording, without any recount.
                NavigationActivity.offer.setVisibility(View.GONE);

                // An empty list hides the RecyclerView and shows the no-statement text. Otherwise
                // the reverse happens, and a new adapter is built over the fetched list.
                if (statementList.size() > 0) {
                    txtNoStatement.setVisibility(View.GONE);
                    mRcStatement.setVisibility(View.VISIBLE);
                    mRcStatement.setAdapter(new StatementAdapter(statementList));
                } else {
                    txtNoStatement.setVisibility(View.VISIBLE);
                    mRcStatement.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ModelAdminBoard> call, Throwable t) {
                // A failure is only logged, and no toast is shown.
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }
}
