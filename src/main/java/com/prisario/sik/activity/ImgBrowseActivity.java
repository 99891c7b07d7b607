/*
 * Shows a swipeable set of zoomable images, one page per URL pair passed in the intent. onCreate
 * splits the big and small URL strings on commas, gives the shared views list to a
 * ViewPagerAdapter, and then calls showImages to fill that list and move to the chosen page.
 * Because the adapter and showImages share one list object, filling it and calling
 * notifyDataSetChanged is what makes the pages appear. Usage analytics are reported on pause and
 * resume.
 */
package com.prisario.sik.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zoom.widget.ZoomImageView;
import com.prisario.sik.R;
import com.prisario.sik.adapter.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 图片浏览器
 */

public class ImgBrowseActivity extends BaseActivity {
    /**
     * Intent keys. The two image extras are single strings of URLs joined by commas, so
     * "a.jpg,b.jpg" gives two pages.
     */
    public static String EXTRA_INDEX = "index";
    public static String EXTRA_IMG_JSON = "img_json";
    public static String EXTRA_SMALLIMG_JSON = "smallimg_json";

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.btn_save)
    TextView btnSave;

    private ViewPagerAdapter adapter;
    private ArrayList<View> views = new ArrayList<>();

    /**
     * 显示图片
     *
     * @param index     选中的index
     * @param bigImgs   原图地址
     * @param smallImgs 预览图地址
     */
    private void showImages(int index, String[] bigImgs, String[] smallImgs) {
        // Cleared first so that a repeat call replaces the pages rather than appending to them.
        views.clear();

        // The page count follows the small-image array, so bigImgs needs at least as many entries.
        for (int i = 0; i < smallImgs.length; i++) {
            View view = View.inflate(this, R.layout.item_img_browse, null);
            ZoomImageView bigImage = (ZoomImageView) view.findViewById(R.id.img_big);
            // The small image loads as a thumbnail while the big one loads. The adapter takes the
            // view's plain tag, where Glide keeps its load, so the view holds the load by its id.
            bigImage.setTag(R.id.img_big, Glide.with(this).load(bigImgs[i]).asBitmap()
                    .thumbnail(Glide.with(this).load(Uri.parse(smallImgs[i])).asBitmap()).into(bigImage));
            views.add(bigImage);
        }
        adapter.notifyDataSetChanged();
        // index picks the opening page; it comes from EXTRA_INDEX, which defaults to 0, the first
        // image.
        viewpager.setCurrentItem(index);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgbrowse);
        ButterKnife.bind(this);

        final String bigList = getIntent().getStringExtra(EXTRA_IMG_JSON);
        String smallList = getIntent().getStringExtra(EXTRA_SMALLIMG_JSON);
        String[] bigImgs = bigList.split(",");
        String[] smallImgs = smallList.split(",");
        // The adapter is attached with the still-empty list; showImages fills it right after.
        adapter = new ViewPagerAdapter(views);
        viewpager.setAdapter(adapter);
        showImages(getIntent().getIntExtra(EXTRA_INDEX, 0), bigImgs, smallImgs);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewpager.removeAllViews();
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
