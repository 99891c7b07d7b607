/*
 * Confirms and pays for an item. onCreate fills the summary from intent extras and asks
 * PayController for the person's info and chapter list, which come back through showOkamiInfo and
 * showChapters. The pay button submits an order through the controller, and launchAliPay or
 * launchWechatPay start the chosen payment. Alipay results arrive as messages on handler and are
 * read in handleMessage; WeChat results are read in onResume from the static wxPayErrCode. On
 * success both paths send the same two local broadcasts and close the screen.
 */
package com.prisario.sik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisario.sik.R;
import com.prisario.sik.pay.AlipayPayment;
import com.prisario.sik.pay.PayResult;
import com.prisario.sik.api.data.ChapterList;
import com.prisario.sik.api.data.Okami;
import com.prisario.sik.presenter.PayController;
import com.prisario.sik.util.ImageLoader;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.util.StringUtils;
import com.prisario.sik.util.ToastUtils;
import com.prisario.sik.log.Logger;
import com.prisario.sik.view.TitleBarIconView;
import com.prisario.sik.wxapi.WxPayHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 支付
 */
public class PayActivity extends BaseActivity implements Handler.Callback, TitleBarIconView.OnRightItemClickListener {

    @BindView(R.id.tv_paytype_wechat)
    TextView tvPaytypeWechat;
    @BindView(R.id.tv_paytype_ali)
    TextView tvPaytypeAli;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.dv_logo)
    SimpleDraweeView dvLogo;
    @BindView(R.id.tv_column_name)
    TextView tvColumnName;
    @BindView(R.id.tv_column_num)
    TextView tvColumnNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_column_money)
    TextView tvColumnMoney;
    @BindView(R.id.view_list)
    LinearLayout viewList;
    @BindView(R.id.tv_dashen_name)
    TextView tvDashenName;
    @BindView(R.id.title_bar)
    TitleBarIconView titleBar;

    private PayController presenter;
    private String okamiId = "";
    private String columnId = "";
    private String money = "";
    /**
     * Filled from the intent "type" extra; it picks which argument of submitPayOrder receives
     * columnId.
     */
    private String payType = "";

    /**
     * Created in onCreate with this activity as its callback and handed to the Alipay payment, so
     * results come back through handleMessage.
     */
    private Handler handler;

    /**
     * Static, so it is shared across instances. 100 means no WeChat payment is pending, and
     * launchWechatPay sets it to 200. onResume treats 0 as success and resets any other value to
     * 100.
     */
    public static int wxPayErrCode = 100;

    public void showChapters(ChapterList data) {
        // A null anywhere in the chain, or an empty chapter list, leaves the list untouched.
        // Otherwise one row per chapter is inflated and appended to viewList in order.
        if (data != null && data.list != null && data.list.all_chapter != null && !data.list.all_chapter.isEmpty()) {
            for (ChapterList.Chapter chapter : data.list.all_chapter) {
                View view = getLayoutInflater().inflate(R.layout.item_chapter_view, null);
                TextView tvChapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
                tvChapterName.setText(chapter.chapter_name);
                viewList.addView(view);
            }
        }
    }

    public void showOkamiInfo(Okami okami) {
        // Shows the name and position separated by one space.
        tvDashenName.setText(okami.okami_name + " " + okami.okami_position);
    }

    @Override
    public void onRightItemClick(TitleBarIconView.RightItem item, ImageButton view) {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    public void launchAliPay(String goodsName, String description, String orderNo, String amount, String notifyUrl) {
        AlipayPayment payment = new AlipayPayment(this, handler);
        // pay takes the amount before the order number, the reverse of this method's parameter
        // order.
        payment.pay(goodsName, description, amount, orderNo, notifyUrl);
    }

    public void launchWechatPay(String appId, String partnerId, String sign, String timeStamp, String packageValue, String prepayId, String nonceStr) {
        WxPayHelper payHelper = new WxPayHelper(this);
        // Set before sending, so onResume sees a pending WeChat payment even if no result code
        // replaces 200.
        wxPayErrCode = 200;
        payHelper.sendPay(appId, partnerId, sign, timeStamp, packageValue, prepayId, nonceStr);
    }

    @OnClick({R.id.tv_paytype_wechat, R.id.tv_paytype_ali, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_paytype_wechat:
                // The two payment options are exclusive: selecting one clears the other, and the
                // selection decides the method code sent with the order.
                tvPaytypeWechat.setSelected(true);
                tvPaytypeAli.setSelected(false);
                break;
            case R.id.tv_paytype_ali:
                tvPaytypeWechat.setSelected(false);
                tvPaytypeAli.setSelected(true);
                break;
            case R.id.btn_pay:
                // An empty stored userId opens the login screen instead of submitting an order.
                if (PrefsUtil.getString("userId", "").equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Each type puts columnId into a different argument of submitPayOrder, and any
                    // type other than "9", "6" or "10" submits nothing. The last argument is "2"
                    // when WeChat is selected and "1" otherwise.
                    if (payType.equals("9")) {
                        presenter.submitPayOrder(null, null, null, null, columnId, null, money, okamiId, payType, tvPaytypeWechat.isSelected() ? "2" : "1");
                    } else if (payType.equals("6")) {
                        presenter.submitPayOrder(null, null, columnId, null, null, null, money, okamiId, payType, tvPaytypeWechat.isSelected() ? "2" : "1");
                    } else if (payType.equals("10")) {
                        presenter.submitPayOrder(null, null, null, null, null, columnId, money, okamiId, payType, tvPaytypeWechat.isSelected() ? "2" : "1");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        handler = new Handler(this);

        titleBar.setTitleText("订单确认");
        titleBar.setOnItemClickListener(this);

        presenter = new PayController(this);
        // Extras read here are null when missing and are passed on to the controller as they are.
        if (getIntent() != null) {
            okamiId = getIntent().getStringExtra("dashen_id");
            columnId = getIntent().getStringExtra("column_id");
            Logger.writeInfo("okami_id:" + okamiId);
            Logger.writeInfo("column_id:" + columnId);
            payType = getIntent().getStringExtra("type");
        }
        presenter.loadOkamiInfo(okamiId);
        tvColumnName.setText(getIntent().getStringExtra("column_name"));
        ImageLoader.load(getIntent().getStringExtra("column_img"), R.drawable.icon_default, dvLogo);

        if (getIntent().getStringExtra("column_num") != null) {
            tvColumnNum.setText("共" + getIntent().getStringExtra("column_num"));
        }
        // Formats the price with two decimals, e.g. "12.5" becomes "12.50", shown as "￥12.50" in
        // both price fields.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        money = getIntent().getStringExtra("money");
        Logger.writeInfo("money:" + money);
        Logger.writeInfo("money:" + StringUtils.isValid(money));
        if (StringUtils.isValid(money)) {
            String text = decimalFormat.format(Float.parseFloat(getIntent().getStringExtra("money")));
            tvMoney.setText("￥" + text);
            tvColumnMoney.setText("￥" + text);
        }
        // WeChat starts selected, so one of the two methods is always chosen before the first pay
        // tap.
        tvPaytypeWechat.setSelected(true);

        presenter.loadChapters(columnId);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        // On return the flag is handled once: 0 sends the success broadcasts and closes the
        // screen. Any other value is reset to 100 so the same result is not handled again.
        if (wxPayErrCode != 100) {
            Logger.writeInfo("wxpay_errCode:" + wxPayErrCode);
            if (wxPayErrCode == 0) {
                wxPayErrCode = 100;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("action_update_course");
                // The first broadcast sends a copy, so changing the action for the second one does
                // not alter the intent already queued.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(intent));
                intent.setAction("action_update_paysucces");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            } else {
                wxPayErrCode = 100;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Only what 1 is handled; its obj is taken as the raw result string and parsed to
                // get the status.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parseResult();
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("action_update_course");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(intent));
                    intent.setAction("action_update_paysucces");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    finish();
                } else {
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值视为支付失败
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        // Returning false reports the message as not consumed by this callback.
        return false;
    }
}
