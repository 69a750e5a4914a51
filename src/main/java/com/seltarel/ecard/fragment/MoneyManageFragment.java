/*
 * Shows a menu screen where three rows each open the same in-app web page screen, each with its
 * own fixed page address and title, and a long press on the image opens the card detail screen.
 * The layout is inflated in onCreateView and the views are wired in onActivityCreated, once the
 * host activity holds them; onClick then maps the tapped view's id to the page to open.
 */
package com.seltarel.ecard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ui.NewsDetailsActivity;
import com.seltarel.ecard.ui.recharge.CardDetailActivity;

public class MoneyManageFragment extends Fragment implements View.OnClickListener {
    RelativeLayout cardLayout;
    RelativeLayout webLayout;
    RelativeLayout methodLayout;



    ImageView image;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moneymanage, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Looks the views up through the host activity rather than the fragment's own root, which
     * works only once the inflated layout is attached, hence the call from onActivityCreated.
     */
    private void initViews() {
        cardLayout=(RelativeLayout) getActivity().findViewById(R.id.card_ll);
        methodLayout=(RelativeLayout) getActivity().findViewById(R.id.method_ll);
        webLayout=(RelativeLayout) getActivity().findViewById(R.id.web_ll);
        cardLayout=(RelativeLayout) getActivity().findViewById(R.id.card_ll);
        methodLayout.setOnClickListener(this);
        webLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);

        image=(ImageView) getActivity().findViewById(R.id.image);
        // The image also gets this fragment as click listener, but onClick has no case for its id,
        // so a plain tap falls to the default branch and does nothing.
        image.setOnClickListener(this);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(getActivity(), CardDetailActivity.class));
                return false;

            }
        });


    }

    @Override
    public void onClick(View view) {
        // Each case builds an intent carrying a "url" and a "title" extra for the web page screen
        // and starts it from the host activity; ids without a case are ignored.
        switch (view.getId()){
            case R.id.card_ll:
                Intent intent =new Intent(getActivity(),NewsDetailsActivity.class);
                intent.putExtra("url","http://cardservice.example/ecard-web/app/cardmethod");
                intent.putExtra("title","办卡指南");
                getActivity().startActivity(intent);
                break;
            case R.id.method_ll:
                Intent intent1 =new Intent(getActivity(),NewsDetailsActivity.class);
                intent1.putExtra("url","http://cardservice.example/ecard-web/app/usemethod");
                intent1.putExtra("title","使用方法");
                getActivity().startActivity(intent1);
                break;
            case R.id.web_ll:
                Intent intent2 =new Intent(getActivity(),NewsDetailsActivity.class);
                intent2.putExtra("url","http://cardservice.example/ecard-web/app/branches");
                intent2.putExtra("title","网点查询");
                getActivity().startActivity(intent2);
                break;
            default:
                break;
        }

    }
}
