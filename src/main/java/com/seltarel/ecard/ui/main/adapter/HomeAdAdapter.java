/*
 * Supplies banner pages to a pager. It reports Integer.MAX_VALUE pages so swiping seems endless,
 * while every page position wraps onto newsList. Each page inflates banner_item, loads the entry's
 * image with Picasso and carries a BannerClickListener holding the wrapped index.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.model.NewsList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {

    Context context;
    ArrayList<NewsList> newsList;

    public HomeAdAdapter(Context context, ArrayList<NewsList> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // effectively endless paging; positions wrap around the banner list
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // With 4 banners, position 9 shows entry 1. An empty newsList would make this modulo throw
        // ArithmeticException.
        int pos = position % newsList.size();
        View view = View.inflate(MyApplication.getInstance().getContext(), R.layout.banner_item, null);
        ImageView banner_iv = (ImageView) view.findViewById(R.id.banner_iv);

        Picasso.with(context).load(newsList.get(pos).image).into(banner_iv);

        banner_iv.setOnClickListener(new BannerClickListener(this, pos));

        // The page must be added to the container here, because the pager expects instantiateItem
        // to attach it and destroyItem removes the same view.
        container.addView(view);

        return view;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
