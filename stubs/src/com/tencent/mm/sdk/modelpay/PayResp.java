/*
 * Stand-in for the messaging app SDK's payment response, which cannot be had here.
 * errCode 0 means paid, -2 cancelled, -1 error.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /**
     * These bundle keys differ from the messaging app SDK's own, so fromBundle here reads only
     * bundles that this stub's toBundle wrote.
     */
    private static final String KEY_PREPAY_ID = "standin_wxresp_prepayId";
    private static final String KEY_EXT_DATA = "standin_wxresp_extData";

    public String prepayId;
    public String extData;

    public PayResp() {
    }

    public PayResp(Bundle b) {
        fromBundle(b);
    }

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle b) {
        super.toBundle(b);
        b.putString(KEY_PREPAY_ID, prepayId);
        b.putString(KEY_EXT_DATA, extData);
    }

    @Override
    public void fromBundle(Bundle b) {
        super.fromBundle(b);
        prepayId = b.getString(KEY_PREPAY_ID);
        extData = b.getString(KEY_EXT_DATA);
    }
}
