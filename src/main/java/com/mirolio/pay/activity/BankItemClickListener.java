/*
 * Records the tapped row as the shared adapter's selected position and redraws the list so the
 * mark moves; SelectBankNextClickListener later reads that position.
 */
package com.mirolio.pay.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * @类说明: 点击列表选择银行快捷支付 
 */
class BankItemClickListener implements AdapterView.OnItemClickListener{
    final BankPayActivity activity;

    BankItemClickListener(BankPayActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 保存当前的点击位置
		activity.adapter.selectedPosition = position;
		activity.adapter.notifyDataSetChanged();
	}

}
