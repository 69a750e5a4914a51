/*
 * Entry points for the update flow. checkVersion asks ApiClient for the current server version and
 * passes a VersionCheckCallback that may open an update dialog. startDownload first posts
 * notification 123 at 0%. It then starts the download with a listener that shares the same builder
 * and manager, so later progress updates rewrite that notification.
 */
package com.seltarel.ecard.update;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.seltarel.ecard.R;
import com.seltarel.ecard.httpapi.ApiClient;

public class UpdateAppUtils {

    public static void startDownload(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo1801)
                .setContentText("0%")
                .setProgress(100, 0, false)
                .setContentTitle("示例卡更新");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(123, builder.build());

        ApiClient.getInstance()
                .downloadApk(context,
                        new DownloadProgressListener(builder, notificationManager,context));
    }

    /**
     * showLatestToast controls only whether an "already latest" toast appears when no update is
     * needed.
     */
    public static void checkVersion(Context context, boolean showLatestToast) {
        ApiClient.getInstance().checkForUpdate(
                new VersionCheckCallback(context,showLatestToast));
    }

}
