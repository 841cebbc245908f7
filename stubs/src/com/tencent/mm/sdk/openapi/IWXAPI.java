/*
 * Stand-in for the messaging app SDK's API interface, which cannot be had here.
 * Written from the app's callers (Pay_Activity, Login_Activity, weixin/GetWechatData) and from
 * what a wxapi.WXPayEntryActivity needs (handleIntent).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.IWXAPIEventHandler;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    /** True when the messaging app's package is installed on the device. */
    boolean isWXAppInstalled();

    /** True when the installed messaging app can take this SDK's requests. */
    boolean isWXAppSupportAPI();

    /** Sends req to the messaging app; its answer comes back to the app's entry activity. */
    boolean sendReq(BaseReq req);

    /** Passes the response carried by intent, if any, to handler.onResp; false when none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
