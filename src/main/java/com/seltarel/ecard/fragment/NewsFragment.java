/*
 * Hosts two tabs, news and notices, as child fragments stacked in one container, with two buttons
 * that switch between them and swap colors to mark the selected one. showFragment hides whichever
 * children exist, creates and adds the chosen one on first use, and shows it, so each tab is built
 * once and kept for later switches. The news tab is selected when the activity is created.
 */
package com.seltarel.ecard.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltarel.ecard.R;

public class NewsFragment extends Fragment {
    Button newsButton,noticeButton;
    FirstFragment firstFragment;
    SecondeFragment secondFragment;
    /**
     * One stroke-only drawable shared by both buttons; whichever button is selected gets it as
     * background.
     */
    private GradientDrawable selectedDrawable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        newsButton = (Button) getActivity().findViewById(R.id.news);
        noticeButton = (Button) getActivity().findViewById(R.id.notice);
        
        // Selected look: white background, red text and a one-pixel red border; unselected: red
        // background and white text.
        newsButton.setBackgroundColor(Color.rgb(255, 255, 255));
        newsButton.setTextColor(Color.rgb(231, 0, 16));
        
        noticeButton.setBackgroundColor(Color.rgb(231, 0, 16));
        noticeButton.setTextColor(Color.rgb(255, 255, 255));
        
        //设置边框
        selectedDrawable = new GradientDrawable();
        selectedDrawable.setStroke(1, Color.rgb(231, 0, 16));
        // This replaces the white background set just above with the bordered drawable.
        newsButton.setBackground(selectedDrawable);
        
        showFragment(getChildFragmentManager(), 0);
        newsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showFragment(getChildFragmentManager(), 0);
                newsButton.setBackgroundColor(Color.rgb(255, 255, 255));
                newsButton.setTextColor(Color.rgb(231, 0, 16));
                newsButton.setBackground(selectedDrawable);
                
                
                noticeButton.setBackgroundColor(Color.rgb(231, 0, 16));
                noticeButton.setTextColor(Color.rgb(255, 255, 255));
            }
        });
        
        noticeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showFragment(getChildFragmentManager(), 1);
                // Setting a plain color on the news button also drops the shared drawable from it.
                newsButton.setBackgroundColor(Color.rgb(231, 0, 16));
                newsButton.setTextColor(Color.rgb(255, 255, 255));
                
                noticeButton.setBackgroundColor(Color.rgb(255, 255, 255));
                noticeButton.setTextColor(Color.rgb(231, 0, 16));
                noticeButton.setBackground(selectedDrawable);
            }
        });
        
    }
    
    
    
    private void showFragment(FragmentManager fragmentManager,
            int index) {

        // Hiding first keeps only one child visible; all steps run in one transaction and one
        // commit. An index other than 0 or 1 hides both tabs and shows none.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index)
        {
            case 0:
                /** 如果FirstFragment为空，则创建一个并添加到界面上 */
                if (firstFragment == null)
                {
                    // Created and added once; later calls just show the kept instance, so its view
                    // and loaded list survive tab switches.
                    firstFragment = new FirstFragment();
                    fragmentTransaction.add(R.id.main_fra, firstFragment);
                }
                /** 将FirstFragment显示出来 */
                fragmentTransaction.show(firstFragment);
                break;
            case 1:
                if (secondFragment == null)
                {
                    // Same lazy creation as the first tab, so the notice list is fetched only when
                    // this tab is first opened.
                    secondFragment = new SecondeFragment();
                    fragmentTransaction.add(R.id.main_fra, secondFragment);
                }
                fragmentTransaction.show(secondFragment);
                break;

            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     * 
     * @param fragmentTransaction
     *            用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction fragmentTransaction)
    {
        // Null checks skip tabs not created yet; on the first call nothing is hidden.
        if (firstFragment != null)
        {
            fragmentTransaction.hide(firstFragment);
        }
        if (secondFragment != null)
        {
            fragmentTransaction.hide(secondFragment);
        }
    }
    
}
