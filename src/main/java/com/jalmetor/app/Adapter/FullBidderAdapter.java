/*
 * Shows a list of bid entries (user picture, name, bid value, time of day) in a RecyclerView and
 * asks for more entries when the user scrolls to the end. The constructor attaches a scroll
 * listener to the given RecyclerView. When the last row becomes visible, that listener calls the
 * registered OnLoadMoreListener once and sets isLoading, which stays true until the caller invokes
 * setLoaded(). Rows come from last_bidder_item, and each ViewHolder sends its clicks back to the
 * adapter, which passes them on to onItemClickListener.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmetor.app.Fragment.OnLoadMoreListener;
import com.jalmetor.app.Model.TopBid.Response;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class FullBidderAdapter extends  RecyclerView.Adapter<FullBidderAdapter.ViewHolder> {
    public AdapterView.OnItemClickListener onItemClickListener;
    RecyclerView recyclerView;
    Context context;
    List<Response> topBidList;
    /**
     * Row backgrounds alternate between these two colors by position parity.
     */
    String[] color = {"#e0dedf", "#ffffff"};
    Constants constants;

    //load more
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Guards against repeated load requests: it is set when a load is triggered and cleared only
     * by setLoaded(), so scroll events in between do nothing.
     */
    private boolean isLoading;

    private int lastVisibleItem;


    /**
     * Keeps the caller's list by reference, so items the caller appends show up once the caller
     * notifies the adapter.
     */
    public FullBidderAdapter(RecyclerView recyclerView, Context context, final List<Response> topBidList) {
        this.context = context;
        this.topBidList = topBidList;
        this.recyclerView=recyclerView;


        // The RecyclerView must already have a LinearLayoutManager (or subclass) set, or this cast
        // throws.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the last visible index is the final item, e.g. with 20 items once
                // position 19 is on screen; isLoading is set even when no listener is registered,
                // so nothing fires again until setLoaded().
                if (!isLoading && topBidList.size() == lastVisibleItem + 1) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }

        });
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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

        // Both branches pick position % 2: positions 0, 2 and 4 get the grey color, and 1, 3 and 5
        // get white.
        if (position > 1) {
            int state = position % (color.length);
            holder.lvMain.setBackgroundColor(Color.parseColor(color[state]));
        } else {
            holder.lvMain.setBackgroundColor(Color.parseColor(color[position]));

        }


        Log.e("Image111111","https://"+topBidList.get(position).getImage());
        if (topBidList.get(position).getImage().startsWith("https://")) {
            Glide.with(context).load(topBidList.get(position).getImage()).dontAnimate().placeholder(R.drawable.user_pic).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgProfile);
        }
        else {
            Glide.with(context).load("https://"+topBidList.get(position).getImage()).dontAnimate().placeholder(R.drawable.user_pic).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgProfile);
        }

        holder.txtName.setText(topBidList.get(position).getUsername());

        holder.txtBidCount.setText(topBidList.get(position).getBid());

        // Date string is "date time"; skip the date part
        StringTokenizer tk = new StringTokenizer(topBidList.get(position).getDate());
        // The date value must hold at least two whitespace-separated tokens, or nextToken throws.
        tk.nextToken();
        String time = tk.nextToken();

        // Parses the 24-hour time (kk runs 1 to 24) and re-formats it as 12-hour time, e.g.
        // 14:05:09 becomes 2:05 PM.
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
     * Called from a ViewHolder's click, so onItemClickListener must be set beforehand; the
     * AdapterView argument is null, and the position is the holder's current adapter position.
     */
    private void setItemClick(ViewHolder viewHolder) {
        onItemClickListener.onItemClick(null, viewHolder.itemView, viewHolder.getAdapterPosition(), viewHolder.getItemId());
    }

    /**
     * Looks up the row's child views once per inflated row and registers itself as the row's click
     * listener, sending each click to the owning adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout lvMain;
        CircleImageView imgProfile;
        TextView txtBidCount;
        TextView txtName;
        TextView txtTime;
        FullBidderAdapter adapter;

        public ViewHolder(View itemView, FullBidderAdapter adapter) {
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

    /**
     * The caller invokes this after the requested items arrive, so the next scroll to the end can
     * trigger another load.
     */
    public void setLoaded() {
        isLoading = false;
    }
}
