package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (WeChat pay and registration; not served).
 */
public class BaseReq {
}
