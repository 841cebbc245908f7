/*
 * Stand-in for the utility library's image loader front, which cannot be had here.
 * Written from the app's callers (logic/ImageUtils, logic/AlexBitmapUtils, ZoomInActivity).
 * The loading itself is handed to universal-image-loader (initialised with its default
 * configuration if the app has not done so).
 *
 * display(view, uri): an ImageView gets the bitmap as its image, any other view as its
 * background; the configured loading image shows meanwhile and the load-failed image on failure.
 * display(view, uri, callBack): the loading image shows meanwhile; the bitmap (or the failure
 * image) goes to the callback, which decides what to show.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Wraps the one process-wide universal-image-loader, which the constructor initialises if needed.
 * Each display builds fresh options from a copy of the configured resource ids. A ContainerAware
 * routes the loading, failure and loaded images into the view, and sets no loaded bitmap when a
 * callback is given. pause and resume act on that shared loader, so they stop or restart loads
 * started through every BitmapUtils instance, not just this one.
 */
public class BitmapUtils {

    private final Context context;
    private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        synchronized (BitmapUtils.class) {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(this.context));
            }
        }
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        defaultConfig.setLoadingImageRes(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        defaultConfig.setLoadFailedImageRes(resId);
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri,
            final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = defaultConfig.cloneNew();
        final ContainerAware aware = new ContainerAware(container, callBack == null);
        ImageLoader loader = ImageLoader.getInstance();

        if (TextUtils.isEmpty(uri)) {
            loader.cancelDisplayTask(aware);
            Drawable failed = drawable(config.getLoadFailedImageRes());
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, failed);
            } else if (failed != null) {
                aware.setImageDrawable(failed);
            }
            return;
        }

        final LoadedFrom[] from = new LoadedFrom[1];
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware,
                            LoadedFrom loadedFrom) {
                        from[0] = loadedFrom;
                        imageAware.setImageBitmap(bitmap);
                    }
                });
        if (config.getLoadingImageRes() != 0) {
            b.showImageOnLoading(config.getLoadingImageRes());
        }
        if (callBack == null && config.getLoadFailedImageRes() != 0) {
            b.showImageOnFail(config.getLoadFailedImageRes());
        }

        SimpleImageLoadingListener listener = null;
        if (callBack != null) {
            listener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap == null) {
                        callBack.onLoadFailed(container, uri,
                                drawable(config.getLoadFailedImageRes()));
                    } else {
                        callBack.onLoadCompleted(container, uri, bitmap, config, map(from[0]));
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                    callBack.onLoadFailed(container, uri,
                            drawable(config.getLoadFailedImageRes()));
                }
            };
        }
        loader.displayImage(uri, aware, b.build(), listener);
    }

    /** Stops starting new loads until resume(). */
    public void pause() {
        ImageLoader.getInstance().pause();
    }

    public void resume() {
        ImageLoader.getInstance().resume();
    }

    private Drawable drawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BitmapLoadFrom map(LoadedFrom from) {
        if (from == LoadedFrom.MEMORY_CACHE) {
            return BitmapLoadFrom.MEMORY_CACHE;
        }
        if (from == LoadedFrom.DISC_CACHE) {
            return BitmapLoadFrom.DISK_CACHE;
        }
        return BitmapLoadFrom.URI;
    }

    /** Puts images into an ImageView's image or another view's background. */
    private static final class ContainerAware extends ViewAware {
        private final boolean showBitmap;

        ContainerAware(View view, boolean showBitmap) {
            super(view);
            this.showBitmap = showBitmap;
        }

        @Override
        public ViewScaleType getScaleType() {
            View v = getWrappedView();
            if (v instanceof ImageView) {
                return ViewScaleType.fromImageView((ImageView) v);
            }
            return super.getScaleType();
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            if (!showBitmap) {
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
            }
        }
    }
}
