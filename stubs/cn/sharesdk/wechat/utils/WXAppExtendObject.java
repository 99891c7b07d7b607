package cn.sharesdk.wechat.utils;

/**
 * Stand-in (see cn.sharesdk.framework.ShareSDK): an app message's extra info.
 */
public class WXAppExtendObject {
    public String extInfo;
}
