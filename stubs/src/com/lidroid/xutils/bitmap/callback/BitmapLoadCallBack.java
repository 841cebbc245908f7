/*
 * Stand-in for the utility library's bitmap load callback, which cannot be had here.
 * Written from the app's callers (logic/ImageUtils, logic/AlexBitmapUtils). When a callback is
 * given to BitmapUtils.display, the callback puts the loaded bitmap into the view itself.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    /** Called on the UI thread with the loaded bitmap. */
    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from);

    /** Called on the UI thread when the image could not be had; drawable is the failure image. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
