/*
 * Fetches the open auctions for the stored user and offers their names as autocomplete
 * suggestions. The request starts in onCreate, and the search box is wired only inside the
 * response callback. Choosing a suggestion maps its text back to the matching product and toasts
 * that product's id.
 */
package com.jalmetor.app.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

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

public class SearchActivity extends AppCompatActivity {
    Constants constants;
    List<Response> ProductList;
    List<String> productNameList;
    AutoCompleteTextView mAutoSearch;
    String strUserid;
    String[] arr={"Paries,France","PA,United States","Parana,Brazil","Padua,Italy","Pasadena,CA,United States"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        constants = new Constants();
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        strUserid = Constants.loginSharedPreferences.getString(Constants.uid,"");
        getProductData();


    }

    private void getProductData() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService =
                APIClient.getClient().create(API.class);
        // The request asks for auctions with status "open" for this user id.
        Call<ModelAuction> call = apiService.api_auction(Security.decrypt(Constants.api_auction),"YOUR_API_KEY",strUserid,"open");

        call.enqueue(new Callback<ModelAuction>() {
            @Override
            public void onResponse(Call<ModelAuction> call, retrofit2.Response<ModelAuction> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                ProductList = new ArrayList<>();
                // The reply's list replaces the empty one just created above.
                ProductList = response.body().getResponse();
                productNameList = new ArrayList<>();

                // productNameList is kept index-aligned with ProductList, with one name per
                // product in the same order.
                for(int i=0; i<ProductList.size();i++){
                    productNameList.add(ProductList.get(i).getName());
                }
                if (!ProductList.isEmpty()) {
                    Log.e("ProductList",ProductList.get(0).getName());
                }
                // The search box gets its adapter only once data arrives, so before that, or after
                // a failure, it shows no suggestions.
                mAutoSearch = findViewById(R.id.autoCompleteTextView);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchActivity.this,android.R.layout.simple_dropdown_item_1line, productNameList);

                // Suggestions start appearing after two typed characters.
                mAutoSearch.setThreshold(2);
                mAutoSearch.setAdapter(adapter);
                mAutoSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The selected text is mapped back through indexOf, so duplicate names
                        // resolve to the first match. If two products are both named "Lamp", the
                        // first product's id is shown.
                        Toast.makeText(getApplicationContext(), ""+ProductList.get(productNameList.indexOf(adapterView.getItemAtPosition(i))).getId(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<ModelAuction> call, Throwable t) {
                // A failure is only logged and the progress dialog closed, leaving the search box
                // without an adapter.
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }
}
