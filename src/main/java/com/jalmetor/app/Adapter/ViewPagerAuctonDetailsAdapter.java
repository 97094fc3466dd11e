/*
 * Feeds a ViewPager with pages that each show one image, fetched with Glide from an entry of
 * viewpagerList. Each page's root view also serves as its key object. That is why isViewFromObject
 * is an identity check and destroyItem removes that same view.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ViewPagerAuctonDetailsAdapter extends PagerAdapter {
    Context context;
    List<String> viewpagerList;

    public ViewPagerAuctonDetailsAdapter(Context context, List<String> viewpagerList) {
        this.context=context;
        this.viewpagerList=viewpagerList;
    }

    @Override
    public int getCount() {
        return viewpagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup containers, final int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_item_list, null, false);

        final ImageView img = view.findViewById(R.id.view_pager_item_imageview);
        Glide.with(context).load("https://"+viewpagerList.get(position)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
         // The page is added to the container before it is returned as its key, which destroyItem
         // later removes.
         containers.addView(view);
        return view;
    }
}
