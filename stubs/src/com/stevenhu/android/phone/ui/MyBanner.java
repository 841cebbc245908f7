/*
 * Stand-in for the banner helper that fills a CycleViewPager, which cannot be had here.
 * Written from the app's caller (pingou_Activity.getbanner: new MyBanner(activity, imageUrls,
 * cycleViewPager, links), then configImageLoader() and initialize()).
 *
 * initialize() makes one ImageView per image URL (loaded with universal-image-loader), gives
 * them to the CycleViewPager with wheel and cycle on and centred dots, and opens links[i] with
 * an ACTION_VIEW Intent when page i is tapped (nothing happens for an empty link).
 */
package com.stevenhu.android.phone.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyBanner {

    /** Milliseconds between automatic page moves. */
    public static final int WHEEL_TIME = 3000;
    private static final String LOG_TAG = "MyBanner";

    private final Context context;
    private final String[] imageUrls;
    private final CycleViewPager cycleViewPager;
    private final String[] links;
    private DisplayImageOptions options;

    public MyBanner(Context context, String[] imageUrls, CycleViewPager cycleViewPager,
            String[] links) {
        this.context = context;
        this.imageUrls = imageUrls == null ? new String[0] : imageUrls;
        this.cycleViewPager = cycleViewPager;
        this.links = links == null ? new String[0] : links;
    }

    /** Makes sure the image loader is ready and sets how banner images are cached. */
    public void configImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (ImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(
                        context.getApplicationContext()));
            }
        }
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void initialize() {
        if (cycleViewPager == null) {
            Log.w(LOG_TAG, "no CycleViewPager to fill");
            return;
        }
        if (options == null) {
            configImageLoader();
        }
        List<ImageView> views = new ArrayList<ImageView>();
        List<String> infos = new ArrayList<String>();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageUrls[i], iv, options);
            views.add(iv);
            infos.add(i < links.length ? links[i] : null);
        }
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(String info, int position, View imageView) {
                openLink(info);
            }
        });
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(WHEEL_TIME);
        cycleViewPager.setIndicatorCenter();
    }

    private void openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(LOG_TAG, "nothing can open " + link);
        }
    }
}
