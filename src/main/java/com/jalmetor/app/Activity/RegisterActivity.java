/*
 * Collects a username, email and password, checks that none is blank, and posts them through
 * Retrofit while a modal progress dialog blocks the screen. The register button's click handler
 * runs isEmpty first and calls SendData only when isEmpty returns true, so no request goes out
 * with a blank field. The reply is read from the first entry of its response list. A "success"
 * flag moves on to the next screen and closes this one; any other flag shows the server's message.
 */
package com.jalmetor.app.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Model.Register.ModelRegister;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form: username, email and password go to api_register; on success the new user's id is
 * passed to UserSecurityInfoActvity as the extra "uid".
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate from the inflated layout; SendData and isEmpty read their current text
     * at click time.
     */
    EditText edUsername, edEmail, edPassword;
    Button btnRegister;
    TextView txtTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        edUsername = findViewById(R.id.register_ed_username);
        edEmail = findViewById(R.id.register_ed_email);
        edPassword = findViewById(R.id.register_ed_password);
        btnRegister = findViewById(R.id.register_btn_register);
        txtTerms = findViewById(R.id.register_txt_terms);

        txtTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms screen on top of this one, and this activity stays on the back
                // stack underneath it.
                Intent i = new Intent(RegisterActivity.this, TersmOfUseActivity.class);
                startActivity(i);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty returns true only when every field is filled, so only complete input
                // reaches SendData.
                if (isEmpty()) {
                    SendData();
                }
            }
        });
    }

    private void SendData() {
        // The dialog cannot be cancelled, so the user cannot tap register again while the request
        // is in flight; both callbacks dismiss it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        // Values are trimmed here just as isEmpty trims them, so the values checked and the values
        // sent agree; "  bob " is sent as "bob".
        Call<ModelRegister> call = apiService.api_register(Security.decrypt(Constants.api_register), "YOUR_API_KEY",
                edUsername.getText().toString().trim(), edEmail.getText().toString().trim(), edPassword.getText().toString().trim());
        call.enqueue(new Callback<ModelRegister>() {
            @Override
            public void onResponse(Call<ModelRegister> call, Response<ModelRegister> response) {
                loading.dismiss();
                // A reply with no parsed body, such as one with an HTTP error status, is routed to
                // onFailure, which gives the same log and connection toast as a network error. The
                // early return keeps get(0) below from running on null.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the first entry of the response list is read.
                com.jalmetor.app.Model.Register.Response user = response.body().getResponse().get(0);
                if ("success".equals(user.getFlag())) {
                    Intent intent = new Intent(RegisterActivity.this, UserSecurityInfoActvity.class);
                    intent.putExtra("uid", user.getId());
                    startActivity(intent);
                    // finish removes the form from the back stack, so pressing back on the next
                    // screen does not return here.
                    finish();
                } else {
                    // e.g. an email that is already registered
                    Toast.makeText(getApplicationContext(), user.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelRegister> call, Throwable t) {
                loading.dismiss();
                Log.e("registerData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when all three fields have text after trimming; otherwise a toast names the
     * first empty one.
     */
    private boolean isEmpty() {
        boolean valid = false;
        if (edUsername.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter your username", Toast.LENGTH_LONG).show();
        } else if (edEmail.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter your email", Toast.LENGTH_LONG).show();
        } else if (edPassword.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }
        return valid;
    }
}
