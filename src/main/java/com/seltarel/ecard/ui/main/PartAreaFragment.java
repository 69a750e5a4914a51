/*
 * Lists net centers in a RecyclerView. onActivityCreated sends a getInfoList request with empty
 * filters, handled by PartAreaPageCallback, and registers the fragment as GridChekActivity's list
 * callback. It then sends a request filtered by the type and area ids stored in SpUtils, handled
 * by PartAreaCallback, and attaches a pull-to-refresh listener last. Each list passed to
 * onListLoaded gets a new PartAreaAdapter. Each row shows a map screenshot, address, service time,
 * phone and branch name, and a click on the row goes to PartAreaMapClickListener.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.NetCenter;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.utils.SpUtils;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PartAreaFragment extends Fragment implements GridChekActivity.ListCallback {
    PullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * page starts at 1 and is set back to 1 whenever the fragment pauses.
     */
    int page = 1;
    int pageSize = 4;
    int totalPage;
    ArrayList<NetCenter> netCenters;

    private void loadNetCenters() {
        // Passes empty strings for all four filter arguments, unlike loadNearbyCenters, which
        // passes the stored type and area ids.
        ApiClient.getInstance().getInfoList("", "", "", "", new PartAreaPageCallback(this));
    }

    final void loadNearbyCenters() {
        // The type and area ids are read from SpUtils on every call, so a repeat call uses
        // whatever values are stored at that moment.
        ApiClient.getInstance().getInfoList(SpUtils.getTypeId(getActivity()), SpUtils.getAreaId(getActivity()), "", "", new PartAreaCallback(this));
    }

    private void initRefresh() {
        refreshLayout.setRefreshListener(new PartAreaRefreshListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_part_area, container, false);

        return view;
    }

    @Override
    public void onListLoaded(ArrayList arrayList) {
        PartAreaAdapter adapter = new PartAreaAdapter(arrayList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNetCenters();
        ((GridChekActivity) getActivity()).setListCallback(PartAreaFragment.this);
        recyclerView = getActivity().findViewById(R.id.recy_part);
        loadNearbyCenters();

        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pulltorefresh_two);

        // The refresh listener is attached to refreshLayout, so it can only be installed after the
        // lookup above.
        initRefresh();
    }

    /**
     * Starts NewsDetailsActivity with the given url and hide set to true, the same extras
     * IntroduceProductClickListener sends.
     */
    public void openNewsDetails(String url) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hide", true);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paging returns to the first page each time the fragment leaves the foreground.
        page = 1;
    }

    class PartAreaAdapter extends RecyclerView.Adapter {
        List<NetCenter> items;
        /**
         * Gives code that holds only the adapter a way to reach the owning fragment.
         */
        final PartAreaFragment fragment = PartAreaFragment.this;

        public PartAreaAdapter(List<NetCenter> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Picasso loads mapScreenshots into the row image asynchronously. Unlike SetFragment's
            // adapter, no error image is set here.
            RequestCreator requestCreator = Picasso.with(PartAreaFragment.this.getActivity()).load(items.get(position).mapScreenshots);
            requestCreator.into(((PartAreaViewHolder) holder).image);
            ((PartAreaViewHolder) holder).addressText.setText(items.get(position).address);
            String workTime = items.get(position).serviceTime;
            ((PartAreaViewHolder) holder).workTimeText.setText(workTime);
            ((PartAreaViewHolder) holder).phoneText.setText(items.get(position).servicePhone);
            ((PartAreaViewHolder) holder).branchText.setText(items.get(position).branchName);
            ((PartAreaViewHolder) holder).container.setOnClickListener(new PartAreaMapClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PartAreaFragment.this.getActivity()).inflate(R.layout.item_grid_query, parent, false);
            RecyclerView.ViewHolder viewHolder = new PartAreaViewHolder(view);
            return viewHolder;
        }

        class PartAreaViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView addressText;
            TextView phoneText;
            TextView workTimeText;
            RelativeLayout container;
            TextView branchText;

            /**
             * The casts require item_grid_query to contain these ids with these view types, and a
             * mismatch fails when the holder is created.
             */
            public PartAreaViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.grid_image);
                addressText = (TextView) itemView.findViewById(R.id.dizhi);
                workTimeText = (TextView) itemView.findViewById(R.id.work_time);
                phoneText = (TextView) itemView.findViewById(R.id.service_phone);
                branchText = (TextView) itemView.findViewById(R.id.yingyeting_name);
                container = (RelativeLayout) itemView.findViewById(R.id.main);
            }
        }
    }
}
