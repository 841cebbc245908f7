/*
 * Builds a WeChat Pay request from server-supplied order fields and hands it to the WeChat client.
 * onPreExecute shows a toast, and doInBackground returns an empty string without any network call.
 * onPostExecute takes a ResultItem, so it overloads rather than overrides AsyncTask's
 * onPostExecute(String). The task's own completion therefore never reaches it, and callers invoke
 * it directly. setApi and setOrderId must be called first, since the request is sent through api
 * and carries orderId.
 */
package com.rentaza.zouyun8.weixin;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rentaza.zouyun8.logic.ResultItem;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWechatData extends AsyncTask<String, Void, String> {

    private Context context;
    private IWXAPI api;
    private String orderId;

    public GetWechatData(Context context) {
        this.context = context;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String doInBackground(String... params) {
        Log.d("请求参数", params[0]);
        // The result is an empty string whatever the input. params[0] is logged, so it must exist.
        return "";
    }

    public void onPostExecute(ResultItem result) {
        Log.d("微信订单获取", "结果 ：" + result);
        try {
            // A null result sends nothing and shows an error toast instead.
            if (result != null) {
                PayReq request = new PayReq();
                // Each PayReq field is copied from the lowercase key shown. Any exception from a
                // lookup or from sendReq is caught and logged below, with no toast.
                request.appId = result.getString("appid");
                System.out.println("---公众号账号ID"+request.appId);
                request.partnerId = result.getString("partnerid");
                System.out.println("---商户号 mch_id"+request.partnerId);
                request.prepayId = result.getString("prepayid");
                System.out.println("---预支付交易会话ID"+request.prepayId);
                request.nonceStr = result.getString("noncestr");
                System.out.println("---随机字符串"+request.nonceStr);
                request.timeStamp = result.getString("timestamp");
                System.out.println("---时间戳"+request.timeStamp);
                request.packageValue = result.getString("package");
                System.out.println("---扩展字段"+request.packageValue);
                request.sign = result.getString("sign");
                System.out.println("---签名"+request.sign);
                // Comes back unchanged in the PayResp, so WXPayEntryActivity can name the order.
                request.extData = orderId;
                // If setApi was not called, api is null and the resulting NullPointerException is
                // only logged, so no payment screen opens.
                api.sendReq(request);
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
        }
    }


    /**
     * Same contract as MyJosnString.getJSONObject: returns null for null, blank or unparseable
     * input, and prints parse errors rather than throwing them.
     */
    public static JSONObject getJSONObject(String str) {
        JSONObject jsonObject = null;
        if (str == null || str.trim().length() == 0)
            return jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace(System.err);
        }

        return jsonObject;
    }
}
