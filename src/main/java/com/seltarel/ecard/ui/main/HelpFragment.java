/*
 * Shows the help page and opens one of four web pages when a row is tapped. The layout is inflated
 * in onCreateView; once onActivityCreated runs, the rows are looked up and given this fragment as
 * their click listener, and onClick then picks the target activity, url and title for the tapped
 * row and starts it.
 */
package com.seltarel.ecard.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.webview.NewsDetailsActivity;
import com.seltarel.ecard.ui.webview.ProductIntroduceActivity;

public class HelpFragment extends Fragment implements View.OnClickListener {

    RelativeLayout cardLayout;
    RelativeLayout methodLayout;
    RelativeLayout rechargeLayout;
    RelativeLayout questionLayout;

    /**
     * Looks rows up through the activity rather than the fragment's root view, which finds them
     * only because the inflated layout is already in the activity's view hierarchy by
     * onActivityCreated.
     */
    private void initViews() {
        cardLayout=getActivity().findViewById(R.id.card_ll);
        methodLayout=getActivity().findViewById(R.id.method_ll);
        rechargeLayout=getActivity().findViewById(R.id.recharge_ll);
        questionLayout=getActivity().findViewById(R.id.question_ll);
        cardLayout=getActivity().findViewById(R.id.card_ll);
        methodLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_help,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String title;
        // Only the common-questions row opens ProductIntroduceActivity; the other three open
        // NewsDetailsActivity, each with its own url.
        switch (v.getId()) {//办卡指南
            case R.id.card_ll:
                intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("url", "http://cardservice.example/ecard-web/app/cardmethod");
                title="办卡指南";
                break;
            case R.id.method_ll://使用方法
                intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("url", "http://cardservice.example/ecard-web/app/usemethod");
                title="使用方法";
                break;
            case R.id.question_ll:
                intent = new Intent(getActivity(), ProductIntroduceActivity.class);
                intent.putExtra("url", "http://cardservice.example/ecard-web/app/problem");
                title="常见问题";
                break;
            case R.id.recharge_ll:
                intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("url", "http://cardservice.example/ecard-web/app/airRecharge");
                title="空中充值";
                break;
            // Taps from any other view return here, before an intent is built.
            default:
                return;
        }
        // Every matched row gets its title extra here, after the switch has set it.
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }
}
