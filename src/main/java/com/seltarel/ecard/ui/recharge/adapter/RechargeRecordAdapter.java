/*
 * Adapts the records list inside a Records result to list rows, each showing type, time and
 * amount. Type 0 is labelled and coloured as a recharge, and any other type as consumption.
 */
package com.seltarel.ecard.ui.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.kingdom.recharge.Records;

/**
 * 充值记录
 */
public class RechargeRecordAdapter extends BaseAdapter {
    Context context;
    /**
     * The Records object is kept as given; getCount and getView read its records list directly, so
     * that list must be non-null.
     */
    Records records;

    public RechargeRecordAdapter(Context context, Records records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return this.records.records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder viewHolder;
        // A recycled view is reused only if its tag is a RecordViewHolder; any other view is
        // replaced by a fresh inflation instead of being cast.
        if (convertView == null || !(convertView.getTag() instanceof RecordViewHolder)) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_history_item, parent, false);
            viewHolder = new RecordViewHolder();
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.type);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecordViewHolder) convertView.getTag();
        }
        viewHolder.typeView.setText(records.records.get(position).type == 0 ? "充值" : "消费");
        viewHolder.timeView.setText(records.records.get(position).time);
        // The amount is appended as is, followed by the yuan sign, so no formatting or rounding
        // happens here.
        viewHolder.moneyView.setText(records.records.get(position).money + "元");
        viewHolder.typeView.setTextColor(records.records.get(position).type == 0 ? this.context.getResources().getColor(R.color.recharge_success) : this.context.getResources().getColor(R.color.recharge_fail));
        return convertView;
    }

    /**
     * Holds the three text views of one row.
     */
    static class RecordViewHolder {
        TextView moneyView;
        TextView timeView;
        TextView typeView;
    }
}
