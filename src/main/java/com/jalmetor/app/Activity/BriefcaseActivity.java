package com.jalmetor.app.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Fragment.GetBidsFragment;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BriefcaseActivity extends AppCompatActivity {

    ImageView imfB1, imfB2, imfB3, imfB4, imfB5, imfB6, imfB7, imfB8, imfB9, imfB10, imfB11, imfB12, imfB13, imfB14, imfB15, imfB16, imfB17, imfB18, imfB19, imfB20;
    Button btnOpen, mbtnPlayAgain;
    List<Integer> BrifePrice;
    Integer intSelected;
    TextView txtNotes, txtTicketsName, txtTicketsNumber;
    Constants constants;
    String uid;
    String strSuitcaseCount = "0";
    String strWinnerValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_briefcase);

        constants = new Constants();
        Constants.loginSharedPreferences = getSharedPreferences(
                "LoginPrefs", Context.MODE_PRIVATE);
        uid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        imfB1 = (ImageView) findViewById(R.id.brief_case_img_brief1);
        imfB2 = (ImageView) findViewById(R.id.brief_case_img_brief2);
        imfB3 = (ImageView) findViewById(R.id.brief_case_img_brief3);
        imfB4 = (ImageView) findViewById(R.id.brief_case_img_brief4);
        imfB5 = (ImageView) findViewById(R.id.brief_case_img_brief5);
        imfB6 = (ImageView) findViewById(R.id.brief_case_img_brief6);
        imfB7 = (ImageView) findViewById(R.id.brief_case_img_brief7);
        imfB8 = (ImageView) findViewById(R.id.brief_case_img_brief8);
        imfB9 = (ImageView) findViewById(R.id.brief_case_img_brief9);
        imfB10 = (ImageView) findViewById(R.id.brief_case_img_brief10);
        imfB11 = (ImageView) findViewById(R.id.brief_case_img_brief11);
        imfB12 = (ImageView) findViewById(R.id.brief_case_img_brief12);
        imfB13 = (ImageView) findViewById(R.id.brief_case_img_brief13);
        imfB14 = (ImageView) findViewById(R.id.brief_case_img_brief14);
        imfB15 = (ImageView) findViewById(R.id.brief_case_img_brief15);
        imfB16 = (ImageView) findViewById(R.id.brief_case_img_brief16);
        imfB17 = (ImageView) findViewById(R.id.brief_case_img_brief17);
        imfB18 = (ImageView) findViewById(R.id.brief_case_img_brief18);
        imfB19 = (ImageView) findViewById(R.id.brief_case_img_brief19);
        imfB20 = (ImageView) findViewById(R.id.brief_case_img_brief20);
        btnOpen = (Button) findViewById(R.id.brief_btn_open);
        txtNotes = (TextView) findViewById(R.id.brief_case_txt_notes);
        txtTicketsName = (TextView) findViewById(R.id.brief_case_txt_total_tickets_name);
        txtTicketsNumber = (TextView) findViewById(R.id.brief_case_txt_total_tickets_number);
        mbtnPlayAgain = (Button) findViewById(R.id.brief_btn_play_Again);
        mbtnPlayAgain.setVisibility(View.GONE);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/LithosPro-Black_0.otf");
        btnOpen.setTypeface(face);
        txtNotes.setTypeface(face);
        txtTicketsName.setTypeface(face);
        txtTicketsNumber.setTypeface(face);
        mbtnPlayAgain.setTypeface(face);

        int ticketCount = Integer.parseInt(Constants.bid) - 2;
        txtTicketsNumber.setText(ticketCount + "");
        BrifePrice = new ArrayList<>();
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(0);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(1);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(2);
        BrifePrice.add(4);
        BrifePrice.add(4);
        BrifePrice.add(8);
        BrifePrice.add(8);
        BrifePrice.add(10);
        BrifePrice.add(30);
        Collections.shuffle(BrifePrice);

        mbtnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(Constants.bid) >= 2) {
                    gameCount("check", uid, "suitcase");
                } else {
                    Toast.makeText(getApplicationContext(), "You have no sufficient tickets", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intSelected != null) {
                    BidCall(String.valueOf(intSelected));
                    gameCount("update", uid, "suitcase");
                    GameOver();
                } else {
                    Toast.makeText(getApplicationContext(), "Select one of the suitcase", Toast.LENGTH_SHORT).show();
                }
            }
        });


        imfB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 1;
                changePosition();
            }
        });
        imfB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 2;
                changePosition();
            }
        });
        imfB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 3;
                changePosition();
            }
        });
        imfB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 2;
                changePosition();
            }
        });
        imfB4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 4;
                changePosition();
            }
        });
        imfB5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 5;
                changePosition();
            }
        });
        imfB6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 6;
                changePosition();
            }
        });
        imfB7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 7;
                changePosition();
            }
        });
        imfB8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 8;
                changePosition();
            }
        });
        imfB9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 9;
                changePosition();
            }
        });
        imfB10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 10;
                changePosition();
            }
        });
        imfB11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 11;
                changePosition();
            }
        });
        imfB12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 12;
                changePosition();
            }
        });
        imfB13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 13;
                changePosition();
            }
        });
        imfB14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 14;
                changePosition();
            }
        });
        imfB15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 15;
                changePosition();
            }
        });
        imfB16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 16;
                changePosition();
            }
        });
        imfB17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 17;
                changePosition();
            }
        });
        imfB18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 18;
                changePosition();
            }
        });
        imfB19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 19;
                changePosition();
            }
        });
        imfB20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intSelected = 20;
                changePosition();
            }
        });
    }

    private void gameCount(String check, String strUid, String suitcase) {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call1 = apiService.api_checkupdate_gamecount(Security.decrypt(Constants.api_checkupdate_gamecount), "YOUR_API_KEY", check, suitcase, strUid);
        call1.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        strSuitcaseCount = jsonObject1.getString("suitcase");
                        Log.e("suitcase", strSuitcaseCount);
                        if (strSuitcaseCount.equals("7")) {
                            Toast.makeText(getApplicationContext(), "You can\u2019t play this game more than 7 times in one day. Come back again tomorrow.", Toast.LENGTH_SHORT).show();
                            mbtnPlayAgain.setVisibility(View.GONE);
                            showInterstitial();
                            Constants.LoadAd(BriefcaseActivity.this);
                        } else if (check.equals("check")) {
                            DialogSuitCase(BriefcaseActivity.this, "S");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loading.dismiss();
                Log.e("loginData", t.getMessage() + "");
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void BidCall(final String strSuitcase) {

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call1 = apiService.api_playgame(Security.decrypt(Constants.api_playgame), "YOUR_API_KEY", uid, strSuitcase, "", "Briefcase");
        call1.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    String updateBid = "", lifetimeBid = "";
                    //parsing json
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < (jsonArray.length()); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String strFlag = jsonObject1.getString("flag");
                        Log.e("Flag", strFlag);
                        if (strFlag.equals("success")) {
                            updateBid = jsonObject1.getString("newtotalbid");
                            lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            strWinnerValue = jsonObject1.getString("prize");
                            Log.e("Flag", updateBid);
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + updateBid);
                            Constants.bid = updateBid;
                            Constants.lifetimebid = lifetimeBid;
                            String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);
                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);
                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);
                            txtTicketsNumber.setText(Constants.bid + "");
                            DialogBriefCase(strWinnerValue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("loginData", t.getMessage() + "");
                Toast.makeText(getApplicationContext(), "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void GameOver() {
        imfB1.setEnabled(false);
        imfB2.setEnabled(false);
        imfB3.setEnabled(false);
        imfB4.setEnabled(false);
        imfB5.setEnabled(false);
        imfB6.setEnabled(false);
        imfB7.setEnabled(false);
        imfB8.setEnabled(false);
        imfB9.setEnabled(false);
        imfB10.setEnabled(false);
        imfB11.setEnabled(false);
        imfB12.setEnabled(false);
        imfB13.setEnabled(false);
        imfB14.setEnabled(false);
        imfB15.setEnabled(false);
        imfB16.setEnabled(false);
        imfB17.setEnabled(false);
        imfB18.setEnabled(false);
        imfB19.setEnabled(false);
        imfB20.setEnabled(false);
        mbtnPlayAgain.setVisibility(View.VISIBLE);
        btnOpen.setVisibility(View.GONE);
    }

    private void showInterstitial() {
        if ((Constants.mInterstitialAd).isLoaded()) {
            (Constants.mInterstitialAd).show();
        } else {
            Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void DialogBriefCase(String strWinnerValue) {
        final Dialog alertDialog = new Dialog(BriefcaseActivity.this);
        alertDialog.requestWindowFeature(alertDialog.getWindow().FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);

        LayoutInflater factory = LayoutInflater.from(BriefcaseActivity.this);
        final View rootView = factory.inflate(R.layout.brief_dailog, null);
        ImageView Image = (ImageView) rootView.findViewById(R.id.brife_dialog_img_open);
        TextView txtWinValue = (TextView) rootView.findViewById(R.id.brief_dialog_txt_win_value);
        Button button = (Button) rootView.findViewById(R.id.win_dialog_btn_share);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/LithosPro-Black_0.otf");
        txtWinValue.setTypeface(face);
        txtWinValue.setText(strWinnerValue);

        Animation aniSlide = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        txtWinValue.startAnimation(aniSlide);

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }


    private void changePosition() {
        imfB1.setImageResource(R.drawable.brief_close);
        imfB2.setImageResource(R.drawable.brief_close);
        imfB3.setImageResource(R.drawable.brief_close);
        imfB4.setImageResource(R.drawable.brief_close);
        imfB5.setImageResource(R.drawable.brief_close);
        imfB6.setImageResource(R.drawable.brief_close);
        imfB7.setImageResource(R.drawable.brief_close);
        imfB8.setImageResource(R.drawable.brief_close);
        imfB9.setImageResource(R.drawable.brief_close);
        imfB10.setImageResource(R.drawable.brief_close);
        imfB11.setImageResource(R.drawable.brief_close);
        imfB12.setImageResource(R.drawable.brief_close);
        imfB13.setImageResource(R.drawable.brief_close);
        imfB14.setImageResource(R.drawable.brief_close);
        imfB15.setImageResource(R.drawable.brief_close);
        imfB16.setImageResource(R.drawable.brief_close);
        imfB17.setImageResource(R.drawable.brief_close);
        imfB18.setImageResource(R.drawable.brief_close);
        imfB19.setImageResource(R.drawable.brief_close);
        imfB20.setImageResource(R.drawable.brief_close);

        if (intSelected == 1) {
            imfB1.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 2) {
            imfB2.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 3) {
            imfB3.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 4) {
            imfB4.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 5) {
            imfB5.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 6) {
            imfB6.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 7) {
            imfB7.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 8) {
            imfB8.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 9) {
            imfB9.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 10) {
            imfB10.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 11) {
            imfB11.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 12) {
            imfB12.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 13) {
            imfB13.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 14) {
            imfB14.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 15) {
            imfB15.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 16) {
            imfB16.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 17) {
            imfB17.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 19) {
            imfB19.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 20) {
            imfB20.setImageResource(R.drawable.brief_selected);
        } else if (intSelected == 18) {
            imfB18.setImageResource(R.drawable.brief_selected);
        }
    }

    void DialogSuitCase(final BriefcaseActivity gamesFragment, String ActivityName) {

        final Dialog alertDialog = new Dialog(gamesFragment);
        alertDialog.requestWindowFeature(alertDialog.getWindow().FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(gamesFragment, R.drawable.drawable_back_dialog));
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        LayoutInflater factory = LayoutInflater.from(gamesFragment);
        final View rootView = factory.inflate(R.layout.game_dialog, null);
        final TextView txtResult = (TextView) rootView.findViewById(R.id.win_dialog_txt_user_bid);
        ImageView imgImoji = (ImageView) rootView.findViewById(R.id.win_dialog_img_imoji);
        Button btnCancel = (Button) rootView.findViewById(R.id.game_dialog_btn_done);
        TextView txtTitle = (TextView) rootView.findViewById(R.id.win_dialog_txt_title);
        Button btnPlayAgain = (Button) rootView.findViewById(R.id.game_dialog_btn_play_again);

        Typeface face = Typeface.createFromAsset(gamesFragment.getAssets(),
                "fonts/LithosPro-Black_0.otf");
        txtTitle.setTypeface(face);
        txtResult.setTypeface(face);
        btnCancel.setTypeface(face);
        btnPlayAgain.setTypeface(face);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ticketCount = Integer.parseInt(Constants.bid) - 2;
                txtTicketsNumber.setText(ticketCount + "");
                imfB1.setEnabled(true);
                imfB2.setEnabled(true);
                imfB3.setEnabled(true);
                imfB4.setEnabled(true);
                imfB5.setEnabled(true);
                imfB6.setEnabled(true);
                imfB7.setEnabled(true);
                imfB8.setEnabled(true);
                imfB9.setEnabled(true);
                imfB10.setEnabled(true);
                imfB11.setEnabled(true);
                imfB12.setEnabled(true);
                imfB13.setEnabled(true);
                imfB14.setEnabled(true);
                imfB15.setEnabled(true);
                imfB16.setEnabled(true);
                imfB17.setEnabled(true);
                imfB18.setEnabled(true);
                imfB19.setEnabled(true);
                imfB20.setEnabled(true);
                btnOpen.setVisibility(View.VISIBLE);
                mbtnPlayAgain.setVisibility(View.GONE);

                if (intSelected == 1) {
                    imfB1.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 2) {
                    imfB2.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 3) {
                    imfB3.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 4) {
                    imfB4.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 5) {
                    imfB5.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 6) {
                    imfB6.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 7) {
                    imfB7.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 8) {
                    imfB8.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 9) {
                    imfB9.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 10) {
                    imfB10.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 11) {
                    imfB11.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 12) {
                    imfB12.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 13) {
                    imfB13.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 14) {
                    imfB14.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 15) {
                    imfB15.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 16) {
                    imfB16.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 17) {
                    imfB17.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 19) {
                    imfB19.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 20) {
                    imfB20.setImageResource(R.drawable.brief_close);
                } else if (intSelected == 18) {
                    imfB18.setImageResource(R.drawable.brief_close);
                }
                Collections.shuffle(BrifePrice);
                intSelected = null;
                alertDialog.dismiss();
            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

}
