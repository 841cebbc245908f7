/*
 * Stand-in for the messaging app SDK's constants, which cannot be had here.
 * Only the request/response type of a payment, for a WXPayEntryActivity to test resp.getType().
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    /** Type of a PayReq / PayResp. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
