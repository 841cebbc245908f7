/*
 * Stand-in for the share SDK's UIHandler helper, which cannot be had here.
 * Written from the app's callers (Login_Activity, OneKeyShareCallback): it hands a message to a
 * Handler.Callback on the main thread. The message is copied first, so a caller may pass the same
 * Message object more than once (Login_Activity does).
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIHandler {

    private UIHandler() {
    }

    /** Posts a copy of msg to the main looper; callback.handleMessage receives it there. */
    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        Message copy = handler.obtainMessage();
        if (msg != null) {
            copy.copyFrom(msg);
        }
        return handler.sendMessage(copy);
    }

    /** Posts an empty message with the given what to callback on the main looper. */
    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        return handler.sendEmptyMessage(what);
    }
}
