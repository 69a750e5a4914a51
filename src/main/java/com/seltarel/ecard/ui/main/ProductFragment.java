/*
 * Product centre screen: the tab titles come from the product_center string array, and a
 * SmartTabLayout bound to a ViewPager shows one page per title. FragmentFactory.createFragment
 * builds each page from its index. onCreateView loads the titles before onActivityCreated builds
 * the pager, so the titles are in place when the adapter is first asked for its count.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltarel.ecard.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ProductFragment extends Fragment {
    View rootView;
    private SmartTabLayout tabLayout;
    ViewPager viewPager;
    private String[] categories;
    int currentIndex;

    private void loadCategories(){
        categories=getResources().getStringArray(R.array.product_center);
    }
    class ProductPagerAdapter extends FragmentStatePagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports zero pages while the titles are not loaded, which keeps the pager from
            // indexing a null array.
            if (categories!=null) return categories.length;
            else return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // currentIndex is overwritten on every title lookup, so it holds the last title
            // requested rather than necessarily the page on screen.
            currentIndex=position;
            return categories[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A FragmentStatePagerAdapter can destroy pages and ask for them again, so this may be
            // called more than once for the same position.
            return FragmentFactory.createFragment(position);
        }

    }
    private void initViews(){
        tabLayout=(SmartTabLayout)rootView.findViewById(R.id.smart_tab);
        viewPager=(ViewPager)rootView.findViewById(R.id.product_vp);
        viewPager.setAdapter(new ProductPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_product,container,false);
        loadCategories();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }
}
