/*
 * Feeds a ListView with read-only rows from an ArrayList of Recommend entries, each showing the
 * comment text, its creation time and the user name. Rows are recycled through a tagged
 * ViewHolder, so the three TextViews are looked up only when a row is first inflated. The list is
 * stored by reference, and unlike the other adapter there is no delete action or callback.
 */
package com.seltarel.ecard.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.Recommend;

import java.util.ArrayList;

public class RecommendReplyListAdapter extends BaseAdapter {
    Context cxt;
    ArrayList<Recommend> recommends;
    public RecommendReplyListAdapter(Context cxt, ArrayList<Recommend> recommends) {
        this.cxt = cxt;
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an id stays tied to the same entry only
        // while the list order does not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows whose tag is not a ViewHolder are inflated anew rather than cast, keeping the cast
        // in the else branch valid.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.recommend_reply_list_item, parent, false);

            holder = new ViewHolder();
            holder.commentText = (TextView) convertView.findViewById(R.id.commentText);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.commentText.setText(recommends.get(position).commentText);
        holder.createTime.setText(recommends.get(position).createTime);
        holder.userName.setText(recommends.get(position).userName);

        return convertView;
    }

    static class ViewHolder {
        TextView commentText;
        TextView createTime;
        TextView userName;
    }
}
