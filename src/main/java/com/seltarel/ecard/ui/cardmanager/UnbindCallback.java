/*
 * Handles the reply to an unbind request sent from UnBindCardActivity's confirm dialog, reaching
 * the activity through UnbindConfirmListener. Both paths restore unbindButton from the activity's
 * buttonState, so the button returns to that saved state whatever the outcome. Only an accepted
 * response shows the success toast and moves on to IndexActivity.
 */
package com.seltarel.ecard.ui.cardmanager;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.ui.main.IndexActivity;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

class UnbindCallback implements ApiCallback {
    final UnbindConfirmListener parent;

    UnbindCallback(UnbindConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(String error) {
        DialogUtils.showToast(parent.activity,"请检查网络是否连接");
        parent.activity.unbindButton.onRestoreInstanceState(parent.activity.buttonState);
    }

    @Override
    public void onResponse(LBaseModel model) throws IOException {
        parent.activity.unbindButton.onRestoreInstanceState(parent.activity.buttonState);
        if (CommonUtils.checkResponse(parent.activity, model)) {
            DialogUtils.showToast(parent.activity, "解绑成功");
            ActivityLauncher.startActivity(parent.activity, IndexActivity.class, true);
        }
    }
}
