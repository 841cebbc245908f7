/*
 * Keeps the signed-in user's profile in a static UserInfo cache backed by the "userConfig"
 * SharedPreferences file. initHelper opens the file and loads the cache, and every other method
 * reads or writes through mConfigSP, so initHelper must run first. updateRegistUserInfo and
 * clearRegistUserInfo change the cache and the unsuffixed keys together. rememberUserInfo and
 * getRememberUserInfo keep separate copies under keys that end in the enterprise flag.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoHelper {
    private static UserInfo userInfo;
    private static SharedPreferences mConfigSP;

    public static void initHelper(Context mContext) {
        // MODE_PRIVATE restricts the file to this app. The cache is loaded immediately, so
        // getUserInfo does not need to reload it afterwards.
        mConfigSP = mContext.getSharedPreferences("userConfig",
                Context.MODE_PRIVATE);
        // 初始化注册的用户信息
        initRegistUserInfo();
    }

    /**
     * 获取用户的登录信息
     */
    public static UserInfo getUserInfo() {
        // Reloads lazily from preferences when the cache is empty, which still needs mConfigSP
        // from initHelper.
        if (userInfo == null) {
            initRegistUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取用户的登录信息
     */
    public static UserInfo getMUserInfo() {
        // Unlike getUserInfo, this never reads preferences. On an empty cache it returns a fresh,
        // uncached UserInfo, so changes to that object are not kept.
        if (userInfo == null) {
            return new UserInfo();
        } else {
            return userInfo;
        }
    }

    private static void initRegistUserInfo() {
        // 注册用户信息
        userInfo = new UserInfo();
        // uid defaults to an empty string, the other text fields to null and the numbers to 0, so
        // a never-saved user has uid "".
        userInfo.setUid(mConfigSP.getString("uid", ""));
        userInfo.setUsername(mConfigSP.getString("username", null));
        userInfo.setToken(mConfigSP.getString("token", null));
        userInfo.setType(mConfigSP.getString("type", null));
        userInfo.setMoney(mConfigSP.getInt("money", 0));
        userInfo.setComm(mConfigSP.getInt("comm", 0));
        userInfo.setScore(mConfigSP.getInt("score", 0));
        userInfo.setExp(mConfigSP.getString("exp", null));
        userInfo.setLevel(mConfigSP.getString("level", null));
        userInfo.setLast_login(mConfigSP.getString("last_login", null));
        userInfo.setNick(mConfigSP.getString("nick", null));

    }

    /**
     * 设置注册用户的更新后，设置进用户信息中
     */
    public static void updateRegistUserInfo(UserInfo newUserInfo) {
        // A null argument is ignored. The given object itself becomes the cache, so later changes
        // the caller makes to it show through getUserInfo but are not saved until this method runs
        // again.
        if (newUserInfo != null) {
            userInfo = newUserInfo;
            SharedPreferences.Editor edit = mConfigSP.edit();
            edit.putString("uid", userInfo.getUid());
            edit.putString("username", userInfo.getUsername());
            edit.putString("nick", userInfo.getNick());
            edit.putInt("money", userInfo.getMoney());
            edit.putInt("comm", userInfo.getComm());
            edit.putInt("score", userInfo.getScore());
            edit.putString("exp", userInfo.getExp());
            edit.putString("level", userInfo.getLevel());
            edit.putString("last_login", userInfo.getLast_login());
            edit.putString("type", userInfo.getType());
            edit.putString("token", userInfo.getToken());
            // commit writes synchronously on the calling thread before returning.
            edit.commit();
        }
    }

    /**
     * 清空注册用户的信息
     */
    public static void clearRegistUserInfo() {
        // The cache is set to an empty object instead of null, so getUserInfo does not reload from
        // the cleared file. Putting null for a string key removes that key, so a later load
        // returns the defaults.
        userInfo = new UserInfo();
        SharedPreferences.Editor edit = mConfigSP.edit();
        edit.putString("uid", null);
        edit.putString("username", null);
        edit.putString("nick", null);
        edit.putInt("money", 0);
        edit.putInt("comm", 0);
        edit.putInt("score", 0);
        edit.putString("exp", null);
        edit.putString("level", null);
        edit.putString("last_login", null);
        edit.putString("type", null);
        edit.putString("token", null);
        edit.commit();
    }

    /**
     * 记住用户信息
     */
    public static void rememberUserInfo(RemeberUserInfo rememberUserInfo) {
        SharedPreferences.Editor edit = mConfigSP.edit();
        // Each key gets the isEnterprise value appended as text. getRememberUserInfo(true) reads
        // keys such as uidtrue and getRememberUserInfo(false) reads uidfalse, which keeps them
        // apart from the unsuffixed current-user keys.
        edit.putString("uid" + rememberUserInfo.isEnterprise(), rememberUserInfo.getUid());
        edit.putString("username" + rememberUserInfo.isEnterprise(), rememberUserInfo.getUsername());
        edit.putString("nick" + rememberUserInfo.isEnterprise(), rememberUserInfo.getNick());
        edit.putInt("money" + rememberUserInfo.isEnterprise(), rememberUserInfo.getMoney());
        edit.putInt("comm" + rememberUserInfo.isEnterprise(), rememberUserInfo.getComm());
        edit.putInt("score" + rememberUserInfo.isEnterprise(), rememberUserInfo.getScore());
        edit.putString("exp" + rememberUserInfo.isEnterprise(), rememberUserInfo.getExp());
        edit.putString("level" + rememberUserInfo.isEnterprise(), rememberUserInfo.getLevel());
        edit.putString("last_login" + rememberUserInfo.isEnterprise(), rememberUserInfo.getLast_login());
        edit.putString("type" + rememberUserInfo.isEnterprise(), rememberUserInfo.getType());
        edit.putString("token" + rememberUserInfo.isEnterprise(), rememberUserInfo.getToken());
        edit.commit();
    }
    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // Leaves the cached userInfo untouched, so getUserInfo keeps returning the old object.
        // token and username are stored as empty strings rather than removed, so a later load
        // reads "" for them instead of null.
        SharedPreferences.Editor edit = mConfigSP.edit();
        edit.putString("uid", null);
        edit.putString("token", "");
        edit.putString("username", "");
        edit.putInt("rememberUserType", 0);
        edit.putString("rememberHeadPic", "");
        edit.putInt("rememberTotal", 0);
        edit.putString("rememberMoblie", "");
        edit.putString("rememberWeixin", "");
        edit.commit();
    }

    /**
     * 获取记住的用户的信息
     */
    public static RemeberUserInfo getRememberUserInfo(boolean isEnterprise) {
        // Returns a new object on every call. Missing keys give the same defaults as
        // initRegistUserInfo, e.g. uid "".
        RemeberUserInfo rememberUserInfo = new RemeberUserInfo();
        rememberUserInfo.setUid(mConfigSP.getString("uid" + isEnterprise, ""));
        rememberUserInfo.setUsername(mConfigSP.getString("username" + isEnterprise, null));
        rememberUserInfo.setNick(mConfigSP.getString("nick" + isEnterprise, null));
        rememberUserInfo.setMoney(mConfigSP.getInt("money" + isEnterprise, 0));
        rememberUserInfo.setComm(mConfigSP.getInt("comm" + isEnterprise, 0));
        rememberUserInfo.setScore(mConfigSP.getInt("score" + isEnterprise, 0));
        rememberUserInfo.setExp(mConfigSP.getString("exp" + isEnterprise, null));
        rememberUserInfo.setLevel(mConfigSP.getString("level" + isEnterprise, null));
        rememberUserInfo.setLast_login(mConfigSP.getString("last_login" + isEnterprise, null));
        rememberUserInfo.setType(mConfigSP.getString("type" + isEnterprise, null));
        rememberUserInfo.setToken(mConfigSP.getString("token" + isEnterprise, null));
        return rememberUserInfo;
    }
}
