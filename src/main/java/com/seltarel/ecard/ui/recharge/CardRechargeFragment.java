/*
 * Confirms a paid order against the card: it shows the host's order and the last card data read,
 * lets the user start the recharge through the host, and requests a refund from the server. Card
 * data can also arrive later through onCardPublicMessage, which stores it and signals the handler.
 * The views, the order and the card data all come from host, so the fragment must be attached to a
 * RechargeHost before onCreateView runs.
 */
package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.model.Order;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.CardPublicMessage;

public class CardRechargeFragment extends BaseFragment {
    Order order;
    CardPublicMessage cardPublicMessage;
    MyProgressDialog progressDialog;
    Button rechargeButton;
    Button refundButton;
    TextView orderNoView;
    TextView amountView;
    TextView cardMoneyView;
    TextView cardNoView;
    TextView orderCardNoView;
    Handler handler=new CardInfoHandler(this);

    /**
     * Disabling the button before the upload stops a second tap from confirming the same order
     * again; the timer is started with both arguments at 1000 ms.
     */
    final void startRecharge() {
        rechargeButton.setClickable(false);
        host.uploadConfirmCardCharge(this.order);
        new ButtonCountDownTimer(this, 1000L,1000L).start();
    }

    private void initView() {
        progressDialog=new MyProgressDialog(activity, getString(R.string.loading));
        ToolbarUtils.setBackNavigationInView(rootView);
        rechargeButton =(Button) rootView.findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(new RechargeClickListener(this));
        rootView.setOnClickListener(new NoOpClickListener(this));

        orderNoView=rootView.findViewById(R.id.order_no);

        amountView=rootView.findViewById(R.id.amount);
        cardMoneyView =rootView.findViewById(R.id.card_money);
        cardNoView=rootView.findViewById(R.id.card_no);

        orderCardNoView=rootView.findViewById(R.id.order_card_no);

        // The order is read once here, so a different order set on the host later is not picked up
        // by this view.
        order = host.getOrder();
        orderNoView.setText("充值单号："+ order.orderNo);
        amountView.setText("充值金额：" + order.amount);
        orderCardNoView.setText("订单卡号：" + order.cardNo);

        cardPublicMessage=host.getCardPublicMessage();
        // Without card data, the card number and balance views keep their layout text here.
        if(cardPublicMessage==null) {
            DialogUtils.showToast(activity, "请先读卡");
        }else {
            cardNoView.setText("卡号：" +cardPublicMessage.getCARDNO());
            cardMoneyView.setText("余额：" + CommonUtils.formatMoney(cardPublicMessage.getBAL(), ""));
        }

        refundButton=rootView.findViewById(R.id.refund);
        refundButton.setOnClickListener(new RefundClickListener(this));

    }

    final void requestRefund() {
        progressDialog.show();
        // The progress dialog stays up until the refund callback.
        ApiClient.getInstance().refund(this.order.orderNo, new RefundCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity =getActivity();
        rootView=inflater.inflate(R.layout.fragment_card_recharge,container,false);

        initView();

        return rootView;
    }

    @Override
    public void onCardPublicMessage(CardPublicMessage cardPublicMessage) {
        // The field is assigned before message 0 is sent, so the handler sees the new card data
        // when it runs.
        this.cardPublicMessage =cardPublicMessage;
        handler.sendEmptyMessage(0);
    }

}
