/*
 * Shows bid entries (user picture, name, bid value, time of day) in a RecyclerView without paging,
 * over a list the caller owns. onBindViewHolder fills each last_bidder_item row. Each ViewHolder
 * sends its click back to the adapter, which passes it on to onItemClickListener.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.app.Model.TopBid.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class LastBidderAdapter extends  RecyclerView.Adapter<LastBidderAdapter.ViewHolder> {
    public AdapterView.OnItemClickListener onItemClickListener;
    Context context;
    List<Response> topBidList;
    String[] color = {"#e0dedf", "#ffffff"};
    Constants constants;


    /**
     * Stores the list by reference, so the caller must notify the adapter after changing it.
     */
    public LastBidderAdapter(Context context, List<Response> topBidList) {
        this.context = context;
        this.topBidList = topBidList;
    }

    @Override
    public int getItemCount() {
        return topBidList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.last_bidder_item, parent, false), this);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both branches resolve to position % 2, giving grey at even positions and white at odd
        // ones.
        if (position > 1) {
            int state = position % (color.length);
            holder.lvMain.setBackgroundColor(Color.parseColor(color[state]));
        } else {
            holder.lvMain.setBackgroundColor(Color.parseColor(color[position]));

        }


            if (topBidList.get(position).getImage().startsWith("https://")) {
                Picasso.with(context).load(topBidList.get(position).getImage()).into(holder.imgProfile);
            }
            else {
                Picasso.with(context).load("https://"+topBidList.get(position).getImage()).placeholder(R.drawable.user_pic)
                        .error(R.drawable.user_pic).into(holder.imgProfile);
                Log.e("Image","https://"+topBidList.get(position).getImage());
            }

        holder.txtName.setText(topBidList.get(position).getUsername());

        holder.txtBidCount.setText(topBidList.get(position).getBid());

        // Date string is "date time"; skip the date part
        StringTokenizer tk = new StringTokenizer(topBidList.get(position).getDate());
        // Drops the date token and keeps the time; the value needs at least two
        // whitespace-separated tokens, or nextToken throws.
        tk.nextToken();
        String time = tk.nextToken();

        // Converts the 24-hour input to 12-hour display, e.g. 09:30:00 becomes 9:30 AM.
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("h:mm a");
        Date dt = null;
        try {
            dt = sdf.parse(time);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        holder.txtTime.setText(sdfs.format(dt));
    }


    /**
     * onItemClickListener must be set before any row is clicked; the AdapterView argument is
     * passed as null, and the position is the holder's current adapter position.
     */
    private void setItemClick(ViewHolder viewHolder) {
        onItemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once and sends each row click back to the owning adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout lvMain;
        CircleImageView imgProfile;
        TextView txtBidCount;
        TextView txtName;
        TextView txtTime;
        LastBidderAdapter adapter;

        public ViewHolder(View itemView, LastBidderAdapter adapter) {
            super(itemView);
            lvMain = itemView.findViewById(R.id.last_bidder_item_lv_main_layout);
            imgProfile = itemView.findViewById(R.id.last_bidder_item_img_profile);
            txtBidCount = itemView.findViewById(R.id.last_bidder_item_txt_bid_count);
            txtName = itemView.findViewById(R.id.last_bidder_item_txt_username);
            txtTime = itemView.findViewById(R.id.last_bidder_item_txt_time);

            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.setItemClick(this);
        }
    }
}
