/*
 * Shows a user's bid history. Each row gets the product image, product name, the user's bid, the
 * winning bid and the end date from the list entry at its position. The adapter keeps the caller's
 * list, and the row count follows that list's size.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.app.Model.BiddngHistory.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BidhistoryAdapter extends RecyclerView.Adapter<BidhistoryAdapter.ViewHolder> {

    Context context;
    List<Response> mBidHistoryList;
    Constants constants;

    public BidhistoryAdapter(Context context, List<Response> mBidHistoryList) {
        this.context = context;
        this.mBidHistoryList = mBidHistoryList;
    }

    @Override
    public int getItemCount() {
        return mBidHistoryList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aution_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The product layout is made visible on every bind, so a recycled row always shows it.
        viewHolder.lvProduct.setVisibility(View.VISIBLE);
        Glide.with(context).load("https://"+mBidHistoryList.get(position).getImg1()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imgProduct);
        viewHolder.txtUserBid.setText(mBidHistoryList.get(position).getBid());
        viewHolder.txtProduct.setText(mBidHistoryList.get(position).getName());
        viewHolder.txtWinnerBid.setText(mBidHistoryList.get(position).getWinnerbid());
        // Only the date part of the end time is shown, as dd-MM-yyyy. If parsing fails, the date
        // is left empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = format.parse(mBidHistoryList.get(position).getEndtime());
            String day = (String) DateFormat.format("dd", date);
            String monthString = (String) DateFormat.format("MM", date);
            String yearstring = (String) DateFormat.format("yyyy", date);
            viewHolder.txtDate.setText( day + "-" + monthString + "-" + yearstring);
        } catch (Exception e) {
            viewHolder.txtDate.setText("");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imgProduct, imgGame;
        TextView txtProduct, txtGames, txtUserBid, txtWinnerBid, txtGameUserBid, txtGameWinnerBid, txtGameWinLoseName, txtGameDate,txtDate;
        LinearLayout lvProduct, lvGame;

        public ViewHolder(View itemView) {
            super(itemView);

            imgProduct = itemView.findViewById(R.id.bid_history_item_img_product);
            txtProduct = itemView.findViewById(R.id.bid_history__item_txt_product_title);
            txtUserBid = itemView.findViewById(R.id.bid_history_txt_usr_total_bid);
            txtWinnerBid = itemView.findViewById(R.id.bid_history_txt_winner_total_bid);
            lvProduct = itemView.findViewById(R.id.aution_item_lv_auction);
            txtDate = itemView.findViewById(R.id.winner_bid_txt_date);



        }

        @Override
        public void onClick(View view) {

        }
    }
}
