/*
 * Horizontal tab bar that shows each tab's content, a RelativeLayout, in one shared PopupWindow
 * anchored under the bar. Before switching content, showPopup runs Action.execute on the first
 * child of the content at currentIndex. When the popup is dismissed, it reopens once for
 * currentIndex and then clears its dismiss listener. Screen width and height are read at
 * construction by casting the context to Activity.
 */
package com.seltarel.ecard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    private final int defaultTab =0;
    private PopupWindow popupWindow;			//弹出筛选框
    private int currentIndex;					//弹出筛选框索引
    private Context context;
    private OnButtonClickListener buttonClickListener;
    private ArrayList<String> tabTexts = new ArrayList<String>();
    //展示所有内容的数组
    private ArrayList<RelativeLayout> contentViews 	= new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
    //回调接口
    public interface OnButtonClickListener {
    }
    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;

    public ExpandTabView(Context context) {
        super(context);
        setupDisplay(context);
    }

    private void showPopup(int index) {

        // Reads the view at currentIndex, not index, so the tab shown so far gets its Action run
        // before the content changes.
        View popupView = contentViews.get(currentIndex).getChildAt(0);
        if (popupView instanceof Action) {
            ((Action) popupView).execute();
        }
        // Content is replaced only when it differs, so re-showing the same tab keeps its existing
        // content view.
        if (popupWindow.getContentView() != contentViews.get(index))
        {
            popupWindow.setContentView(contentViews.get(index));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }
    private void setupDisplay(Context context){
        this.context =context;
        // The cast needs an Activity context; any other Context throws ClassCastException.
        screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity)this.context).getWindowManager().getDefaultDisplay().getHeight();
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onDismiss() {

        showPopup(currentIndex);
        // Clearing the listener after re-showing means the next dismissal closes the popup for
        // good instead of reopening it again.
        popupWindow.setOnDismissListener(null);

    }
    /**
     * The listener is only stored; the interface declares no methods.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener)
    {
        buttonClickListener	= listener;
    }


}
