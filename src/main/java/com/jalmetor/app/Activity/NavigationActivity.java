/*
 * Hosts the logged-in part of the app. A drawer swaps fragments in content_frame, and static
 * toolbar and header views let other screens write ticket totals into them. onCreate reads the
 * stored user id and shows the cached totals from Constants. It then starts three independent
 * requests for header data, current ticket counts and the account's block state; the block check
 * logs the user out when the account is blocked. Tapping the header picture takes a photo into a
 * shared file, and onActivityResult uploads it as Base64 and then reloads the header.
 */
package com.jalmetor.app.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Fragment.AuctionFragment;
import com.jalmetor.app.Fragment.BiddingHistoryFragment;
import com.jalmetor.app.Fragment.BookMarkFragment;
import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.Fragment.StatementFragment;
import com.jalmetor.app.Fragment.TermsOfUseFragment;
import com.jalmetor.app.Model.NavigationMenu.ModelNavigationMenu;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.GenericFileProvider;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: toolbar, drawer with the user's header and the screens, and content_frame where the
 * fragments are shown. The toolbar and header views are static so other screens can update them.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These static fields point at this activity's views and are reassigned each time the activity
     * is created.
     */
    public static TextView txtToolbar, txtToolbarBid, offer, mTxtHeaderBid, mTxtHeaderTierLevel;
    public static ImageView imgSearch;

    /**
     * Must match the provider's android:authorities in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.jalmetor.app.provider";
    /**
     * Request code that onActivityResult checks to recognise the camera's result.
     */
    private static final int REQUEST_CAMERA = 1;

    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;
    CircleImageView imgHeaderProfile;
    TextView txtHeaderUsername;
    /**
     * User id read from the login preferences and sent with every request in this screen. If none
     * is stored, it is the empty string.
     */
    String strUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Constants.loginSharedPreferences = getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        strUid = Constants.loginSharedPreferences.getString(Constants.uid, "");
        // The games show the interstitial loaded before they open, then load the next one.
        Constants.LoadAd(this);

        toolbar = findViewById(R.id.toolbar);
        txtToolbar = findViewById(R.id.toolbar_txt_title);
        txtToolbarBid = findViewById(R.id.toolbar_txt_bid);
        imgSearch = findViewById(R.id.toolbar_img_search);
        offer = findViewById(R.id.toolbar_txt_offer);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        imgHeaderProfile = header.findViewById(R.id.nav_header_img_profile);
        txtHeaderUsername = header.findViewById(R.id.nav_header_txt_username);
        mTxtHeaderBid = header.findViewById(R.id.nav_header_txt_bid);
        mTxtHeaderTierLevel = header.findViewById(R.id.nav_header_txt_tier);

        txtHeaderUsername.setText(Constants.loginSharedPreferences.getString(Constants.name, ""));
        // The cached totals are shown at once, and getBidCount replaces them when the server
        // answers.
        mTxtHeaderBid.setText("Total Tickets : " + Constants.bid);
        txtToolbarBid.setText("Total Tickets : " + Constants.bid);
        mTxtHeaderTierLevel.setText("- " + Constants.TierLevel(Constants.lifetimebid));

        imgHeaderProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavigationActivity.this, SearchActivity.class));
            }
        });

        offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displaySelectedScreen(R.id.nav_statements);
            }
        });

        // Search belongs to the auction list only; every other screen shows the ticket total.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                setToolbarViews(current instanceof AuctionFragment);
            }
        });

        // Only a fresh start opens the auctions screen. After recreation, the fragment manager
        // restores the fragment that was shown.
        if (savedInstanceState == null) {
            displaySelectedScreen(R.id.nav_auctions);
        }

        // The three requests run with no order between them. getHeaderData and getBidCount both
        // write the tier text, so whichever answers last decides what is shown.
        getHeaderData();
        getBidCount();
        getBlock();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        displaySelectedScreen(item.getItemId());
        return true;
    }

    /**
     * Maps a drawer item to its fragment. Logout returns early without touching the fragments or
     * closing the drawer, and an unknown id only closes the drawer.
     */
    private void displaySelectedScreen(int itemId) {
        Fragment fragment = null;
        if (itemId == R.id.nav_auctions) {
            fragment = new AuctionFragment();
        } else if (itemId == R.id.nav_bidding_history) {
            fragment = new BiddingHistoryFragment();
        } else if (itemId == R.id.nav_bookmark) {
            fragment = new BookMarkFragment();
        } else if (itemId == R.id.nav_get_tickets) {
            fragment = new GetBidsFragment();
        } else if (itemId == R.id.nav_games) {
            // The games update the Get tickets screen's totals, so it stands under them.
            fragment = new GetBidsFragment();
            startActivity(new Intent(NavigationActivity.this, GamesFragment.class));
        } else if (itemId == R.id.nav_statements) {
            fragment = new StatementFragment();
        } else if (itemId == R.id.nav_terms) {
            fragment = new TermsOfUseFragment();
        } else if (itemId == R.id.nav_logout) {
            logout();
            return;
        }

        if (fragment != null) {
            // A drawer screen starts a fresh stack, so Back never brings an older screen back
            // underneath it.
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The replace is not added to the back stack, so the back-stack listener does not fire
            // for it, and the toolbar is set directly here instead.
            setToolbarViews(fragment instanceof AuctionFragment);
            fm.beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        drawer.closeDrawer(GravityCompat.START);
    }

    private void setToolbarViews(boolean auctions) {
        // The search icon and the ticket total are never visible at the same time.
        imgSearch.setVisibility(auctions ? View.VISIBLE : View.GONE);
        txtToolbarBid.setVisibility(auctions ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, Back falls to the default handling: it pops a back-stack
            // fragment if there is one, or else closes the activity.
            super.onBackPressed();
        }
    }

    /**
     * Clears every stored preference, not only the login flag, so the next login writes the user
     * again. The extra "0" marks the login screen as not reached from sign-up.
     */
    private void logout() {
        SharedPreferences.Editor editor = Constants.loginSharedPreferences.edit();
        editor.clear();
        editor.commit();
        Intent i = new Intent(NavigationActivity.this, LoginActivity.class);
        i.putExtra("Login", "0");
        startActivity(i);
        finish();
    }

    private void getHeaderData() {
        API apiService = APIClient.getClient().create(API.class);
        Call<ModelNavigationMenu> call = apiService.api_getimage(Security.decrypt(Constants.api_getimage), "YOUR_API_KEY", strUid);
        call.enqueue(new Callback<ModelNavigationMenu>() {
            @Override
            public void onResponse(Call<ModelNavigationMenu> call, Response<ModelNavigationMenu> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the first entry of the response list is read.
                com.jalmetor.app.Model.NavigationMenu.Response user = response.body().getResponse().get(0);
                String image = user.getImage();
                if (!image.startsWith("https://")) {
                    image = "https://" + image;
                }
                Picasso.with(NavigationActivity.this).load(image).placeholder(R.drawable.user_pic).into(imgHeaderProfile);
                txtHeaderUsername.setText(user.getUsername());
                mTxtHeaderTierLevel.setText("- " + Constants.TierLevel(user.getLifetimeticket()));
            }

            @Override
            public void onFailure(Call<ModelNavigationMenu> call, Throwable t) {
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

    /**
     * Fetches the current and lifetime totals into Constants, then rewrites the header, toolbar
     * and tier text from them.
     */
    private void getBidCount() {
        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_updateBidCount(Security.decrypt(Constants.api_updateBidCount), "YOUR_API_KEY", strUid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONObject user = jsonObject.getJSONArray("response").getJSONObject(0);
                    Constants.bid = user.getString("bid");
                    Constants.lifetimebid = user.getString("lifetimeticket");
                    mTxtHeaderBid.setText("Total Tickets : " + Constants.bid);
                    txtToolbarBid.setText("Total Tickets : " + Constants.bid);
                    mTxtHeaderTierLevel.setText("- " + Constants.TierLevel(Constants.lifetimebid));
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

    /**
     * Reads the account's block field each time this screen is created. The exact text "1" shows a
     * toast and logs out; any other value leaves the user signed in.
     */
    private void getBlock() {
        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_get_block(Security.decrypt(Constants.api_get_block), "YOUR_API_KEY", strUid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getJSONArray("response").getJSONObject(0).getString("block").equals("1")) {
                        Toast.makeText(getApplicationContext(), "Your account has been blocked", Toast.LENGTH_LONG).show();
                        logout();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

    /**
     * The photo file sits in the app's external files, which the provider's paths resource shares.
     */
    private File photoFile() {
        return new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profile.jpg");
    }

    private void takePicture() {
        // The content URI lets the camera app write into this app's file, and both grant flags
        // give that app write and read access to it.
        Uri uri = GenericFileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photoFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled captures return here, so nothing is uploaded for them.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // The file is read whole into memory and Base64-encoded with the DEFAULT flag, which
            // inserts line breaks every 76 characters. That string is sent as the request's image
            // field.
            updateImage(Base64.encodeToString(readFile(photoFile()), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file in 8192-byte chunks until read returns -1. The finally block closes the
     * stream even when a read fails.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Uploads the encoded image for strUid. A non-null body alone counts as success, and the
     * header is then reloaded so the new picture shows.
     */
    private void updateImage(String strImage) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_updateimage(Security.decrypt(Constants.api_update_image), "YOUR_API_KEY", strUid, strImage);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                getHeaderData();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", "" + t.getMessage());
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
