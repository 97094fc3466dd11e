/*
 * Builds the auction screen. It inflates the layout, sets the shared toolbar title, fills a
 * ViewPager with two child-fragment tabs and links a TabLayout to it. It also subscribes the
 * device to a Firebase Messaging topic and loads a banner ad into a container in the layout. All
 * of this runs in onCreateView, so it repeats each time the view is recreated.
 */
package com.jalmetor.app.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalmetor.app.Activity.NavigationActivity;
import com.jalmetor.app.Adapter.ViewPagerAdapter1;
import com.jalmetor.app.Database.DatabaseHandler;
import com.jalmetor.app.R;
import com.jalmetor.app.Utils.Constants;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class AuctionFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;
    DatabaseHandler databaseHandler;
    AdView mAdView;
    LinearLayout lvBannerId;

    public AuctionFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_auction_fragment, container, false);
        // Writes through a static TextView on NavigationActivity, so the hosting activity must
        // have set that field before this view is created.
        NavigationActivity.txtToolbar.setText("Bid Cash");

        //TabLayout
        viewPager = view.findViewById(R.id.auction_viewpager);
        tabLayout = view.findViewById(R.id.auction_tabs);

        lvBannerId = view.findViewById(R.id.auction_banner_id);

        //ViewPager and set fragment in viewpager
        setupViewPager(viewPager);
        //tabLayout set viewpager
        tabLayout.setupWithViewPager(viewPager);

        // Subscribe to the app's push notification topic
        FirebaseMessaging.getInstance().subscribeToTopic("jalmetor")

                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                        }

                    }
                });


        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));

        // Converts 2 dp to pixels. On a density of 3.0 the indicator is 6 px, and on 1.5 it is 3
        // px; the cast drops any fraction.
        tabLayout.setSelectedTabIndicatorHeight((int) (2 * getResources().getDisplayMetrics().density));


        // The first colour is for unselected tab text and the second is for the selected tab.
        tabLayout.setTabTextColors(
                Color.parseColor("#f1f1f1"),
                Color.parseColor("#ffffff")
        );

        // Banner Ads
        mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Constants.Banner_ID);
        // The ad view is built in code and attached to the banner container before loadAd is
        // called.
        lvBannerId.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());

        return view;
    }

    //Method for Set fragment in ViewPager
    private void setupViewPager(ViewPager viewPager) {

        // Child fragment manager, so the tab fragments belong to this fragment rather than to the
        // activity.
        ViewPagerAdapter1 adapter = new ViewPagerAdapter1(getChildFragmentManager());
        adapter.addFragment(new OpenFragmentTab1(), "Open");
        adapter.addFragment(new CloseFragmentTab2(), "Close");
        // Keeps one page on each side alive, so with two tabs both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

    }

}
