/*
 * Supplies pages for a looping banner ViewPager. It reports an effectively unlimited page count
 * and folds each position back onto the ad list by remainder. For each page it inflates a banner
 * layout and loads the ad image into it with Picasso. Tapping a banner with a non-empty link opens
 * BannerNewsActivity with that link, and each page object is its own view.
 */
package com.seltarel.ecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.NewsList;
import com.seltarel.ecard.ui.BannerNewsActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {
    ArrayList<NewsList> newsList;
    Context context;

    public HomeAdAdapter(Context context, ArrayList<NewsList> newsList){
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Makes the pager act as endless; instantiateItem maps any position back into the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must hold at least one entry, since the remainder divides by its size; with 3
        // ads, position 7 shows ad 1.
        final int index = position % newsList.size();
        View view = View.inflate(MyApplication.getInstance().getContext(), R.layout.banner_item, null);
        ImageView item = (ImageView) view.findViewById(R.id.banner_iv);
        Picasso.with(context).load(newsList.get(index).image).into(item);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击轮播图片进行跳转
                if (!CommonUtils.isNullOrEmpty(newsList.get(index).url)) {
                    Intent intent=new Intent(context , BannerNewsActivity.class );
                    intent.putExtra("banner_url" , newsList.get(index).url);
                    context.startActivity(intent);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }
}
