/*
 * Shows bookmarked auctions as RecyclerView rows, each with its picture, name, description,
 * highest bid, user name and a timer line. onBindViewHolder fills a row from the item at its
 * position. When the item's current time is past its start time, it runs a once-a-second
 * CountDownTimer to the end time and lets the picture open AuctionDetailsFragment; otherwise it
 * prints the start time. The timer is kept in the ViewHolder so the next bind of that row can
 * cancel it. A tap on the bookmark-on button goes through the ViewHolder to the listener given to
 * setOnItemClickListener, along with the row's adapter position.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Fragment.AuctionDetailsFragment;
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

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {


    Context context;
    /**
     * Backing list, stored by reference as passed to the constructor. getBook removes entries from
     * it, so its indices must stay in step with the adapter positions.
     */
    List<Response> auctionList;
    Constants constants;
    /**
     * Called from setItemClick with a null AdapterView, so a listener must not use that argument.
     * It has to be set before the first bookmark-on tap.
     */
    public AdapterView.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){

        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context serves Glide, shared preferences and toasts, and is cast to NavigationActivity
     * when a picture is tapped, so it must be that activity for navigation to work.
     */
    public BookMarkAdapter(Context context, List<Response> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }


    @Override
    public int getItemCount() {
        return auctionList.size();
    }

    @Override
    public BookMarkAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the aution_item layout. The adapter is handed to the holder so the holder
        // can route bookmark clicks back through setItemClick.
        return new BookMarkAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.aution_item, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(final BookMarkAdapter.ViewHolder viewHolder, final int position) {
        // A recycled row still holds the previous row's timer and picture listener, so both are
        // dropped before the row is bound again.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        viewHolder.img.setOnClickListener(null);
        Glide.with(context).load("https://" + auctionList.get(position).getImg1()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img);
        viewHolder.txtTitle.setText(auctionList.get(position).getName());
        viewHolder.txtDetails.setText(auctionList.get(position).getDescription());
        viewHolder.txtTotalBid.setText(auctionList.get(position).getHighestbid());
        viewHolder.txtUsername.setText(auctionList.get(position).getUsername());
        // Every row in this list is a bookmark, so only the filled bookmark button is shown.
        viewHolder.flaotingBookmarkOff.setVisibility(View.GONE);
        viewHolder.flaotingBookmarkOn.setVisibility(View.VISIBLE);
        // All three times come from the item itself, so the countdown measures the end time
        // against the item's current time, not the device clock. A rebind recomputes it from the
        // same strings.
        final String startTime = auctionList.get(position).getStarttime();

        final String endTime = auctionList.get(position).getEndtime();
        final String currentTime = auctionList.get(position).getCurrenttime();
        final long[] elapsedHours2 = new long[1];
        long different2=0;
        Log.e("different2", "dsds " + startTime);
        // All three strings must match this 24-hour pattern. If any of them fails to parse, the
        // outer catch logs it and the timer line is not updated on this bind.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            final Date dateCurrent = format.parse(currentTime);
            final Date dateStart = format.parse(startTime);
            final Date dateEnd = format.parse(endTime);


            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
             // Milliseconds left until the end. For example, an end of 15:30:00 and a current time
             // of 14:00:00 on the same day give 5,400,000.
             different2 = dateEnd.getTime() - dateCurrent.getTime();
            Log.e("different2", "dsds " + String.valueOf(different2));
             elapsedHours2[0] = different2 / hoursInMilli;

            // Bidding already started: count down to the end time
            if (dateCurrent.getTime() > dateStart.getTime()) {
                // Counts down from the remaining milliseconds, ticking every second. onFinish is
                // empty, so the text from the last tick stays on screen.
                CountDownTimer countDownTimer = new CountDownTimer(different2, 1000) {
                    public void onTick(long millisUntilFinished) {

                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;


                        // Hours are not wrapped at 24, so more than a day left shows as 25:00:00
                        // or more. Traced: 3,725,000 ms gives 1 hour, the remaining 125,000 ms
                        // gives 2 minutes, and the remaining 5,000 ms gives 5 seconds, shown as
                        // 01:02:05.
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;


                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;


                        long elapsedSeconds = millisUntilFinished / secondsInMilli;


                        String remainingTime = String.format("%02d:%02d:%02d", elapsedHours, elapsedMinutes, elapsedSeconds);
                        viewHolder.txtEndTime.setText("Ending In : " +remainingTime );


                        // The picture listener is attached inside onTick, so a row's picture
                        // becomes clickable only once its countdown has ticked. The reset at the
                        // top of onBindViewHolder stops a recycled row from opening the previous
                        // item.
                        viewHolder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dateCurrent.getTime() > dateStart.getTime()) {
                                    NavigationActivity.txtToolbarBid.setVisibility(View.VISIBLE);
                                    NavigationActivity.imgSearch.setVisibility(View.GONE);
                                    Fragment fragment = new AuctionDetailsFragment();
                                    NavigationActivity activity = (NavigationActivity) context;
                                    FragmentManager fm = activity.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", auctionList.get(position).getName());
                                    bundle.putString("details", auctionList.get(position).getDescription());
                                    bundle.putString("postid", auctionList.get(position).getId());
                                    bundle.putString("img1", auctionList.get(position).getImg1());
                                    bundle.putString("img2", auctionList.get(position).getImg2());
                                    bundle.putString("img3", auctionList.get(position).getImg3());
                                    bundle.putString("endtime", auctionList.get(position).getEndtime());
                                    bundle.putString("starttime", auctionList.get(position).getStarttime());
                                    // Open marks a running auction for the details screen, and the
                                    // three winner fields are sent empty.
                                    bundle.putString("flag", "Open");
                                    bundle.putString("Winner", "");
                                    bundle.putString("WinnerBids", "");
                                    bundle.putString("WinnerUserImage", "");

                                    fragment.setArguments(bundle);

                                    fragmentTransaction.replace(R.id.content_frame, fragment);
                                    // Added to the back stack so that Back returns to this list.
                                    fragmentTransaction.addToBackStack("Auction Details");
                                    fragmentTransaction.commit();

                                } else {
                                    Toast.makeText(context, "Bidding has not started yet", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    public void onFinish() {


                    }
                };
                countDownTimer.start();
                // Kept on the holder so the next bind of this row can cancel it before starting
                // another.
                viewHolder.timer = countDownTimer;

            } else {
                // The start time is read and printed in 24-hour form, and the IST suffix is fixed
                // text with no zone conversion. For example, a start at 14:05:00 prints as
                // "Start On : dd-MM-yyyy 14:05:00 IST".
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = null;
                try {
                    startDate = f.parse(auctionList.get(position).getStarttime());

                    // Each part is formatted in the device's default zone, which is also the zone
                    // the string was parsed in, so the digits printed match those stored.
                    String day = DateFormat.format("dd", startDate.getTime()).toString();
                    String month = DateFormat.format("MM", startDate.getTime()).toString();
                    String year = DateFormat.format("yyyy", startDate.getTime()).toString();
                    String hour = DateFormat.format("HH", startDate.getTime()).toString();
                    String minute = DateFormat.format("mm", startDate.getTime()).toString();
                    String second = DateFormat.format("ss", startDate.getTime()).toString();
                    viewHolder.txtEndTime.setText("Start On : " + day + "-" + month + "-" + year + " " + hour + ":" + minute + ":" + second + " IST");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends a bookmark change for productId with the stored user id, or an empty id if none is
     * stored; bookmarkFlag is passed as given. When a body arrives, it is logged, the entry at
     * position is removed from auctionList and the whole list is redrawn. A missing body is routed
     * to onFailure, which does nothing, so the list stays as it is.
     */
    private void getBook(final String productId, final String bookmarkFlag, final int position) {
        constants = new Constants();
        Constants.loginSharedPreferences = context.getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        final String userid = Constants.loginSharedPreferences.getString(Constants.uid, "");

        API apiService = APIClient.getClient().create(API.class);
        // The endpoint value in Constants goes through Security.decrypt before each call.
        Call<ResponseBody> call = apiService.api_bookmark(Security.decrypt(Constants.api_bookmark), "YOUR_API_KEY", userid, productId, bookmarkFlag);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    Log.e("loginData", "" + response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // notifyDataSetChanged rebinds every visible row from the shortened list, so rows
                // after the removed one shift up by one position.
                auctionList.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });


    }

    /**
     * Holds the row's views, its running timer and the adapter. Only the bookmark-on button is
     * wired to this holder's onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        TextView txtTitle, txtDetails, txtEndTime, txtUsername;
        TextView txtTotalBid;
        FloatingActionButton flaotingBookmarkOff, flaotingBookmarkOn;
        BookMarkAdapter bookMarkAdapter;
        CountDownTimer timer;


        public ViewHolder(View itemView, BookMarkAdapter bookMarkAdapter) {
            super(itemView);
            img = itemView.findViewById(R.id.auction_item_img_image1);
            flaotingBookmarkOff = itemView.findViewById(R.id.auction_item_floating_bookmark_off);
            flaotingBookmarkOn = itemView.findViewById(R.id.auction_item_floating_bookmark_on);
            txtTitle = itemView.findViewById(R.id.auction_item_txt_product_title);
            txtDetails = itemView.findViewById(R.id.auction_item_txt_details);
            txtTotalBid = itemView.findViewById(R.id.auction_item_txt_total_bid);
            txtEndTime = itemView.findViewById(R.id.auction_item_txt_end_time);
            txtUsername = itemView.findViewById(R.id.auction_item_txt_username);
            this.bookMarkAdapter = bookMarkAdapter;
            flaotingBookmarkOn.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            bookMarkAdapter.setItemClick(this);
        }
    }
    private void setItemClick(BookMarkAdapter.ViewHolder viewHolder) {

        // The position is the holder's current adapter position, which can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed. This adapter does not
        // override getItemId, so the id passed is RecyclerView.NO_ID.
        this.onItemClickListener.onItemClick(null, viewHolder.itemView,
                viewHolder.getAdapterPosition(), viewHolder.getItemId());
    }
}
