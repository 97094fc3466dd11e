/*
 * Sets a new password for the account whose id arrives in the "userid" intent extra, which
 * ForgotPass1Activity passes after the security answers match. The Done button checks that the new
 * password is present, has no inner space and matches the confirmation before calling
 * UpdatePassword. UpdatePassword posts the trimmed password and reads the JSON "response" array.
 * On "success" it opens LoginActivity with "Login" set to "0" and clears this task.
 */
package com.jalmetor.app.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import retrofit2.Callback;

public class ChangePassowrdActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and sent as is; it is null if the extra was not supplied.
     */
    String userid;
    EditText edNewPassword, edConfirmPassword;
    Button btnDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passowrd);
        userid = getIntent().getStringExtra("userid");
        edNewPassword = findViewById(R.id.change_password_ed_new_password);
        edConfirmPassword = findViewById(R.id.change_password_ed_confirm_password);
        btnDone = findViewById(R.id.change_password_btn_done);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before every check, so a password of only spaces counts
                // as empty. For example, " ab " is accepted as "ab", but "a b" is rejected for its
                // inner space.
                if (edNewPassword.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG).show();
                } else if (!edNewPassword.getText().toString().trim().contains(" ")) {
                    // The comparison is made on the trimmed values, so spaces differing only at
                    // the ends still match.
                    if (edNewPassword.getText().toString().trim().equals(edConfirmPassword.getText().toString().trim())) {
                        UpdatePassword();
                    } else {
                        Toast.makeText(getApplicationContext(), "Password and Re type password does not match", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Space not allow in Password", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private void UpdatePassword() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final API apiService =
                APIClient.getClient().create(API.class);
        // The trimmed text is sent, the same value that passed validation.
        Call<ResponseBody> call = apiService.api_update_password(Security.decrypt(Constants.api_update_password), "YOUR_API_KEY", userid,edNewPassword.getText().toString().trim());
        call.enqueue(new Callback<ResponseBody>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                loading.dismiss();
                // onFailure shows the connection toast and dismisses the progress dialog a second
                // time.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JSONObject jsonObject;
                try {
                    // The body stream is read into a string once here.
                    jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Each element of the array is handled in turn, so several elements can cause
                    // several navigations or toasts.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strStatus = jsonArray.getJSONObject(i).getString("status");
                        Log.e("strStatus", strStatus);
                        if (strStatus.equals("success")) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.putExtra("Login", "0");
                            startActivity(intent);
                            // finishAffinity closes this activity and the ones below it in the
                            // task, so Back from the login screen does not return to the reset
                            // flow.
                            finishAffinity();
                            // The toast uses the application context, so it still shows after the
                            // activity has finished.
                            Toast.makeText(getApplicationContext(), "Your password is successfully updated", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any status other than "success" leaves the user on this screen to
                            // try again.
                            Toast.makeText(getApplicationContext(), "Sorry,Your Answer does not match", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors reach the same onFailure path, so the user sees the connection
                    // toast rather than a parse message.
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
}
