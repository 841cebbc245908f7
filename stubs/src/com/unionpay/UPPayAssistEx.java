/*
 * Stand-in for the bank-card payment plugin's launcher, which cannot be had here.
 * Written from the app's caller (Pay_Activity.doStartUnionPayPlugin): it starts the given payment
 * activity for a result, passing the order's transaction number (tn) and server mode. The result
 * comes back to the caller's onActivityResult with a "pay_result" extra (see PayActivity).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {

    /** Request code the payment activity is started with. */
    public static final int REQUEST_CODE = 10;
    /** startPayByJAR's answer when the payment activity was started. */
    public static final int PLUGIN_VALID = 0;
    /** startPayByJAR's answer when nothing could be started. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SP_ID = "spId";
    public static final String EXTRA_SYS_PROVIDER = "sysProvider";

    private UPPayAssistEx() {
    }

    public static int startPayByJAR(Context context, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        if (context == null || payActivity == null) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, payActivity);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_SP_ID, spId);
        intent.putExtra(EXTRA_SYS_PROVIDER, sysProvider);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return PLUGIN_VALID;
    }
}
