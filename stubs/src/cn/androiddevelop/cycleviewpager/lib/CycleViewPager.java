/*
 * Stand-in for the cycling banner pager library, which cannot be had here.
 * Written from the app's callers (pingou_Activity and Details_Activity find it as an
 * android.app.Fragment declared in a layout and hand it to MyBanner, which calls setData,
 * setCycle, setWheel, setTime and setIndicatorCenter).
 *
 * It shows the given views in a ViewPager with a row of page dots, reports a tap on a page to
 * the ImageCycleViewListener, and, when wheel is on, moves to the next page every setTime
 * milliseconds while the fragment is resumed (wrapping to the first page when cycle is on).
 */
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

    /** Receives taps on the pager's pages. */
    public interface ImageCycleViewListener {
        void onImageClick(String info, int position, View imageView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> views = new ArrayList<View>();
    private final List<String> infos = new ArrayList<String>();
    private ImageCycleViewListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private int indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    private boolean resumed;

    private ViewPager viewPager;
    private LinearLayout indicator;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (viewPager == null || views.size() < 2 || !wheel || !resumed) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= views.size()) {
                if (!cycle) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            schedule();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(getActivity());
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        indicator.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(indicator, lp);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
        bind();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        schedule();
    }

    @Override
    public void onPause() {
        resumed = false;
        handler.removeCallbacks(advance);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(advance);
        viewPager = null;
        indicator = null;
        super.onDestroyView();
    }

    /**
     * Shows views as the pager's pages; infos.get(i) (may be shorter or null) is passed back with
     * a tap on page i.
     */
    public void setData(List<? extends View> newViews, List<String> newInfos,
            ImageCycleViewListener listener) {
        views.clear();
        infos.clear();
        if (newViews != null) {
            views.addAll(newViews);
        }
        if (newInfos != null) {
            infos.addAll(newInfos);
        }
        this.listener = listener;
        bind();
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** Turns the automatic move to the next page on or off. */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        handler.removeCallbacks(advance);
        schedule();
    }

    /** Milliseconds between automatic page moves. */
    public void setTime(int time) {
        this.time = Math.max(1, time);
        handler.removeCallbacks(advance);
        schedule();
    }

    /** Centres the page dots (they are at the right by default). */
    public void setIndicatorCenter() {
        indicatorGravity = Gravity.CENTER;
        if (indicator != null) {
            indicator.setGravity(indicatorGravity);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void schedule() {
        if (wheel && resumed && views.size() > 1) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, time);
        }
    }

    private void bind() {
        if (viewPager == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View v = views.get(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        String info = position < infos.size() ? infos.get(position) : null;
                        listener.onImageClick(info, position, v);
                    }
                }
            });
        }
        viewPager.setAdapter(new ViewsAdapter(new ArrayList<View>(views)));
        indicator.removeAllViews();
        indicator.setGravity(indicatorGravity);
        if (views.size() > 1) {
            for (int i = 0; i < views.size(); i++) {
                View dot = new View(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        markIndicator(viewPager.getCurrentItem());
        schedule();
    }

    private void markIndicator(int selected) {
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            View dot = indicator.getChildAt(i);
            dot.setBackgroundDrawable(d);
            dot.setSelected(i == selected);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static final class ViewsAdapter extends PagerAdapter {
        private final List<View> pages;

        ViewsAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
