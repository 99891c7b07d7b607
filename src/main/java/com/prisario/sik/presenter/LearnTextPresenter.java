/*
 * Fetches a chapter's articles for a text-lesson view and loads single-article HTML into WebViews.
 * loadArticles gets the course content in the background and binds it on the main thread only when
 * it has at least one article. loadArticleIntoWebView tags the WebView with the article id before
 * the request. It compares that tag both before and after switching threads, so a WebView that has
 * been given another article in the meantime is left alone.
 */
package com.prisario.sik.presenter;

import android.text.TextUtils;
import android.webkit.WebView;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.api.data.CourseContent;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.view.LearnTextView;

public class LearnTextPresenter extends BaseController<LearnTextView> {

    public LearnTextPresenter(LearnTextView view) {
        super(view);
    }

    public void loadArticles(final int chapterId) {
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                final CourseContent content = api.getCourseContent(
                        PrefsUtil.getString("userId", ""), chapterId);
                // content, its list and all_article must all be present, and all_article must be
                // non-empty; otherwise the view gets no call at all.
                if (content != null && content.list != null
                        && content.list.all_article != null && !content.list.all_article.isEmpty()) {
                    SdkInitializer.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LearnTextView view = getActivity();
                            if (view != null) {
                                view.bindCourse(content);
                            }

                        }
                    });
                }
            }
        });
    }

    public void loadArticleIntoWebView(final int articleId, final WebView webView) {
        // The tag is set on the calling thread before the background request starts, because both
        // later checks compare against it. For example, calling this again for article 8 on the
        // same WebView makes a pending request for article 5 drop its HTML.
        webView.setTag(articleId);
        SdkInitializer.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only the third argument carries the article id here; the other two are null.
                final String html = api.getIntroduce(null, null, String.valueOf(articleId));
                if(!TextUtils.isEmpty(html)) {
                    // only load if the WebView has not been reused for another article meanwhile
                    Object articleIdObj = webView.getTag();
                    if(articleIdObj != null && (Integer)articleIdObj == articleId) {
                        SdkInitializer.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // No base URL is given, so relative links in the HTML have nothing
                                // to resolve against. The WebView may have been given another
                                // article meanwhile.
                                if (Integer.valueOf(articleId).equals(webView.getTag())) {
                                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
