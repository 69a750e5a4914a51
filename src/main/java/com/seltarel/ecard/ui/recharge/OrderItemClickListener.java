/*
 * Opens a screen for a tapped order. Orders in state "1" go to the recharge screen and every other
 * state goes to the order detail screen; either way the order is passed as the "order" extra.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderRechargeListActivity activity;

    OrderItemClickListener(OrderRechargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Intent intent;
        if ("1".equals(activity.orders.get(position).state)) {
            intent = new Intent(activity, RechargeActivity.class);
        } else {
            intent = new Intent(activity, OrderDetailActivity.class);
        }
        intent.putExtra("order", activity.orders.get(position));
        activity.startActivity(intent);
    }
}
