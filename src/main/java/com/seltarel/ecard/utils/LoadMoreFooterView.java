package com.seltarel.ecard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of the product lists: a small spinner and "加载中..." while LOADING, nothing
 * (zero height) when GONE. A click on it goes to retryListener through FooterClickListener.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum LoadStatus {
        GONE, LOADING
    }

    interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    OnRetryListener retryListener;
    private LinearLayout loadingView;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp in pixels, truncated toward zero; at density 2.0 this is 24 px, at 1.5 it is 18
        // px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.HORIZONTAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setPadding(padding, padding, padding, padding);
        // progressBarStyleSmall is passed as the default style attribute, which gives the small
        // spinner.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.addView(progressBar);
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setPadding(padding, 0, 0, 0);
        loadingView.addView(loadingText);
        // WRAP_CONTENT height is what lets the frame shrink to zero once loadingView is GONE,
        // since the frame adds no padding of its own.
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The listener sits on the frame rather than on loadingView, so it stays attached whatever
        // status is set, GONE included.
        setOnClickListener(new FooterClickListener(this));
        // A new footer starts with its content hidden and takes no height until setStatus(LOADING)
        // is called.
        setStatus(LoadStatus.GONE);
    }

    public void setStatus(LoadStatus status) {
        // GONE hides the content only, so the footer keeps its place at the end of the list.
        loadingView.setVisibility(status == LoadStatus.LOADING ? View.VISIBLE : View.GONE);
    }
}
