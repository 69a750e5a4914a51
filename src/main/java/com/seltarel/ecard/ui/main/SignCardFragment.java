/*
 * Lists products of type "1" in a pull-to-refresh list, in pages of 15 fetched through
 * ApiClient.getProductCenter. Creating the view sends two requests for the current page: one with
 * SignCardPageCallback, and one with SignCardProductListCallback plus a new empty list. Pull-down
 * restarts at page 1, and pull-up moves on while page stays within totalPage. The page and
 * totalPage fields hold the paging state shared with the callbacks and timers, which all receive
 * this fragment.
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

public class SignCardFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    ArrayList<ProductCenter> products = new ArrayList<>();
    IRecyclerView recyclerView;
    LoadMoreFooterView loadMoreFooter;
    /**
     * Never assigned in this class, so it stays 0 until set from outside. While it is 0, every
     * pull-up takes the timer branch of onLoadMore and sends no request.
     */
    int totalPage;
    /**
     * 1-based page sent with each request. onLoadMore raises it before its check, and only
     * onRefresh brings it back to 1.
     */
    int page = 1;
    private View refreshHeader;
    ImageView wifiFailImage;
    View rootView;
    SignProductAdapter adapter;
    Handler handler = new CardListHandler(this);

    /**
     * 加载第一页
     */
    void loadFirstPage() {
        // Sends the current page, which is 1 on first creation but keeps any later value if the
        // view is rebuilt for the same fragment instance.
        ApiClient.getInstance().getProductCenter("1", page + "", "15", new SignCardPageCallback(this));
    }

    /**
     * 加载产品列表数据
     */
    void loadProducts() {

        // Each call gives its callback a new empty list, kept apart from the products field.
        ArrayList<ProductCenter> productCenters = new ArrayList<>();
        ApiClient.getInstance().getProductCenter("1", page + "", "15", new SignCardProductListCallback(this, productCenters));
    }


    void startRefreshDelay() {
        // Duration and interval are both 2000 ms, so the timer acts as a single delay that ends in
        // its finish.
        new LoadTimeoutTimer(this, 2000, 2000).start();
    }

    void startLoadMoreDelay() {
        new SignCardDelayTimer(this, 2000, 2000).start();
    }

    private void initViews() {

        recyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_content);
        wifiFailImage = (ImageView) rootView.findViewById(R.id.wifi_conect_fail);
        // This request goes out before the list gets its layout manager and listeners.
        // loadProducts() at the end sends a second request with the same page and size.
        loadFirstPage();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with the refresh header hidden; onRefresh is what turns it on.
        recyclerView.setRefreshing(false);
        // The cast needs the footer configured on this list to be a LoadMoreFooterView; any other
        // footer throws ClassCastException here.
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeader = recyclerView.getRefreshHeaderView();
        loadProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sign, container, false);

        rootView = view;
        initViews();
        return view;
    }

    class SignProductAdapter extends RecyclerView.Adapter {
        List<ProductCenter> products;
        final SignCardFragment fragment = SignCardFragment.this;

        public SignProductAdapter(List<ProductCenter> products) {
            this.products = products;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_product, parent, false);
            return new SignProductViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // For a null or empty font_image the error drawable is loaded directly. Otherwise the
            // URL is loaded, and the same drawable stands in if that load fails.
            RequestCreator load = TextUtils.isEmpty(products.get(position).font_image) ? Picasso.with(getActivity()).load(R.drawable.card_error)
                    : Picasso.with(getActivity()).load(products.get(position).font_image).error(R.drawable.card_error);
            load.into(((SignProductViewHolder) holder).cardImage);
            ((SignProductViewHolder) holder).nameText.setText(products.get(position).name);
            ((SignProductViewHolder) holder).hotLabel.setVisibility(View.GONE);
            // Showing the tag only for a non-empty title_label, and hiding it otherwise, keeps a
            // recycled row from carrying an old tag.
            if (TextUtils.isEmpty(products.get(position).title_label)) {
                ((SignProductViewHolder) holder).tagText.setVisibility(View.GONE);
            } else {
                ((SignProductViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((SignProductViewHolder) holder).tagText.setText(products.get(position).title_label);
            }
            ((SignProductViewHolder) holder).descriptionText.setText(products.get(position).description);
            // Example: bottom_price 12 with no height_price gives "¥ 12"; with height_price 30 it
            // gives "¥ 12 - 30".
            if (CommonUtils.isNullOrEmpty(products.get(position).height_price)) {
                ((SignProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price);
            } else {
                ((SignProductViewHolder) holder).priceText.setText("¥ "+ products.get(position).bottom_price + " - " + products.get(position).height_price);
            }
            ((SignProductViewHolder) holder).container.setOnClickListener(new SignProductClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, which is not necessarily the fragment's products
            // field.
            return products.size();
        }


        class SignProductViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView tagText;
            TextView descriptionText;
            TextView priceText;
            ImageView cardImage;
            RelativeLayout container;
            TextView hotLabel;


            public SignProductViewHolder(View itemView) {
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

        // Example: with totalPage 3 and page 3, a pull-up makes page 4, which fails the check and
        // starts the timer; the next pull-up makes 5 and goes the same way.
        page++;
        if (page <= totalPage) {
            loadProducts();
        } else {
            // This branch sends no request; it only starts a 2000 ms FooterHideTimer.
            new FooterHideTimer(this, 2000, 2000).start();
        }
        // Runs in both branches, after the request or the timer has started.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.LOADING);//上拉加载中显示
    }


    @Override
    public void onRefresh() {

        // Resets paging before the request, so page 1 is fetched even after several pull-ups.
        page = 1;
        recyclerView.setRefreshing(true);
        loadProducts();
        // Hides the footer that an earlier pull-up may have left showing as loading.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadStatus.GONE);//上拉加载中隐藏
    }


}
