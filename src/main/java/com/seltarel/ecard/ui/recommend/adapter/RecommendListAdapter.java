/*
 * Feeds a ListView with rows built from an ArrayList of Recommend entries, each showing a comment,
 * its creation time and a delete control. The list is stored by reference, not copied, so changes
 * the caller makes to it appear once the list refreshes. Tapping delete hands the row's position
 * to the DeleteCallback given at construction. Removing the item and refreshing the list are left
 * to that callback, since the adapter never changes the list itself.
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

public class RecommendListAdapter extends BaseAdapter {
    Context cxt;
    ArrayList<Recommend> recommends;
    DeleteCallback deleteCallback;
    public RecommendListAdapter(Context cxt, ArrayList<Recommend> recommends, DeleteCallback deleteCallback) {
        this.cxt = cxt;
        this.recommends = recommends;
        this.deleteCallback = deleteCallback;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row is reused only when its tag is a ViewHolder. Any other row is inflated
        // anew, so the cast in the else branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.recommend_list_item, parent, false);

            holder = new ViewHolder();
            holder.commentText = (TextView) convertView.findViewById(R.id.commentText);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.commentText.setText(recommends.get(position).commentText);
        holder.createTime.setText(recommends.get(position).createTime);
        // A new listener is set on every bind because recycled rows move between positions. The
        // captured position is therefore always the one this row shows now, not the one it showed
        // when first inflated.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCallback.deleteCallback(position);
            }
        });

        return convertView;
    }

    public interface DeleteCallback {
        void deleteCallback(int position);
    }

    static class ViewHolder {
        TextView commentText;
        TextView createTime;
        TextView delete;
    }
}
