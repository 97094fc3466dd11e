/*
 * Shows a winner card built from intent extras and shares a screenshot of it to Facebook. AddData
 * copies the product and winner extras into fields before onCreate binds views and fills them,
 * loading images with Picasso. The visible button hides itself, takeScreenshot captures the window
 * into imgShare and sets it as the Facebook button's content, and then that Facebook button is
 * clicked in code so the fresh image is what gets shared.
 */
package com.jalmetor.app.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.app.R;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

public class ShareSocialMediaActivity extends AppCompatActivity
{
    TextView txtBid, txtusername,txtProductName;
    ImageView imgProduct, imgShare;
    CircleImageView imgUser;
    ShareButton btnfbShare;
    Button btnShare;
    String strProductName,strProductImg,strUserName,strUserBid,strUserImage;
    String strs="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_social_media);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the setText and Picasso calls below, which read the fields it fills.
        AddData();
        txtBid = findViewById(R.id.share_ss_txt_bid);
        txtProductName=findViewById(R.id.share_ss_txt_product_name);
        txtusername = findViewById(R.id.share_ss_txt_user_name);
        imgUser = findViewById(R.id.share_ss_img_user);
        imgProduct = findViewById(R.id.share_ss_img_product);
        btnfbShare = findViewById(R.id.share_ss_btn_fb_share);
        btnShare = findViewById(R.id.share_ss_btn__share);
        imgShare = findViewById(R.id.share_ss_img);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Hiding the button first keeps it out of the captured image.
                btnShare.setVisibility(View.GONE);
                takeScreenshot();
                // Runs after takeScreenshot has set the share content, so the dialog opens with
                // the new screenshot.
                btnfbShare.performClick();
            }
        });


        txtBid.setText(strUserBid);
        txtusername.setText(strUserName);
        txtProductName.setText(strProductName);
        Picasso.with(getApplicationContext()).load("https://" + strProductImg).into(imgProduct);
        // The winner image may arrive with or without a scheme; only the scheme-less branch gets
        // the user_pic placeholder and error image.
        if (strUserImage.startsWith("https://")) {
            Picasso.with(getApplicationContext()).load(strUserImage).into(imgUser);
        }
        else {
            Picasso.with(getApplicationContext()).load("https://" + strUserImage).placeholder(R.drawable.user_pic).error(R.drawable.user_pic).into(imgUser);
        }
    }

    private void AddData()
    {
        // Missing extras leave these fields null.
        strProductName = getIntent().getStringExtra("productname");
        strProductImg = getIntent().getStringExtra("productimage");
        strUserName = getIntent().getStringExtra("winnername");
        strUserBid = getIntent().getStringExtra("winnerticket");
        strUserImage = getIntent().getStringExtra("winnerimage");

    }

    private void takeScreenshot()
    {

        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            View rootView = getWindow().getDecorView().getRootView();
            // Bitmap.createBitmap copies the drawing cache before the next line disables it and
            // releases the cached bitmap.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            // The capture passes through imgShare and is read back from its drawable to build the
            // SharePhoto.
            imgShare.setImageBitmap(bitmap);
            Bitmap image = ((BitmapDrawable) imgShare.getDrawable()).getBitmap();
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            btnfbShare.setShareContent(content);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

}
