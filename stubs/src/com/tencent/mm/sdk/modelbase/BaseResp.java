/*
 * Stand-in for the messaging app SDK's response base class, which cannot be had here.
 * errCode: 0 done, -1 error, -2 cancelled by the user (what Pay_Activity's "result" extra uses).
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;

        private ErrCode() {
        }
    }

    static final String KEY_TYPE = "standin_wxresp_type";
    static final String KEY_ERR_CODE = "standin_wxresp_errCode";
    static final String KEY_ERR_STR = "standin_wxresp_errStr";
    static final String KEY_TRANSACTION = "standin_wxresp_transaction";
    static final String KEY_OPEN_ID = "standin_wxresp_openId";

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    /** Writes this response into b, as carried to the entry activity's Intent. */
    public void toBundle(Bundle b) {
        b.putInt(KEY_TYPE, getType());
        b.putInt(KEY_ERR_CODE, errCode);
        b.putString(KEY_ERR_STR, errStr);
        b.putString(KEY_TRANSACTION, transaction);
        b.putString(KEY_OPEN_ID, openId);
    }

    /** Reads what toBundle wrote. */
    public void fromBundle(Bundle b) {
        errCode = b.getInt(KEY_ERR_CODE, ErrCode.ERR_COMM);
        errStr = b.getString(KEY_ERR_STR);
        transaction = b.getString(KEY_TRANSACTION);
        openId = b.getString(KEY_OPEN_ID);
    }

    /** The response type written by toBundle, or -1 when b holds no response. */
    public static int typeIn(Bundle b) {
        return b == null ? -1 : b.getInt(KEY_TYPE, -1);
    }
}
