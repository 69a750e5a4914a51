/*
 * Shows one recharge order passed in the order extra: its number, amount, card number, state,
 * payment and charge times, plus a pickup code and its expiry when the order has them.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;

public class OrderDetailActivity extends AppCompatActivity {

    private void initView() {
        ToolbarUtils.setBackNavigation(this);

        liftingMachineTimeView=findViewById(R.id.charge_lifting_machine_time);
        liftingMachineView=findViewById(R.id.charge_lifting_machine);

        orderNoView=findViewById(R.id.order_no);
        amountView=findViewById(R.id.amount);
        stateView=findViewById(R.id.state);
        cardNoView =findViewById(R.id.card_no);
        chargeCardTimeView=findViewById(R.id.charge_card_time);
        chargeTimeView=findViewById(R.id.charge_time);

        // Requires the launching intent to carry a serialized Order under the key order; every
        // field below is read from it.
        order=(Order)getIntent().getSerializableExtra("order");
        orderNoView.setText("充值单号："+ order.orderNo);
        amountView.setText("充值金额：" + order.amount);
        cardNoView.setText("卡号：" + order.cardNo);
        stateView.setText("充值状态："+ order.getStateStr());
        chargeTimeView.setText("支付时间："+order.tradeTime);
        chargeCardTimeView.setText("充卡时间："+ order.chargeTime);
        // A null or empty code leaves the pickup views with their layout text.
        if(!TextUtils.isEmpty(order.invoiceCode)){
            liftingMachineView.setText("提取码: "+order.invoiceCode);
        }
        if(!TextUtils.isEmpty(order.invoiceLimitedTime)){
            // Drops the last 8 characters of the expiry, so a 19-character value shows its first
            // 11.
            liftingMachineTimeView.setText("提取码有效期:"+order.invoiceLimitedTime.
                    substring(0,order.invoiceLimitedTime.length()-8));
        }
    }

    TextView orderNoView;
    TextView amountView;
    TextView stateView;
    TextView cardNoView;
    TextView chargeTimeView;
    TextView chargeCardTimeView;
    TextView liftingMachineView; //自助提取机
    TextView liftingMachineTimeView; //自助提取机有效期


    /**
     * Set in initView from the intent extra, not restored from saved state.
     */
    Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }
}
