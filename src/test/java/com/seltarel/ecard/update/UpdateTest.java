package com.seltarel.ecard.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;

import com.seltarel.ecard.R;
import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.application.MyApplication;
import com.seltarel.ecard.httpapi.ApiClient;
import com.seltarel.ecard.ui.main.IndexActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.HttpsTunnel;

/** The update: the version check's three answers, the APK download, the install of this app's own archive only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpdateTest.Device.class)
public class UpdateTest extends ScreenDriver {
    static final Signature OURS = new Signature("0a0b0c0d"), THEIRS = new Signature("01020304");

    /** The app as a device starts it: for targetSdk 24+ the platform forbids file:// Uris before onCreate runs. */
    public static class Device extends MyApplication {
        @Override public void onCreate() {
            // This is enabled before super.onCreate, so it already covers everything the app does
            // during its own start.
            StrictMode.enableDeathOnFileUriExposure();
            super.onCreate();
        }
    }

    /** Installed: version code 1. Forced dialog (no "否") when even the compatible number is newer, optional when only
     *  the version is, and when none is newer a toast only for the account tab's check, not for the start's. This
     *  build is not debuggable, as a release build: the HTTP client logs no request or reply body. */
    @Test public void versionCheckAnswers() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler log = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // The handler is attached before the first request, so the whole start's traffic is
        // captured.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(log);
        server.setVersion(3, 2, "3.0", "此版本已停用");
        open(IndexActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals("此版本已停用", dialogMessage());
        // The handler is removed before asserting, so a failure doesn't leave it collecting in
        // later tests.
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(log);
        // Neither the token nor the reply's message may appear in any log line.
        for (String line : logged) assertFalse(line, line.contains("tokenId") || line.contains("此版本已停用"));
        assertFalse(shadowOf(forced).isCancelable());
        // button2 is the negative "否" button; a forced update hides it and cannot be dismissed.
        assertEquals(View.GONE, forced.findViewById(android.R.id.button2).getVisibility());

        server.setVersion(2, 1, "2.0", "新增功能");
        open(IndexActivity.class);
        // The forced dialog is still the latest until the new one appears, so the wait is for a
        // different dialog.
        await(() -> ShadowDialog.getLatestDialog() != forced);
        assertEquals("新增功能", dialogMessage());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).getVisibility());

        Dialog optional = ShadowDialog.getLatestDialog();
        int asked = server.requests("checkForUpdate").size();
        server.setVersion(1, 1, "1.0", "");
        IndexActivity index = index(3);
        index.findViewById(R.id.check_update).performClick();
        awaitToast("当前版本为1.0,已是最新版本");
        assertEquals(1, ShadowToast.shownToastCount());
        // Two requests: the start's check and the button's. The toast count above shows only the
        // button's check produced one.
        assertEquals(asked + 2, server.requests("checkForUpdate").size());
        // When no version is newer, no new dialog replaces the optional one.
        assertSame(optional, ShadowDialog.getLatestDialog());
    }

    /** "是" downloads the server's APK into the external cache as update.apk, the progress reported as the bytes
     *  arrive; the archive is this app's package with its signer, so the installer is started with it. */
    @Test public void downloadThenInstall() throws Exception {
        // A fixed seed gives the same bytes each run. 64 KiB is enough to produce several progress
        // reports.
        byte[] apk = new byte[64 * 1024];
        new Random(7).nextBytes(apk);
        File file = download(apk, archive(RuntimeEnvironment.getApplication().getPackageName(), OURS));
        Intent install = installIntent();
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        List<Integer> percents = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UpdateAppUtils")) {
            // Each progress message must start with the percent, followed directly by its first
            // 'o': a message starting "42o" gives 42.
            if (item.msg.contains("onProgress")) percents.add(Integer.valueOf(item.msg.substring(0, item.msg.indexOf('o'))));
        }
        // More than two reports with the first below 100 shows the progress arrived in steps, not
        // in one final report.
        assertTrue(percents.toString(), percents.size() > 2 && percents.get(0) < 100);
        assertEquals(100, (int) percents.get(percents.size() - 1));
    }

    /** Another package, or this package by another signer: downloaded, not installed. */
    @Test public void foreignArchiveNotInstalled() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        for (PackageInfo foreign : new PackageInfo[]{archive("com.example.other", OURS), archive(own, THEIRS)}) {
            // Three bytes are enough, because the package manager answers with the given
            // PackageInfo, not by parsing the file.
            download(new byte[]{1, 2, 3}, foreign);
            assertNull(installIntent());
        }
    }

    /** "是", and the download fails, by a network failure or by an error status: the progress notification shows
     *  the failure and nothing is installed. */
    @Test public void failedDownloadIsShown() throws Exception {
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ExecutorService pool = Executors.newCachedThreadPool();
        // 500 with length -1 sends the error status with no body.
        HttpsTunnel failing = new HttpsTunnel(exchange -> { exchange.sendResponseHeaders(500, -1); exchange.close(); }, pool);
        String port = System.getProperty("https.proxyPort");
        String closed;
        // A port is taken and released at once, so connecting to it is refused: the
        // network-failure case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = String.valueOf(socket.getLocalPort());
        }
        try {
            for (String proxyPort : new String[]{closed, String.valueOf(failing.proxyPort())}) {
                // The version check goes through the working port; only the download, after the
                // switch below, uses the failing one.
                System.setProperty("https.proxyPort", port);
                server.setVersion(2, 2, "2.0", "请更新");
                Dialog before = ShadowDialog.getLatestDialog();
                open(IndexActivity.class);
                await(() -> ShadowDialog.getLatestDialog() != before);
                System.setProperty("https.proxyPort", proxyPort);
                ApiClient.createRetrofit(); // no pooled connection to the stand-in
                confirmDialog();
                await(() -> {
                    // 123 is the same notification id that download waits on.
                    Notification shown = shadowOf(notifications).getNotification(123);
                    return shown != null && "下载失败".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
                });
                assertNull(installIntent());
            }
        } finally {
            // The working port is restored even on failure, so later tests reach the server.
            System.setProperty("https.proxyPort", port);
            failing.stop();
            pool.shutdownNow();
        }
    }

    /** Installed app signed by OURS; the server offers a forced update serving these bytes, which the package
     *  manager reads as the given archive; "是" is clicked and the progress notification waited out. Returns the file. */
    static File download(byte[] apk, PackageInfo archive) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalCacheDir(), "update.apk");
        // Deleted first, so a file left by an earlier case cannot pass the byte comparison.
        file.delete();
        // The installed app's signer is set to OURS, so an archive is judged against OURS.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{OURS};
        // The package manager reports the given archive for exactly this path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        server.setApk(apk);
        server.setVersion(2, 2, "2.0", "请更新");
        Dialog before = ShadowDialog.getLatestDialog();
        open(IndexActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != before);
        confirmDialog();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification disappears only when the download has ended; the assertion after the
        // wait reports a timeout clearly.
        await(() -> shadowOf(notifications).getNotification(123) == null);
        assertNull("the download or install did not finish", shadowOf(notifications).getNotification(123));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        return file;
    }

    static PackageInfo archive(String packageName, Signature signer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{signer};
        return info;
    }

    /** The next started screen that views a file, skipping others (the start's permission request). */
    static Intent installIntent() {
        Intent intent;
        // Each call consumes a started intent, so screens skipped here are no longer available to
        // later checks.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }
}
