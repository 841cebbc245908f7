/*
 * Stand-in for the bank-card payment plugin's payment screen, which cannot be had here.
 * Written from the app's caller (Pay_Activity.onActivityResult reads the String extra
 * "pay_result" - "success", "fail" or "cancel"; it also logs "merchantOrderId", which this
 * stand-in has no value for and leaves out).
 *
 * Nobody can pay here, so the activity finishes at once with "cancel" ("fail" when no
 * transaction number was given), unless a test set the answer with setTestResult.
 *
 * Test hooks: setTestResult(String), resetTestState().
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    public static final String EXTRA_PAY_RESULT = "pay_result";

    private static volatile String testResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent() == null ? null : getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN);
        String result;
        if (testResult != null) {
            result = testResult;
        } else if (TextUtils.isEmpty(tn)) {
            result = "fail";
        } else {
            result = "cancel";
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, result);
        setResult("cancel".equals(result) ? RESULT_CANCELED : RESULT_OK, data);
        finish();
    }

    // ---- test hooks ----

    /**
     * Answer of later payments: "success", "fail" or "cancel"; null restores the default.
     * Any other value is refused with IllegalArgumentException.
     */
    public static void setTestResult(String result) {
        if (result != null && !"success".equals(result) && !"fail".equals(result)
                && !"cancel".equals(result)) {
            throw new IllegalArgumentException("pay_result must be success, fail or cancel");
        }
        testResult = result;
    }

    public static void resetTestState() {
        testResult = null;
    }
}
