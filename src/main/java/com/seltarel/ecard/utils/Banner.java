/*
 * A ViewPager fills the frame, and a row of dot views sits over its bottom edge. setImages wraps
 * each url in a NewsList item, rebuilds the dots and the adapter, and jumps to a large page index
 * that maps to image 0. From then on, the page index modulo count picks both the lit dot and the
 * position reported on a tap. Auto-play posts PlayTask on the shared handler; it moves one page on
 * and posts itself again every delayTime ms while autoPlay is on and there are at least two
 * images.
 */
package com.seltarel.ecard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.main.adapter.HomeAdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page banner: a ViewPager over HomeAdAdapter that wraps around the images, a row of dots,
 * and timed auto-play. A tap reports the image's 1-based position (1 is the first image).
 */
public class Banner extends FrameLayout {

    /** Banner style with a dot for each image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;

    public interface BannerClickListener {
        void onBannerClick(View view, int position);
    }

    ViewPager viewPager;
    LinearLayout indicator;
    BannerClickListener bannerClickListener;
    /**
     * Created on the constructing thread, normally the UI thread, and used only to post playTask.
     */
    Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in setAutoPlay cancels any pending post.
     */
    Runnable playTask = new PlayTask();
    boolean autoPlay;
    /**
     * Interval in ms; a change takes effect at the next repost, not on the post already pending.
     */
    int delayTime = 2000;
    /**
     * Image count from the last setImages; it stays 0 before the first call, so auto-play does
     * nothing until then.
     */
    int count;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The pager is added before the dot row, so the FrameLayout draws the dots over the
        // images.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // For example, at density 2.0 this is 16 px on every side.
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the lit dot in step with swipes and auto-play moves.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setBannerStyle(int style) {
        // Any style other than CIRCLE_INDICATOR hides the dots with GONE.
        indicator.setVisibility(style == CIRCLE_INDICATOR ? View.VISIBLE : View.GONE);
    }

    public void setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Only CENTER centres the dots; any other value puts them at the bottom end.
        params.gravity = Gravity.BOTTOM | (gravity == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.END);
        indicator.setLayoutParams(params);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Clearing first means repeated calls never queue two play tasks at once.
        handler.removeCallbacks(playTask);
        // With one image or none, nothing is posted, even when autoPlay is true.
        if (autoPlay && count > 1) {
            handler.postDelayed(playTask, delayTime);
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Shows the given image urls, starting at the first one. An empty list leaves the pager empty,
     * since HomeAdAdapter needs at least one item.
     */
    public void setImages(List<String> imageUrls) {
        ArrayList<NewsList> items = new ArrayList<NewsList>();
        // A null list throws NullPointerException here, before any state changes.
        for (String imageUrl : imageUrls) {
            NewsList item = new NewsList();
            item.image = imageUrl;
            items.add(item);
        }
        count = items.size();
        indicator.removeAllViews();
        if (count == 0) {
            viewPager.setAdapter(null);
            // Cancels a pending play task, since the count is now 0.
            setAutoPlay(autoPlay);
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new BannerAdapter(getContext(), items));
        // The adapter count is endless, so start in the middle on a multiple of count: item 0 is
        // shown first and the user can swipe both ways.
        int start = Integer.MAX_VALUE / 2;
        // Example: start is 1073741823; with 5 images 1073741823 % 5 = 3, so the pager opens at
        // 1073741820, which maps to image 0.
        viewPager.setCurrentItem(start - start % count, false);
        // Lights dot 0, matching the page just set, because its index is a multiple of count.
        showDot(0);
        setAutoPlay(autoPlay);
    }

    /**
     * Gives every dot a fresh oval: white for index, half-transparent white for the rest; an index
     * outside 0..count-1 leaves all dots dim.
     */
    void showDot(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.argb(128, 255, 255, 255));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 3 dp at density 1.5 is 4.5 and becomes 4 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** HomeAdAdapter whose image taps go to the banner's listener instead of the item url. */
    class BannerAdapter extends HomeAdAdapter {
        BannerAdapter(Context context, ArrayList<NewsList> newsList) {
            super(context, newsList);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Relies on the item view from HomeAdAdapter holding banner_iv; the listener set here
            // replaces the adapter's own.
            View view = (View) super.instantiateItem(container, position);
            // Example: with 5 images, page 1073741822 gives 1073741822 % 5 + 1 = 3, the third
            // image. count is read when the page is built and is above 0, since this adapter is
            // only set then.
            view.findViewById(R.id.banner_iv).setOnClickListener(new ItemClickListener(position % count + 1));
            return view;
        }
    }

    class ItemClickListener implements View.OnClickListener {
        final int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick(v, position);
            }
        }
    }

    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Skips the modulo when count is 0, which would throw ArithmeticException.
            if (count > 0) {
                showDot(position % count);
            }
        }
    }

    class PlayTask implements Runnable {
        @Override
        public void run() {
            // Checked again on each run because autoPlay or count may have changed since the post;
            // once this is false, the task stops reposting itself.
            if (autoPlay && count > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, delayTime);
            }
        }
    }
}
