/*
 * Stand-in for the messaging app SDK's factory, which cannot be had here.
 * Written from the app's callers (Pay_Activity, Login_Activity: createWXAPI(context, null)).
 *
 * Nothing is ever paid through this stand-in: sendReq only records the request. A payment answer
 * reaches the app only as an Intent to its own <package>.wxapi.WXPayEntryActivity, which a test
 * builds with payResultIntent(...) and the activity reads with IWXAPI.handleIntent.
 *
 * Test hooks: lastPayReq(), payResultIntent(Context, int), setTestAppInstalled(Boolean),
 * resetTestState().
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.IWXAPIEventHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    /** Package of the messaging app whose presence isWXAppInstalled checks. */
    static final String CLIENT_PACKAGE = "com.tencent.mm";

    private static volatile BaseReq lastRequest;
    private static volatile Boolean testAppInstalled;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    // ---- test hooks ----

    /** The request most recently given to any IWXAPI.sendReq when it is a PayReq, else null. */
    public static PayReq lastPayReq() {
        BaseReq r = lastRequest;
        return r instanceof PayReq ? (PayReq) r : null;
    }

    /**
     * The Intent the messaging app would send back after a payment: it targets
     * context's package + ".wxapi.WXPayEntryActivity" and carries a PayResp with errCode
     * (0 paid, -1 error, -2 cancelled) and the last PayReq's prepayId and extData.
     */
    public static Intent payResultIntent(Context context, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        PayReq req = lastPayReq();
        if (req != null) {
            resp.prepayId = req.prepayId;
            resp.extData = req.extData;
            resp.transaction = req.transaction;
        }
        Bundle b = new Bundle();
        resp.toBundle(b);
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
        intent.putExtras(b);
        return intent;
    }

    /** Forces isWXAppInstalled/isWXAppSupportAPI; null goes back to asking the PackageManager. */
    public static void setTestAppInstalled(Boolean installed) {
        testAppInstalled = installed;
    }

    /** Forgets recorded requests and the forced install state. */
    public static void resetTestState() {
        lastRequest = null;
        testAppInstalled = null;
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            Boolean forced = testAppInstalled;
            if (forced != null) {
                return forced;
            }
            if (context == null) {
                return false;
            }
            try {
                context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (BaseResp.typeIn(extras) == ConstantsAPI.COMMAND_PAY_BY_WX) {
                handler.onResp(new PayResp(extras));
                return true;
            }
            return false;
        }
    }
}
