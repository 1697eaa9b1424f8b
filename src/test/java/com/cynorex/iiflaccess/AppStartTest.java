package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import app.guard.core.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
