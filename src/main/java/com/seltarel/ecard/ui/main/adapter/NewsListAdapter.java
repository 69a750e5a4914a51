/*
 * Shows NewsList entries in a list, binding each entry's name and createDate into the item_news
 * layout. A null convertView gets a new row with a NewsViewHolder stored in its tag, and any other
 * row is rebound through the holder already attached to it.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.model.NewsList;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

    ArrayList<NewsList> newsList;

    public NewsListAdapter(ArrayList<NewsList> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // The row count follows newsList directly, so changes to that list appear only after the
        // adapter is refreshed.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so entry data has to be taken from newsList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(MyApplication.getInstance().getContext(), R.layout.item_news, null);
            holder = new NewsViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.content);
            holder.dateView = (TextView) convertView.findViewById(R.id.data);

            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // The title view shows the entry's name field, and the date view shows its createDate.
        holder.titleView.setText(newsList.get(position).name);
        holder.dateView.setText(newsList.get(position).createDate);

        return convertView;
    }

    /**
     * Holds the title and date views of one row for reuse across rebinding.
     */
    class NewsViewHolder {
        TextView titleView;
        TextView dateView;
    }
}
