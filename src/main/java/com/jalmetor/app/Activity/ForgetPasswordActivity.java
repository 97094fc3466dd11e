/*
 * Makes a four-digit code once when the screen is created and keeps it in strOtp. The Done button
 * passes the typed email and that code to sendOtp when the email field is not empty. The OTP
 * button compares the typed code with strOtp and shows a toast only on a match.
 */
package com.jalmetor.app.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmetor.app.R;

import java.security.SecureRandom;

public class ForgetPasswordActivity extends AppCompatActivity {
    LinearLayout lvForgetPassword, lvOtp;
    EditText edEmailId, edOtp;
    Button btnDone, btnOtp;
    String strOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);


        edEmailId = findViewById(R.id.forgot_ed_email_id);
        btnDone = findViewById(R.id.forgot_btn_done);

        edOtp = findViewById(R.id.forgot_ed_otp);
        btnOtp = findViewById(R.id.forgot_btn_otp_btn);

        lvForgetPassword = findViewById(R.id.lv_forgot_passs);
        lvOtp = findViewById(R.id.lv_otp);

        // The code is made once per activity instance, so every press of Done uses the same value,
        // and recreating the activity, for example on rotation, produces a new one.
        strOtp = String.valueOf(generateNumber());


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is not trimmed, so an email field holding only spaces still passes this
                // check.
                if (!edEmailId.getText().toString().equals("")) {
                    sendOtp(edEmailId.getText().toString(), strOtp);
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter your registered email id", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is an exact string comparison, so "04821" does not match "4821". A
                // wrong code shows no message.
                if (edOtp.getText().toString().equals(strOtp)) {
                    Toast.makeText(getApplicationContext(), "Your Otp is Correct", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    private void sendOtp( String email,String strOtp) {

    }

    // Four-digit code in the range 1000..9999
    private int generateNumber() {
        // nextInt(9000) returns 0 to 8999, and adding 1000 moves that to 1000 to 9999.
        SecureRandom random = new SecureRandom();
        return random.nextInt(9000) + 1000;
    }
}
