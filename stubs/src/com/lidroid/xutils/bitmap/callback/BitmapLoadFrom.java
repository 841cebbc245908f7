/*
 * Stand-in for the utility library's bitmap source enum, which cannot be had here.
 * Where a displayed bitmap came from; passed to BitmapLoadCallBack.onLoadCompleted.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE,
    DISK_CACHE,
    URI
}
