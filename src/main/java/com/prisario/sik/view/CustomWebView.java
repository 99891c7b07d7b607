/*
 * A WebView subclass that applies one fixed setup when it is constructed: a hardware layer, a
 * client that blocks link navigation, JavaScript and DOM storage on, zoom off, and a single-column
 * layout loaded in overview mode. Both client classes are static nested classes, so they hold no
 * reference to the outer view.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView的自定义封装
 */
public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        // The settings step receives attrs as null and never reads it.
        initSettings(context, null);
    }

    private void initSettings(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebViewClient(new CustomWebViewClient());
        setWebChromeClient(new CustomWebChromeClient());

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
    }

    private static class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells WebView that the app has handled the URL. Nothing else is done
            // with it, so tapped links do not navigate away from the loaded page.
            return true;
        }
    }

    private static class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
