package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response: the result code (0 paid) and its text.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
}
