/*
 * Stand-in for the WeChat SDK's BaseResp (the WeChat SDK is not rebuilt here).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
