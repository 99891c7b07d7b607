/*
 * First-run guide. Four full-screen images sit in a ViewPager with a circle indicator. The go
 * button becomes visible only on the last page, and tapping it opens HomeActivity and closes this
 * screen. The adapter wraps the same pageViews list that initPages fills, so initPages must run
 * after the adapter is created and then notify it.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisario.sik.R;
import com.prisario.sik.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends BaseActivity {

    private final String exitAction = "action_exit_app";
    private ArrayList<View> pageViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    /**
     * Must equal the number of pages initPages adds, which is 4. The last index, pageCount - 1 =
     * 3, is what shows the go button.
     */
    private int pageCount = 4;
    @BindView(R.id.wel_viewpager)
    ViewPager welViewpager;
    @BindView(R.id.btn_go)
    TextView btnGo;
    @BindView(R.id.wel_indicator)
    CircleIndicator welIndicator;

    private void initPages() {
        // Clearing first means a repeat call rebuilds the four pages instead of appending four
        // more.
        pageViews.clear();
        // One LayoutParams object is shared by all four images, each filling the parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(WelcomeActivity.this);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.guide0);

        ImageView imageView1 = new ImageView(WelcomeActivity.this);
        imageView1.setLayoutParams(lp);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView1.setImageResource(R.drawable.guide1);

        ImageView imageView2 = new ImageView(WelcomeActivity.this);
        imageView2.setLayoutParams(lp);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setImageResource(R.drawable.guide3);

        ImageView imageView3 = new ImageView(WelcomeActivity.this);
        imageView3.setLayoutParams(lp);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setImageResource(R.drawable.guide4);
        pageViews.add(imageView);
        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);
        // The adapter holds the pageViews list itself, so it only needs to be told that the list
        // changed.
        pagerAdapter.notifyDataSetChanged();
        // The indicator is attached after the pages exist, so it draws one dot per page.
        welIndicator.setViewPager(welViewpager);
        welViewpager.setCurrentItem(0);
    }

    @OnClick(R.id.btn_go)
    public void onClick() {
        startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
        // Finishing removes the guide from the back stack, so Back from HomeActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The adapter is created over the still-empty list before binding. initPages fills that
        // list later.
        pagerAdapter = new ViewPagerAdapter(pageViews);
        ButterKnife.bind(this);
        welViewpager.setAdapter(pagerAdapter);
        welViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With pageCount 4, only position 3 shows the button; positions 0 to 2 hide it but
                // keep its space in the layout.
                if (position == pageCount - 1) {
                    btnGo.setVisibility(View.VISIBLE);
                } else {
                    btnGo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initPages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
