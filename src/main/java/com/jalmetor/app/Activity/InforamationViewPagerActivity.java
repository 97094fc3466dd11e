/*
 * Walks a first-time user through six image slides in a ViewPager and then sends them to
 * RegisterActivity. A page change listener switches among three buttons: "Let's go" on the first
 * slide, "Next" on the middle ones and "Got it" on the last. Both forward buttons advance the
 * pager through getItemofviewpager. Skip and Got it start registration and finish this activity,
 * so Back does not return to the slides.
 */
package com.jalmetor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmetor.app.Adapter.ViewPagerDetailsAdapter;
import com.jalmetor.app.R;

import java.util.ArrayList;
import java.util.List;

public class InforamationViewPagerActivity extends AppCompatActivity {

    private ViewPager informationViewPager;
    /**
     * Holds the drawable ids shown by the adapter; its size minus one is the index treated as the
     * last slide by the button logic.
     */
    private List<Integer> mViewpagerList;

    TextView txtSkip;
    Button btnLetsGo, btnNext, btnGotit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inforamation_view_pager);

        mViewpagerList = new ArrayList<>();
        mViewpagerList.add(R.drawable.s1);
        mViewpagerList.add(R.drawable.s2);
        mViewpagerList.add(R.drawable.s3);
        mViewpagerList.add(R.drawable.s4);
        mViewpagerList.add(R.drawable.s5);
        mViewpagerList.add(R.drawable.s6);

        informationViewPager = findViewById(R.id.information_view_pager);
        txtSkip = findViewById(R.id.information_viwqpager_txt_skip);
        btnLetsGo = findViewById(R.id.view_pager_item_btn_lets_go);
        btnNext = findViewById(R.id.view_pager_item_btn_nexy);
        btnGotit = findViewById(R.id.view_pager_item_btn_got_it);

        ViewPagerDetailsAdapter adapter = new ViewPagerDetailsAdapter(InforamationViewPagerActivity.this, mViewpagerList);

        informationViewPager.setAdapter(adapter);
        // The listener is registered only after this point, so the button state for page 0 is set
        // here by hand to match what onPageSelected would choose.
        informationViewPager.setCurrentItem(0);
        btnLetsGo.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.GONE);
        btnGotit.setVisibility(View.GONE);

        informationViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With six slides, position 0 shows Let's go, position 5 shows Got it, and
                // positions 1 to 4, for example 3, show Next.
                if (position == 0) {
                    btnLetsGo.setVisibility(View.VISIBLE);
                    btnNext.setVisibility(View.GONE);
                    btnGotit.setVisibility(View.GONE);
                } else if (position == mViewpagerList.size() - 1) {

                    btnLetsGo.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    btnGotit.setVisibility(View.VISIBLE);

                } else {

                    btnLetsGo.setVisibility(View.GONE);
                    btnNext.setVisibility(View.VISIBLE);
                    btnGotit.setVisibility(View.GONE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() removes the slides from the back stack, so pressing Back from
                // registration leaves the app instead of reopening them.
                Intent i = new Intent(InforamationViewPagerActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();

            }
        });


        btnLetsGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward with a smooth scroll; once the new page settles,
                // onPageSelected sets the buttons for it.
                informationViewPager.setCurrentItem(getItemofviewpager(+1), true);
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                informationViewPager.setCurrentItem(getItemofviewpager(+1), true);

            }
        });


        btnGotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(InforamationViewPagerActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    // Returns the index of the page i steps past the current one.
    private int getItemofviewpager(int i) {

        // The branches compare the step i, not a page index. With the +1 passed by both buttons
        // and six slides, neither 0 nor 5 matches, so Next is shown until onPageSelected sets the
        // state for the page actually reached.
        if (i == 0) {
            btnLetsGo.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            btnGotit.setVisibility(View.GONE);
        } else if (i == mViewpagerList.size() - 1) {

            btnLetsGo.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            btnGotit.setVisibility(View.VISIBLE);

        } else {

            btnLetsGo.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            btnGotit.setVisibility(View.GONE);

        }

        // The result is current page plus step, for example page 2 plus 1 gives 3.
        // ViewPager.setCurrentItem clamps indexes past the last page to the last page.
        return informationViewPager.getCurrentItem() + i;
    }
}
