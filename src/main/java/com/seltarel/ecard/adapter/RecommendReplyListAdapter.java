/*
 * Binds a read-only list of Recommend replies to ListView rows showing comment text, creation time
 * and user name, recycling rows through a ViewHolder kept in the view tag.
 */
package com.seltarel.ecard.adapter;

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

    public RecommendReplyListAdapter(Context cxt,ArrayList<Recommend> recommends){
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
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a recycled view whose tag is this holder type is reused; any other view is replaced
        // by a newly inflated row.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.recommend_reply_list_item, parent, false);
            holder = new ViewHolder();
            holder.commentText = (TextView) convertView.findViewById(R.id.commentText);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        }
        // All three fields are set on every bind, so a recycled row never keeps text from the
        // entry it showed before.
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
