/*
 * Stand-in for the share/sign-in SDK's action listener, which cannot be had here.
 * Written from the app's implementers (Login_Activity, OneKeyShareCallback).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
