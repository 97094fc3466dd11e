/*
 * Shows auctions that are closing or closed as RecyclerView rows, with picture, name, description,
 * highest bid and user name. onBindViewHolder compares each item's end time with its current time.
 * With under 24 hours left, including an end already passed, it runs a per-second CountDownTimer
 * whose finish shows either the winner or a no-bidder line; otherwise it prints the start date.
 * Tapping the picture opens AuctionDetailsFragment with the winner's data, but only when the
 * highest bid is above zero. The bookmark buttons call getBook, which sends the change to the
 * server and copies it into OpenFragmentTab1.mOpenList.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Fragment.AuctionDetailsFragment;
import com.jalmetor.app.Fragment.OpenFragmentTab1;
import com.jalmetor.app.Model.Auction.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.APIClient;
import com.jalmetor.app.Utils.Constants;
import com.jalmetor.app.Utils.Security;
import com.jalmetor.app.api.API;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class CloseBidAdapter extends RecyclerView.Adapter<CloseBidAdapter.ViewHolder> {

    Context context;
    List<Response> closeList;
    Constants constants;

    /**
     * The activity is stored as the context. It is cast to NavigationActivity when a picture is
     * tapped, so it must be one.
     */
    public CloseBidAdapter(FragmentActivity activity, List<Response> closeList) {
        context = activity;
        this.closeList = closeList;
    }

    @Override
    public int getItemCount() {
        return closeList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aution_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Cancels any timer a recycled row is still running for its previous item, so that item's
        // ticks or result cannot overwrite this row's text.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        Log.e("Image11", "https://" + closeList.get(position).getImg1());
        Glide.with(context).load("https://" + closeList.get(position).getImg1()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img);
        viewHolder.txtTitle.setText(closeList.get(position).getName());
        viewHolder.txtDetails.setText(closeList.get(position).getDescription());
        viewHolder.txtTotalBid.setText(closeList.get(position).getHighestbid());
        viewHolder.txtUsername.setText(closeList.get(position).getUsername());
        // Both bookmark buttons are hidden on bind. Their listeners swap which one shows before
        // sending the request.
        viewHolder.flaotingBookmarkOff.setVisibility(View.GONE);
        viewHolder.flaotingBookmarkOn.setVisibility(View.GONE);
        viewHolder.flaotingBookmarkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.flaotingBookmarkOff.setVisibility(View.GONE);
                viewHolder.flaotingBookmarkOn.setVisibility(View.VISIBLE);
                // The product id is read from OpenFragmentTab1.mOpenList at this row's position,
                // not from closeList, so that list must have an entry at this index.
                String productId = OpenFragmentTab1.mOpenList.get(position).getId();
                // Flag 1 is sent when turning the bookmark on, and 0 when turning it off.
                getBook(productId, "1", position);
            }
        });
        viewHolder.flaotingBookmarkOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.flaotingBookmarkOff.setVisibility(View.VISIBLE);
                viewHolder.flaotingBookmarkOn.setVisibility(View.GONE);
                String productId = OpenFragmentTab1.mOpenList.get(position).getId();
                getBook(productId, "0", position);
            }
        });
        final String currentTime = closeList.get(position).getCurrenttime();
        final String endTime = closeList.get(position).getEndtime();
        final long[] elapsedHours2 = new long[1];
        Log.e("startTime", "" + currentTime);
        Log.e("endTime", "" + endTime);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long different2 = 0;
            final Date dateCurrent = format.parse(currentTime);
            final Date dateEnd = format.parse(endTime);
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            different2 = dateEnd.getTime() - dateCurrent.getTime();
            // Whole hours left, truncated toward zero. For example, 23 h 59 min gives 23, exactly
            // 24 h gives 24, and an end already passed gives zero or a negative number, which also
            // takes the countdown branch.
            elapsedHours2[0] = different2 / hoursInMilli;
            Log.e("elapsedHours2", String.valueOf(elapsedHours2[0]));

            // Less than a day left: show a live countdown, then the result
            if (elapsedHours2[0] < 24) {

                // For an auction that has already ended, the duration is zero or negative, and
                // CountDownTimer then calls onFinish at once, so the result appears straight away.
                CountDownTimer countDownTimer = new CountDownTimer(different2, 1000) {
                    public void onTick(long millisUntilFinished) {

                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;


                        // Split as on a clock: 86,399,000 ms gives 23 h, then 3,599,000 ms gives
                        // 59 min, then 59,000 ms gives 59 s, shown as 23:59:59.
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;


                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;


                        long elapsedSeconds = millisUntilFinished / secondsInMilli;


                        String remainingTime = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);
                        viewHolder.txtEndTime.setText("Ending In : " + remainingTime);
                    }

                    public void onFinish() {
                        // highestbid must be a plain integer string. When it is above zero, the
                        // item's username is shown in bold as the winner through Html.fromHtml.
                        if (Integer.parseInt(closeList.get(position).getHighestbid()) > 0) {
                            viewHolder.txtEndTime.setText(Html.fromHtml("Winner is <b>" + closeList.get(position).getUsername() + "</b>"));
                        } else {

                            viewHolder.txtEndTime.setText("No bidder for this item");

                        }

                    }
                };
                countDownTimer.start();
                viewHolder.timer = countDownTimer;

            } else {
                // Only the day, month and year are printed, as dd-MM-yyyy. If the start time fails
                // to parse, the text is left unchanged.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date startDate = null;
                try {
                    startDate = f.parse(closeList.get(position).getStarttime());

                    String day = DateFormat.format("dd", startDate.getTime()).toString();
                    String month = DateFormat.format("MM", startDate.getTime()).toString();
                    String year = DateFormat.format("yyyy", startDate.getTime()).toString();
                    viewHolder.txtEndTime.setText("Start On : " + day + "-" + month + "-" + year);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Set on every bind, whichever timer branch ran. When the highest bid is zero or less, the
        // tap does nothing.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(closeList.get(position).getHighestbid()) > 0) {
                    NavigationActivity.txtToolbarBid.setVisibility(View.VISIBLE);
                    NavigationActivity.imgSearch.setVisibility(View.GONE);
                    Fragment fragment = new AuctionDetailsFragment();
                    NavigationActivity activity = (NavigationActivity) context;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", closeList.get(position).getName());
                    bundle.putString("details", closeList.get(position).getDescription());
                    bundle.putString("postid", closeList.get(position).getId());
                    bundle.putString("img1", closeList.get(position).getImg1());
                    bundle.putString("img2", closeList.get(position).getImg2());
                    bundle.putString("img3", closeList.get(position).getImg3());
                    bundle.putString("endtime", closeList.get(position).getEndtime());
                    bundle.putString("starttime", closeList.get(position).getStarttime());
                    // Close marks a finished auction for the details screen. The winner fields all
                    // come from the same item: its username, highest bid, user image, lifetime
                    // ticket and user id.
                    bundle.putString("flag", "Close");
                    bundle.putString("Winner", closeList.get(position).getUsername());
                    bundle.putString("WinnerBids", closeList.get(position).getHighestbid());
                    bundle.putString("WinnerUserImage", closeList.get(position).getUserimg());
                    bundle.putString("winnerliftimebdi", closeList.get(position).getLifetimeticket());
                    bundle.putString("winnerUserID", closeList.get(position).getUserid());
                    fragment.setArguments(bundle);

                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.addToBackStack("Auction Details");
                    fragmentTransaction.commit();
                }
            }
        });
    }

    /**
     * Sends the bookmark change with the stored user id, or an empty id if none is stored. On a
     * response, the body is logged and the existornotflag of the mOpenList entry at position is
     * set to the flag sent. closeList and this adapter's rows are not changed, and a failure is
     * ignored.
     */
    private void getBook(final String productId, final String bookmarkFlag, final int position) {
        constants = new Constants();
        Constants.loginSharedPreferences = context.getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        final String userid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_bookmark(Security.decrypt(Constants.api_bookmark), "YOUR_API_KEY", userid, productId, bookmarkFlag);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    Log.e("loginData", "" + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bookmarkFlag.equals("1")) {
                    OpenFragmentTab1.mOpenList.get(position).setExistornotflag("1");
                } else {
                    OpenFragmentTab1.mOpenList.get(position).setExistornotflag("0");
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });


    }

    /**
     * Holds the row's views and its running timer. The constructor attaches no listener; click
     * handling is set on each bind in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView txtTitle, txtDetails, txtEndTime, txtUsername;
        TextView txtTotalBid;
        FloatingActionButton flaotingBookmarkOff, flaotingBookmarkOn;
        /**
         * Set in onBindViewHolder only when a countdown starts, and cancelled at the start of the
         * next bind.
         */
        CountDownTimer timer;


        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.auction_item_img_image1);
            flaotingBookmarkOff = itemView.findViewById(R.id.auction_item_floating_bookmark_off);
            flaotingBookmarkOn = itemView.findViewById(R.id.auction_item_floating_bookmark_on);
            txtTitle = itemView.findViewById(R.id.auction_item_txt_product_title);
            txtDetails = itemView.findViewById(R.id.auction_item_txt_details);
            txtTotalBid = itemView.findViewById(R.id.auction_item_txt_total_bid);
            txtEndTime = itemView.findViewById(R.id.auction_item_txt_end_time);
            txtUsername = itemView.findViewById(R.id.auction_item_txt_username);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
