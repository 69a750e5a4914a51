/*
 * Starts an activity by class through an explicit intent, and can optionally close the caller.
 */
package com.seltarel.ecard.utils.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void startActivity(Context context, Class cls, boolean isFinished) {
        context.startActivity(new Intent(context, cls));

        // The caller is finished after the new activity is started. With isFinished true, the
        // context must be an Activity, or the cast throws ClassCastException.
        if (isFinished) {
            ((Activity) context).finish();
        }
    }

}
