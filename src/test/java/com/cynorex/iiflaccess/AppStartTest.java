package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import app.guard.core.AppContextHolder;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartConfiguresFirebaseAndProtectionFromNativeLib() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        FirebaseApp firebase = FirebaseApp.getInstance();
        assertEquals("local-project", firebase.getOptions().getProjectId());
        assertEquals("000000000000", firebase.getOptions().getGcmSenderId());
        assertNotNull(AppContextHolder.state.getConfig());
        assertEquals("com.cynorex.iiflaccess", AppContextHolder.state.getConfig().getPackageName());
        assertEquals(0, AppContextHolder.state.getConfig().getClientId());
        assertEquals("", AppContextHolder.state.getConfig().getChannelLicenseKey());
        assertEquals(R.layout.alert_layout_logo, AppContextHolder.state.getAlertLayoutId());
        assertEquals(2131230858, AppContextHolder.state.getAlertLogoId());
        assertEquals(app, AppContextHolder.state.getApplication());
    }
}
