/*
 * Launch screen that sets up shared state and picks the next screen. onCreate binds
 * Constants.loginSharedPreferences, which other screens read, and parses the installed version
 * name as a float. getData then fetches ad unit IDs and the latest version from the server. On
 * success it initialises MobileAds and either shows the update dialog or opens NavigationActivity
 * or LoginActivity depending on the stored login flag, starting MyFirebaseMessagingService with
 * either screen. Any failure only shows a toast and stays on this screen.
 */
package com.jalmetor.app.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmetor.app.FCM.MyFirebaseMessagingService;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity
{
    Constants constants;
    public static String k;
    private static final long SPLASH_TIME_OUT = 1000;
    float versionApp;
    String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        constants = new Constants();
        // This must happen before any screen reads Constants.loginSharedPreferences; the login
        // check in getData relies on it too.
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES,Context.MODE_PRIVATE);
        k = Security.decrypt1(Constants.k);
        try {
            PackageInfo pInfo = SplashActivity.this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // A version name like "1.4" becomes 1.4f; if the package lookup fails, versionApp
            // stays 0.0, so any positive server version triggers the update dialog.
            versionApp = Float.parseFloat(pInfo.versionName);
            Log.e("versionApp", String.valueOf(versionApp));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getData();
    }

    private void getData()
    {
        com.jalmetor.app.api.API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_admob(Security.decrypt(Constants.api_admob), "YOUR_APP_KEY");

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // All five keys are required; a missing one throws JSONException, which the
                    // catch below turns into the failure toast.
                    Constants.APP_ID = jsonObject.getString("APP_ID");
                    Constants.Banner_ID = jsonObject.getString("Banner_ID");
                    Constants.Interstitial_ID = jsonObject.getString("Interstitial_ID");
                    Constants.Reward_ID = jsonObject.getString("REWARD_ID");
                    version = jsonObject.getString("version");

                    {
                        // Ads are initialised with the fetched app ID before any branch, so later
                        // screens can load ad units.
                        MobileAds.initialize(SplashActivity.this, Constants.APP_ID);
                        // Example: installed 1.4 against server "1.5" gives 1.4 < 1.5, so the
                        // dialog shows; 1.5 against "1.5" continues to login routing.
                        if (versionApp < Float.parseFloat(version)) {
                            // This branch does not navigate onward; the splash stays under the
                            // dialog.
                            UpdateDialog();
                        } else if (Constants.loginSharedPreferences.getBoolean(Constants.LoginStatus, false)) {
                            Intent i = new Intent(SplashActivity.this, NavigationActivity.class);
                            startActivity(i);
                            // finish removes the splash from the back stack, so Back from the next
                            // screen does not return here.
                            finish();
                            Intent serviceIntent = new Intent(SplashActivity.this, MyFirebaseMessagingService.class);
                            startService(serviceIntent);
                        } else {
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            i.putExtra("Login", "0");
                            startActivity(i);
                            finish();
                            // Called after startActivity and finish so the slide animation applies
                            // to this transition.
                            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                            Intent serviceIntent = new Intent(SplashActivity.this, MyFirebaseMessagingService.class);
                            startService(serviceIntent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse and read errors reuse onFailure, so they show the same connection
                    // toast.
                    onFailure(call, e);
                }catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData","" + t.getMessage());
                Toast.makeText(getApplicationContext(),"Check Your Internet Connection",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void UpdateDialog()
    {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor view carries the dialog drawable, while the next line makes the window
        // background transparent so only that drawable shows.
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this,R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The current window attributes are copied first so that only width, height and gravity
        // change.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        View rootView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        LinearLayout lvSend = rootView.findViewById(R.id.layout_send);
        lvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                {
                    try {
                        // The market URI needs a store app to handle it; if none is installed,
                        // ActivityNotFoundException falls back to the web listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalmetor.app")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalmetor.app")));
                    }
                    alertDialog.dismiss();
                }

            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

}
