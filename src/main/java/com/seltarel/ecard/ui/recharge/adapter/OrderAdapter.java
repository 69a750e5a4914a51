/*
 * Adapts a list of orders to list-view rows, inflating the row layout only when no view is
 * recycled and caching its text views in a holder. Each row shows order number, time, amount, card
 * number, extraction code and its validity, recharge channel and state. State "0" is coloured as
 * success and every other state as failure. Empty code, validity and channel fields show only
 * their label.
 */
package com.seltarel.ecard.ui.recharge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.Order;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is held by reference, not copied, so getCount and getView read the caller's current
     * list.
     */
    ArrayList<Order> orders;

    public OrderAdapter(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay attached to an order when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;
        // A row is inflated only when no view is offered for reuse; a reused view is assumed to
        // carry the OrderViewHolder tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_recharge_item, parent, false);
            viewHolder = new OrderViewHolder();
            viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.tradeTimeView = (TextView) convertView.findViewById(R.id.trade_time);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.amount);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.state);
            viewHolder.cardNoView = (TextView) convertView.findViewById(R.id.card_no);
            viewHolder.invoiceCodeView = (TextView) convertView.findViewById(R.id.invoiceCode);
            viewHolder.invoiceLimitedTimeView = (TextView) convertView.findViewById(R.id.invoiceLimitedTime);
            viewHolder.cardTradeChannelView = (TextView) convertView.findViewById(R.id.order_cardTradeChannel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        viewHolder.orderNoView.setText(this.orders.get(position).orderNo);
        viewHolder.tradeTimeView.setText(this.orders.get(position).tradeTime);
        viewHolder.amountView.setText("充值" + this.orders.get(position).amount + "元");
        viewHolder.cardNoView.setText("卡号：" + this.orders.get(position).cardNo);
        if (!TextUtils.isEmpty(this.orders.get(position).invoiceCode)) {
            viewHolder.invoiceCodeView.setText("提取码:" + this.orders.get(position).invoiceCode);
        } else {
            viewHolder.invoiceCodeView.setText("提取码:");
        }
        // The value must hold at least 8 characters for this substring; for example, a
        // 19-character value keeps its first 11.
        if (!TextUtils.isEmpty(this.orders.get(position).invoiceLimitedTime)) {
            // 去掉有效期末尾的8个字符
            viewHolder.invoiceLimitedTimeView.setText("提取码有效期:" + this.orders.get(position).invoiceLimitedTime.substring(0, this.orders.get(position).invoiceLimitedTime.length() - 8));
        } else {
            viewHolder.invoiceLimitedTimeView.setText("提取码有效期:");
        }
        if (!TextUtils.isEmpty(this.orders.get(position).cardTradeChannel)) {
            // Code "00" shows the NFC label and "03" the first Bluetooth label; any other
            // non-empty code, known or not, shows the second Bluetooth label.
            if (this.orders.get(position).cardTradeChannel.equals("00")) {
                viewHolder.cardTradeChannelView.setText("充值方式：手机NFC");
            } else if (this.orders.get(position).cardTradeChannel.equals("03")) {
                viewHolder.cardTradeChannelView.setText("充值方式：蓝牙充值-德科");
            } else {
                viewHolder.cardTradeChannelView.setText("充值方式：蓝牙充值-埃特斯");
            }
        } else {
            viewHolder.cardTradeChannelView.setText("充值方式：");
        }
        // Only state "0" gets the success colour; every other state, including null, gets the
        // failure colour, because equals is called on the literal.
        viewHolder.stateView.setTextColor("0".equals(this.orders.get(position).state) ? this.context.getResources().getColor(R.color.recharge_success) : this.context.getResources().getColor(R.color.recharge_fail));
        viewHolder.stateView.setText(this.orders.get(position).getStateStr());
        return convertView;
    }

    /**
     * Caches a row's eight text views so each inflated row looks them up only once.
     */
    class OrderViewHolder {
        TextView amountView;
        TextView cardNoView;
        TextView cardTradeChannelView;
        TextView invoiceCodeView;
        TextView invoiceLimitedTimeView;
        TextView orderNoView;
        TextView stateView;
        TextView tradeTimeView;
    }
}
