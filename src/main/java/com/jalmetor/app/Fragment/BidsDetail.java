/*
 * Lets the user buy ticket packs. It loads four plans, each with a ticket count and a price, from
 * the server into fixed text views, and starts an in-app purchase through the billing library when
 * a plan's button is tapped. On a successful result it consumes the product and reports the order
 * to the server, which returns new ticket totals. Those totals are written into static views on
 * NavigationActivity and GetBidsFragment and into static Constants fields, and a dialog then
 * confirms the count and closes the screen. The plan text captured on the tap, held in strBid and
 * strAmount, is what getPurchase sends, so a tap must come before the purchase result.
 */
package com.jalmetor.app.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Model.BidPlan.ModelBidPlans;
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
import retrofit2.Response;

public class BidsDetail extends AppCompatActivity {

    private BillingProcessor bp;

    private boolean readyToPurchase = false;

    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static final String SUBSCRIPTION_ID = "com.anjlab.test.iab.subs1";

    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    /**
     * Product ids of the four plans. Button N buys PRODUCT_N, and the plan at index N-1 of the
     * server response supplies its ticket count and price.
     */
    private static final String PRODUCT_1 = "10tickets";
    private static final String PRODUCT_2 = "50tickets";
    private static final String PRODUCT_3 = "120tickets";
    private static final String PRODUCT_4 = "250tickets";
    private static final String LOG_TAG = "iabv3";
    private static final String ACTIVITY_NUMBER = "activity_num";
    Button btnPurchase1, btnPurchase2, btnPurchase3, btnPurchase4;
    Constants constants;
    TextView mTxtPlan1TotlaBid, mTxtPlan2TotlaBid, mTxtPlan3TotlaBid, mTxtPlan4TotlaBid,
            mTxtPlan1Price, mTxtPlan2Price, mTxtPlan3Price, mTxtPlan4Price;
    String strUid;
    /**
     * Set by the most recent purchase tap and read later by getPurchase. Both start empty until a
     * button is tapped.
     */
    String strBid = "";
    String strAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bids_detail);

        constants = new Constants();

        // Reads the static preferences handle without assigning it, so another screen, such as
        // BiddingHistoryFragment, must have set it earlier in the process.
        strUid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        mTxtPlan1TotlaBid = findViewById(R.id.bid_details_txt_plan1_bidno);
        mTxtPlan2TotlaBid = findViewById(R.id.bid_details_txt_plan2_bidno);
        mTxtPlan3TotlaBid = findViewById(R.id.bid_details_txt_plan3_bidno);
        mTxtPlan4TotlaBid = findViewById(R.id.bid_details_txt_plan4_bidno);

        mTxtPlan1Price = findViewById(R.id.bid_details_txt_plan1_price);
        mTxtPlan2Price = findViewById(R.id.bid_details_txt_plan2_price);
        mTxtPlan3Price = findViewById(R.id.bid_details_txt_plan3_price);
        mTxtPlan4Price = findViewById(R.id.bid_details_txt_plan4_price);

        btnPurchase1 = findViewById(R.id.bid_details_btn_plan1_purchase);
        btnPurchase2 = findViewById(R.id.bid_details_btn_plan2_purchase);
        btnPurchase3 = findViewById(R.id.bid_details_btn_plan3_purchase);
        btnPurchase4 = findViewById(R.id.bid_details_btn_plan4_purchase);

        // Fetches the plans independently of billing setup; its callback fills only the plan text
        // views.
        apiGetBid();

        if (!BillingProcessor.isIabServiceAvailable(BidsDetail.this)) {
        }
        // The handler receives events from the billing library; only initialization and history
        // restore do any work here.
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }

            @Override
            public void onBillingInitialized() {
                /*
                 * Called when BillingProcessor was initialized and it's ready to purchase
                 */

                readyToPurchase = true;

                // Consumes all four products once billing is ready, so each consumable pack can be
                // bought again while a previous purchase is still owned.
                bp.consumePurchase(PRODUCT_1);
                bp.consumePurchase(PRODUCT_2);
                bp.consumePurchase(PRODUCT_3);
                bp.consumePurchase(PRODUCT_4);

            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only logs owned products and subscriptions; nothing is restored into this
                // screen's state.
                for (String sku : bp.listOwnedProducts())
                    Log.d(LOG_TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Log.d(LOG_TAG, "Owned Subscription: " + sku);

            }
        });


        btnPurchase1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the purchase flow and then captures the plan's text. The flow's result
                // arrives later in onActivityResult, so strBid and strAmount are already set when
                // getPurchase runs.
                bp.purchase(BidsDetail.this, PRODUCT_1);

                strBid = mTxtPlan1TotlaBid.getText().toString();
                // The price text includes the suffix added in apiGetBid, for example "4.99 $", and
                // that whole text is sent as the amount.
                strAmount = mTxtPlan1Price.getText().toString();

            }
        });

        btnPurchase2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(BidsDetail.this, PRODUCT_2);

                strBid = mTxtPlan2TotlaBid.getText().toString();
                strAmount = mTxtPlan2Price.getText().toString();
            }
        });

        btnPurchase3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(BidsDetail.this, PRODUCT_3);

                strBid = mTxtPlan3TotlaBid.getText().toString();
                strAmount = mTxtPlan3Price.getText().toString();
            }
        });

        btnPurchase4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(BidsDetail.this, PRODUCT_4);

                strBid = mTxtPlan4TotlaBid.getText().toString();
                strAmount = mTxtPlan4Price.getText().toString();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the extras returned by the billing flow; only INAPP_PURCHASE_DATA is parsed below.
        int queryPurchaseResponse = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        Log.e("purchaseData", "" + (purchaseData != null));
        String purchaseDataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Only RESULT_OK continues. The purchase JSON must hold productId and orderId, or
        // getString throws and the catch below applies.
        if (resultCode == RESULT_OK) {
            try {
                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");
                String orderid = jo.getString("orderId");

                // Consumes the bought product so it can be bought again, then reports the order id
                // together with the captured count and amount.
                bp.consumePurchase(sku);
                getPurchase(orderid);


                Log.e("sku", "" + sku);
            } catch (JSONException e) {
                // Malformed purchase JSON is only logged, and nothing is reported to the server.
                e.printStackTrace();
            }
        } else {
            Log.e("purchaseData", "Not Purchase");
        }
    }

    private void getPurchase(String orderid) {
        final ProgressDialog loading = new ProgressDialog(BidsDetail.this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        // Arguments after the token are the user id, the amount text, the ticket-count text and
        // the order id.
        Call<ResponseBody> call1 = apiService.api_add_purchasebids(Security.decrypt(Constants.api_add_purchasebids),
                "YOUR_API_TOKEN", strUid, strAmount, strBid,orderid);


        call1.enqueue(new retrofit2.Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                try {
                    // Expects an object whose "response" array holds entries with "flag",
                    // "newtotalbid" and "newlifetimeticket". Each entry flagged "success" updates
                    // the UI; any other flag is only logged.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String strFlag = jsonObject1.getString("flag");

                        Log.e("Flag", "" + strFlag);

                        if (strFlag.equals("success")) {
                            String updateBid = jsonObject1.getString("newtotalbid");
                            String lifetimeBid = jsonObject1.getString("newlifetimeticket");
                            Log.e("Flag", "" + updateBid);
                            // Writes into static views owned by other screens. The GetBidsFragment
                            // fields must already be set, so that fragment's view must have been
                            // created earlier.
                            NavigationActivity.mTxtHeaderBid.setText("Total Tickets : " + updateBid);
                            NavigationActivity.txtToolbarBid.setText("Total Tickets : " + updateBid);
                            GetBidsFragment.mTxtBid.setText("Total Tickets : " + updateBid);
                            Constants.bid = updateBid;
                            // The static Constants fields hold the new totals for other screens to
                            // read.
                            Constants.lifetimebid = lifetimeBid;

                            // Update tier level
                            final String strTierLevel = Constants.TierLevel(lifetimeBid);
                            NavigationActivity.mTxtHeaderTierLevel.setText("- " + strTierLevel);
                            GetBidsFragment.txtTierLevel.setText(strTierLevel);
                            int img = Constants.TierLevelImage(lifetimeBid);
                            GetBidsFragment.imgTierLevel.setImageResource(img);

                            GetBidsFragment.txtLifetimeTickets.setText("Lifetime Tickets : " + lifetimeBid);

                            // Shows the dialog with the count captured on the tap, not the
                            // server's new total.
                            DialogSuccess(strBid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // Errors reading or parsing the body are only logged; the progress dialog was
                    // already dismissed above.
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

    /**
     * Shows a full-width, centred dialog with the ticket count; for example, s "50" gives "You Get
     * 50 Tickets". Closing it by Done or by cancel ends the activity.
     */
    private void DialogSuccess(String s) {

        final Dialog alertDialog = new Dialog(this);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_back_dialog));
        // The decor view carries the layout's background drawable, and the window itself is made
        // transparent behind it.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes, then overrides only the width, height and gravity.
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_bid_details,
                null);

        TextView txtTicket = rootView.findViewById(R.id.dialog_txt_ticket);
        TextView txtDone = rootView.findViewById(R.id.dialog_txt_done);

        txtTicket.setText("You Get " + s + " Tickets");

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // cancel() also fires the OnCancelListener below, which calls finish as well.
                alertDialog.cancel();
                BidsDetail.this.finish();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BidsDetail.this.finish();
            }
        });

        alertDialog.setContentView(rootView);
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }

    private void apiGetBid() {
        final ProgressDialog loading = new ProgressDialog(BidsDetail.this);
        loading.setMessage("Please Wait..");
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        API apiService = APIClient.getClient().create(API.class);
        Call<ModelBidPlans> call = apiService.api_bidplan(Security.decrypt(Constants.api_bidplan),
                "YOUR_API_TOKEN");


        call.enqueue(new retrofit2.Callback<ModelBidPlans>() {


            @Override
            public void onResponse(Call<ModelBidPlans> call, Response<ModelBidPlans> response) {

                loading.dismiss();
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The response must hold at least four plans in fixed order: index 0 fills plan 1,
                // up to index 3 filling plan 4.
                mTxtPlan1TotlaBid.setText(response.body().getResponse().get(0).getTotalbid());
                mTxtPlan2TotlaBid.setText(response.body().getResponse().get(1).getTotalbid());
                mTxtPlan3TotlaBid.setText(response.body().getResponse().get(2).getTotalbid());
                mTxtPlan4TotlaBid.setText(response.body().getResponse().get(3).getTotalbid());

                // Prices are shown with a " $" suffix; for example, "4.99" becomes "4.99 $". This
                // text is later sent as the purchase amount.
                mTxtPlan1Price.setText(response.body().getResponse().get(0).getPrice() + " $");
                mTxtPlan2Price.setText(response.body().getResponse().get(1).getPrice() + " $");
                mTxtPlan3Price.setText(response.body().getResponse().get(2).getPrice() + " $");
                mTxtPlan4Price.setText(response.body().getResponse().get(3).getPrice() + " $");
            }

            @Override
            public void onFailure(Call<ModelBidPlans> call, Throwable t) {
                loading.dismiss();
                // Only logged; the plan views keep their layout text.
                Log.e("loginData", "" + t.getMessage());
            }
        });
    }

}
