/*
 * Shows an APK download's progress in notification 123 and installs the finished file. The builder
 * and manager passed in are the ones that posted the first notification, so every update rewrites
 * that same notification. Each progress callback sets the percentage and the bar. A failure
 * replaces the bar with the error text. A completed file goes to the package installer only if its
 * package name and signature set match the running app. Otherwise the notification is simply
 * cancelled.
 */
package com.seltarel.ecard.update;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.seltarel.ecard.httpapi.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Shows download progress in notification 123 and installs the APK once it is fully downloaded;
 * a failed download is shown in the same notification.
 */
final class DownloadProgressListener implements DownloadListener {

    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;
    final Context context;

    DownloadProgressListener(NotificationCompat.Builder builder, NotificationManager notificationManager, Context context) {
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.context = context;
    }

    @Override
    public void onProgress(long readLength, long totalLength) {
        // Multiplies by 100 in long arithmetic before the int cast, so 512 of 2048 bytes gives 25
        // and large byte counts don't overflow.
        int percent = (int) (readLength * 100 / totalLength);
        Log.d("UpdateAppUtils", percent + "onProgress: " + readLength);

        builder.setContentText(percent + "%").
                setProgress(100, percent, false);

        notificationManager.notify(123, builder.build());
    }

    @Override
    public void onDownloaded(File file) throws IOException {
        Log.d("UpdateAppUtils", "====onSuccess: ");

        // The signature check runs first; a file that fails it is never passed to the installer.
        if (!isSignedLikeThisApp(file)) {
            Log.d("UpdateAppUtils", "====package signature mismatch");
            notificationManager.cancel(123);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        // Cancelled only after the installer activity is launched, so the notification stays up
        // until the hand-off.
        notificationManager.cancel(123);
    }

    @Override
    public void onFailure(String error) {
        Log.d("UpdateAppUtils", "====onFailure: ");
        // The progress bar gives way to the failure message in the same notification.
        builder.setContentText(error).setProgress(0, 0, false);
        notificationManager.notify(123, builder.build());
    }

    /**
     * Returns false if the archive can't be parsed, has no signatures, or names a different
     * package. Otherwise it compares the archive's signatures with the installed app's as sets, so
     * order and duplicates don't matter. A missing installed package also gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
