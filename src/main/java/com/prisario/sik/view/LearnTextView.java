/*
 * Text lesson screen: an article title, a share button and web views into which a
 * LearnTextPresenter loads article content. bindCourse shows the first article in a WebView inside
 * relativeLayout and places the share button below it. A pager adapter over the articles list
 * pools CustomWebViews and asks the presenter to load each page's article. Chapter clicks ask the
 * presenter to load that chapter's articles. Views are bound when inflation finishes.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisario.sik.R;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.presenter.LearnTextPresenter;

import java.util.ArrayList;
import java.util.List;

public class LearnTextView extends RelativeLayout implements AttachmentClickListener {
    private LearnTextPresenter presenter;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.relativeLayout) RelativeLayout relativeLayout;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.sys_layout) LearnSysLayout learnSysLayout;
    //分享链接
    @BindView(R.id.share_rr) ImageView shareButton;
    /**
     * Id of the article shown by bindCourse, as a string; empty before the first bind.
     */
    String articleId = "";

    private List<CourseContent.Article> articles;
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        // Pages the pager removes are kept here and reused before any new view is created.
        List<CustomWebView> recycled = new ArrayList<>(2);

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            CustomWebView webView = (CustomWebView)object;
            container.removeView(webView);
            recycled.add(webView);
        }

        @Override
        public int getCount() {
            // Zero pages until bindCourse sets articles.
            return articles == null ? 0 : articles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomWebView webView;
            if (!recycled.isEmpty()) {
                // A reused page loads the new article over its old content.
                webView = recycled.remove(0);
            } else {
                webView = new CustomWebView(getContext());
            }
            container.addView(webView);
            presenter.loadArticleIntoWebView(articles.get(position).article_id, webView);
            return webView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page objects are the views themselves, so identity comparison is enough.
            return view == o;
        }
    };

    public LearnTextView(Context context) {
        super(context);
        initPresenter(context, null);
    }

    public LearnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter(context, attrs);
    }

    public LearnTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPresenter(context, attrs);
    }

    public void initPresenter(Context context, AttributeSet attrs) {
        if (presenter == null) {
            presenter = new LearnTextPresenter(this);
        }
    }

    @Override
    public void onAttachmentClick(ChapterList.Chapter chapter, ChapterList.Attachment attachment) {
        // chapter must not be null; the attachment is ignored.
        presenter.loadArticles(chapter.chapter_id);
    }

    /**
     * Only the first article is shown. An empty list leaves the page as it was.
     */
    public void bindCourse(CourseContent courseContent) {
        // courseContent, its list and all_article must all be non-null.
        articles = courseContent.list.all_article;
        if (articles.size() > 0) {
            tvTitle.setText(articles.get(0).subtitle);
        } else {
            return;
        }
        // The article WebView of an earlier bind is reused.
        WebView webView = (WebView) relativeLayout.findViewById(R.id.webView_text);
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setId(R.id.webView_text);
        }
        // Removing first means a reused WebView is never added twice and always ends up as the
        // last child.
        relativeLayout.removeView(webView);
        relativeLayout.addView(webView);

        //布局参数 用作 分享 布局顶部
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //根据WebView 的 id         设置布局参数   让分享布局 位于 webView下面
        params.addRule(RelativeLayout.BELOW, R.id.webView_text);
        shareButton.setLayoutParams(params);
        // The string form serves getArticleId, while the raw id goes on the button tag.
        articleId = articles.get(0).article_id + "";
        shareButton.setTag(articles.get(0).article_id);
        presenter.loadArticleIntoWebView(articles.get(0).article_id, webView);
    }

    public String getArticleId(){
        return articleId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields stay null until this runs.
        ButterKnife.bind(this);
    }

    public void setViewId(int viewId) {
        this.setId(viewId);
    }
}
