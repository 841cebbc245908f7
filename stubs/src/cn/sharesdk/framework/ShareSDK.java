/*
 * Stand-in for the share/sign-in SDK's entry point, which cannot be had here.
 * Written from the app's callers (MSysApplication, Login_Activity).
 *
 * Test hooks: setTestIdentity gives a platform an account so that its sign-in completes;
 * clearTestIdentities removes them all.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ShareSDK {

    private static final String LOG_TAG = "ShareSDK-standin";
    private static final Map<String, String[]> IDENTITIES = new HashMap<String, String[]>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "share-standin");
                    t.setDaemon(true);
                    return t;
                }
            });
    private static volatile Context appContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    /** A new Platform object for the given name; QZone, Wechat and SinaWeibo get their own class. */
    public static Platform getPlatform(String name) {
        if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return new Platform(name);
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i(LOG_TAG, "event " + event + " on " + (platform == null ? null : platform.getName()));
    }

    // ---- test hooks ----

    /** Gives platformName an account: its showUser/authorize then completes with these values. */
    public static void setTestIdentity(String platformName, String userId, String userName,
            String userIcon) {
        synchronized (IDENTITIES) {
            IDENTITIES.put(platformName, new String[] {userId, userName, userIcon});
        }
    }

    /** Removes every identity given by setTestIdentity; sign-ins are cancelled again. */
    public static void clearTestIdentities() {
        synchronized (IDENTITIES) {
            IDENTITIES.clear();
        }
    }

    // ---- used by Platform and OnekeyShare ----

    static String[] testIdentity(String platformName) {
        synchronized (IDENTITIES) {
            String[] id = IDENTITIES.get(platformName);
            return id == null ? null : id.clone();
        }
    }

    /** Runs r on the stand-in's worker thread, in submission order. */
    public static void runOffUiThread(Runnable r) {
        WORKER.execute(r);
    }
}
