/*
 * Handles the reply to a bound-card request for a CountInfoActivity. A network failure shows a
 * toast, and an accepted response writes the card number into the activity's cardNo field and its
 * card_Num text view.
 */
package com.seltarel.ecard.ui.user;

import android.text.TextUtils;
import android.widget.TextView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class BindedCardCallback implements ApiCallback {
    final CountInfoActivity countInfoActivity;

    BindedCardCallback(CountInfoActivity countInfoActivity) {
        this.countInfoActivity = countInfoActivity;
    }

    @Override
    public void onFailure(String msg) {
        DialogUtils.showToast(countInfoActivity, "请检查网络是否连接");
    }

    @Override
    public void onResponse(LBaseModel response) throws IOException {
        if (CommonUtils.checkResponse(countInfoActivity, response)) {
            countInfoActivity.cardNumText = (TextView) countInfoActivity.findViewById(R.id.card_Num);
            countInfoActivity.cardNo = response.resultData.bindedCard.card_no;
            if (!TextUtils.isEmpty(countInfoActivity.cardNo))
                countInfoActivity.cardNumText.setText(countInfoActivity.cardNo);
        }
    }
}
