// Stand-in for the (unavailable) com.jwenfeng.library.pulltorefresh library: a FrameLayout whose content is pulled down to refresh and up to load more.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one content view (the first child). Pulling it down while it is at its top, or up while
 * it is at its bottom, past TRIGGER_DP moves it aside, shows a spinner and calls the listener;
 * the content stays there until finishRefresh() or finishLoadMore().
 */
public class PullToRefreshLayout extends FrameLayout {

    private static final int TRIGGER_DP = 60;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private BaseRefreshListener refreshListener;
    private View contentView;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int pull = PULL_NONE;
    private boolean refreshing;
    private boolean loadingMore;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        headerProgress = new ProgressBar(getContext());
        headerProgress.setVisibility(View.GONE);
        addView(headerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerProgress = new ProgressBar(getContext());
        footerProgress.setVisibility(View.GONE);
        addView(footerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Ends a refresh: hides the top spinner and moves the content back. */
    public void finishRefresh() {
        refreshing = false;
        if (headerProgress != null) {
            headerProgress.setVisibility(View.GONE);
        }
        settle();
    }

    /** Ends a load more: hides the bottom spinner and moves the content back. */
    public void finishLoadMore() {
        loadingMore = false;
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        settle();
    }

    private void settle() {
        if (contentView != null && !refreshing && !loadingMore) {
            contentView.animate().translationY(0).setDuration(200).start();
        }
    }

    /** Which way a move of dy starts a pull, or PULL_NONE if the content should scroll instead. */
    private int pullFor(float dy) {
        if (refreshListener == null || contentView == null || refreshing || loadingMore) {
            return PULL_NONE;
        }
        if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && !contentView.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullFor(ev.getY() - downY);
                return pull != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                return refreshListener != null && contentView != null;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull == PULL_NONE) {
                    pull = pullFor(dy);
                }
                if (pull == PULL_DOWN) {
                    contentView.setTranslationY(Math.max(0, dy) / 2);
                } else if (pull == PULL_UP) {
                    contentView.setTranslationY(Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release(boolean up) {
        int state = pull;
        pull = PULL_NONE;
        if (contentView == null) {
            return;
        }
        float offset = contentView.getTranslationY();
        if (up && state == PULL_DOWN && offset >= triggerDistance / 2f) {
            refreshing = true;
            contentView.setTranslationY(triggerDistance);
            headerProgress.setVisibility(View.VISIBLE);
            refreshListener.refresh();
        } else if (up && state == PULL_UP && -offset >= triggerDistance / 2f) {
            loadingMore = true;
            contentView.setTranslationY(-triggerDistance);
            footerProgress.setVisibility(View.VISIBLE);
            refreshListener.loadMore();
        } else {
            settle();
        }
    }
}
