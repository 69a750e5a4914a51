/*
 * Order entry screen of the recharge flow: it shows the user name and card number, lets the user
 * pick one of six amount buttons and a type from a popup list, and routes the other buttons to
 * history, the order list, instructions or the activity's commit step. Card data comes from the
 * host at creation and later through onCardPublicMessage, which is moved onto the UI thread.
 * onCreateView must run loadCardData before initView, and only then asks the host to read the card
 * again.
 */
package com.seltarel.ecard.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;
import com.seltarel.ecard.utils.uiutils.MyProgressDialog;
import com.seltarel.ecard.utils.uiutils.ToolbarUtils;
import com.kingdom.recharge.CardPublicMessage;

public class OrderChargeFragment extends BaseFragment implements View.OnClickListener{
    public static final String[] PAY_TYPES = {"HXBankEasyPay", "Alipay", "HXUPPay"};

    Button rechargeListButton;
    Button instructionsButton;
    Toolbar toolbar;
    TextView cardMoneyView;
    EditText cardNoInput;

    Button radioButton1;
    Button radioButton2;
    Button radioButton3;
    Button radioButton4;
    Button radioButton5;
    Button radioButton6;
    TextView pidTextView;
    /**
     * pidValues and pidNames are parallel arrays from resources; the same index gives a type's
     * value and its label.
     */
    String[] pidValues;
    String[] pidNames;
    TextView userNameView;
    MyProgressDialog progressDialog;
    Button commitButton;
    Button historyButton;
    /**
     * Stays 0 until an amount button is tapped, and is set back to 0 when the tapped button's text
     * does not parse.
     */
    int selectedAmount;//充值金额
    String selectedPidValue = "";

    CardPublicMessage cardPublicMessage;

    private void loadCardData() {
        cardPublicMessage = host.getCardPublicMessage();
        pidNames = getResources().getStringArray(R.array.pid_name);
        pidValues = getResources().getStringArray(R.array.pid_value);
    }

    private void initView() {
        toolbar = rootView.findViewById(R.id.toolbar);
        ToolbarUtils.setBackNavigationInView(rootView);
        radioButton1 = rootView.findViewById(R.id.radio_1);
        radioButton1.setOnClickListener(this);
        radioButton2 = rootView.findViewById(R.id.radio_2);
        radioButton2.setOnClickListener(this);
        radioButton3 = rootView.findViewById(R.id.radio_3);
        radioButton3.setOnClickListener(this);
        radioButton4 = rootView.findViewById(R.id.radio_4);
        radioButton4.setOnClickListener(this);
        radioButton5 = rootView.findViewById(R.id.radio_5);
        radioButton5.setOnClickListener(this);
        radioButton6 = rootView.findViewById(R.id.radio_6);
        radioButton6.setOnClickListener(this);
        commitButton = rootView.findViewById(R.id.commit_charge);
        commitButton.setOnClickListener(this);
        pidTextView = rootView.findViewById(R.id.pid_tv);
        // Index 0 is the default type, so both resource arrays must be non-empty.
        selectedPidValue = pidValues[0];
        pidTextView.setText(pidNames[0]);
        pidTextView.setOnClickListener(this);

        userNameView = rootView.findViewById(R.id.user_name);
        cardNoInput = rootView.findViewById(R.id.card_no);

        userNameView.setText(MyApplication.getInstance().getUserBean().name);
        cardMoneyView = rootView.findViewById(R.id.card_money);
        // With no card read yet, the card number field keeps its layout text and stays editable.
        if (cardPublicMessage != null) {
            cardNoInput.setText(cardPublicMessage.getCARDNO());
        }

        progressDialog = new MyProgressDialog(activity, "加载中。。。");

        historyButton = rootView.findViewById(R.id.history);
        rechargeListButton = rootView.findViewById(R.id.recharge_list);
        instructionsButton = (Button) rootView.findViewById(R.id.instructions);

        historyButton.setOnClickListener(this);
        rechargeListButton.setOnClickListener(this);
        instructionsButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_order_charge, container, false);
        loadCardData();
        initView();
        // The new read is requested after the views exist, so any card message it triggers arrives
        // after they are built.
        host.reReadCard();
        return rootView;
    }

    private void showPidDialog() {
        // The popup is anchored to the toolbar, and ChargeItemSelectListener receives the choice.
        DialogUtils.showPopupList(activity, pidNames, toolbar, new ChargeItemSelectListener(this));
    }

    private void selectAmountButton(Button checkedView) {
        // All six buttons are cleared first, so exactly one amount button shows as selected.
        radioButton1.setSelected(false);
        radioButton2.setSelected(false);
        radioButton3.setSelected(false);
        radioButton4.setSelected(false);
        radioButton5.setSelected(false);
        radioButton6.setSelected(false);
        checkedView.setSelected(true);
        // The amount is taken from the button's visible text, so relabelling a button changes
        // selectedAmount.
        String moneyStr = checkedView.getText().toString();
        this.selectedAmount = parseAmount(moneyStr);
    }

    private int parseAmount(String moneyStr) {
        int retVal = 0;
        try {
            // Only the 元 suffix is removed: "50元" gives 50, while "50.5元" or text with spaces
            // throws and yields 0.
            retVal = Integer.parseInt(moneyStr.replace("元", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return retVal;
    }

    @Override
    public void onCardPublicMessage(CardPublicMessage cardPublicMessage) {
        // runOnUiThread runs the update at once when called on the UI thread and posts it
        // otherwise, so callbacks from any thread can touch the views.
        getActivity().runOnUiThread(new CardMessageUpdater(this,cardPublicMessage));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history:
                Intent intent = new Intent(this.activity, CardHistoryActivity.class);
                // Copying the activity's launch extras lets CardHistoryActivity read over NFC when
                // they include a tag, and over Bluetooth otherwise.
                intent.putExtras(this.activity.getIntent());
                startActivity(intent);
                break;

            case R.id.recharge_list:
                ActivityLauncher.startActivity(getActivity(), OrderRechargeListActivity.class, false);
                break;

            case R.id.instructions:
                ActivityLauncher.startActivity(getActivity(), InstructionsActivity.class, false);
                break;

            case R.id.commit_charge:
                ((RechargeActivity) this.activity).awakeApp();
                break;

            case R.id.radio_1:
                selectAmountButton(radioButton1);
                break;
            case R.id.radio_2:
                selectAmountButton(radioButton2);
                break;
            case R.id.radio_3:
                selectAmountButton(radioButton3);
                break;
            case R.id.radio_4:
                selectAmountButton(radioButton4);
                break;
            case R.id.radio_5:
                selectAmountButton(radioButton5);
                break;
            case R.id.radio_6:
                selectAmountButton(radioButton6);
                break;
            case R.id.pid_tv:
                showPidDialog();
                break;
        }
    }
}
