/*
 * Shows a column's chapters as ViewPager pages, with a bottom tab bar and title-bar icons for
 * download, collect and share. onCreate reads the column id, builds the views and asks
 * LearnPresenter for the chapter list; once onChaptersLoaded receives it, the chapters list and
 * attachment feed the adapter, which builds a video, audio or text page by each chapter's
 * type_menu and reuses removed pages per type. Share and collect actions read the current item and
 * the primary page (currentPage) and pass ids to the presenter, while showSharePopup,
 * onCollectResult and showToast display results.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisario.sik.R;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.presenter.LearnPresenter;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.util.ViewFinder;
import com.prisario.sik.log.Logger;
import com.prisario.sik.player.AudioPlayer;
import com.prisario.sik.view.AttachmentClickListener;
import com.prisario.sik.view.LearnAudioView;
import com.prisario.sik.view.LearnBottomLayout;
import com.prisario.sik.view.LearnTextView;
import com.prisario.sik.view.LearnVideoView;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LearnActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TitleBarIconView.OnRightItemClickListener {

    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    @BindView(R.id.parentView)
    RelativeLayout parentView;

    private TitleBarIconView titleBar;
    private LearnBottomLayout bottomLayout;
    private ViewPager viewPager;

    private List<TitleBarIconView.RightItem> rightItems;
    private View currentPage;
    private List<ChapterList.Chapter> chapters = new ArrayList<>();
    private ChapterList.Attachment attachment;

    private LearnPresenter presenter;
    private int columnId;
    private String columnName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LearnPresenter(this);

        Intent intent = getIntent();
        // A missing extra gives -1, so an absent, zero or negative id closes the screen; the
        // return keeps the rest of onCreate from running against an unset layout.
        columnId = intent.getIntExtra("column_id", -1);
        if (columnId <= 0) {
            finish();
            return;
        }
        columnName = intent.getStringExtra("column_name");
        // The layout must be set before ButterKnife.bind and initViews, which both look up views
        // in it.
        setContentView(R.layout.activity_learn);
        ButterKnife.bind(this);
        initViews();

        // Loading starts last, so bottomLayout and pagerAdapter already exist when the chapter
        // list arrives.
        presenter.loadChapterList(columnId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // AudioPlayer is a shared instance, released here together with the presenter.
        AudioPlayer.getInstance().release();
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

    private void initViews() {
        titleBar = ViewFinder.find(this, R.id.title_bar);
        // The list is kept in rightItems so onCollectResult can later fetch the collect item by
        // index and redraw it.
        titleBar.setRightItem(rightItems = buildTitleBarItems());
        titleBar.setOnItemClickListener(this);

        viewPager = ViewFinder.find(this, R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        // pagerAdapter is a field initializer, which runs when the activity is constructed, so it
        // is already set here.
        viewPager.setAdapter(pagerAdapter);

        bottomLayout = ViewFinder.find(this, R.id.layout_bottom);
        bottomLayout.setOnBottomTabClickListener(new LearnBottomLayout.OnBottomTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tab indexes match page positions one to one.
                viewPager.setCurrentItem(index);
            }
        });
    }

    private List<TitleBarIconView.RightItem> buildTitleBarItems() {
        List<TitleBarIconView.RightItem> items = new ArrayList<>();
        TitleBarIconView.RightItem item1 = new TitleBarIconView.RightItem();
        // Tags 1, 2 and 3 are what onRightItemClick switches on: download, collect and share. Each icon
        // starts with imageRes equal to its pressed image.
        item1.tag = 1;
        item1.normalRes = R.drawable.nav_download;
        item1.pressedRes = R.drawable.nav_download1;
        item1.imageRes = item1.pressedRes;
        items.add(item1);

        TitleBarIconView.RightItem item2 = new TitleBarIconView.RightItem();
        item2.tag = 2;
        item2.normalRes = R.drawable.nav_collect;
        item2.pressedRes = R.drawable.nav_collect1;
        item2.imageRes = item2.pressedRes;
        items.add(item2);

        TitleBarIconView.RightItem item3 = new TitleBarIconView.RightItem();
        item3.tag = 3;
        item3.normalRes = R.drawable.nav_share;
        item3.pressedRes = R.drawable.nav_share1;
        item3.imageRes = item3.pressedRes;
        items.add(item3);
        return items;
    }

    /**
     * A null or empty list leaves the pages as they are; otherwise chapters are appended to the
     * existing list rather than replacing it.
     */
    public void onChaptersLoaded(ChapterList list) {
        if (list == null || list.list == null
                || list.list.all_chapter == null
                || list.list.all_chapter.isEmpty()) {
            return;
        }
        bottomLayout.setChapterList(list);
        chapters.addAll(list.list.all_chapter);
        attachment = list.list.attachment;

        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager rebuild every
        // page from the chapters list.
        pagerAdapter.notifyDataSetChanged();
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        // 按 type_menu 复用已移除的页面
        private Map<Integer, AttachmentClickListener> cachedViews = new ArrayMap<>(3);

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every existing page count as gone on notifyDataSetChanged, so pages are always
            // re-instantiated from the current chapters.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bare View of an unknown type was never added, and is not kept.
            if (!(object instanceof AttachmentClickListener)) return;
            AttachmentClickListener learnView = (AttachmentClickListener) object;
            container.removeView((View) learnView);
            // The page is filed under its chapter's type; for example, if audio pages at positions
            // 0 and 1 are both removed, only the one from position 1 stays cached.
            cachedViews.put(chapters.get(position).type_menu, learnView);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Logger.debug("LearnActivity", "setPrimaryItem -> position=" + position);
            // This can be the bare placeholder View, which is why onRightItemClick checks the page
            // type with instanceof.
            currentPage = (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ChapterList.Chapter chapter = chapters.get(position);
            // Removing the cached page hands it out once, so the same view is never attached at
            // two positions.
            Object layout = cachedViews.remove(chapter.type_menu);
            if (layout == null) {
                switch (chapter.type_menu) {
                    case 1:
                        // Inflated without a parent; it is attached by addView below.
                        final LearnVideoView videoPage = (LearnVideoView) getLayoutInflater().inflate(R.layout.view_page_learn_video, null);
                        layout = videoPage;
                        videoPage.findViewById(R.id.img_share_r).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A reused page shares the chapter it shows now.
                                presenter.loadShareInfo(String.valueOf(chapters.get(viewPager.getCurrentItem()).chapter_id), null, null, String.valueOf(chapter.type_menu));
                            }
                        });
                        break;
                    case 2://单音频，多音频
                        final LearnAudioView audioPage = (LearnAudioView) getLayoutInflater().inflate(R.layout.view_page_learn_audio, null);
                        layout = audioPage;
                        audioPage.findViewById(R.id.img_share_r).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//分享单个音频
                                CourseContent.Audio audio = audioPage.getCurrentAudio();
                                // Passes the chapter id and the page's current audio id, or "0"
                                // when no audio is current.
                                presenter.loadShareInfo(String.valueOf(chapters.get(viewPager.getCurrentItem()).chapter_id), audio == null ? "0" : "" + audio.audio_id, null, String.valueOf(chapter.type_menu));
                            }
                        });
                        break;
                    case 3:
                        final LearnTextView textPage = (LearnTextView) getLayoutInflater().inflate(R.layout.view_page_learn_text, null);
                        layout = textPage;
                        textPage.findViewById(R.id.share_rr).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//分享单个图文
                                // Uses the tapped view's tag text, through
                                // StringUtils.valueOrDefault with "0", as both the first and third
                                // ids, the same way the title-bar share passes article_id.
                                presenter.loadShareInfo(StringUtils.valueOrDefault(v.getTag().toString(), "0"), null, StringUtils.valueOrDefault(v.getTag().toString(), "0"), String.valueOf(chapter.type_menu));
                            }
                        });

                        break;
                }
            }

            // For a type_menu other than 1, 2 or 3 a plain View is returned but never added, and
            // destroyItem skips it.
            if (layout != null) {
                // Each page, new or reused, gets this chapter and the shared attachment before it
                // is added to the container.
                Logger.writeInfo("chapter:" + chapter.chapter_name);
                ((AttachmentClickListener) layout).onAttachmentClick(chapter, attachment);
                container.addView((View) layout);
            } else {
                layout = new View(getApplicationContext());
            }

            return layout;
        }
    };

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton button) {
        // Tags are 1, 2 or 3 as set in buildTitleBarItems; other values do nothing.
        int tag = (int) item.tag;
        if (tag == 1) {
            Intent intent = new Intent(this, DownloadActivity.class);
            intent.putExtra("extra_id", columnId);
            // An empty label is sent when the intent had no column name.
            intent.putExtra("extra_label", columnName != null ? columnName : "");
            intent.putExtra("extra_type", 1);
            startActivity(intent);
        } else if (tag == 3) {//点击右上角的分享按钮
            // No chapter is shared before the list has loaded.
            ChapterList.Chapter chapter = chapters.isEmpty() ? null : chapters.get(viewPager.getCurrentItem());
            // The primary page set by setPrimaryItem supplies the audio or article id.
            View view = currentPage;
            Logger.writeInfo("learnView:" + view);
            // Both ids stay "0" when the page is neither audio nor text, or has no current audio.
            String audio_id="0";
            String article_id="0";
            if (view instanceof LearnAudioView) {
                Logger.writeInfo("if (learnView instanceof LearnAudioView)");
                CourseContent.Audio audio = ((LearnAudioView) view).getCurrentAudio();
                Logger.writeInfo("audio:"+audio);
                if (audio != null) {
                    Logger.writeInfo("audio.audio_id:"+audio.audio_id);
                    audio_id = "" + audio.audio_id;
                }
            }else if(view instanceof LearnTextView){
                article_id = ((LearnTextView) view).getArticleId();

            }
            if (chapter != null) {
                // Video shares by chapter id only, audio adds the audio id, text sends article_id
                // as the first and third ids; any other type shares nothing.
                switch (chapter.type_menu) {
                    case 1:
                        presenter.loadShareInfo(String.valueOf(chapter.chapter_id), null, null, String.valueOf(chapter.type_menu));
                        break;
                    case 2:
                        presenter.loadShareInfo(String.valueOf(chapter.chapter_id), audio_id, null, String.valueOf(chapter.type_menu));
                        break;
                    case 3:
                        presenter.loadShareInfo(article_id,null,article_id , String.valueOf(chapter.type_menu));
                        break;
                }
            }
        } else if (tag == 2 && !chapters.isEmpty()) {//点击收藏按钮
            ChapterList.Chapter chapter = chapters.get(viewPager.getCurrentItem());
            presenter.collectChapter(String.valueOf(chapter.chapter_id));
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void showSharePopup(String title, String url, String shareText, String imageUrl) {
        // Each call makes a new popup and keeps it in sharePopup; the image is shown behind the
        // popup and hidden again when tapped.
        sharePopup = new SharePopupWindow(this, "content", img_actinfo_bg, title, url, shareText, imageUrl);
        //显示窗口
        img_actinfo_bg.setVisibility(View.VISIBLE);
        // Anchored to parentView at the bottom with no offset.
        sharePopup.showAtLocation(parentView,
                Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * Stays null until the first showSharePopup, which onClick checks before dismissing.
     */
    private SharePopupWindow sharePopup;


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Logs on every scroll frame.
        Logger.writeInfo("************-onPageScrolled:position=" + position);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bottom tab highlight in step with swipes.
        bottomLayout.selectTab(position);

        // Only pages currently attached to the ViewPager are visited, and each video page among
        // them, including the newly selected one, has its video released; the cast holds because
        // the adapter adds only AttachmentClickListener pages.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            AttachmentClickListener learnView = (AttachmentClickListener) viewPager.getChildAt(i);
            if (learnView instanceof LearnVideoView) {
                ((LearnVideoView) learnView).releaseVideo();
            }
        }
    }

    /**
     * rightItems is filled by initViews, so this expects onCreate to have passed the column id
     * check.
     */
    public void onCollectResult(String tip) {
        ToastUtils.show(this, tip);
        // Index 1 is the collect item (tag 2). Setting useImageRes swaps its icon from normalRes to
        // imageRes.
        TitleBarIconView.RightItem item = rightItems.get(1);
        item.useImageRes = true;
        titleBar.updateRightItem(item);
    }

    @OnClick({R.id.img_actinfo_bg})
    public void onClick(View view) {
        // The binder wires only img_actinfo_bg to this handler, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.img_actinfo_bg:
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                // Hiding the image closes the overlay even when no popup was ever created.
                img_actinfo_bg.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }
}
