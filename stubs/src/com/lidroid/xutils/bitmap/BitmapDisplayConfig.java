/*
 * Stand-in for the utility library's display settings, which cannot be had here.
 * Holds the loading and load-failed images that BitmapUtils was configured with; a copy is
 * passed to BitmapLoadCallBack.onLoadCompleted.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

    private int loadingImageRes;
    private int loadFailedImageRes;

    public BitmapDisplayConfig() {
    }

    /** Resource id shown while loading, 0 for none. */
    public int getLoadingImageRes() {
        return loadingImageRes;
    }

    public void setLoadingImageRes(int resId) {
        this.loadingImageRes = resId;
    }

    /** Resource id shown when loading fails, 0 for none. */
    public int getLoadFailedImageRes() {
        return loadFailedImageRes;
    }

    public void setLoadFailedImageRes(int resId) {
        this.loadFailedImageRes = resId;
    }

    public BitmapDisplayConfig cloneNew() {
        BitmapDisplayConfig c = new BitmapDisplayConfig();
        c.loadingImageRes = loadingImageRes;
        c.loadFailedImageRes = loadFailedImageRes;
        return c;
    }
}
