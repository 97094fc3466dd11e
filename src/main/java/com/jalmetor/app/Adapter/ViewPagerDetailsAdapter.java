/*
 * Feeds a ViewPager with pages that each show one drawable resource from viewpagerList as an image
 * background. Each inflated page view is both added to the container and returned as its key. That
 * is why isViewFromObject compares by identity and destroyItem removes the key directly.
 */
package com.jalmetor.app.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmetor.app.R;

import java.util.List;

public class ViewPagerDetailsAdapter extends PagerAdapter {
    Context context;
    List<Integer> viewpagerList;

    public ViewPagerDetailsAdapter(Context context, List<Integer> viewpagerList) {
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
        // Entries are drawable resource IDs. The drawable is set as the background, not the
        // source, so it fills the view and the ImageView's scaleType does not apply to it.
        img.setBackgroundResource(viewpagerList.get(position));
         containers.addView(view);
        return view;
    }
}
