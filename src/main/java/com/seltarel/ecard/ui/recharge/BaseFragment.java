/*
 * Base for the recharge-screen fragments: on attach it registers itself with the hosting
 * RechargeHost as a card-message listener, and on detach it unregisters, so subclasses can use
 * host from onCreateView on.
 */
package com.seltarel.ecard.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.seltarel.ecard.ui.recharge.contract.CardMessageListener;
import com.seltarel.ecard.ui.recharge.contract.RechargeHost;

public abstract class BaseFragment extends Fragment implements CardMessageListener {
    Activity activity;
    View rootView;
    public RechargeHost host;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RechargeHost) {
            host = (RechargeHost) context;
            host.addActivityListener(this);
        } else {
            Log.d("TAG", "onAttach: hh");
        }
    }

    @Override
    public void onDetach() {
        // This check is needed because host stays null when the activity is not a RechargeHost.
        if(host!=null) {
            host.removeActivityListener(this);
        }
        super.onDetach();
    }
}
