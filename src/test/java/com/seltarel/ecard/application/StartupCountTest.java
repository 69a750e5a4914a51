package com.seltarel.ecard.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.seltarel.ecard.utils.SpUtils;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.EcardServer;

@RunWith(RobolectricTestRunner.class)
public class StartupCountTest {
    static EcardServer server;

    @BeforeClass public static void startServer() throws Exception {
        server = EcardServer.start(0);
        server.useAsProxy();
    }

    @AfterClass public static void stopServer() { server.stop(); }

    @Test public void startWithPhoneStateSendsTheLaunchCounterAndCountsUp() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SpUtils.saveType(app, "4");
        app.onCreate();
        List<String[]> counts = server.startupCounts();
        for (int i = 0; i < 100 && counts.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            counts = server.startupCounts();
        }
        assertEquals(1, counts.size());
        assertEquals("4", counts.get(0)[1]);
        assertEquals("5", SpUtils.getType(app));
    }
}
