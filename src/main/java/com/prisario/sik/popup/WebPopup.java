/*
 * Shows a full-screen popup that holds a web view, with a close button pinned to its top-right
 * corner. The constructor builds the view tree from SdkInitializer.context, so that context must
 * be set before a WebPopup is created. Callers fill the page with loadHtml or loadUrl and show it
 * with showAtCenter. When finished they call release, which destroys the web view, so the popup
 * must not load content after that. The close button and touches outside the popup both dismiss
 * it.
 */
package com.prisario.sik.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.view.CustomWebView;

public class WebPopup extends PopupWindow {

    private CustomWebView webView;

    public WebPopup() {
        FrameLayout layout = new FrameLayout(SdkInitializer.context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        webView = new CustomWebView(SdkInitializer.context);
        layout.addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton closeBtn = new ImageButton(SdkInitializer.context);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.setImageResource(R.drawable.btn_close1);
        FrameLayout.LayoutParams btnLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.RIGHT with the default top placement puts the button in the top-right corner.
        // The 12dp margin is turned into pixels through the display density, e.g. 24px at density
        // 2.0.
        btnLayout.gravity = Gravity.RIGHT;
        btnLayout.rightMargin = btnLayout.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12,
                SdkInitializer.context.getResources().getDisplayMetrics());
        layout.addView(closeBtn, btnLayout);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        // On older Android versions a PopupWindow is only dismissed by outside touches when it has
        // a background, hence the transparent drawable. Being focusable lets the popup take key
        // events such as back.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void release(){
        webView.destroy();
    }

    public void showAtCenter(View parent) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void loadHtml(String htmlData) {
        // The page is loaded with a null base URL, so relative links in htmlData have no base to
        // resolve against. The string is treated as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

}
