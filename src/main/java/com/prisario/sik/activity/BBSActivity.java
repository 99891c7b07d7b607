/*
 * Shows a paged list of questions in a RecyclerView inside a pull-to-refresh layout, asking
 * BBSController for page pageIndex and appending the results through addItems. Tapping a thumbnail
 * opens a full-screen ViewPager of zoomable images over a fading background, and tapping an image
 * shrinks it back into its grid cell and hides the overlay. A local broadcast receiver, registered
 * in onCreate and removed in onDestroy, keeps praise and comment counts in step with other screens
 * and reloads from page 0 when told the list changed. showError gives back a failed load-more page
 * so the next attempt asks for it again.
 */
package com.prisario.sik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zoom.widget.ZoomImageView;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.sik.R;
import com.prisario.sik.adapter.BBSListAdapter;
import com.prisario.sik.adapter.ViewPagerAdapter;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.BBSController;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

public class BBSActivity extends BaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {

    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.recyclerview_bbs)
    RecyclerView recyclerviewBbs;
    @BindView(R.id.refreshLayout_bbs)
    BGARefreshLayout refreshLayoutBbs;
    @BindView(R.id.view_add)
    RelativeLayout viewAdd;
    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.parent)
    FrameLayout mParent;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.txt_num)
    TextView txtNum;

    private BBSListAdapter listAdapter;
    private BBSController presenter;
    private List<BBS> bbsList = new ArrayList<>();
    /**
     * Zero-based page last requested: load-more raises it before asking, pull-to-refresh and the
     * list-update broadcast set it to 0, and a failed load-more lowers it again.
     */
    private int pageIndex = 0;

    private LinearLayoutManager layoutManager;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver updateReceiver;

    /**
     * Pages of the image viewer, rebuilt on each thumbnail tap and passed to pagerAdapter, which
     * is notified after each rebuild.
     */
    private ArrayList<View> imageViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;

    /**
     * Both fades run on mBg for 300 ms; fadeOut's listener makes mBg invisible when it ends.
     */
    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);
        // Binding must come before any of the bound fields below is touched.
        ButterKnife.bind(this);

        titleBar.setTitleText("作品问诊");
        titleBar.setRightItem(createRightItems());
        titleBar.setOnItemClickListener(this);

        presenter = new BBSController(this);

        refreshLayoutBbs.setDelegate(this);

        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayoutBbs.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setFooterStatus("加载更多");

        layoutManager = new LinearLayoutManager(this);
        recyclerviewBbs.setLayoutManager(layoutManager);
        listAdapter = new BBSListAdapter(this, bbsList, this);
        recyclerviewBbs.setAdapter(listAdapter);

        //加载列表
        presenter.loadBbsList(pageIndex);

        // Registered once here and unregistered in onDestroy, so the pair must stay together.
        registerUpdateReceiver();

        pagerAdapter = new ViewPagerAdapter(imageViews);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The new text keeps everything from the last "/" onward, so it relies on txtNum
            // holding "n/total" as set by showImageGrid; with "2/5" shown, selecting position 3
            // gives "4/5".
            @Override
            public void onPageSelected(int position) {
                // replace the page number, keep the "/total" suffix
                txtNum.setText(position + 1 + (txtNum.getText().toString().substring(txtNum.getText().toString().lastIndexOf("/"), txtNum.getText().toString().length())));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        // Once the fade ends, mBg is made invisible so the dimmed background stays gone.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Each bigUrls[i] is the full image for the thumbnail smallUrls[i], so bigUrls must be at least
     * as long as smallUrls. The grid's child i must be a RelativeLayout holding R.id.img_v.
     */
    private void showImageGrid(final int pos, final String[] bigUrls, String[] smallUrls, Object grid) {
        // The counter starts at the tapped image; pos 1 with five thumbnails shows "2/5".
        txtNum.setText((pos + 1) + "/" + smallUrls.length);
        final GridLayout gridLayout = (GridLayout) grid;
        // Old pages are dropped so the pager shows only this question's images.
        imageViews.clear();
        for (int i = 0; i < smallUrls.length; i++) {
            final ZoomImageView imageView = new ZoomImageView(this);
            imageView.setId(R.id.img);
            imageView.setOnClickListener(this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The small URL is loaded as a thumbnail that Glide shows while the full image at the
            // same index loads; SOURCE caches the full image's original data on disk.
            final BitmapRequestBuilder<String, Bitmap> thumbnailRequest = Glide
                    .with(this)
                    .load(smallUrls[i]).asBitmap();
            Glide.with(getApplicationContext())
                    .load(bigUrls[i])
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
            // The i-th grid cell is the thumbnail this page zooms back into; its getInfo gives
            // exitZoom the place and size to shrink to.
            final ZoomImageView cell = (ZoomImageView) ((RelativeLayout) gridLayout.getChildAt(i)).findViewById(R.id.img_v);
            imageView.resetZoom();
            // This listener replaces the one set above, so tapping a page closes the viewer
            // instead of reaching onClick.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.writeInfo("======imgimg======");
                    ZoomImageView img = (ZoomImageView) v;
                    // Closing fades the background out, animates the image back to its cell, and
                    // only after that hides the overlay and clears the counter.
                    mBg.startAnimation(fadeOut);
                    img.exitZoom(cell.getInfo(), new Runnable() {
                        @Override
                        public void run() {
                            Logger.writeInfo("======img    --    img======");
                            mParent.setVisibility(View.GONE);
                            txtNum.setText("");
                        }
                    });
                }
            });
            imageViews.add(imageView);
        }
        // The adapter is notified before the jump, so that the pager already has the new pages
        // when it moves to pos.
        pagerAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(pos);
    }

    /**
     * Builds two title-bar buttons whose tags 0 and 1 are the cases of onRightItemClick; each
     * starts showing its pressed image.
     */
    private List<TitleBarIconView.RightItem> createRightItems() {
        List<TitleBarIconView.RightItem> rightItemList = new ArrayList<>();

        //全部提问
        TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
        item.normalRes = R.drawable.bbs_all_question1;
        item.pressedRes = R.drawable.bbs_all_question;
        item.imageRes = item.pressedRes;
        item.tag = 0;
        rightItemList.add(item);

        //我发起的
        TitleBarIconView.RightItem myItem = new TitleBarIconView.RightItem();
        myItem.normalRes = R.drawable.bbs_my_question;
        myItem.pressedRes = R.drawable.bbs_my_question1;
        myItem.imageRes = myItem.pressedRes;
        myItem.tag = 1;
        rightItemList.add(myItem);

        return rightItemList;
    }

    private void registerUpdateReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        // Senders must use these exact action strings; any other action is not delivered to the
        // receiver.
        intentFilter.addAction("action_update_zan");
        intentFilter.addAction("action_update_comment");
        //更新列表
        intentFilter.addAction("action_update_tucao_list");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_update_zan")) {
                    Logger.writeInfo("接收到更改 赞 数据广播");
                    // A missing extra gives -1, which isRow rejects.
                    int index = intent.getIntExtra("index", -1);
                    boolean isPraise = intent.getBooleanExtra("isPraise", false);
                    // An index of no row of this question (-1, or one from another list) is skipped.
                    if (isRow(index, intent)) {
                        // A praise sets is_praise to "0" and adds one, so "7" becomes "8"; an
                        // unpraise sets "1" and subtracts one.
                        if (isPraise) {
                            bbsList.get(index).is_praise = "0";
                            bbsList.get(index).user_ask.praise_num = StringUtils.toInt(
                                    bbsList.get(index).user_ask.praise_num,
                                    0) + 1 + "";
                        } else {
                            bbsList.get(index).is_praise = "1";
                            bbsList.get(index).user_ask.praise_num = StringUtils.toInt(
                                    bbsList.get(index).user_ask.praise_num,
                                    0) - 1 + "";
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                } else if (action.equals("action_update_tucao_list")) {
                    // Drops every row and reloads from the first page, the same steps as a
                    // pull-to-refresh.
                    bbsList.clear();
                    listAdapter.getItems().clear();
                    listAdapter.notifyDataSetChanged();
                    pageIndex = 0;
                    presenter.loadBbsList(pageIndex);
                } else if (action.equals("action_update_comment")) {
                    int index = intent.getIntExtra("index", -1);
                    if (isRow(index, intent)) {
                        // A new comment adds one to the row's count, so "3" becomes "4".
                        bbsList.get(index).user_ask.comment_num = StringUtils.toInt(
                                bbsList.get(index).user_ask.comment_num,
                                0) + 1 + "";
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        // Registered with LocalBroadcastManager, so it only receives broadcasts sent through that
        // manager inside this app.
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }

    /** Whether index is this list's row of the broadcast's question. */
    private boolean isRow(int index, Intent intent) {
        // Both the range check and the question_id match are needed: an index that is in range but
        // points at another question, say after a reload reordered rows, is skipped.
        return index >= 0 && index < bbsList.size()
                && bbsList.get(index).user_ask.question_id.equals(intent.getStringExtra("question_id"));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton imageButton) {
        // The tag is 0 or 1 as set in createRightItems; any other value does nothing.
        int tag = (int) item.tag;
        switch (tag) {
            // The all-questions item is this screen, so it leaves everything as it is.
            case 0: {//全部提问
                break;
            }
            case 1: {//我发起的
                startActivity(new Intent(this, BBSforMyselfActivity.class));
                break;
            }
        }
    }

    public void showError(String error) {
        ToastUtils.show(this, error);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayoutBbs.isLoadingMore()) pageIndex--;

        // isLoadingMore is read above before endLoadingMore clears that state; otherwise the page
        // would not be given back.
        refreshLayoutBbs.endRefreshing();
        refreshLayoutBbs.endLoadingMore();
    }

    /**
     * A null list changes nothing, so neither the refresh nor the load-more indicator is ended.
     */
    public void addItems(List<BBS> newItems) {
        if (newItems != null) {
            bbsList.addAll(newItems);
            listAdapter.notifyDataSetChanged();

            refreshLayoutBbs.endRefreshing();
            refreshLayoutBbs.endLoadingMore();
        }
    }

    /**
     * Applies the same praise rules as the broadcast, but without isRow's check, so index must be
     * a valid row of bbsList.
     */
    public void togglePraise(boolean isPraise, int index) {
        if (isPraise) {
            bbsList.get(index).is_praise = "0";
            bbsList.get(index).user_ask.praise_num = StringUtils.toInt(
                    bbsList.get(index).user_ask.praise_num,
                    0) + 1 + "";
        } else {
            bbsList.get(index).is_praise = "1";
            bbsList.get(index).user_ask.praise_num = StringUtils.toInt(
                    bbsList.get(index).user_ask.praise_num,
                    0) - 1 + "";
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Returning true lets the layout show its load-more state until addItems or showError ends it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // From page 0 this asks for page 1; showError takes it back to 0 if that load fails.
        pageIndex = pageIndex + 1;
        presenter.loadBbsList(pageIndex);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both the activity's list and the adapter's items are cleared before page 0 is asked for
        // again.
        bbsList.clear();
        listAdapter.getItems().clear();
        listAdapter.notifyDataSetChanged();
        pageIndex = 0;
        presenter.loadBbsList(pageIndex);
    }

    /**
     * Only view_add is bound here; the other cases reach this method from views given this
     * activity as their click listener, such as the adapter built with it.
     */
    @OnClick({R.id.view_add})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_v: {
                // The tags hold comma-separated URL lists, so "a.jpg,b.jpg" gives two entries; the
                // index tag is the tapped thumbnail's position and the grid tag is its GridLayout.
                String bigList = view.getTag(R.id.list).toString();
                String smallList = view.getTag(R.id.smalllist).toString();
                String[] bigUrls = bigList.split(",");
                String[] smallUrls = smallList.split(",");
                int pos = (int) view.getTag(R.id.index);
                // The background fades in and the overlay shows before the pages are built.
                mBg.startAnimation(fadeIn);
                mBg.setVisibility(View.VISIBLE);
                mParent.setVisibility(View.VISIBLE);
                showImageGrid(pos, bigUrls, smallUrls, view.getTag(R.id.view_gridlayout));
                break;
            }
            case R.id.view_add: {//发起提问
                startActivity(new Intent(this, BBSCreateActivity.class));
                break;
            }
            // The voice view and the whole card open the same detail screen.
            case R.id.view_review_voice://语音
            case R.id.ly_view: {
                BBS item = (BBS) view.getTag();
                startActivity(new Intent(this, BBSDetailActivity.class)
                        .putExtra(BBSDetailActivity.EXTRA_QUESTION_ID, item.user_ask.question_id)
                        .putExtra(BBSDetailActivity.EXTRA_BBS_JSON, JSON.toJSONString(item))
                        .putExtra(BBSDetailActivity.EXTRA_BBS_INDEX, bbsList.indexOf(item)));
                break;
            }
            case R.id.txt_zan_num: {//赞
                BBS item = (BBS) view.getTag();
                int index = bbsList.indexOf(item);
                // The flag asks for a praise unless is_praise is "0", the value togglePraise sets
                // after a praise; index is the row togglePraise will update.
                presenter.updateBbsState(
                        item.user_ask.question_id,
                        !StringUtils.valueOrDefault(item.is_praise, "1")
                                .equals("0"),
                        index);
                break;
            }
            case R.id.txt_comment_num: {//评论
                BBS item = (BBS) view.getTag();
                startActivity(new Intent(this, BBSDetailActivity.class)
                        .putExtra(BBSDetailActivity.EXTRA_QUESTION_ID, item.user_ask.question_id)
                        .putExtra(BBSDetailActivity.EXTRA_BBS_JSON, JSON.toJSONString(item))
                        .putExtra(BBSDetailActivity.EXTRA_BBS_INDEX, bbsList.indexOf(item)));
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so broadcasts no longer reach this
        // destroyed activity.
        broadcastManager.unregisterReceiver(updateReceiver);
    }
}
