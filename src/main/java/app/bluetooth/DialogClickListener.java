/*
 * Dialog click handler that finishes activityContext only when context is null; with a non-null
 * context the click does nothing.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Context activityContext;

    DialogClickListener(Context context, Context activityContext) {
        this.context = context;
        this.activityContext = activityContext;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The cast throws if activityContext is not an Activity.
        if (this.context == null) {
            ((Activity) this.activityContext).finish();
        }
    }
}
