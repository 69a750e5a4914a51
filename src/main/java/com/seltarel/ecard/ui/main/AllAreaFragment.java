/*
 * Lists service centres (NetCenter records) in a RecyclerView inside GridChekActivity. On activity
 * creation it registers itself as that activity's result callback and shows a loading dialog. It
 * then requests the info list twice: once with empty filters and once with the type and area ids
 * saved in SpUtils. onResultLoaded swaps in a fresh adapter for whatever list arrives. Each row
 * shows a map image, address, hours, phone and branch name, and tapping a row goes through
 * AllAreaMapClickListener.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.seltarel.ecard.utils.LoadingDialog;
import com.seltarel.ecard.utils.SpUtils;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllAreaFragment extends Fragment implements GridChekActivity.ResultCallback {
    PullToRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private View rootView;

    /**
     * Package-visible paging state; page starts at 1, and onPause sets it back to 1.
     */
    List<NetCenter> areas;
    int page = 1;
    int pageSize = 4;
    int totalPage;


    /**
     * Requests the list with all four filters empty; AllAreaPageCallback receives the answer.
     */
    private void loadAreaList() {
        ApiClient.getInstance().getInfoList("", "", "", "", new AllAreaPageCallback(this));
    }

    /**
     * Filters by the type and area ids last saved to SpUtils, such as those TypeItemClickListener
     * stores, and hands the reply to AllAreaCallback.
     */
    final void loadAreasByLocation() {
        ApiClient.getInstance().getInfoList(SpUtils.getTypeId(getActivity()), SpUtils.getAreaId(getActivity()), "", "", new AllAreaCallback(this));
    }

    private void initRefresh() {
        refreshLayout.setRefreshListener(new AllAreaRefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshLayout is looked up in onActivityCreated, which runs before onResume, so it is
        // set by the time the listener is attached here.
        initRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_all_area, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAreaList();
        ((GridChekActivity) getActivity()).setResultCallback(this);
        // Found in the activity's view tree rather than rootView, so the host layout must contain
        // R.id.pulltorefresh.
        refreshLayout = (PullToRefreshLayout) getActivity().findViewById(R.id.pulltorefresh);
        LoadingDialog.showLoading(getActivity());
        loadAreasByLocation();
    }

    /**
     * Opens NewsDetailsActivity for the given url with the "hide" extra set to true.
     */
    public void openNews(String url) {
        Intent intent = new Intent(rootView.getContext(), NewsDetailsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("hide", true);
        startActivity(intent);
    }

    @Override
    public void onResultLoaded(ArrayList areas) {
        AreaListAdapter adapter = new AreaListAdapter(areas);

        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        page = 1;
    }

    /**
     * Binds each NetCenter to an item_grid_query row; the fragment field points at the enclosing
     * AllAreaFragment.
     */
    class AreaListAdapter extends RecyclerView.Adapter {
        List<NetCenter> areas;
        final AllAreaFragment fragment = AllAreaFragment.this;

        public AreaListAdapter(List<NetCenter> areas) {
            this.areas = areas;
        }

        @Override
        public int getItemCount() {
            return areas.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AreaViewHolder viewHolder = (AreaViewHolder) holder;
            // The map screenshot is loaded through ApiClient on every bind, into the row's own
            // ImageView.
            ApiClient.getInstance().loadImage(AllAreaFragment.this.getActivity(), areas.get(position).mapScreenshots, viewHolder.mapImage);
            viewHolder.address.setText(areas.get(position).address);
            String time = areas.get(position).serviceTime;
            viewHolder.workTime.setText(time);
            viewHolder.servicePhone.setText(areas.get(position).servicePhone);
            viewHolder.branchName.setText(areas.get(position).branchName);

            // A new listener is made on each bind and carries this adapter and the row's position.
            viewHolder.container.setOnClickListener(new AllAreaMapClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AllAreaFragment.this.getActivity()).inflate(R.layout.item_grid_query, parent, false);
            AreaViewHolder viewHolder = new AreaViewHolder(view);
            return viewHolder;
        }

        /**
         * Looks up the six row views once per inflated row, so binding only sets their contents.
         */
        class AreaViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            ImageView mapImage;
            TextView address;
            TextView workTime;
            TextView servicePhone;
            TextView branchName;

            public AreaViewHolder(View view) {
                super(view);
                mapImage = (ImageView) view.findViewById(R.id.grid_image);
                address = (TextView) view.findViewById(R.id.dizhi);
                workTime = (TextView) view.findViewById(R.id.work_time);
                servicePhone = (TextView) view.findViewById(R.id.service_phone);
                branchName = (TextView) view.findViewById(R.id.yingyeting_name);
                container = (RelativeLayout) view.findViewById(R.id.main);
            }
        }

    }
}
