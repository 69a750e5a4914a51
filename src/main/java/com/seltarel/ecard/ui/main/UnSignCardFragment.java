/*
 * Lists products of type "2" in a pull-to-refresh list, in pages of 15 requested through
 * ApiClient.getProductCenter. Building the view sends two requests for the current page: one with
 * UnSignCardCallback, and one with ProductListCallback plus a new empty list. Pull-down goes back
 * to page 1, and pull-up advances while page does not pass totalPage. The page and totalPage
 * fields are the paging state shared with the callbacks and timers, which each get this fragment.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.ProductCenter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.LoadMoreFooterView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class UnSignCardFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    ArrayList<ProductCenter> products = new ArrayList<>();
    IRecyclerView recyclerView;
    LoadMoreFooterView loadMoreFooter;
    /**
     * Not assigned anywhere in this class, so it is 0 until set from outside. At 0, each pull-up
     * only starts the timer in onLoadMore.
     */
    int totalPage;
    /**
     * 1-based page sent with every request. onLoadMore increments it before comparing, and
     * onRefresh is the only place that resets it to 1.
     */
    int page = 1;
    private View refreshHeader;
    ImageView wifiFailImage;
    View rootView;
    UnSignProductAdapter adapter;
    Handler handler = new UnSignHandler(this);

    /**
     * 加载第一页
     */
    void loadFirstPage() {
        // Uses the current page: 1 on first creation, but a later value if the view is rebuilt for
        // the same fragment instance.
        ApiClient.getInstance().getProductCenter("2", page + "", "15", new UnSignCardCallback(this));
    }

    /**
     * 加载产品列表数据
     */
    void loadProducts() {
        ArrayList<ProductCenter> productCenters = new ArrayList<>();
        // Every call hands its callback a fresh empty list, separate from the products field.
        ApiClient.getInstance().getProductCenter("2", page + "", "15", new ProductListCallback(this, productCenters));
    }


    void startRefreshDelay() {
        // With interval equal to the 2000 ms duration, the timer serves as one delay ending in its
        // finish.
        new UnSignRefreshTimer(this, 2000, 2000).start();
    }

    void startLoadMoreDelay() {
        new UnSignRetryTimer(this, 2000, 2000).start();
    }

    private void initViews() {

        recyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_content);
        wifiFailImage = (ImageView) rootView.findViewById(R.id.wifi_conect_fail);
        // Goes out before the layout manager and listeners are set. loadProducts() at the end of
        // this method sends the second request for the same page.
        loadFirstPage();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cast holds only if the list's configured footer is a LoadMoreFooterView; otherwise a
        // ClassCastException is thrown.
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeader = recyclerView.getRefreshHeaderView();
        loadProducts();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_unsign, container, false);
        rootView = view;
        initViews();
        return view;
    }

    class UnSignProductAdapter extends RecyclerView.Adapter {
        List<ProductCenter> products;
        final UnSignCardFragment fragment = UnSignCardFragment.this;

        public UnSignProductAdapter(List<ProductCenter> products) {
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product, parent, false);
            return new UnSignProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // A null or empty font_image loads the error drawable straight away. Otherwise the URL
            // is loaded, with the same drawable as fallback on failure.
            RequestCreator load = TextUtils.isEmpty(products.get(position).font_image) ? Picasso.with(getActivity()).load(R.drawable.card_error)
                    : Picasso.with(getActivity()).load(products.get(position).font_image).error(R.drawable.card_error);
            load.into(((UnSignProductViewHolder) holder).cardImage);
            ((UnSignProductViewHolder) holder).nameText.setText(products.get(position).name);
            ((UnSignProductViewHolder) holder).hotLabel.setVisibility(View.GONE);
            // The tag is shown only for a non-empty title_label and hidden otherwise, so a
            // recycled row never shows a stale tag.
            if (TextUtils.isEmpty(products.get(position).title_label)) {
                ((UnSignProductViewHolder) holder).tagText.setVisibility(View.GONE);
            } else {
                ((UnSignProductViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((UnSignProductViewHolder) holder).tagText.setText(products.get(position).title_label);
            }
            ((UnSignProductViewHolder) holder).descriptionText.setText(products.get(position).description);
            // Example: bottom_price 8 and no height_price give "¥ 8"; with height_price 20 the
            // text is "¥ 8 - 20".
            if (CommonUtils.isNullOrEmpty(products.get(position).height_price)) {
                ((UnSignProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price);
            } else {
                ((UnSignProductViewHolder) holder).priceText.setText("¥ "+ products.get(position).bottom_price + " - " + products.get(position).height_price);
            }
            ((UnSignProductViewHolder) holder).container.setOnClickListener(new ProductClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            // Counts the list given to this adapter, not the fragment's products field.
            return products.size();
        }


        class UnSignProductViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView tagText;
            TextView descriptionText;
            TextView priceText;
            ImageView cardImage;
            RelativeLayout container;
            TextView hotLabel;


            public UnSignProductViewHolder(View itemView) {
                super(itemView);
                cardImage = (ImageView) itemView.findViewById(R.id.product_card_image);
                nameText = (TextView) itemView.findViewById(R.id.product_card_name_text);
                hotLabel = (TextView) itemView.findViewById(R.id.product_hot);
                tagText = (TextView) itemView.findViewById(R.id.product_jilianka);
                descriptionText = (TextView) itemView.findViewById(R.id.product_detail_text);
                priceText = (TextView) itemView.findViewById(R.id.product_jiage_text);
                container = (RelativeLayout) itemView.findViewById(R.id.all);
            }
        }


    }


    @Override
    public void onLoadMore() {

        // Example: with totalPage 2 and page 2, a pull-up sets page 3, fails the check and starts
        // the timer; every further pull-up keeps raising page and keeps failing until a refresh.
        page++;
        if (page <= totalPage) {
            loadProducts();
        } else {
            // No request in this branch, only a 2000 ms UnSignLoadMoreTimer.
            new UnSignLoadMoreTimer(this, 2000, 2000).start();
        }
        // Applied in both branches, once the request or the timer has been started.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.LOADING);//上拉加载中显示
    }


    @Override
    public void onRefresh() {

        // Resetting before the request makes a refresh always fetch page 1, however far pull-ups
        // had gone.
        page = 1;
        recyclerView.setRefreshing(true);
        loadProducts();
        // Hides a footer that a previous pull-up may have left in its loading state.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);//上拉加载中隐藏
    }


}
