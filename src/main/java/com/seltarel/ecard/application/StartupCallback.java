package com.seltarel.ecard.application;

import com.seltarel.ecard.httpapi.ApiCallback;
import com.seltarel.ecard.model.basemodel.LBaseModel;

import java.io.IOException;

/**
 * Callback for the start-up count request (countAppActivities). Both the result and any failure are ignored.
 */
class StartupCallback implements ApiCallback {

    /**
     * Keeps a reference to the application for the lifetime of this callback.
     */
    final MyApplication application;

    StartupCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onResponse(LBaseModel baseModel) throws IOException {
    }

    @Override
    public void onFailure(String reason)
    {
    }
}
