/*
 * Shows one course's web detail page with a subscribe bar and optional share and study shortcuts.
 * onCreate reads the course summary as JSON from the "homeOkamiList" extra, asks HomeWebController
 * to load details for its course_id, and registers a local receiver for the pay-success action.
 * showWebContent stores price, buyType, sdId and isDerate, and onClick later reads them to choose
 * between PayActivity, collectCourse and LearnActivity. A pay-success broadcast calls
 * jumpToCourseInfo, which notifies the opening list through a local broadcast, opens
 * MeCourseInfoActivity and closes this page.
 */
package com.prisario.sik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.prisario.sik.R;
import com.prisario.sik.api.data.HomeOkamiList;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.presenter.HomeWebController;
import com.prisario.sik.view.SharePopupWindow;
import com.prisario.sik.view.TitleBarIconView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeWebActivity extends BaseActivity implements TitleBarIconView.OnRightItemClickListener {
    private HomeWebController presenter;
    /**
     * Raw JSON from the intent; stays empty when the extra is missing.
     */
    private String okamiInfoJson = "";
    /**
     * Never null after onCreate, because a missing or empty extra gives a new HomeOkamiList, so
     * later reads of course_id do not need a null check.
     */
    private HomeOkamiList okamiInfo;
    @BindView(R.id.view_parent)
    RelativeLayout viewParent;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;
    @BindView(R.id.view_addstudy)
    RelativeLayout viewAddstudy;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.txt_sdid)
    TextView txtSdid;
    /**
     * Names the list screen that opened this page; jumpToCourseInfo switches on it to pick which
     * update action to broadcast.
     */
    private String pageType = "";
    /**
     * Empty until showWebContent runs, and an empty price sends a subscribe tap straight to
     * collectCourse.
     */
    private String price = "";
    /**
     * Both "" and "0" hide txtSdid; any other value is turned into an int column id for
     * LearnActivity.
     */
    private String sdId = "";
    /**
     * Copied from isBuy; the pay path in onClick is taken only while this is 0.
     */
    private int buyType = 0;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver buyReceiver;
    @BindView(R.id.img_actinfo_bg)
    ImageView img_actinfo_bg;
    @BindView(R.id.parentView)
    RelativeLayout parentView;
    /**
     * Null until showActivityPopup runs, which is why onClick checks it before dismissing.
     */
    private SharePopupWindow popup;
    private String isDerate = ""; //是否是降价课程

    private void initShareItem() {
        List<TitleBarIconView.RightItem> rightItems = new ArrayList<>();
        TitleBarIconView.RightItem item = new TitleBarIconView.RightItem();
        // One drawable id serves as the pressed, the normal and the shown image of the share button.
        item.pressedRes = item.normalRes = item.imageRes = R.drawable.nav_share;
        // onRightItemClick matches on this tag, so both places must change together.
        item.tag = "share";
        rightItems.add(item);
        titleBar.setRightItem(rightItems);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.writeInfo("HomeWebActivity");
        setContentView(R.layout.activity_homeweb);
        ButterKnife.bind(this);
        titleBar.setOnItemClickListener(this);
        presenter = new HomeWebController(this);
        Intent intent = getIntent();
        // A missing extra and an empty one both give an empty HomeOkamiList, so the title text is
        // left as the layout set it.
        if (intent.getStringExtra("homeOkamiList") != null) {
            okamiInfoJson = intent.getStringExtra("homeOkamiList");
            pageType = StringUtils.nullToEmpty(intent.getStringExtra("type"));
            if (okamiInfoJson.equals("")) {
                okamiInfo = new HomeOkamiList();
            } else {
                // Fastjson maps the JSON keys onto HomeOkamiList fields; a null live_name becomes
                // an empty title.
                okamiInfo = JSON.parseObject(okamiInfoJson, HomeOkamiList.class);
                titleBar.setTitleText(StringUtils.nullToEmpty(okamiInfo.live_name));
            }

        } else {
            okamiInfo = new HomeOkamiList();
        }
        Logger.writeInfo("homeOkamiList.course_id:" + okamiInfo.course_id);
        Logger.writeInfo("homeOkamiList.okami_name:" + okamiInfo.okami_name);
        // Detail results come back through the public callbacks such as showWebContent and
        // showToast.
        presenter.loadHomeWebDetail(okamiInfo.course_id);
        // Registered last; onDestroy unregisters the same receiver from the same manager.
        registerPaySuccessReceiver();
    }

    private void registerPaySuccessReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_paysucces");
        buyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only "action_update_paysucces" is in the filter, so this check matches the one
                // action that can arrive.
                if (intent.getAction().equals("action_update_paysucces")) {
                    Logger.writeInfo("接收到支付成功广播");
                    jumpToCourseInfo();
                }
            }
        };
        broadcastManager.registerReceiver(buyReceiver, intentFilter);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {
        // Items without a tag are ignored. Sharing needs a stored userId, and an empty one opens
        // LoginActivity instead of loading share info.
        if (item.tag != null && item.tag.equals("share")) {
            String userId = PrefsUtil.getString("userId", "");
            if (userId.equals("")) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                presenter.loadWebShareInfo(okamiInfo.course_id, "2");
            }
        }
    }

    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    /**
     * sdid, derateFlag and isShare must be non-null because equals is called on them. Each call
     * builds a new WebView and adds it to viewParent, so a second call would stack another page.
     */
    public void showWebContent(String url, String okamiPrice, int isBuy, String sdid, String derateFlag, String isShare) {
        sdId = sdid;
        isDerate = derateFlag;
        if (isShare.equals("1")) {
            initShareItem();
        }
        WebView webView = new WebView(this);
        webView.setId(R.id.webView_home);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webView.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webView.loadUrl(url);
        webView.setVerticalScrollBarEnabled(true);
        viewParent.addView(webView);

        // Only the exact string "0.00" keeps the layout's price text; for example "19.90" shows as
        // "订阅￥19.90", while "0" would still be shown.
        if (!okamiPrice.equals("0.00")) {
            txtPrice.setText("订阅￥" + okamiPrice);
        }
        price = okamiPrice;
        buyType = isBuy;
        // The subscribe bar becomes visible only once details have arrived, so no tap can reach
        // onClick with an empty price.
        viewAddstudy.setVisibility(View.VISIBLE);
        // For example, sdid "12" shows the study shortcut, while "" or "0" removes it from the
        // layout.
        if (sdId.equals("") || sdId.equals("0")) {
            txtSdid.setVisibility(View.GONE);
        } else {
            txtSdid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the share popup at the bottom of parentView and reveals img_actinfo_bg; tapping that
     * image in onClick dismisses the popup and hides the image again.
     */
    public void showActivityPopup(String title, String url, String shareText, String imageUrl) {
        popup = new SharePopupWindow(this, "content", img_actinfo_bg, title, url, shareText, imageUrl);
        img_actinfo_bg.setVisibility(View.VISIBLE);
        popup.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackClick() {
        Logger.writeInfo("onBack");
        finish();
    }

    /**
     * A "DaShenFragment" or "JinJieFragment" pageType sends its own update action with the "index"
     * extra (-1 if absent). Any other pageType sends nothing. In every case it then opens
     * MeCourseInfoActivity with course_id and is_derate and finishes this page.
     */
    public void jumpToCourseInfo() {
        Intent intent = new Intent();
        switch (pageType) {
            case "DaShenFragment":
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("action_update_dashen");
                intent.putExtra("index", getIntent().getIntExtra("index", -1));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
            case "JinJieFragment":
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("action_update_jieduan");
                intent.putExtra("index", getIntent().getIntExtra("index", -1));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
        }
        Intent courseIntent = new Intent(this, MeCourseInfoActivity.class);
        courseIntent.putExtra("course_id", okamiInfo.course_id);
        courseIntent.putExtra("is_derate", isDerate);
        startActivity(courseIntent);
        finish();
    }

    @OnClick({R.id.img_actinfo_bg, R.id.view_addstudy, R.id.txt_sdid})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_actinfo_bg:
                if (popup != null) {
                    popup.dismiss();
                }
                img_actinfo_bg.setVisibility(View.GONE);
                break;
            case R.id.view_addstudy:
                // Paid path: price is non-empty, buyType is 0 and price parses above 0. This opens
                // PayActivity with type "10". "0.00" parses to 0 and falls through to
                // collectCourse. A non-numeric price makes parseFloat throw.
                if (StringUtils.isNotEmpty(price) && buyType == 0) {
                    if (Float.parseFloat(price) > 0) { //付费
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra("column_id", okamiInfo.course_id + "");
                        intent.putExtra("column_name", okamiInfo.live_name);
                        intent.putExtra("dashen_id", okamiInfo.okami_id + "");
                        Logger.writeInfo("okami_id:" + okamiInfo.okami_id);
                        intent.putExtra("column_img", okamiInfo.live_img);
                        intent.putExtra("money", price + "");
                        intent.putExtra("type", "10");
                        startActivity(intent);
                    } else {
                        presenter.collectCourse(okamiInfo.course_id);
                    }
                } else {
                    presenter.collectCourse(okamiInfo.course_id);
                }
                break;
            case R.id.txt_sdid:
                // The study page receives sdId converted to an int through StringUtils.toInt, with
                // 0 given as the second argument, and an empty column name.
                Intent intent = new Intent(this, LearnActivity.class);
                intent.putExtra("column_id", StringUtils.toInt(sdId, 0));
                intent.putExtra("column_name", "");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerPaySuccessReceiver so pay-success broadcasts stop reaching this
        // destroyed page.
        broadcastManager.unregisterReceiver(buyReceiver);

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

}
