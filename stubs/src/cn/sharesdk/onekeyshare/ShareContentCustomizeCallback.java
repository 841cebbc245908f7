/*
 * Stand-in for the one-key-share kit's content customizer, which cannot be had here.
 * Written from the app's implementer (MyShareContentCustomizeCallback).
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    /** Called on the UI thread before sharing to platform; may change paramsToShare. */
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
