/*
 * Collects the answers to three security questions for the user whose "uid" came with the
 * launching intent, and posts them to the server. Tapping the done button runs isEmpty to check
 * the fields, then SendData. SendData shows a blocking progress dialog, normalizes each answer and
 * enqueues the Retrofit call. A "success" flag in the reply's "response" array opens LoginActivity
 * with extra "Login"="1" and closes this screen. A null body, bad JSON or a read error all end in
 * the same failure toast.
 */
package com.jalmetor.app.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UserSecurityInfoActvity extends AppCompatActivity {

    EditText mEdQue1,mEdQue2,mEdQue3;
    Button mBtnDone;
    Constants constants;

    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_security_info_actvity);
        mEdQue1=findViewById(R.id.user_secutity_ed_info_qu1);
        mEdQue2=findViewById(R.id.user_secutity_ed_info_qu2);
        mEdQue3=findViewById(R.id.user_secutity_ed_info_qu3);
        mBtnDone=findViewById(R.id.user_secutity_btn_info_done);

        // getStringExtra gives null when the intent lacks "uid", and that null is passed into the
        // request as it is.
        uid=getIntent().getStringExtra("uid");
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SendData runs only when isEmpty returns true, which happens only when all three
                // answers are non-blank.
                if(isEmpty()){
                    SendData();
                }
            }
        });

    }

    private void SendData() {
        // Back and outside touches can't close the dialog. It is dismissed only inside onResponse
        // or onFailure.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        // Each answer is lowercased, then trimmed, so " Blue " is sent as "blue". The check in
        // isEmpty trims but does not lowercase.
        Call<ResponseBody> call = apiService.api_securityanswer(Security.decrypt(Constants.api_securityanswer),
                "YOUR_API_KEY",uid,mEdQue1.getText().toString().toLowerCase().trim(),mEdQue2.getText().toString().toLowerCase().trim(),mEdQue3.getText().toString().toLowerCase().trim());
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                // Retrofit leaves the body null for a non-2xx status. That case is sent to
                // onFailure with a message such as "HTTP 500", so the user sees the connection
                // toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // string() reads the whole body stream, so the body can be read only once
                    // here.
                    JSONObject resObj = new JSONObject(response.body().string());
                    JSONArray jArray = resObj.getJSONArray("response");
                    // Login opens for every entry whose flag is "success". If no entry has that
                    // flag, the screen stays open and nothing is shown.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        if(jObj.getString("flag").equals("success")){
                            Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                            intent.putExtra("Login","1");
                            startActivity(intent);
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "response" or "flag" key also lands here and shows the
                    // connectivity toast.
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when all three trimmed answers are non-empty. Checking stops at the first
     * blank field, so if the first and third are blank only the first-question toast appears.
     */
    private boolean isEmpty() {
        boolean valid = false;
        if(mEdQue1.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please, Answer the first Question", Toast.LENGTH_LONG).show();
        }else if(mEdQue2.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(),"Please, Answer the second Question",Toast.LENGTH_LONG).show();
        }else if(mEdQue3.getText().toString().trim().equals("")){
            Toast.makeText(getApplicationContext(),"Please, Answer the third Question",Toast.LENGTH_LONG).show();
        }else{
            valid = true;
        }
        return valid;
    }
}
