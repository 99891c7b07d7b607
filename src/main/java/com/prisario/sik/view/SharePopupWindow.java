/*
 * A bottom action sheet that shares to four targets through ShareSDK: QQ, QZone, WeChat and WeChat
 * Moments. A constructor inflates the layout and wires five buttons to onClick. onClick calls the
 * matching share method, dismisses the popup, then hides parentView. Each share method fills that
 * platform's ShareParams from a source chosen by shareType: "app" uses fixed string resources
 * about the app, and "content" uses the title, url, text and image URL given to the longer
 * constructor. Those four fields default to empty strings, so using "content" with the shorter
 * constructor shares empty values.
 */
package com.prisario.sik.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;
import com.prisario.sik.log.Logger;

import java.util.HashMap;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * This must not be null, because every share method calls equals on it. Any value other than
     * "app" or "content" sends params with nothing set.
     */
    private String shareType;
    private View parentView;
    private String title = "";
    private String url = "";
    private String shareText="";
    private String imageUrl="";

    // ShareSDK API
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };
    private void shareToQZone() {
        QZone.ShareParams sp = new QZone.ShareParams();
        if(shareType.equals("app")) {
            // Strings for "app" come from SdkInitializer.context rather than the context field.
            // share_url is used as both the title link and the site link.
            sp.setTitle(SdkInitializer.context.getString(R.string.share_title));
            sp.setTitleUrl(SdkInitializer.context.getString(R.string.share_url));
            sp.setText(SdkInitializer.context.getString(R.string.share_content));
            sp.setImageUrl(SdkInitializer.context.getString(R.string.share_imgurl));
            sp.setSite(SdkInitializer.context.getString(R.string.app_name));
            sp.setSiteUrl(SdkInitializer.context.getString(R.string.share_url));
        }
        else if(shareType.equals("content")){
            sp.setTitle(title);
            sp.setTitleUrl(url);
            sp.setText(shareText);
            sp.setImageUrl(imageUrl);
            // The site name is the app name in both branches, and url fills both the title link
            // and the site link.
            sp.setSite(SdkInitializer.context.getString(R.string.app_name));
            sp.setSiteUrl(url);
            Logger.writeInfo("title:"+title);
            Logger.writeInfo("url:"+url);
            Logger.writeInfo("shareDic:"+shareText);
            Logger.writeInfo("imgUrl:"+imageUrl);
        }
        // The listener is attached before share is called, so any callbacks from this share reach
        // it.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformListener);
        qzone.share(sp);
    }
    private void shareToQQ() {
        // Uses the same field mapping as shareToQZone, with QQ's params class.
        QQ.ShareParams sp = new QQ.ShareParams();
        if(shareType.equals("app")) {
            sp.setTitle(SdkInitializer.context.getString(R.string.share_title));
            sp.setTitleUrl(SdkInitializer.context.getString(R.string.share_url));
            sp.setText(SdkInitializer.context.getString(R.string.share_content));
            sp.setImageUrl(SdkInitializer.context.getString(R.string.share_imgurl));
            sp.setSite(SdkInitializer.context.getString(R.string.app_name));
            sp.setSiteUrl(SdkInitializer.context.getString(R.string.share_url));
        }
        else if(shareType.equals("content")){
            Logger.writeInfo("title:"+title);
            Logger.writeInfo("url:"+url);
            Logger.writeInfo("shareDic:"+shareText);
            Logger.writeInfo("imgUrl:"+imageUrl);

            sp.setTitle(title);
            sp.setTitleUrl(url);
            sp.setText(shareText);
            sp.setImageUrl(imageUrl);
            sp.setSite(SdkInitializer.context.getString(R.string.app_name));
            sp.setSiteUrl(url);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(platformListener);
        qq.share(sp);
    }

    private void shareToWechat() {
        Logger.writeInfo("微信分享");
        Wechat.ShareParams sp = new Wechat.ShareParams();
        if(shareType.equals("app")) {
            sp.title = SdkInitializer.context.getString(R.string.share_title);
            sp.url = SdkInitializer.context.getString(R.string.share_url);
            sp.text = SdkInitializer.context.getString(R.string.share_content);
            // WeChat "app" shares send the launcher icon decoded into a Bitmap, using the context
            // field's resources. QQ and QZone instead get the share_imgurl string.
            sp.imageData = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
            // Both branches set the same numeric shareType.
            sp.shareType = 4;
        }
        else if(shareType.equals("content")){
            Logger.writeInfo("content微信分享");
            Logger.writeInfo("title:"+title);
            Logger.writeInfo("url:"+url);
            Logger.writeInfo("shareDic:"+shareText);
            Logger.writeInfo("imgUrl:"+imageUrl);
            sp.title=title;
            sp.url=url;
            sp.text=shareText;
            // "content" shares pass the image by URL rather than as a bitmap.
            sp.imageUrl=imageUrl;
            sp.shareType = 4;
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(platformListener);
        wechat.share(sp);
    }

    private void shareToWechatMoments() {
        // Uses the same field mapping as shareToWechat, sent to the Moments platform.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        if (shareType.equals("app")) {
            sp.title = SdkInitializer.context.getString(R.string.share_title);
            sp.url = SdkInitializer.context.getString(R.string.share_url);
            sp.text = SdkInitializer.context.getString(R.string.share_content);
            sp.imageData = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
            sp.shareType = 4;
        }
        else if (shareType.equals("content")) {
            Logger.writeInfo("title:"+title);
            Logger.writeInfo("url:"+url);
            Logger.writeInfo("shareDic:"+shareText);
            Logger.writeInfo("imgUrl:"+imageUrl);

            sp.title=title;
            sp.url=url;
            sp.text=shareText;
            sp.imageUrl=imageUrl;
            sp.shareType = 4;
        }
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
        wechat.setPlatformActionListener(platformListener);
        wechat.share(sp);
    }

    /**
     * Package-private field holding the inflated dialog_share layout, which is also this popup's
     * content.
     */
    View contentView;


    /**
     * The shorter constructor leaves title, url, shareText and imageUrl at their empty defaults,
     * so it fits shareType "app".
     */
    public SharePopupWindow(Context context, String shareType, View parentView) {
        super(context);

        this.context = context;
        this.parentView = parentView;
        this.shareType = shareType;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_share, null);

        // set the contentView view
        setContentView(contentView);

        // The sheet is full width, its height wraps the buttons, and it uses a sheet-style
        // animation.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // The colour is ARGB, a translucent black behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));

        contentView.findViewById(R.id.share_btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_friend).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_qzone).setOnClickListener(this);

    }


    /**
     * The longer constructor stores and logs the values used when shareType is "content". Its
     * layout and button wiring match the shorter constructor.
     */
    public SharePopupWindow(Context context, String shareType, View parentView,
                            String title,
                            String url,
                            String shareText,
                            String imageUrl) {
        super(context);
        this.context = context;
        this.parentView = parentView;
        this.shareType = shareType;
        this.title=title;
        this.url=url;
        this.shareText=shareText;
        this.imageUrl=imageUrl;
        Logger.writeInfo("title:"+title);
        Logger.writeInfo("url:"+url);
        Logger.writeInfo("shareDic:"+shareText);
        Logger.writeInfo("imgUrl:"+imageUrl);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_share, null);

        // set the contentView view
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        contentView.findViewById(R.id.share_btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_friend).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_btn_qzone).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Each of the four share buttons starts its share and then dismisses; the cancel
            // button only dismisses.
            case R.id.share_btn_qq:
                shareToQQ();
                dismiss();
                break;
            case R.id.share_btn_qzone:
                shareToQZone();
                dismiss();
                break;
            case R.id.share_btn_weixin:
                shareToWechat();
                dismiss();
                break;
            case R.id.share_btn_friend:
                shareToWechatMoments();
                dismiss();
                break;
            case R.id.share_btn_cancel:
                dismiss();
                break;
        }
        // This runs after every click, including ids that match no case, and hides the view passed
        // in as parentView.
        this.parentView.setVisibility(View.GONE);
    }
}
