/*
 * Signs a user in by email and password or through Facebook login, and both paths end in the same
 * SendLogin handler. The login button checks that both fields are non-empty after trimming before
 * it builds the email call. The Facebook callback builds its call from the returned profile
 * instead. On success, the user's id, name and email go into the shared login preferences and the
 * ticket totals go into Constants, which the main screen reads when it opens.
 */
package com.jalmetor.app.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.jalmetor.app.Model.Register.ModelRegister;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in with email and password or with Facebook. The extra "Login" is "1" when the user comes
 * straight from sign-up (UserSecurityInfoActvity) and "0" otherwise.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edEmail, edPassword;
    Button btnLogin, btnFacebook;
    TextView txtForgotPassword, txtSignUp;
    String strLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Stored in the static Constants field because SendLogin writes the logged-in user through
        // it.
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);

        edEmail = findViewById(R.id.login_ed_email);
        edPassword = findViewById(R.id.login_ed_password);
        btnLogin = findViewById(R.id.login_btn_login);
        btnFacebook = findViewById(R.id.login_btn_facebook);
        txtForgotPassword = findViewById(R.id.login_txt_forgot_password);
        txtSignUp = findViewById(R.id.login_txt_sign_up);

        strLogin = getIntent().getStringExtra("Login");

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same trimmed values are checked here and then sent, so spaces around the
                // email or password do not reach the server.
                if (edEmail.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your email", Toast.LENGTH_LONG).show();
                } else if (edPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG).show();
                } else {
                    API apiService = APIClient.getClient().create(API.class);
                    Call<ModelRegister> call = apiService.api_login(Security.decrypt(Constants.api_login), "YOUR_API_KEY",
                            edEmail.getText().toString().trim(), edPassword.getText().toString().trim());
                    SendLogin(call);
                }
            }
        });

        // Registered when the screen is created, before the Facebook button can start a login. A
        // successful login sends the profile's id, email, name and picture to the server instead
        // of a password.
        LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                API apiService = APIClient.getClient().create(API.class);
                Call<ModelRegister> call = apiService.fb_login(Security.decrypt(Constants.api_fb_login), "YOUR_API_KEY",
                        result.getId(), result.getEmail(), result.getName(), result.getPicture());
                SendLogin(call);
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests only the public profile and email permissions.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
            }
        });

        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgotPass1Activity.class);
                startActivity(i);
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, InforamationViewPagerActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Sends an email or Facebook login and, on a "success" flag, stores the user in LoginPrefs,
     * sets the ticket totals and opens the main screen; any other flag shows the server's message.
     */
    private void SendLogin(Call<ModelRegister> call) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        call.enqueue(new Callback<ModelRegister>() {
            @Override
            public void onResponse(Call<ModelRegister> call, Response<ModelRegister> response) {
                loading.dismiss();
                // A response with no body, such as an HTTP error status, is handled like a network
                // failure and shows the connection toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the first entry of the response list is read. Its flag decides between
                // storing the session and showing the server's message.
                com.jalmetor.app.Model.Register.Response user = response.body().getResponse().get(0);
                if ("success".equals(user.getFlag())) {
                    SharedPreferences.Editor editor = Constants.loginSharedPreferences.edit();
                    editor.putBoolean(Constants.LoginStatus, true);
                    editor.putString(Constants.uid, user.getId());
                    editor.putString(Constants.name, user.getUsername());
                    editor.putString(Constants.email, user.getEmail());
                    // commit writes synchronously, so the stored id is in place before the main
                    // screen starts and reads it.
                    editor.commit();
                    // The totals are kept only in memory in Constants, not in the preferences, and
                    // the main screen refreshes them from the server.
                    Constants.bid = user.getBid();
                    Constants.lifetimebid = user.getLifetimeticket();

                    Intent i = new Intent(LoginActivity.this, NavigationActivity.class);
                    startActivity(i);
                    // Leaves no login or sign-up screen behind the main screen.
                    finishAffinity();
                } else {
                    Toast.makeText(getApplicationContext(), user.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelRegister> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
