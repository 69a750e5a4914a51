/*
 * Handles the server's version response once CommonUtils.checkResponse accepts it, comparing
 * versonNo and compatibleNo with the installed version code. The result is a forced update dialog,
 * an optional one, or (if requested) a toast saying the app is current. Both dialog listeners keep
 * a reference to this callback and read its context.
 */
package com.seltarel.ecard.update;

import android.content.Context;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.CurrentVersion;
import com.seltarel.ecard.model.basemodel.LBaseModel;
import com.seltarel.ecard.utils.AppUtils;
import com.seltarel.ecard.utils.CommonUtils;
import com.seltarel.ecard.utils.uiutils.DialogUtils;

import java.io.IOException;

final class VersionCheckCallback implements ApiCallback {
    final Context context;
    final boolean showLatestToast;

    VersionCheckCallback(Context context, boolean showLatestToast) {
        this.context = context;
        this.showLatestToast = showLatestToast;
    }


    /**
     * Request failures are ignored, so a failed check shows nothing.
     */
    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void onResponse(LBaseModel responseModel) throws IOException {
        if (CommonUtils.checkResponse(context, responseModel)) {
            int appVersionCode = AppUtils.getVersionCode(context);
            String versionName = AppUtils.getVersionName(context);
            CurrentVersion version = responseModel.resultData.currentVersion;
            // With installed code 5: versonNo 7 and compatibleNo 6 gives the forced dialog (flag
            // true). versonNo 7 and compatibleNo 5 falls through to the optional dialog. versonNo
            // 5 means no update, whatever compatibleNo is.
            if (version.versonNo > appVersionCode && version.compatibleNo > appVersionCode) {
                // 该版本已不支持，需要更新
                DialogUtils.showUpdateDialog(context,
                        version.versionMesg, true, new UpdateConfirmListener(this));
            } else {
                if (version.versonNo > appVersionCode) {
                    // 提示是否更新
                    DialogUtils.showUpdateDialog(context,
                            version.versionMesg, false, new OptionalUpdateListener(this));
                } else {
                    //不需要更新
                    if (showLatestToast) {
                        // The toast shows the installed version name, not the server's.
                        DialogUtils.showToast(context, "当前版本为" + versionName + ",已是最新版本");
                    }
                }
            }
        }
    }
}
