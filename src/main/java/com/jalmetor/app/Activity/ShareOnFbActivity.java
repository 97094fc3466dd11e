/*
 * Runs a once-a-day photo share to Facebook and applies the server's ticket reward. onCreate
 * disables the share button and calls apiShare("check"), which asks the server whether this uid
 * may share now, styles the button from the returned flag and loads imgShare's bitmap as the
 * button's share content. A tap hides the button and calls apiShare("update"); on a non-"fail"
 * flag, the new total and lifetime ticket counts go into static Constants fields and static text
 * views owned by NavigationActivity and GetBidsFragment. Constants.loginSharedPreferences must
 * already be set, as SplashActivity does, before this screen opens.
 */
package com.jalmetor.app.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ShareOnFbActivity extends AppCompatActivity
{
    ShareButton btnShare;
    ImageView imgShare;
    String uid;
    Constants constants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_on_fb);
        btnShare=findViewById(R.id.fb_share);
        imgShare=findViewById(R.id.fb_share_image);
        constants = new Constants();
        // An empty string is sent as the uid when no login value is stored.
        uid = Constants.loginSharedPreferences.getString(Constants.uid,"");
        // The button stays disabled until the check response arrives, and share content is only
        // attached there, so there is nothing to share before then.
        btnShare.setEnabled(false);
        btnShare.setBackgroundResource(R.color.light_gray);
        Toast.makeText(getApplicationContext(),"You're allowed to share this page once a day",Toast.LENGTH_SHORT).show();
        apiShare("check");
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                btnShare.setVisibility(View.GONE);
                apiShare("update");
            }
        });
    }

    /**
     * strCheckedFlag selects the mode: "update" applies the reward, and any other value, here
     * "check", only sets the button state; both modes rebuild the share content.
     */
    private void apiShare(final String strCheckedFlag)
    {
        com.jalmetor.app.api.API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_last_share(Security.decrypt(Constants.api_last_share), "YOUR_APP_KEY",uid,strCheckedFlag);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing body, as with a non-2xx reply, goes to onFailure, which only logs, so
                // the button keeps its current state.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // string() consumes the body stream, so it is read exactly once here.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The reply must hold a "response" array; each entry needs a "flag", and in
                    // update mode also the two ticket fields read below.
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for(int i=0;i< jsonArray.length();i++)
                    {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        String strFlag = entry.getString("flag");
                        Log.e("Flag",strFlag);

                        if (strCheckedFlag.equals("update"))
                        {
                            // Any flag other than "fail" counts as a granted reward.
                            if (!strFlag.equals("fail")){
                                String totalbid = entry.getString("updatedtotalbid");
                                Log.e("totalbid",totalbid);
                                Constants.bid = totalbid;
                                // These static views must still exist; they are only updated, not
                                // created, here.
                                NavigationActivity.txtToolbarBid.setText("Total Tickets : "+Constants.bid );
                                NavigationActivity.mTxtHeaderBid.setText("Total Tickets : "+Constants.bid );
                                GetBidsFragment.mTxtBid.setText("Total Tickets : "+Constants.bid);
                                String lifetimeBid= entry.getString("newlifetimeticket");
                                Constants.lifetimebid = lifetimeBid;
                                // The tier name and tier image are both computed from the lifetime
                                // count string by Constants, so both stay in step with
                                // lifetimebid.
                                String strTierLevel = Constants.TierLevel(lifetimeBid);
                                NavigationActivity.mTxtHeaderTierLevel.setText("- "+strTierLevel);
                                GetBidsFragment.txtTierLevel.setText(strTierLevel);
                                GetBidsFragment.imgTierLevel.setImageResource(Constants.TierLevelImage(lifetimeBid));
                                GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : "+lifetimeBid);
                            }
                        }else
                        {
                            // In check mode "fail" leaves the button visible but grey and
                            // disabled; any other flag enables it with the primary colour.
                            if (strFlag.equals("fail"))
                            {

                                btnShare.setVisibility(View.VISIBLE);
                                btnShare.setEnabled(false);
                                btnShare.setBackgroundResource(R.color.light_gray);
                            }else {
                                btnShare.setVisibility(View.VISIBLE);
                                btnShare.setEnabled(true);
                                btnShare.setBackgroundResource(R.color.colorPrimary);
                            }
                        }


                        // The cast requires the layout image to be a BitmapDrawable; that bitmap
                        // becomes the single photo the ShareButton posts.
                        Bitmap image = ((BitmapDrawable) imgShare.getDrawable()).getBitmap();
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(image)
                                .build();
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        btnShare.setShareContent(content);
                    }

                } catch (JSONException e) {
                    // Parse and read errors are only printed, leaving the button as it was.
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData", "" + t.getMessage());
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
