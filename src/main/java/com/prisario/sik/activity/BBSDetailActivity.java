/*
 * Shows one discussion item, parsed from JSON passed in the launch intent, followed by its
 * comments in a pull-to-refresh list that loads page by page through BBSDetailController. The
 * public methods onCommentsLoaded, showError, showSharePopup and togglePraise update the screen
 * from results. onClick dispatches on view id to open a full-screen image pager, start a reply,
 * toggle praise or play reply audio. The shared state is pageIndex, comments and bbs: refresh
 * resets the list to page 0, load-more appends the next page, and local broadcasts add new
 * comments and announce praise changes. onCreate must register the comment receiver, because
 * onDestroy unregisters it without a check.
 */
package com.prisario.sik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.adapter.BBSDetailsAdapter;
import com.prisario.sik.adapter.ViewPagerAdapter;
import com.prisario.sik.api.data.BBS;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.presenter.BBSDetailController;
import com.prisario.sik.view.LoadingRefreshViewHolder;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.TitleBarIconView;

import java.util.ArrayList;
import java.util.List;

public class BBSDetailActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, TitleBarIconView.OnRightItemClickListener {
    /**
     * These are the keys of the launch extras read in onCreate: the question id sent with comment
     * and share requests, the item as JSON, and its list position.
     */
    public static String EXTRA_QUESTION_ID = "question_id";
    public static String EXTRA_BBS_JSON = "bbs_json";
    public static String EXTRA_BBS_INDEX = "bbs_index";

    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;

    @BindView(R.id.edit_comment)
    TextView editComment;

    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    private SharePopupWindow sharePopup;

    private BBSDetailsAdapter commentAdapter;
    private BBS bbs;
    /**
     * Both start empty, and onCreate overwrites them from the intent before any request is made.
     */
    private String questionId="",bbsJson="";
    /**
     * Holds -1 when the intent carries no position. It is forwarded to the add-comment screen and
     * used as the fallback index in praise broadcasts.
     */
    private int index = -1;
    private BBSDetailController presenter;
    /**
     * Accumulates comments across pages, and every adapter built here is given this same list.
     */
    private List<BBS.comment_list> comments = new ArrayList<>();
    /**
     * The zero-based page of the latest comment request. Refresh resets it to 0, load-more
     * increments it, and a failed load-more steps it back.
     */
    private int pageIndex = 0;

