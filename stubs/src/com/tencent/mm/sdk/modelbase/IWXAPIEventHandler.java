/*
 * Stand-in for the messaging app SDK's callback interface, which cannot be had here.
 * IWXAPI.handleIntent calls it with the request or response found in an Intent.
 */
package com.tencent.mm.sdk.modelbase;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
