/*
 * Shows the detail page for one HomeJieduList entry and lets the user pay for it or join it.
 * onCreate parses the entry from the "homeOkamiList" extra, adds a title-bar icon and asks
 * HomeJieDuPresenter to load by read_id. showJieduInfo takes a loaded entry, replaces jieduInfo,
 * fills the text and image views and loads read_introduce into the bound WebView. onClick then
 * uses that entry to pick PayActivity or presenter.joinJieDu. jumpToJiedu broadcasts an update to
 * local receivers, opens JieDuActivity and closes this page.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.api.data.HomeJieduList;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.HomeJieDuPresenter;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeWebForJieDuActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {

    private HomeJieDuPresenter presenter;
    @BindView(R.id.view_parent)
    RelativeLayout viewParent;
    @BindView(R.id.view_addstudy)
    RelativeLayout viewAddstudy;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    private String jieduInfoJson = "";
    /**
     * Never null after onCreate; showJieduInfo replaces it, so onClick pays or joins using the
     * loaded entry's read_price and is_buy.
     */
    private HomeJieduList jieduInfo;
    @BindView(R.id.img_bg_vice)
    SimpleDraweeView imgBgVice;
    @BindView(R.id.img_bg_book)
    SimpleDraweeView imgBgBook;
    @BindView(R.id.tv_read_title)
    TextView tvReadTitle;
    @BindView(R.id.tv_okami_name)
    TextView tvOkamiName;
    @BindView(R.id.tv_read_price)
    TextView tvReadPrice;
    @BindView(R.id.label_read_title)
    TextView labelReadTitle;
    @BindView(R.id.label_okami_name)
    TextView labelOkamiName;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    private void initTitleBar() {
        // Registers this activity for title-bar taps before the right item is set.
        titleBar.setOnItemClickListener(this);
        List<TitleBarIconView.RightItem> rightItems = new ArrayList<>();
        TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
        // This item has no tag and onRightItemClick is empty, so the icon does nothing when tapped.
        item.pressedRes = item.normalRes = item.imageRes = R.drawable.main_courser;
        rightItems.add(item);
        titleBar.setRightItem(rightItems);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeweb_for_jiedu);
        ButterKnife.bind(this);
        presenter = new HomeJieDuPresenter(this);
        Intent intent = getIntent();
        if (intent.getStringExtra("homeOkamiList") != null) {
            jieduInfoJson = intent.getStringExtra("homeOkamiList");
            // A missing or empty extra gives an empty HomeJieduList, so the load below runs with
            // that object's default read_id.
            if (jieduInfoJson.equals("")) {
                jieduInfo = new HomeJieduList();
            } else {
                jieduInfo = JSON.parseObject(jieduInfoJson, HomeJieduList.class);
            }

        } else {
            jieduInfo = new HomeJieduList();
        }
        initTitleBar();
        // Runs after initTitleBar so the icon is in place before any result arrives.
        presenter.loadJieDuList(jieduInfo.read_id);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {

    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @OnClick(R.id.view_addstudy)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_addstudy:
                Logger.writeInfo("read_id:" + jieduInfo.read_id);
                Logger.writeInfo("title:" + jieduInfo.read_title);
                // read_price must hold a number; null or other text makes parseFloat throw. Paid
                // and unbought opens PayActivity with type "6". Otherwise the presenter joins the
                // reading.
                if (Float.parseFloat(jieduInfo.read_price) > 0 && jieduInfo.is_buy == 0) { //付费
                    Intent intent = new Intent(this, PayActivity.class);
                    // read_id is sent as a string, while jumpToJiedu passes it to JieDuActivity in
                    // its own type.
                    intent.putExtra("column_id", jieduInfo.read_id + "");
                    intent.putExtra("column_name", jieduInfo.read_title);
                    intent.putExtra("dashen_id", jieduInfo.okami_id);
                    intent.putExtra("column_img", jieduInfo.book_img);
                    intent.putExtra("money", jieduInfo.read_price + "");
                    intent.putExtra("type", "6");
                    startActivity(intent);
                } else {
                    presenter.joinJieDu(jieduInfo.read_id);
                }
                break;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * read_price is shown as text but also parsed as a float twice, so it must hold a number. For
     * example, "29.9" with is_buy 0 puts "购买书籍" on tvBottom, while "0" or is_buy 1 keeps the
     * layout's text.
     */
    public void showJieduInfo(HomeJieduList jieduInfo) {
        this.jieduInfo = jieduInfo;
        ImageLoader.load(jieduInfo.vice_img, R.drawable.bg_default_2_1, imgBgVice);
        ImageLoader.load(jieduInfo.book_img, R.drawable.header_image3_4, imgBgBook);
        tvReadTitle.setText(StringUtils.nullToEmpty(jieduInfo.read_title));
        labelReadTitle.setText(StringUtils.nullToEmpty(jieduInfo.read_title));
        // Name and position are joined with no separator, and a null part counts as empty; the
        // same text goes to the label and to tvOkamiName.
        labelOkamiName.setText(StringUtils.nullToEmpty(jieduInfo.okami_name) + StringUtils.nullToEmpty(jieduInfo.okami_position));
        tvOkamiName.setText(StringUtils.nullToEmpty(jieduInfo.okami_name) + StringUtils.nullToEmpty(jieduInfo.okami_position));
        tvReadPrice.setText(StringUtils.nullToEmpty(jieduInfo.read_price));
        Logger.writeInfo("homeJieduList.read_price:" + Float.parseFloat(jieduInfo.read_price));
        Logger.writeInfo("homeJieduList.is_buy:" + jieduInfo.is_buy);
        if (Float.parseFloat(jieduInfo.read_price) > 0 && jieduInfo.is_buy == 0) {
            tvBottom.setText("购买书籍");
        }
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.getSettings().setJavaScriptEnabled(true);// 可用JS
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webview.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        // read_introduce is loaded as a URL, with JavaScript enabled and allowed to open windows.
        webview.loadUrl(jieduInfo.read_introduce);
        webview.setVerticalScrollBarEnabled(true);
    }

    /**
     * Sends "action_update_jiedu" with the "index" extra (-1 when absent) through the local
     * broadcast manager, then opens JieDuActivity with read_id and read_title and finishes this
     * page.
     */
    public void jumpToJiedu() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_update_jiedu");
        intent.putExtra("index", getIntent().getIntExtra("index", -1));
        Logger.writeInfo("addStudySuccess");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent readingIntent = new Intent(this, JieDuActivity.class);
        readingIntent.putExtra("read_id", jieduInfo.read_id);
        readingIntent.putExtra("read_title", jieduInfo.read_title);
        startActivity(readingIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume here and onPause below are always called as a pair, one in each
        // lifecycle method.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views under viewParent are removed before the bound webview is destroyed.
        viewParent.removeAllViews();
        webview.destroy();
    }
}
