/*
 * Binds open auctions into a RecyclerView. Item data comes from the static
 * OpenFragmentTab1.mOpenList, and server time plus top bid come from highestBidList at the same
 * index. Each row compares that server time with the auction's start and end. A running auction
 * gets a live countdown, an upcoming one shows its start time, and an ended one is removed from
 * both lists after the layout pass. Tapping the image of a started auction opens
 * AuctionDetailsFragment in NavigationActivity. The bookmark buttons flip at once and call
 * getBook, which posts the change and then updates the item's flag.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

/**
 * Rows come from the static OpenFragmentTab1.mOpenList, paired by index with highestBidList. Both
 * lists must stay in the same order and refer to the same auctions.
 */
public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.ViewHolder>{

    Context context;
    List<Response> auctionList;
    /**
     * Entry i gives the server's current time, highest bid and bidder name for the auction at
     * index i of mOpenList.
     */
    List<com.jalmetor.app.Model.HightestBid.Response> highestBidList;

    Handler handler;
    private Runnable mRunnable;
    Constants constants;
    public AdapterView.OnItemClickListener onItemClickListener;


    /**
     * The context must be a NavigationActivity, because the image tap handler casts it to that
     * type.
     */
    public AuctionAdapter(FragmentActivity context, List<com.jalmetor.app.Model.HightestBid.Response> mList) {
        this.context=context;
        this.highestBidList=mList;

    }

    @Override
    public int getItemCount() {
        // Uses the smaller of the two sizes, so every bound position can index both lists. With 5
        // auctions and 3 bid entries, 3 rows show.
        return OpenFragmentTab1.mOpenList.size() > highestBidList.size() ? highestBidList.size() : OpenFragmentTab1.mOpenList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aution_item,parent,false),this);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A recycled holder may still have the previous row's countdown running. It is stopped so
        // it can't write old times into this row.
        if (viewHolder.timer != null) viewHolder.timer.cancel();

        Log.e("Image11","https://"+OpenFragmentTab1.mOpenList.get(position).getImg1());
        Glide.with(context).load("https://"+OpenFragmentTab1.mOpenList.get(position).getImg1()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img);
        viewHolder.txtTitle.setText(OpenFragmentTab1.mOpenList.get(position).getName());
        viewHolder.txtDetails.setText(OpenFragmentTab1.mOpenList.get(position).getDescription());

        // "0" means not bookmarked. Any other value shows the "on" button.
        if(OpenFragmentTab1.mOpenList.get(position).getExistornotflag().equals("0")){
            viewHolder. flaotingBookmarkOff.setVisibility(View.VISIBLE);
            viewHolder.flaotingBookmarkOn.setVisibility(View.GONE);
        }else {
            viewHolder.flaotingBookmarkOff.setVisibility(View.GONE);
            viewHolder.flaotingBookmarkOn.setVisibility(View.VISIBLE);

        }

        // The buttons flip before the server answers. The item's flag changes only in getBook's
        // onResponse, so a failed request leaves the buttons flipped while the stored flag keeps
        // its old value.
        viewHolder.flaotingBookmarkOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.flaotingBookmarkOff.setVisibility(View.GONE);
                viewHolder.flaotingBookmarkOn.setVisibility(View.VISIBLE);
                String productId = OpenFragmentTab1.mOpenList.get(position).getId();
                getBook(productId, "1",position);
            }
        });

        viewHolder.flaotingBookmarkOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.flaotingBookmarkOff.setVisibility(View.VISIBLE);
                viewHolder.flaotingBookmarkOn.setVisibility(View.GONE);
                String productId = OpenFragmentTab1.mOpenList.get(position).getId();
                getBook(productId, "0",position);
            }
        });

        final String startTime = OpenFragmentTab1.mOpenList.get(position).getStarttime();
        // The current time comes from the server's bid entry, not the device clock, so it alone
        // decides whether a row is running, upcoming or ended.
        final String currentTime = highestBidList.get(position).getCurrenttime();
        final String endTime = OpenFragmentTab1.mOpenList.get(position).getEndtime();
        Log.e("startTime", ""+currentTime);
        Log.e("endTime", ""+endTime);

        // A time string that doesn't match this pattern throws ParseException, caught at the end
        // of the method. The row then keeps whatever bid, name and time text the recycled holder
        // showed before.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            final Date dateCurrent = format.parse(currentTime);
            final Date dateEnd = format.parse(endTime);
            final Date dateStart = format.parse(startTime);

            final long oneSecondInMilli = 1000l;
            // One minute is 60 × 1,000 = 60,000 ms. An hour is 3,600,000
            // ms and a day is 86,400,000 ms.
            final long oneMinuteInMilli = 60 * oneSecondInMilli;
            final long oneHourInMilli = oneMinuteInMilli * 60;
            final long oneDayInMilli = oneHourInMilli * 24;

            // An end time equal to the current time counts as ended and takes the removal branch.
            if (dateEnd.getTime() > dateCurrent.getTime()) {
                viewHolder.txtTotalBid.setText(highestBidList.get(position).getHighestbid());
                viewHolder.txtUsername.setText(highestBidList.get(position).getUsername());

                // Remaining time in ms. For example, an end 3 h 5 min 10 s after the current time
                // gives 11,110,000.
                long Auctiontime = dateEnd.getTime()-dateCurrent.getTime();
                long auctionHours = Auctiontime / (oneHourInMilli );

                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This compares the server time captured at bind, not the time of the tap.
                        if (dateCurrent.getTime() > dateStart.getTime()) {
                            // These static toolbar views are switched for the details screen
                            // before the fragment is shown.
                            NavigationActivity.txtToolbarBid.setVisibility(View.VISIBLE);
                            NavigationActivity.imgSearch.setVisibility(View.GONE);
                            Fragment fragment = new AuctionDetailsFragment();
                            NavigationActivity activity = (NavigationActivity) context;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", OpenFragmentTab1.mOpenList.get(position).getName());
                            bundle.putString("details", OpenFragmentTab1.mOpenList.get(position).getDescription());
                            bundle.putString("postid", OpenFragmentTab1.mOpenList.get(position).getId());
                            bundle.putString("img1", OpenFragmentTab1.mOpenList.get(position).getImg1());
                            bundle.putString("img2", OpenFragmentTab1.mOpenList.get(position).getImg2());
                            bundle.putString("img3", OpenFragmentTab1.mOpenList.get(position).getImg3());
                            bundle.putString("endtime", OpenFragmentTab1.mOpenList.get(position).getEndtime());
                            bundle.putString("starttime", OpenFragmentTab1.mOpenList.get(position).getStarttime());
                            bundle.putString("flag", "Open");
                            // The winner fields are passed empty because the auction is still
                            // open.
                            bundle.putString("Winner", "");
                            bundle.putString("WinnerBids", "");
                            bundle.putString("WinnerUserImage", "");
                            fragment.setArguments(bundle);
                            fragmentTransaction.replace(R.id.content_frame, fragment);
                            // Putting the transaction on the back stack lets Back return to this
                            // list.
                            fragmentTransaction.addToBackStack("Auction Details");
                            fragmentTransaction.commit();
                        } else {
                            Toast.makeText(context, "Bidding has not started yet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                if(dateCurrent.getTime()>dateStart.getTime()){
                    // Counts down from the bind-time remaining time and ticks every 1000 ms.
                    viewHolder.timer = new CountDownTimer(Auctiontime, 1000)  {
                        public void onTick(long millisUntilFinished) {
                            // Worked example for 11,110,000 ms: it holds 3 full hours, leaving
                            // 310,000 ms. That gives 5 minutes, leaving 10,000 ms, which is 10
                            // seconds, so the text reads "03:05:10". Hours are not wrapped into
                            // days, so two days left shows as "48".
                            long intHours = millisUntilFinished / (oneHourInMilli);
                            long intMinutes = (millisUntilFinished % (oneHourInMilli) )/ (oneMinuteInMilli);
                            long intSeconds = ((millisUntilFinished % (oneHourInMilli)  ) % (oneMinuteInMilli) )/ oneSecondInMilli;
                            String strHours = String.format("%02d", intHours);
                            String strMinutes = String.format("%02d", intMinutes);
                            String strSeconds = String.format("%02d", intSeconds);
                            String remainingTime = strHours + ":" + strMinutes + ":" + strSeconds;

                            viewHolder.txtEndTime.setText("Ending In : " +remainingTime);
                        }
                        public void onFinish() {
                            // Only the text changes here. The row is removed on a later bind, once
                            // the server time passes the end.
                            viewHolder.txtEndTime.setText("Bidding is Closed");
                        }
                    }.start();
                }else{
                    // The date is read back and printed field by field as dd-MM-yyyy HH:mm:ss. "
                    // IST" is appended as fixed text and no zone conversion is done.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // The start time is parsed again with a separate formatter so each field
                        // can be read back on its own.
                        final Date date = format1.parse(OpenFragmentTab1.mOpenList.get(position).getStarttime());
                        String day          = (String) DateFormat.format("dd",   date);
                        String monthString  = (String) DateFormat.format("MM",   date);
                        String yearstring   = (String) DateFormat.format("yyyy",date);
                        String hourString   = (String) DateFormat.format("HH",date);
                        String minstring   = (String) DateFormat.format("mm",date);
                        String secondstring   = (String) DateFormat.format("ss",date);
                        viewHolder.txtEndTime.setText("Start On : " + day + "-"+ monthString +"-" + yearstring +" " +hourString +":" +minstring +":" +secondstring +" IST");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Auction already ended: drop it from both lists once this layout pass is over,
                // so the rows bound after it keep their places
                Log.e("asssssssss", "False");
                // The entries are captured as objects, not by index, so the posted removal targets
                // the right items even if positions shift before it runs.
                final Response ended = OpenFragmentTab1.mOpenList.get(position);
                final com.jalmetor.app.Model.HightestBid.Response endedBid = highestBidList.get(position);
                new Handler().post(new Runnable() {
                    public void run() {
                        OpenFragmentTab1.mOpenList.remove(ended);
                        highestBidList.remove(endedBid);
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each holder owns its row's countdown, so onBindViewHolder can cancel the old timer on reuse.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        ImageView img;
        FloatingActionButton flaotingBookmarkOff,flaotingBookmarkOn;
        TextView txtTitle,txtDetails,txtTotalBid,txtEndTime,txtUsername;
        AuctionAdapter auctionAdapter;
        /**
         * The timer is null until a running, already-started auction is bound to this holder.
         */
        CountDownTimer timer;
        public ViewHolder(View itemView, AuctionAdapter auctionAdapter) {
            super(itemView);
          img=itemView.findViewById(R.id.auction_item_img_image1);
            flaotingBookmarkOff=itemView.findViewById(R.id.auction_item_floating_bookmark_off);
            flaotingBookmarkOn=itemView.findViewById(R.id.auction_item_floating_bookmark_on);
            txtTitle=itemView.findViewById(R.id.auction_item_txt_product_title);
            txtDetails=itemView.findViewById(R.id.auction_item_txt_details);
            txtTotalBid=itemView.findViewById(R.id.auction_item_txt_total_bid);
            txtEndTime=itemView.findViewById(R.id.auction_item_txt_end_time);
         txtUsername=itemView.findViewById(R.id.auction_item_txt_username);
            this.auctionAdapter=auctionAdapter;

            // For rows still running, onBindViewHolder replaces this listener with the
            // details-opening one, so setItemClick is reached only from rows that kept this
            // listener.
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            auctionAdapter.setItemClick(this);
        }
    }
        /**
         * Reads the user id from the login SharedPreferences, or "" if none is stored. It sends
         * flag "1" to bookmark or "0" to unbookmark. Any non-null body counts as success and
         * writes the flag back to the item at the bind-time position, so the next bind shows the
         * new state.
         */
        private void getBook(String productId, final String flag,final int position) {
        constants = new Constants();
        constants.loginSharedPreferences = context.getSharedPreferences(Constants.LoginPREFERENCES, Context.MODE_PRIVATE);
        String userid = constants.loginSharedPreferences.getString(Constants.uid, "");

        API apiService = APIClient.getClient().create(API.class);
        Call<ResponseBody> call = apiService.api_bookmark(Security.decrypt(Constants.api_bookmark), "YOUR_API_KEY", userid,productId,flag);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // The body is only logged. Its content is not checked before the flag is
                    // updated.
                    Log.e("loginData", ""+response.body().string());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(flag.equals("1")){
                    OpenFragmentTab1.mOpenList.get(position).setExistornotflag("1");
                }else{
                    OpenFragmentTab1.mOpenList.get(position).setExistornotflag("0");

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The parent is passed as null. The position is the holder's current adapter position, which
     * is NO_POSITION (-1) if the row has been removed.
     */
    private void setItemClick(ViewHolder viewHolder) {
        onItemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());

    }

}
