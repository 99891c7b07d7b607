/*
 * Shows a pull-to-refresh, paged list of posts loaded through BBSMyselfController. The public
 * methods showError, addBbsList and updatePraiseState apply load results and end the refresh
 * indicators. pageIndex holds the last page requested: a refresh clears the list and resets it to
 * 0, load-more moves it forward, and a failed load-more moves it back. onClick handles taps by id:
 * it toggles a like, opens the create or detail screen, or opens a full-screen pager over a post's
 * images that zooms back into its grid cell when tapped. Local broadcasts start a fresh reload,
 * and the receiver is removed in onDestroy.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.sik.R;
import com.prisario.sik.adapter.BBSListAdapter;
import com.prisario.sik.adapter.ViewPagerAdapter;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.presenter.BBSMyselfController;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

public class BBSforMyselfActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener ,TitleBarIconView.OnRightItemClickListener {


    private ViewPagerAdapter pageAdapter;
    private BBSListAdapter listAdapter;

    /**
     * The last page requested; 0 is the first page.
     */
    private int pageIndex=0;
    private BBSMyselfController dataLoader;
    /**
     * Holds every loaded page in order; a refresh empties it.
     */
    private List<BBS> bbsList=new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;


    @BindView(R.id.parent)
    FrameLayout mParent;

    @BindView(R.id.recyclerview_bbs)
    RecyclerView recyclerviewBbs;

    @BindView(R.id.refreshLayout_bbs)
    BGARefreshLayout refreshLayoutBbs;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;

    /**
     * One ZoomImageView for each image of the post being viewed; showImages clears and refills it,
     * then notifies pageAdapter.
     */
    private ArrayList<View> pageViews =new ArrayList<>();
    @BindView(R.id.view_add)
    RelativeLayout viewAdd;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.bg)
    ImageView mBg;

    @BindView(R.id.txt_num)
    TextView txtNum;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs);
        // Binding has to come after setContentView so the ids resolve; the bound fields are null
        // until then.
        ButterKnife.bind(this);
        titleBar.setTitleText("我的");
        titleBar.setRightItem(createTitleBarItems());
        titleBar.setOnItemClickListener(this);
        dataLoader=new BBSMyselfController(this);

        refreshLayoutBbs.setDelegate(this);
        LoadingRefreshViewHolder refreshViewHolder = new LoadingRefreshViewHolder(this, true,true);
        refreshLayoutBbs.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setFooterStatus("加载更多");

        layoutManager = new LinearLayoutManager(this);
        recyclerviewBbs.setLayoutManager(layoutManager);


        listAdapter = new BBSListAdapter(this, bbsList, this);
        recyclerviewBbs.setAdapter(listAdapter);
        // The first page loads at once; later pages are requested by load-more.
        dataLoader.loadMyBbsList(pageIndex);

        // A like, a comment or a new thread elsewhere: the list loads again from page 0.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBGARefreshLayoutBeginRefreshing(refreshLayoutBbs);
            }
        };
        IntentFilter filter = new IntentFilter("action_update_zan");
        filter.addAction("action_update_comment");
        filter.addAction("action_update_tucao_list");
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        pageAdapter=new ViewPagerAdapter(pageViews);
        viewpager.setAdapter(pageAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the total after the last slash and replaces the part before it with the
                // new 1-based page. With "2/5" shown, selecting position 3 gives (3+1) + "/5" =
                // "4/5".
                txtNum.setText((position+1) + txtNum.getText().toString().substring(txtNum.getText().toString().lastIndexOf
                        ("/"), txtNum.getText().toString().length()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The fade fields are set up where they are declared, which runs before onCreate, so they
        // already exist here even though they sit at the end of the class.
        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop is hidden only when the fade ends, so it fades out instead of
                // vanishing.
                mBg.setVisibility(View.INVISIBLE);
            }            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }




    /**
     * Builds the two title-bar icons. onRightItemClick unboxes each tag as an Integer, so tags
     * must be Integers. Tag 0 finishes this screen; tag 1 has no case there, so tapping it does
     * nothing.
     */
    private List<TitleBarIconView.RightItem> createTitleBarItems() {
        List<TitleBarIconView.RightItem> items = new ArrayList<>();
        TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
        item.normalRes=R.drawable.bbs_all_question;
        item.pressedRes=R.drawable.bbs_all_question1;
        item.imageRes=item.pressedRes;
        item.tag=0;
        items.add(item);
        TitleBarIconView.RightItem myItem = new TitleBarIconView.RightItem();
        myItem.normalRes=R.drawable.bbs_my_question1;
        myItem.pressedRes=R.drawable.bbs_my_question1;
        myItem.imageRes=myItem.pressedRes;
        myItem.tag=1;
        items.add(myItem);


        return items;
    }




    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item,ImageButton imgBtn) {
        switch ((Integer) item.tag){
            case 0://所有问答
                finish();
                break;

        }
    }


    public void showError(String message) {
        ToastUtils.show(this,message);
        // A failed load-more gives its page back, so the next one asks for it again.
        if (refreshLayoutBbs.isLoadingMore()) pageIndex--;
        // Both indicators are ended because either kind of load may have failed.
        refreshLayoutBbs.endRefreshing();
        refreshLayoutBbs.endLoadingMore();
    }

    public void addBbsList(List<BBS> list) {
        if (list!=null){
            // Each page is appended after the ones already loaded.
            bbsList.addAll(list);
            listAdapter.notifyDataSetChanged();
            refreshLayoutBbs.endRefreshing();
            refreshLayoutBbs.endLoadingMore();
        }
    }

    /**
     * Here is_praise "0" means liked. Liking sets "0" and adds one to the count; unliking sets "1"
     * and subtracts one. The count is parsed with a default of 0, so a count of "3" that gets
     * liked becomes "4".
     */
    public void updatePraiseState(boolean isPraise,int index) {
        if (isPraise){//点赞
                bbsList.get(index).is_praise="0";
                bbsList.get(index).user_ask.praise_num=(StringUtils.toInt(bbsList.get(index).user_ask.praise_num,0 )+ 1)+"";
        }else{
                bbsList.get(index).is_praise="1";
                bbsList.get(index).user_ask.praise_num=(StringUtils.toInt(bbsList.get(index).user_ask.praise_num,0 )-1)+"";
        }
        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        pageIndex++;
        dataLoader.loadMyBbsList(pageIndex);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both are cleared, so no old rows remain whether or not the adapter holds this same list;
        // the list shows empty until new data arrives.
        bbsList.clear();
        listAdapter.getItems().clear();
        listAdapter.notifyDataSetChanged();
        // Reset so the next load-more asks for page 1. This method also runs from the broadcast
        // receiver, not only from the pull gesture.
        pageIndex=0;
        dataLoader.loadMyBbsList(pageIndex);
    }

    /**
     * view_add reaches this method through the binder's debounced listener. The other ids come
     * from views that use this activity as their listener, and their tag carries the BBS they
     * show.
     */
    @Override
    @OnClick(R.id.view_add)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_add:
                startActivity(new Intent(this,BBSCreateActivity.class));
                break;
            case R.id.txt_zan_num:
                BBS bbs= (BBS) v.getTag();
                int index=bbsList.indexOf(bbs);
                // A missing is_praise counts as "1" (not liked). The request asks for the opposite
                // state, and index lets updatePraiseState change the same row.
                boolean praised=StringUtils.valueOrDefault(bbs.is_praise,"1").equals("0");
                dataLoader.updateMyBbsState(bbs.user_ask.question_id,!praised,index);
                break;
            case R.id.ly_view:
            case R.id.view_review_voice:
            case R.id.txt_comment_num:
                BBS clicked= (BBS) v.getTag();
                // The detail screen receives the question id, the whole post as JSON, and the
                // post's position in the list.
                startActivity(new Intent(this, BBSDetailActivity.class).putExtra(BBSDetailActivity.EXTRA_QUESTION_ID, clicked.user_ask.question_id)
                        .putExtra(BBSDetailActivity.EXTRA_BBS_JSON, JSON.toJSONString(clicked)).putExtra(BBSDetailActivity.EXTRA_BBS_INDEX,bbsList.indexOf(clicked)) );
                break;

            case R.id.img_v:/** 图片点击 **/
                // The tapped image's tags hold comma-separated lists of large and small URLs, the
                // tapped position, and the GridLayout of thumbnails. For example, a smalllist of
                // "a,b,c" gives three pages.
                String bigList = v.getTag(R.id.list).toString();
                String smallList = v.getTag(R.id.smalllist).toString();
                int position=(Integer)v.getTag(R.id.index);
                // The backdrop fades in and the overlay is shown before the pager is filled.
                mBg.startAnimation(fadeInAnimation);
                mBg.setVisibility(View.VISIBLE);
                mParent.setVisibility(View.VISIBLE);
                showImages(position,bigList.split(","), smallList.split(","),v.getTag(R.id.view_gridlayout));
                break;
        }
    }

    /** 显示图片 **/
    private void showImages(int position,final String[] bigUrls, String[] smallUrls,final Object grid) {
        // position is 0-based, so tapping the second of three images shows "2/3"; onPageSelected
        // later rewrites the number before the slash.
        txtNum.setText((position + 1) + "/" + smallUrls.length);
        final GridLayout gridLayout=(GridLayout)grid;
        pageViews.clear();
        // smallUrls sets the page count, so bigUrls and the grid must have at least as many
        // entries. Grid child i must be a RelativeLayout holding R.id.img_v.
        for (int i = 0; i < smallUrls.length; i++) {
            final ZoomImageView imageView = new ZoomImageView(BBSforMyselfActivity.this);
            imageView.setId(R.id.img);
            // This listener is replaced a few lines below, so a tap on a page runs the exit-zoom
            // handler, not onClick.
            imageView.setOnClickListener(this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The small image is fetched as a thumbnail request so it shows while the large one
            // loads; DiskCacheStrategy.SOURCE keeps the downloaded original on disk.
            BitmapRequestBuilder<String, Bitmap> thumbnailRequest = Glide.
                    with(BBSforMyselfActivity.this).load
                    (smallUrls[i]).asBitmap();

            Glide.with(getApplicationContext()).
                    load(bigUrls[i]).
                    asBitmap().
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    thumbnail(thumbnailRequest).
                    into(imageView);

            // The matching grid cell gives the position the zoomed image shrinks back to when it
            // is closed.
            final ZoomImageView cell=(ZoomImageView) ((RelativeLayout)gridLayout.getChildAt(i)).findViewById(R.id.img_v);
            imageView.resetZoom();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.writeInfo("======imgimg======");
                    final ZoomImageView view=(ZoomImageView)v;
                    // The backdrop fade runs alongside the zoom-out. The overlay is hidden and the
                    // counter cleared in the runnable given to exitZoom.
                    mBg.startAnimation(fadeOutAnimation);
                    view.exitZoom(cell.getInfo(),new Runnable() {
                        @Override
                        public void run() {
                            Logger.writeInfo("======img    --    img======");
                            mParent.setVisibility(View.GONE);
                            txtNum.setText("");
                        }
                    });
                }
            });
            pageViews.add(imageView);
        }
        // Pages are announced before setCurrentItem, so the pager already has the tapped position
        // to jump to.
        pageAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(position);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and ignored, so it does not propagate out of
        // onDestroy.
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }catch (Exception e){
        }
    }


    /**
     * The fade-in shows the image backdrop; the fade-out's listener, set in onCreate, hides it
     * when the fade finishes.
     */
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
}
