/*
 * Recovers an account in two steps before handing off to ChangePassowrdActivity. apiSendMail looks
 * up the typed email; on "success" it stores the returned id in userid and swaps the email panel
 * for the question panel. SelectQue has already picked two different questions from three in
 * random order. apiQueAns sends both lowercased answers with their question ids. When the server
 * returns "success", it passes userid to the change-password screen and finishes this one.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class ForgotPass1Activity extends AppCompatActivity {
    TextView txtQue1, txtQue2;
    EditText edAns1, edAns2, edEmail;
    /**
     * userid stays null until apiSendMail gets a success entry. strQue1 and strQue2 hold the ids
     * "1" to "3" of the questions shown in the first and second slots.
     */
    String userid, strQue1, strQue2;
    Button btnSubmit, btnEmailSubmit;
    LinearLayout lvEmail, lvQue;
    String randomNumber;
    /**
     * These six entries are every ordered pair of two distinct question ids from 1 to 3. The first
     * digit fills the first slot and the second digit fills the second.
     */
    private String[] numberArray = new String[]{"12", "13", "21", "23", "31", "32"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass1);
        txtQue1 = findViewById(R.id.forgot_pass_txt_que1);
        txtQue2 = findViewById(R.id.forgot_pass_txt_que2);

        edAns1 = findViewById(R.id.forgot_pass_ed_ans1);
        edAns2 = findViewById(R.id.forgot_pass_ed_ans2);
        edEmail = findViewById(R.id.forgot_ed_email_id);

        btnSubmit = findViewById(R.id.forgot_pass_btn_submit);
        btnEmailSubmit = findViewById(R.id.forgot_btn_email_submit);

        lvEmail = findViewById(R.id.forgot_pass_lv_email);
        lvQue = findViewById(R.id.forgot_pass_lv_que);
        // The questions are chosen once, before any button can be pressed, so the ids sent later
        // always match the texts on screen.
        SelectQue();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both answers must be non-empty; they are not trimmed, so spaces count as an
                // answer.
                if (!edAns1.getText().toString().equals("") && !edAns2.getText().toString().equals("")) {
                    apiQueAns();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Fill the Answer", Toast.LENGTH_LONG).show();
                }

            }
        });
        btnEmailSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty email does nothing and shows no message.
                if (!edEmail.getText().toString().equals("")) {
                    apiSendMail();
                }
            }
        });
    }

    private void apiQueAns() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final API apiService =
                APIClient.getClient().create(API.class);
        // The answers are lowercased before sending, so "Rex" goes as "rex". The question ids are
        // sent in slot order.
        Call<ResponseBody> call = apiService.api_get_useranswer(Security.decrypt(Constants.api_get_useranswer), "YOUR_API_KEY", userid,
                edAns1.getText().toString().toLowerCase(), edAns2.getText().toString().toLowerCase(), strQue1, strQue2);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String strStatus = jsonArray.getJSONObject(i).getString("status");
                        if (strStatus.equals("success")) {
                            Intent intent = new Intent(getApplicationContext(), ChangePassowrdActivity.class);
                            intent.putExtra("userid",userid);
                            startActivity(intent);
                            // This screen is finished, so Back from the change-password screen
                            // skips the questions.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Sorry,Your Answer does not match", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the progress dialog was already dismissed
                    // above.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure only dismisses the progress dialog, and the user sees no message.
                loading.dismiss();
            }
        });
    }


    private void apiSendMail() {

        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        final API apiService =
                APIClient.getClient().create(API.class);
        // The email is sent exactly as typed, neither trimmed nor lowercased.
        Call<ResponseBody> call = apiService.api_get_findemail(Security.decrypt(Constants.api_get_findemail), "YOUR_API_KEY", edEmail.getText().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        String strStatus = entry.getString("status");
                        if (strStatus.equals("success")) {
                            // Each success entry carries the account's "id", which the answer step
                            // sends and the change-password screen receives.
                            userid = entry.getString("id");
                            // The email panel is hidden and the question panel is shown, moving
                            // the user to the second step.
                            lvEmail.setVisibility(View.GONE);
                            lvQue.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Email address is not registered", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }



    private void SelectQue() {
        Random random = new Random();
        // nextInt gives an index from 0 to 5, each with equal chance.
        int randomIndex = random.nextInt(numberArray.length);
        randomNumber = numberArray[randomIndex];

        // For example, "23" shows the pet question first and the city question second, with ids
        // "2" and "3".
        if (randomNumber.equals("12")) {
            txtQue1.setText("Who is your favorite Idol?");
            txtQue2.setText("what is your favorite pet's name?");
            strQue1 = "1";
            strQue2 = "2";
        } else if (randomNumber.equals("13")) {
            txtQue1.setText("Who is your favorite Idol?");
            txtQue2.setText("What city were you born?");
            strQue1 = "1";
            strQue2 = "3";
        } else if (randomNumber.equals("21")) {
            txtQue1.setText("what is your favorite pet's name?");
            txtQue2.setText("Who is your favorite Idol?");
            strQue1 = "2";
            strQue2 = "1";
        } else if (randomNumber.equals("23")) {
            txtQue1.setText("what is your favorite pet's name?");
            txtQue2.setText("What city were you born?");
            strQue1 = "2";
            strQue2 = "3";
        } else if (randomNumber.equals("31")) {
            txtQue1.setText("What city were you born?");
            txtQue2.setText("Who is your favorite Idol?");
            strQue1 = "3";
            strQue2 = "1";
        } else if (randomNumber.equals("32")) {
            txtQue1.setText("What city were you born?");
            txtQue2.setText("what is your favorite pet's name?");
            strQue1 = "3";
            strQue2 = "2";
        }

    }
}
