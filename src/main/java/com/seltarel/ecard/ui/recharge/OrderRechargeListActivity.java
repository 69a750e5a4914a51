/*
 * Lists the user's orders from the server, filtered by the card_trade_type extra, and opens an
 * item through OrderItemClickListener. onCreate loads once and records the session id; onResume
 * reloads when the session has changed, or when a phone is set and autoRefresh is on.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.ui.recharge.adapter.OrderAdapter;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

import java.util.ArrayList;

public class OrderRechargeListActivity extends AppCompatActivity {
    ListView listView;
    MyProgressDialog progressDialog;
    OrderAdapter adapter;
    ArrayList<Order> orders;
    String userId;

    /**
     * Starts true; while it is true, any resume with a phone set reloads the list.
     */
    boolean autoRefresh=true;

    private void initView() {
        progressDialog=new MyProgressDialog(this,getString(R.string.loading));
        ToolbarUtils.setBackNavigation(this);
        listView=findViewById(R.id.listview);
        orders=new ArrayList<>();
        listView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    /**
     * 获取订单信息
     */
    public void loadOrders(){
        progressDialog.show();
        String orderType=getIntent().getStringExtra("card_trade_type");
        // A missing extra becomes an empty type string rather than null.
        orderType=orderType==null?"":orderType;
        ApiClient.getInstance().getOrders(orderType,new OrderListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        initView();
        loadOrders();
        // Captured after the first load; onResume compares against it to spot a new session.
        userId=MyApplication.getInstance().getSessionId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone=MyApplication.getInstance().getUserBean().phone;
        // && binds tighter than ||, so a session change reloads regardless of phone or
        // autoRefresh.
        if(!userId.equals(MyApplication.getInstance().getSessionId())
                || !CommonUtils.isNullOrEmpty(phone) && this.autoRefresh) {
            loadOrders();
        }
    }
}
