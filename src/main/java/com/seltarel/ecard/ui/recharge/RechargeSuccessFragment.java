package com.seltarel.ecard.ui.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.kingdom.recharge.CardPublicMessage;

public class RechargeSuccessFragment extends BaseFragment {
    Button success;
    TextView card_money, card_no;

    /**
     * parentView and mactivity must be set before this runs; onCreateView assigns them first.
     */
    private void initView() {
        success = (Button) parentView.findViewById(R.id.success);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity ends the recharge flow.
                mactivity.finish();
            }
        });
        card_money = (TextView) parentView.findViewById(R.id.card_money);
        card_no = (TextView) parentView.findViewById(R.id.card_no);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mactivity = getActivity();
        parentView = inflater.inflate(R.layout.fragment_recharge_success, container, false);
        initView();

        return parentView;
    }

    @Override
    public void readCardCallback(CardPublicMessage cardMess) {

    }
}
