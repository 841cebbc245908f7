/*
 * Stand-in for the messaging app SDK's request base class, which cannot be had here.
 * Written from the app's use of PayReq (GetWechatData).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    /** True when the request carries what it needs to be sent. */
    public abstract boolean checkArgs();
}
