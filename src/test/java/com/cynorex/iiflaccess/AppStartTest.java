/*
 * Two Robolectric checks of application start. The first reads the values the application put into
 * AppContextHolder.state. The second installs a recording default handler, calls onCreate again so
 * the application's handler is set over it, crashes a worker thread, and expects the exception
 * logged under tag TAG and passed on exactly once.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.guard.core.AppContextHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartConfiguresFirebaseAndProtectionFromNativeLib() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertEquals("", AppContextHolder.state.getConfig().getChannelLicenseKey());
        assertEquals(R.layout.alert_layout_logo, AppContextHolder.state.getAlertLayoutId());
        assertEquals(2131230858, AppContextHolder.state.getAlertLogoId());
        assertEquals(app, AppContextHolder.state.getApplication());
    }

    @Test
    public void anUncaughtExceptionIsLoggedThenHandedOnToThePlatformHandler() throws Exception {
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Records what reaches the previous handler, so the hand-off can be counted.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable)); // as Android's
        try {
            RuntimeEnvironment.getApplication().onCreate();
            IllegalStateException crash = new IllegalStateException("worker failed");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();
            assertEquals(Collections.singletonList(crash), handedOn);
            assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                    .anyMatch(l -> l.msg.startsWith("uncaughtException: java.lang.IllegalStateException: worker failed")));
        } finally {
            // Restores the JVM-wide handler so later tests in the same process see the original.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
