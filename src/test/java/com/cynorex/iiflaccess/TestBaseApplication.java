package com.cynorex.iiflaccess;

import com.google.firebase.FirebaseApp;

/**
 * The app as each test starts it (robolectric.properties): BaseApplication, after dropping the Firebase app that
 * the previous test's start registered in the same JVM (a device starts the application once per process).
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        super.onCreate();
    }
}
