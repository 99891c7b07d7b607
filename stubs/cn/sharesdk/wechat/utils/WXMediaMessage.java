package cn.sharesdk.wechat.utils;

/**
 * Stand-in (see cn.sharesdk.framework.ShareSDK): a message handed over by WeChat.
 */
public class WXMediaMessage {
    public Object mediaObject;
}
