/*
 * Stand-in for the one-key-share kit, which cannot be had here.
 * Written from the app's caller (com.cyrevo.common.util.ShareUtil).
 *
 * show(Context) takes the share as set, lets the ShareContentCustomizeCallback adjust it for the
 * chosen platform (on the calling thread), records it, and then reports to the callback off the
 * UI thread with action Platform.ACTION_SHARE: onCancel, since nobody is there to pick a platform
 * and confirm, unless a test said otherwise with setTestResult(true), which gives onComplete.
 * The chosen platform is Wechat unless a test chose another with setTestPlatform(name).
 *
 * setCustomerLogo adds an extra button to the panel; the share records their labels in order.
 * Nobody taps one unless a test named it with setTestTap(label): show() then records the share
 * with no platform, taps that button (its listener gets a new View, on the calling thread) and
 * neither customizes the share nor reports to the callback, as the panel closes on such a tap.
 *
 * Test hooks: lastShare(), setTestResult(boolean), setTestPlatform(String), setTestTap(String),
 * resetTestState().
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

    private static volatile Share lastShare;
    private static volatile boolean testComplete;
    private static volatile String testPlatform = Wechat.NAME;
    private static volatile String testTap;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private final List<String> logoLabels = new ArrayList<String>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<View.OnClickListener>();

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

    /** Adds an extra button with these logos (enabled, disabled) and label to the panel. */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label,
            View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void show(Context context) {
        String name = testPlatform;
        final Platform platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(ssoDisabled);

        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        int tap = logoLabels.indexOf(testTap);
        if (tap >= 0) {
            lastShare = new Share(null, title, titleUrl, text, url, imageUrl, params, logoLabels);
            logoListeners.get(tap).onClick(new View(context));
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        lastShare = new Share(name, title, titleUrl, text, url, imageUrl, params, logoLabels);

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

    /** The platform later shares go to: QZone.NAME, Wechat.NAME (the default) or SinaWeibo.NAME. */
    public static void setTestPlatform(String name) {
        testPlatform = name;
    }

    /** Later shows tap the extra button with this label, if any; null (the default) taps none. */
    public static void setTestTap(String label) {
        testTap = label;
    }

    /** Forgets the last share and restores the defaults (cancel, Wechat, no tap). */
    public static void resetTestState() {
        lastShare = null;
        testComplete = false;
        testPlatform = Wechat.NAME;
        testTap = null;
    }

    /**
     * One recorded share: the platform (null when an extra button was tapped), the values as set,
     * the params after customization and the labels of the extra buttons.
     */
    public static final class Share {
        public final String platform;
        public final String title;
        public final String titleUrl;
        public final String text;
        public final String url;
        public final String imageUrl;
        public final Platform.ShareParams params;
        public final List<String> logoLabels;

        Share(String platform, String title, String titleUrl, String text, String url,
                String imageUrl, Platform.ShareParams params, List<String> logoLabels) {
            this.platform = platform;
            this.title = title;
            this.titleUrl = titleUrl;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
            this.params = params;
            this.logoLabels = new ArrayList<String>(logoLabels);
        }
    }
}
