/*
 * Feeds a ListView with a card's cloud top-up history, one row per CardCloudHistory in the list
 * given to the constructor. Rows are inflated from card_cloud_history_item and reused through a
 * view holder kept in each row's tag. Each record's codes are turned into display labels.
 */
package com.seltarel.ecard.ui.cardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.CardCloudHistory;

import java.util.ArrayList;

public class CardCloudHistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<CardCloudHistory> cardHistory;
    public CardCloudHistoryAdapter ( Context context ,ArrayList<CardCloudHistory>cardHistory){
        this.context=context;
        this.cardHistory=cardHistory;
    }
    @Override
    public int getCount() {
        return cardHistory.size();
    }
    @Override
    public Object getItem(int position) {
        return cardHistory.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches an item while the list order stays
        // the same.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardCloudHistoryViewHolder holder;
        // A recycled row is reused only if its tag is this adapter's holder; a null view, or one
        // tagged with anything else, is inflated afresh.
        if(convertView == null || !(convertView.getTag() instanceof CardCloudHistoryViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_cloud_history_item, parent, false);
            holder = new CardCloudHistoryViewHolder();
            holder.payType = (TextView) convertView.findViewById(R.id.pay_type);
            holder.chargeTime = (TextView) convertView.findViewById(R.id.charge_time);
            holder.chargeBalance = (TextView) convertView.findViewById(R.id.charge_balance);
            holder.tradeType = (TextView) convertView.findViewById(R.id.trade_type);
            convertView.setTag(holder);
        } else {
            holder = (CardCloudHistoryViewHolder) convertView.getTag();
        }
        // Payment code "03" gets the first label and "02" the second; every other code, unknown
        // ones included, falls back to the cash label.
        if(cardHistory.get(position).pay_type.equals("03")){
            holder.payType.setText("银联卡");
        } else if(cardHistory.get(position).pay_type.equals("02")){
            holder.payType.setText("充值券");
        }else {
            holder.payType.setText("现金");
        }
        holder.chargeTime.setText(cardHistory.get(position).charge_time);
        // Whitespace is trimmed before the currency suffix is added, e.g. " 50.00 " shows as
        // "50.00元".
        holder.chargeBalance.setText(cardHistory.get(position).charge_balance.trim()+"元");
        // Only trade code "14" shows the top-up label; any other code shows the reversal label.
        if(cardHistory.get(position).trade_type.equals("14")){
            holder.tradeType.setText("充值");
        } else {
            holder.tradeType.setText("充值撤消");
        }

        return convertView;
    }
    static class CardCloudHistoryViewHolder {
        TextView payType;
        TextView chargeTime;
        TextView chargeBalance;
        TextView tradeType;
    }
}
