package com.jalmetor.app.Adapter;

import android.support.v4.app.FragmentManager;

/**
 * Pages of AuctionFragment's tabs; the same titled pages as ViewPagerAdapter.
 */
public class ViewPagerAdapter1 extends ViewPagerAdapter {

    public ViewPagerAdapter1(FragmentManager manager) {
        super(manager);
    }
}
