/*
 * Paged product list with pull-to-refresh and load-more, built on IRecyclerView. initRecycler
 * first sends a request handled by SetPageCountCallback, then sets up the list and sends one
 * handled by SetProductListCallback. Both requests pass type "3", the current page and a page size
 * of "15". The fragment is its own refresh and load-more listener: refresh sets page to 1 and
 * reloads, and load-more advances page and loads it while page does not exceed maxPage, otherwise
 * starting SetFooterHideTimer. State such as products, page, maxPage, the adapter and the update
 * handler lives in package-visible fields.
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

public class SetFragment extends Fragment implements com.aspsine.irecyclerview.OnRefreshListener, com.aspsine.irecyclerview.OnLoadMoreListener {
    IRecyclerView recyclerView;
    ArrayList<ProductCenter> products = new ArrayList<>();
    ProductAdapter adapter;
    int page = 1;
    /**
     * maxPage is 0 until something assigns it, and with 0 the first load-more makes page 2, which
     * exceeds it and takes the timer branch.
     */
    int maxPage;
    LoadMoreFooterView footerView;
    private View refreshHeader;
    Handler handler = new SetFragmentUpdateHandler(this);
    ImageView failImage;
    View rootView;

    final void loadProducts() {
        // Each request gives its callback its own new empty list, separate from the shared
        // products field.
        ArrayList<ProductCenter> pageProducts = new ArrayList<>();
        // page is sent as a decimal string, so page 2 goes out as "2", always together with "3"
        // and "15".
        ApiClient.getInstance().getProductCenter("3", page + "", "15", new SetProductListCallback(this, pageProducts));
    }

    final void startRefreshDelay() {
        // Starts a SetFragmentRefreshTimer with 2000 ms for both time arguments.
        // startLoadMoreDelay does the same with SetFragmentDelayTimer.
        new SetFragmentRefreshTimer(this, 2000L, 2000L).start();
    }

    final void startLoadMoreDelay() {
        new SetFragmentDelayTimer(this, 2000L, 2000L).start();
    }

    final void loadProductPage() {
        // The same request as loadProducts, but it is handled by SetPageCountCallback and passes
        // no list.
        ApiClient.getInstance().getProductCenter("3", page + "", "15", new SetPageCountCallback(this));
    }

    private void initRecycler() {
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.rv_content);
        failImage = (ImageView) rootView.findViewById(R.id.wifi_conect_fail);
        // The SetPageCountCallback request goes out before the list is configured, and
        // loadProducts runs at the end, so creation sends two requests for the same page.
        loadProductPage();
        // The layout manager is built on the application context rather than the activity's.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnRefreshListener(SetFragment.this);
        recyclerView.setOnLoadMoreListener(SetFragment.this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onLoadMore and onRefresh both set footerView's status, so they depend on it being
        // assigned here.
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeader = recyclerView.getRefreshHeaderView();
        loadProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        rootView = view;
        // initRecycler finds its views through rootView, so rootView must be assigned before this
        // call.
        initRecycler();
        return view;
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the check. With maxPage 3 and page 3, the next load-more makes
        // page 4 and takes the timer branch, and page keeps growing on later load-mores until a
        // refresh sets it back to 1.
        page++;
        if (page <= maxPage) {
            loadProducts();
        } else {
            new SetFooterHideTimer(this, 2000L, 2000L).start();
        }
        // The footer shows LOADING in both branches, after the request or the timer has been
        // started.
        footerView.setStatus(LoadMoreFooterView.LoadStatus.LOADING);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and hides the load-more footer.
        page = 1;
        recyclerView.setRefreshing(true);
        loadProducts();
        footerView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }

    class ProductAdapter extends RecyclerView.Adapter {
        List<ProductCenter> products;
        final SetFragment fragment = SetFragment.this;

        public ProductAdapter(List<ProductCenter> items) {
            this.products = items;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestCreator requestCreator;
            // An empty font_image loads the card_error drawable directly. Otherwise the url is
            // loaded, with card_error shown if the load fails.
            if (TextUtils.isEmpty(products.get(position).font_image))
                requestCreator=Picasso.with(SetFragment.this.getActivity()).load(R.drawable.card_error);
            else requestCreator=Picasso.with(SetFragment.this.getActivity()).load(products.get(position).font_image).error(R.drawable.card_error);
            requestCreator.into(((ProductViewHolder) holder).image);
            ((ProductViewHolder) holder).nameText.setText(products.get(position).name);
            ((ProductViewHolder) holder).hotText.setVisibility(View.GONE);
            // An empty title_label hides the label. Otherwise it is shown with that text, and
            // setting both states keeps a recycled row from showing an old label.
            if (TextUtils.isEmpty(products.get(position).title_label))
                ((ProductViewHolder) holder).jilianText.setVisibility(View.GONE);
            else {
                ((ProductViewHolder) holder).jilianText.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).jilianText.setText(products.get(position).title_label);
            }
            ((ProductViewHolder) holder).detailText.setText(products.get(position).description);
            // With no height_price the price is one value, such as "¥ 10". With one, it is a
            // range, so bottom 10 and height 20 give "¥ 10 - 20".
            if (CommonUtils.isNullOrEmpty(products.get(position).height_price))
                ((ProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price);
            else
                ((ProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price + " - " + products.get(position).height_price);
            ((ProductViewHolder) holder).container.setOnClickListener(new ProductDetailClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SetFragment.this.getActivity()).inflate(R.layout.item_product, parent, false);
            RecyclerView.ViewHolder viewHolder = new ProductViewHolder(view);
            return viewHolder;
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView nameText;
            TextView detailText;
            TextView priceText;
            TextView hotText;
            TextView jilianText;
            RelativeLayout container;

            public ProductViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.product_card_image);
                nameText = (TextView) itemView.findViewById(R.id.product_card_name_text);
                hotText = (TextView) itemView.findViewById(R.id.product_hot);
                jilianText = (TextView) itemView.findViewById(R.id.product_jilianka);
                detailText = (TextView) itemView.findViewById(R.id.product_detail_text);
                priceText = (TextView) itemView.findViewById(R.id.product_jiage_text);
                container = (RelativeLayout) itemView.findViewById(R.id.all);
            }
        }
    }
}
