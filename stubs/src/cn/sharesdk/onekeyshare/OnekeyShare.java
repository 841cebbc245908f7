/*
 * Stand-in for the one-key-share kit, which cannot be had here.
 * Written from the app's caller (com.cyrevo.common.util.ShareUtil).
 *
 * show(Context) takes the share as set, lets the ShareContentCustomizeCallback adjust it for the
 * chosen platform (on the calling thread), records it, and then reports to the callback off the
 * UI thread with action Platform.ACTION_SHARE: onCancel, since nobody is there to pick a platform
 * and confirm, unless a test said otherwise with setTestResult(true), which gives onComplete.
 *
 * Test hooks: lastShare(), setTestResult(boolean), resetTestState().
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {

    private static volatile Share lastShare;
    private static volatile boolean testComplete;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        String name = Wechat.NAME;
        final Platform platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(ssoDisabled);

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        lastShare = new Share(name, title, titleUrl, text, url, imageUrl, params);

        final PlatformActionListener l = callback;
        final boolean complete = testComplete;
        if (l == null) {
            return;
        }
        ShareSDK.runOffUiThread(new Runnable() {
            @Override
            public void run() {
                if (complete) {
                    l.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onCancel(platform, Platform.ACTION_SHARE);
                }
            }
        });
    }

    // ---- test hooks ----

    /** The share most recently passed to show(Context), or null. */
    public static Share lastShare() {
        return lastShare;
    }

    /** true: later shares report onComplete; false (the default): they report onCancel. */
    public static void setTestResult(boolean complete) {
        testComplete = complete;
    }

    /** Forgets the last share and restores the default (cancel). */
    public static void resetTestState() {
        lastShare = null;
        testComplete = false;
    }

    /** One recorded share: the values as set, and the params after customization. */
    public static final class Share {
        public final String platform;
        public final String title;
        public final String titleUrl;
        public final String text;
        public final String url;
        public final String imageUrl;
        public final Platform.ShareParams params;

        Share(String platform, String title, String titleUrl, String text, String url,
                String imageUrl, Platform.ShareParams params) {
            this.platform = platform;
            this.title = title;
            this.titleUrl = titleUrl;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
            this.params = params;
        }
    }
}