    @BindView(R.id.bg)
    ImageView mBg;
    @BindView(R.id.parent)
    FrameLayout mParent;
    private AudioPlayer audioPlayer;
    private DraweeController voiceController;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Backs pagerAdapter. showImages refills it in place, so it is created once.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.txt_num)
    TextView txtNum;
    /**
     * Fade the dim background mBg in when the image pager opens and out when a pager image is
     * tapped to close it. Their durations are set in onCreate.
     */
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver commentReceiver;

    /**
     * Fills the pager with one page per entry of smallUrls. bigUrls must have at least as many
     * entries, and gridLayout child i must be a RelativeLayout holding R.id.img_v. position is
     * 0-based and shown 1-based, so position 1 of 3 reads "2/3".
     */
    private void showImages(int position, String[] bigUrls, String[] smallUrls, Object grid) {
        txtNum.setText((position + 1) + "/" + smallUrls.length);
        GridLayout gridLayout = (GridLayout) grid;
        // Drops the pages from the previous viewing. The adapter sees the new pages only at
        // notifyDataSetChanged below.
        pageViews.clear();
        for (int i = 0; i < smallUrls.length; i++) {
            final ZoomImageView imageView = new ZoomImageView(this);
            imageView.setId(R.id.img);
            imageView.setOnClickListener(this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The small URL loads as a thumbnail that shows until the big image arrives. The big
            // image's source data is cached on disk.
            BitmapRequestBuilder<String, Bitmap> thumbnailRequest = Glide.with(this).load(smallUrls[i]).asBitmap();
            Glide.with(getApplicationContext())
                    .load(bigUrls[i])
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .thumbnail(thumbnailRequest)
                    .into(imageView);
            // Grid child i must belong to image i, so that closing returns the zoom to the
            // thumbnail that was tapped.
            final RelativeLayout cellLayout = (RelativeLayout) gridLayout.getChildAt(i);
            final ZoomImageView thumb = (ZoomImageView) cellLayout.findViewById(R.id.img_v);
            imageView.resetZoom();
            // Replaces the listener set above, so taps on a pager image close the viewer instead
            // of reaching onClick.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.writeInfo("======imgimg======");
                    ZoomImageView view = (ZoomImageView) v;
                    mBg.startAnimation(fadeOutAnimation);
                    // The Runnable hides the viewer layer and blanks the counter once exitZoom
                    // calls it.
                    view.exitZoom(thumb.getInfo(), new Runnable() {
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
        pagerAdapter.notifyDataSetChanged();
        viewpager.setCurrentItem(position);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbsdetails);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);

        questionId = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_QUESTION_ID));
        bbsJson = StringUtils.nullToEmpty(getIntent().getStringExtra(EXTRA_BBS_JSON));
        index=getIntent().getIntExtra(EXTRA_BBS_INDEX,-1);

        titleBar.setTitleText("讨论");
        titleBar.setRightItem(buildRightItems());
        titleBar.setOnItemClickListener(this);
        // The controller must exist before the first load request below.
        presenter = new BBSDetailController(this);
        refreshLayout.setDelegate(this);
        LoadingRefreshViewHolder viewHolder = new LoadingRefreshViewHolder(this, true, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        viewHolder.setFooterStatus("加载更多");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Requests page 0 at startup. A later refresh requests the same page again after clearing
        // the list.
        presenter.loadComments(pageIndex,questionId);

        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the total from the text that showImages wrote. For example, with "2/5"
                // shown and page 3 selected (position 2), the text from the last slash on is "/5",
                // so the result is "3/5".
                txtNum.setText((position + 1) + txtNum.getText().toString().substring(txtNum.getText().toString().lastIndexOf("/"), txtNum.getText().toString().length()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);
        // Without this listener the view would snap back to full opacity when the animation ends,
        // so the background is made invisible at the end instead.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBg.setVisibility(View.INVISIBLE);
            }
        });

        // Unregistered in onDestroy.
        registerCommentReceiver();
    }

    /**
     * Builds the one share button for the title bar, using the same drawable for the normal and
     * pressed states.
     */
    private List<TitleBarIconView.RightItem> buildRightItems() {
        List<TitleBarIconView.RightItem> items = new ArrayList<>();
        TitleBarIconView.RightItem shareItem = new TitleBarIconView.RightItem();
        shareItem.normalRes = R.drawable.nav_share;
        shareItem.pressedRes = R.drawable.nav_share;
        shareItem.imageRes = shareItem.pressedRes;
        // Matched against the "share" string in onRightItemClick.
        shareItem.tag = "share";
        items.add(shareItem);
        return items;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton button) {
        if (item.tag != null && item.tag.toString().equals("share"))
            presenter.loadShareInfo(questionId);
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void showError(String msg) {
        ToastUtils.show(this, msg);
        // Ends both states because either a refresh or a load-more may be pending. A failed
        // load-more gives its page back, so the next one asks for it again.
        if (refreshLayout.isLoadingMore()) pageIndex--;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // onCommentsLoaded appends, so without this clear the reloaded page 0 would be added after
        // the old rows.
        comments.clear();
        if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
        pageIndex=0;
        presenter.loadComments(pageIndex,questionId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page before requesting it. showError steps it back if this load fails.
        pageIndex++;
        presenter.loadComments(pageIndex, questionId);
        return true;
    }

    public void onCommentsLoaded(List<BBS.comment_list> commentLists) {
        // bbs is parsed from the launch JSON on the first page load and then keeps its local
        // changes. The receiver and praise toggling read it, so they expect one load to have
        // finished.
        if (bbs == null) bbs= JSON.parseObject(bbsJson,BBS.class);
        Logger.writeInfo("commentLists.size():"+(commentLists == null ? 0 : commentLists.size()));
        // A null list only ends both indicators. The list is unchanged and pageIndex is not
        // restored.
        if (commentLists == null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        } else {
            comments.addAll(commentLists);
            // The adapter is created on the first non-null result. Later pages reuse it and only
            // need the notify.
            if (commentAdapter == null) {
                commentAdapter = new BBSDetailsAdapter(this, bbs, comments, this);
                recyclerview.setAdapter(commentAdapter);
            }
            commentAdapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    /**
     * Receives edit_comment clicks through the view binder, and clicks from other views that were
     * given this activity as their listener, dispatching on the view's id.
     */
    @Override
    @OnClick(R.id.edit_comment)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_v:
                //查看回复图片
                String bigList = v.getTag(R.id.list).toString();
                String smallList = v.getTag(R.id.smalllist).toString();
                int position = (int) v.getTag(R.id.index);
                // The tags read above hold comma-separated URL lists and the 0-based tapped index.
                // For example, small URLs "a,b,c" with index 1 give three pages, with the counter
                // showing "2/3".
                mBg.startAnimation(fadeInAnimation);
                mBg.setVisibility(View.VISIBLE);
                mParent.setVisibility(View.VISIBLE);
                showImages(position, bigList.split(","), smallList.split(","), v.getTag(R.id.view_gridlayout));
                break;
            case R.id.edit_comment:
                // A tag on editComment, set when a comment's reply view is tapped, makes this a
                // reply: its comment id is passed and the menu type is "2". With no tag, the id is
                // null and the type is "1".
                startActivity(new Intent(this, BBSAddCommentActivity.class)
                        .putExtra(BBSAddCommentActivity.questionIdKey,questionId)
                        .putExtra(BBSAddCommentActivity.indexKey,index)
                        .putExtra(BBSAddCommentActivity.commentIdKey,editComment.getTag()==null?null:editComment.getTag().toString())
                        .putExtra(BBSAddCommentActivity.typeMenuKey, editComment.getTag() == null ? "1" : "2"));
                break;
            case R.id.view_comment:
                // 回复评论
                BBS.comment_list comment = (BBS.comment_list) v.getTag();
                editComment.setTag(comment.comment_id);//存储回复id
                // The tag stays until another comment is chosen, because nothing in this class
                // clears it.
                editComment.setFocusable(true);
                editComment.setFocusableInTouchMode(true);
                editComment.requestFocus();
                editComment.findFocus();
                editComment.setHint("回复[" + comment.user_name + "]");
                break;
            case R.id.txt_zan_num:
                //点赞或取消赞
                presenter.updatePraiseState(bbs.user_ask.question_id, !StringUtils.valueOrDefault(bbs.is_praise, "1").equals("0"));
                break;
            case R.id.view_review_voice:
                //播放声音
                if (audioPlayer == null) {
                    audioPlayer = AudioPlayer.getInstance();
                    // Takes the icon from child 0 of the list, so the row on screen at index 0
                    // must contain R.id.icon_voice.
                    final SimpleDraweeView voiceIcon = (SimpleDraweeView) recyclerview.getChildAt(0).findViewById(R.id.icon_voice);
                    audioPlayer.play(bbs.okami_ask.reply_audio, new AudioPlayer.PlayerListener() {
                        @Override
                        public void onDurationChanged(int duration) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onStart() {
                            //开始播放
                            voiceController = Fresco.newDraweeControllerBuilder()
                                    .setAutoPlayAnimations(true)
                                    .setUri(Uri.parse("res://sadf/2130837673"))
                                    .build();
                            voiceIcon.setController(voiceController);
                        }

                        @Override
                        public void onStop() {
                        }

                        @Override
                        public void onPause() {
                            //暂停|停止播放
                            ImageLoader.load(null, R.drawable.icon_ereryamain, voiceIcon);
                        }

                        @Override
                        public void onCompletion() {
                            //播放完了
                            ImageLoader.load(null, R.drawable.icon_ereryamain, voiceIcon);
                        }
                    });
                } else
                    audioPlayer.pauseOrResume();
                break;
        }
    }

    public void showSharePopup(String title, String url, String shareText, String imageUrl) {
        // The popup is given img_actinfo_bg, which is made visible as the sheet opens at the
        // bottom of parentView.
        sharePopup = new SharePopupWindow(this, "content", img_actinfo_bg, title, url, shareText, imageUrl);
        img_actinfo_bg.setVisibility(View.VISIBLE);
        sharePopup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Applies a praise change locally and broadcasts it. true sets is_praise to "0" and adds one
     * to praise_num; false sets it to "1" and subtracts one, with 0 as toInt's default. For
     * example, "7" becomes "8" or "6". The action_update_zan broadcast carries the list index, the
     * new state and the question id.
     */
    public void togglePraise(boolean isPraise) {
        Intent intent = new Intent();
        if (isPraise) {
            bbs.is_praise = "0";
            bbs.user_ask.praise_num = (StringUtils.toInt(bbs.user_ask.praise_num, 0) + 1) + "";
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("action_update_zan");
            // Reads the extra "index" rather than EXTRA_BBS_INDEX, and falls back to the index
            // field when that extra is absent.
            intent.putExtra("index", getIntent().getIntExtra("index", index));
            intent.putExtra("isPraise", isPraise);
            intent.putExtra("question_id", questionId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            //取消赞
            bbs.is_praise = "1";
            bbs.user_ask.praise_num = ((StringUtils.toInt(bbs.user_ask.praise_num, 0) - 1) + "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("action_update_zan");
            intent.putExtra("index", getIntent().getIntExtra("index", index));
            intent.putExtra("isPraise", isPraise);
            intent.putExtra("question_id", questionId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Sets a new adapter built over the changed bbs instead of notifying the old one.
        commentAdapter = new BBSDetailsAdapter(this, bbs, comments, this);
        recyclerview.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a voice tap creates the player, so there may be nothing to stop.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        // Pairs with registerCommentReceiver, called from onCreate.
        broadcastManager.unregisterReceiver(commentReceiver);
    }

    private void registerCommentReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_comment");
        // A new comment arrives as JSON under "datajson". It goes to the top of the list, and
        // comment_num on bbs rises by one, for example from "4" to "5". bbs must already have been
        // parsed by a page load.
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action_update_comment")) {
                    String dataString = intent.getStringExtra("datajson");
                    BBS.comment_list comment= JSON.parseObject(dataString,BBS.comment_list.class);
                    bbs.user_ask.comment_num=""+(StringUtils.toInt(bbs.user_ask.comment_num,0)+1);
                    comments.add(0,comment);
                    // Rebuilds the adapter so that both the changed count on bbs and the new row
                    // are shown.
                    commentAdapter = new BBSDetailsAdapter(BBSDetailActivity.this,bbs, comments, BBSDetailActivity.this);
                    recyclerview.setAdapter(commentAdapter);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        };
        broadcastManager.registerReceiver(commentReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseOrResume toggles playback, so it is called only while audio is playing, which
        // pauses it when the screen is left.
        if (audioPlayer != null && audioPlayer.isPlaying())
            audioPlayer.pauseOrResume();
    }
}
