/*
 * Shows Import records in a list, putting each record's name and createDate into the item_news
 * layout. getView reuses a recycled row when one is passed in, taking its ImportViewHolder from
 * the row's tag instead of looking the TextViews up again.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.model.Import;

import java.util.ArrayList;

public class ImportListAdapter extends BaseAdapter {

    ArrayList<Import> items;

    public ImportListAdapter(ArrayList<Import> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read record data from items rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImportViewHolder holder;

        // Only freshly inflated rows get a holder in their tag. A recycled row must have come from
        // this adapter for the cast below to succeed.
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getInstance().getContext(), R.layout.item_news, null);
            holder = new ImportViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.content);
            holder.dateView = (TextView) convertView.findViewById(R.id.data);

            convertView.setTag(holder);
        } else {
            holder = (ImportViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).name);
        holder.dateView.setText(items.get(position).createDate);

        return convertView;
    }

    /**
     * Caches one row's two TextViews so rebinding skips findViewById.
     */
    class ImportViewHolder {
        TextView nameView;
        TextView dateView;
    }
}
