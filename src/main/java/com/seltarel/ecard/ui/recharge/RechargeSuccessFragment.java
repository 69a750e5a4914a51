/*
 * Displays the recharge success screen. onCreateView stores the host activity and inflates the
 * layout, then initView binds the confirm button and the text views for card money and card
 * number.
 */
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
     * rootView and activity must be set before this runs; onCreateView assigns them first.
     */
    private void initView() {
        success = (Button) rootView.findViewById(R.id.success);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the button closes the host activity, not only this fragment.
                activity.finish();
            }
        });
        card_money = (TextView) rootView.findViewById(R.id.card_money);
        card_no = (TextView) rootView.findViewById(R.id.card_no);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_recharge_success, container, false);
        initView();

        return rootView;
    }

    @Override
    public void onCardPublicMessage(CardPublicMessage cardMess) {

    }
}
