/*
 * Shows the user's orders, optionally filtered by a card_trade_type extra, and opens a detail
 * screen for a tapped order. loadOrders fetches through ApiClient and refills the orders list that
 * the adapter displays. onCreate loads once, and onResume reloads when the session id differs from
 * lastSessionId or when no response has arrived yet. The loaded flag and lastSessionId are the
 * state that links the response callback to onResume.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.ui.recharge.adapter.OrderAdapter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.io.IOException;
import java.util.ArrayList;

public class CardRechargeListActivity extends AppCompatActivity {

    ListView listView;
    OrderAdapter adapter;
    ArrayList<Order> orders;
    MyProgressDialog progressDialog;
    String lastSessionId;
    private void initList() {
        // Must run before loadOrders, which uses the dialog, list and adapter created here.
        progressDialog = new MyProgressDialog(this, getString(R.string.loading));
        ToolbarUtils.setBackNavigation(this);
        listView = (ListView) findViewById(R.id.listview);
        orders = new ArrayList<>();
        adapter = new OrderAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Orders whose state is "1" open CardDetailActivity. Any other state, including
                // null, opens OrderDetailActivity. Both receive the tapped order as the "order"
                // extra.
                if ("1".equals(orders.get(position).state)) {
                    Intent intent = new Intent(CardRechargeListActivity.this,
                            CardDetailActivity.class);
                    intent.putExtra("order", orders.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CardRechargeListActivity.this,
                            OrderDetailActivity.class);
                    intent.putExtra("order", orders.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts true and is cleared after the first response, so onResume reloads only until one
     * response arrives or the session changes.
     */
    private boolean loaded = true;

    public void loadOrders() {
        progressDialog.show();
        String type = getIntent().getStringExtra("card_trade_type");
        // A missing filter is sent as an empty string rather than null.
        if (type == null) {
            type = "";
        }
        ApiClient.getInstance().getOrders(type, new ApiCallback() {
            @Override
            public void onFailure(String message) {
                // A failure leaves loaded unchanged, so the next onResume can try again.
                progressDialog.dismissSafely();
                DialogUtils.showToast(CardRechargeListActivity.this, getString(R.string.netword_error));
            }

            @Override
            public void onResponse(LBaseModel model) throws IOException {
                // Runs for every response, even one that checkResponse rejects, so a rejected
                // reply still stops the reload on resume and records the current session.
                loaded = false;
                lastSessionId = MyApplication.getInstance().getSessionId();
                progressDialog.dismissSafely();
                if (CommonUtils.checkResponse(CardRechargeListActivity.this, model)) {
                    // The adapter was built with this list object, so the list is emptied and
                    // refilled in place rather than replaced.
                    orders.removeAll(orders);
                    orders.addAll(model.resultData.orders);
                    adapter.notifyDataSetChanged();
                    if (orders.size() == 0) {
                        DialogUtils.showToast(CardRechargeListActivity.this, "暂无订单");
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        initList();
        loadOrders();
        // Set here so that onResume, which follows onCreate, has a value to compare. If no
        // response has arrived by then and a phone is stored, onResume loads a second time.
        lastSessionId = MyApplication.getInstance().getSessionId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = MyApplication.getInstance().getUserBean().phone;
        // Reloads when the session changed since the last load, or while no response has
        // arrived yet and the user has a phone.
        if (!lastSessionId.equals(MyApplication.getInstance().getSessionId()) ||
                (!CommonUtils.isNullOrEmpty(phone) && loaded)) {
            loadOrders();
        }
    }
}
