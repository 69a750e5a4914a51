package com.seltarel.ecard.ui.main;

import android.app.Activity;

import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.utils.HttpUtils;

/**
 * Uploads the head image off the UI thread, then refreshes the avatar on the UI thread.
 */
class AvatarSaveThread extends Thread {

    final MyCountFragment fragment;
    final String path;


    AvatarSaveThread(MyCountFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        String sessionId = MyApplication.getInstance().getSessionId();
        // Blocks this worker thread. The avatar refresh runs after it returns, whether or not the
        // upload worked.
        HttpUtils.uploadHeadImage(path, sessionId);
        // Null when the fragment has left its screen during the upload: then there is no avatar to show.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new AvatarShowRunnable(this));
        }
    }
}
