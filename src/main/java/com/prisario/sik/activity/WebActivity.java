/*
 * Shows a web page whose title and URL come from the intent extras "title" and "url", each passed
 * through StringUtils.nullToEmpty. loadUrl builds a WebView in code, with JavaScript on and file
 * access off, and adds it to viewParent. onDestroy removes and destroys every child of viewParent.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisario.sik.R;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {

    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.view_parent)
    RelativeLayout viewParent;

    private void initContent() {
        Intent intent = getIntent();
        titleBar.setOnItemClickListener(this);
        // Titles the bar with the "title" extra, then loads and logs the "url" extra.
        titleBar.setTitleText(StringUtils.nullToEmpty(intent.getStringExtra("title")));
        loadUrl(StringUtils.nullToEmpty(intent.getStringExtra("url")));
        Logger.writeInfo("url:" + StringUtils.nullToEmpty(intent.getStringExtra("url")));
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem pressedItem, ImageButton button) {
    }

    /**
     * Each call adds one more WebView with the same id to viewParent. onDestroy later releases
     * every one of them.
     */
    public void loadUrl(String url) {
        WebView webView = new WebView(this);
        webView.setId(R.id.webView_home);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Loading starts before the view is attached. The WebView is added to viewParent a few
        // lines later.
        webView.loadUrl(url);
        webView.setVerticalScrollBarEnabled(true);
        viewParent.addView(webView);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the WebViews from viewParent after the superclass has finished its own destroy
        // work, then destroys them.
        for (int i = viewParent.getChildCount() - 1; i >= 0; i--) {
            // Each child is cast to WebView, so viewParent must hold only views added by loadUrl.
            WebView webView = (WebView) viewParent.getChildAt(i);
            viewParent.removeView(webView);
            webView.destroy();
        }
        viewParent.removeAllViews();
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
