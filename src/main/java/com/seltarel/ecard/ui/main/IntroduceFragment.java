/*
 * Shows a paged product list with pull-to-refresh and a load-more footer. When the view is
 * created, two requests go out. requestProducts learns the page count and reveals the list,
 * retrying every two seconds through RetryTimer if it fails. loadProducts fetches the current
 * page, and its callback fills the shared products list and signals handler. The page and
 * totalPage fields drive paging: refresh resets page to 1, which makes the callback clear the
 * list, and load more steps page forward until it passes totalPage. The timers and callbacks reach
 * into these package-private fields directly.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.seltarel.ecard.utils.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class IntroduceFragment extends Fragment implements com.aspsine.irecyclerview.OnRefreshListener, com.aspsine.irecyclerview.OnLoadMoreListener {
    IRecyclerView recyclerView;
    LoadMoreFooterView loadMoreFooterView;
    ProductAdapter adapter;
    /**
     * Item list shared with LoadProductsCallback, which clears it on page 1 and appends to it
     * otherwise.
     */
    ArrayList<ProductCenter> products = new ArrayList<>();
    /**
     * One-based page number sent with each request, which asks for 15 items per page.
     */
    int page = 1;
    /**
     * Stays zero until ProductPageCallback stores the server's count. Until then load more finds
     * no page beyond the current one: page 2 is not at most 0.
     */
    int totalPage;
    private View refreshHeaderView;
    Handler handler = new IntroduceHandler(this);
    View rootView;
    ImageView wifiFailImage;

    final void loadProducts() {
        // A new list for each request, so the callback's list only ever holds the page that
        // request loads.
        final ArrayList<ProductCenter> tempList = new ArrayList<>();
        ApiClient.getInstance().getProductCenter("0", String.valueOf(page), "15", new LoadProductsCallback(this, tempList));
    }

    final void startRefreshDelay() {
        // Both values are 2000 ms, so ticks do nothing and onFinish runs once after about two
        // seconds.
        new RefreshTimer(this, 2000, 2000).start();
    }

    final void startRetryDelay() {
        new RetryTimer(this, 2000, 2000).start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attach set to false, the container only supplies layout params, and the fragment
        // manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_introduce, container, false);
        initViews();
        return rootView;
    }

    final void requestProducts(){
        ApiClient.getInstance().getProductCenter("0", String.valueOf(page), "15", new ProductPageCallback(this));
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_content);
        wifiFailImage = rootView.findViewById(R.id.wifi_conect_fail);
        // The dialog is closed by ProductPageCallback on success, or by RetryTimer before each
        // retry.
        LoadingDialog.showLoading(getActivity());
        // This call and loadProducts below send the same page query. This one handles visibility
        // and totalPage; loadProducts fills the items.
        requestProducts();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getInstance().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The cast throws ClassCastException if the list's footer is not a LoadMoreFooterView.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        refreshHeaderView = recyclerView.getRefreshHeaderView();
        loadProducts();
    }


    @Override
    public void onLoadMore() {
        // page is raised before the check. With totalPage 3 and page 3, page becomes 4, no request
        // goes out, and the footer is hidden two seconds later.
        page++;
        if (page <= totalPage) {
            loadProducts();
        } else {
            new LoadMoreTimer(this, 2000, 2000).start();
        }
        // Set after either branch, so in the timer branch the footer still shows loading for the
        // two seconds before it is hidden.
        loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.LOADING);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes LoadProductsCallback clear products before it adds the first page
        // again.
        page = 1;
        recyclerView.setRefreshing(true);
        loadProducts();
        loadMoreFooterView.setStatus(LoadMoreFooterView.LoadStatus.GONE);
    }

    /**
     * Binds each ProductCenter to an item_product row. It reads whichever list it was constructed
     * with and keeps that reference rather than a copy.
     */
    class ProductAdapter extends RecyclerView.Adapter {
        List<ProductCenter> products;
        final IntroduceFragment introduceFragment = IntroduceFragment.this;

        public ProductAdapter(List<ProductCenter> list) {
            products = list;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestCreator requestCreator;
            // An empty image URL loads the fallback drawable directly. A non-empty one falls back
            // to that drawable only if the load fails.
            if(TextUtils.isEmpty(products.get(position).font_image)){
                requestCreator = Picasso.with(IntroduceFragment.this.getActivity()).load(R.drawable.card_error);
            } else {
                requestCreator = Picasso.with(IntroduceFragment.this.getActivity()).load(products.get(position).font_image).error(R.drawable.card_error);
            }
            requestCreator.into(((ProductViewHolder) holder).image);
            ((ProductViewHolder) holder).nameText.setText(products.get(position).name);
            ((ProductViewHolder) holder).hotText.setVisibility(View.GONE);
            // Visibility is set in both branches because holders are reused, and a row recycled
            // from a labelled product would otherwise keep its label.
            if (TextUtils.isEmpty(products.get(position).title_label)) {
                ((ProductViewHolder) holder).titleLabelText.setVisibility(View.GONE);
            } else {
                ((ProductViewHolder) holder).titleLabelText.setVisibility(View.VISIBLE);
                ((ProductViewHolder) holder).titleLabelText.setText(products.get(position).title_label);
            }
            ((ProductViewHolder) holder).descriptionText.setText(products.get(position).description);
            // With no upper price the text is a single value, such as "¥ 10"; otherwise it is a
            // range, such as "¥ 10 - 20".
            if(CommonUtils.isNullOrEmpty(products.get(position).height_price)) {
                ((ProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price);
            }else{
                ((ProductViewHolder) holder).priceText.setText("¥ " + products.get(position).bottom_price + " - "+products.get(position).height_price);
            }

            ((ProductViewHolder) holder).container.setOnClickListener(new IntroduceProductClickListener(this,position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attach false, so the row gets the list's layout params
            // while RecyclerView attaches it itself.
            View view = LayoutInflater.from(IntroduceFragment.this.getActivity()).inflate(R.layout.item_product,parent,false);

            return new ProductViewHolder(view);
        }

        /**
         * Looks up each row's views once, so binding does not repeat findViewById.
         */
        class ProductViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            ImageView image;
            TextView nameText, hotText, priceText, descriptionText, titleLabelText;

            public ProductViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.product_card_image);
                nameText = itemView.findViewById(R.id.product_card_name_text);
                hotText = itemView.findViewById(R.id.product_hot);
                titleLabelText = itemView.findViewById(R.id.product_jilianka);
                descriptionText = itemView.findViewById(R.id.product_detail_text);
                priceText = itemView.findViewById(R.id.product_jiage_text);
                container = itemView.findViewById(R.id.all);
            }
        }
    }

}
