/*
 * Fetches a version-info document on a background thread and unpacks it into fields that callers
 * read through the getters. doInBackground passes params[0] to NetGetPostUtil.sendGet.
 * onPostExecute then runs on the UI thread and parses the returned text as JSON into versionname,
 * note, versioncode, url and updatecode. Until that step finishes, the fields hold their defaults
 * (null or 0), so readers must wait for the task to complete.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJosnString extends AsyncTask<String, Void, String> {

    private Context context;
    private String url;
    private String note;
    private int versioncode;
    String versionname;
    private int updatecode;

    public int getUpdatecode() {
        return updatecode;
    }

    public void setUpdatecode(int updatecode) {
        this.updatecode = updatecode;
    }

    public MyJosnString(Context context) {
        this.context = context;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        Log.d("请求参数", params[0]);

        // params[0] is the request target and any further arguments are ignored. Calling execute
        // with no arguments throws ArrayIndexOutOfBoundsException in the log call just before
        // this.
        return NetGetPostUtil.sendGet(params[0]);

    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        System.out.println("--------" + result);
        // A null response skips parsing and leaves every field unchanged.
        if (result != null) {
            try {
                JSONObject infoJson = new JSONObject(result);
                // Keys are read in this order, and getString/getInt throw on a missing or mistyped
                // key. Fields set before the failing key keep their new values, the rest keep
                // their old ones, and the exception is logged below.
                setVersionname(infoJson.getString("versionname"));
                System.out.println("---versionname--" + getVersionname());
                setNote(infoJson.getString("note"));
                System.out.println("---note--" + getNote());
                setVersioncode(infoJson.getInt("versioncode"));
                System.out.println("---versioncode--" + getVersioncode());
                setUrl(infoJson.getString("url"));
                System.out.println("---url--" + getUrl());
                // The stored value is the server's updatecode plus one, e.g. 3 is kept as 4.
                setUpdatecode(infoJson.getInt("updatecode") + 1);
                System.out.println("---updatecode--" + getUpdatecode());
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
            }
        }

    }

    /**
     * Returns null for null, blank or unparseable input, e.g. "  " gives null without parsing. A
     * parse error is printed to System.err rather than thrown.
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
