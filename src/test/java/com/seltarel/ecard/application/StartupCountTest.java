/*
 * Checks the application's start with phone-state permission granted: the server must receive
 * exactly one launch record whose second field is the saved counter "4", and the saved counter
 * must read "5" afterwards. onCreate is called again by hand so it runs after the grant and the
 * save.
 */
package com.seltarel.ecard.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.seltarel.ecard.ScreenDriver;
import com.seltarel.ecard.utils.SpUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupCountTest extends ScreenDriver {

    @Test public void startWithPhoneStateSendsTheLaunchCounterAndCountsUp() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SpUtils.saveType(app, "4");
        app.onCreate();
        // The record may be sent off the main thread, so the looper is run until the server has
        // one.
        await(() -> !server.startupCounts().isEmpty());
        List<String[]> counts = server.startupCounts();
        assertEquals(1, counts.size());
        assertEquals("4", counts.get(0)[1]);
        assertEquals("5", SpUtils.getType(app));
    }
}
