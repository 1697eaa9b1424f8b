package com.cynorex.iiflaccess;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import ai.protectt.app.security.shouldnotobfuscated.dto.ProtectionConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import app.guard.core.AppContextHolder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Objects;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
        // This must run before initTrustId, because it loads native-lib and every native getter
        // used there needs the library loaded first.
        initNativeAndFirebase();
        initTrustId();

        // Uncaught exceptions are written to the debug log with their stack trace, then handed on
        // to the previous default handler, so the platform still ends the process.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            logUncaughtException(thread, throwable);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });

    }

    private static void logUncaughtException(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        Log.d("TAG", "uncaughtException: " + result);
    }

    private native String getChannelLicenceKey();

    private native String getClientId();

    private native String getPassword();

    private native String getChannelId();

    private native String getAppName();

    private native String getPackageName1();

    private void initTrustId() {
        // requireNonNull throws if getTrustId returns null, which ends onCreate. This call comes
        // before initialize(this).
        Log.i("TrustID", Objects.requireNonNull(AppContextHolder.state.getTrustId(this)));

        AppContextHolder.state.initialize(this);

        ProtectionConfig config = new ProtectionConfig();
        config.setPackageName(getPackageName1());
        config.setAppName(getAppName());
        config.setChannelLicenseKey(getChannelLicenceKey());
        // getClientId and getChannelId must return decimal integer text, or parseInt throws
        // NumberFormatException, which nothing here catches.
        config.setClientId(Integer.parseInt(getClientId()));
        config.setChannelId(Integer.parseInt(getChannelId()));
        config.setPassword(getPassword());
        config.setMainAppVersionCode(String.valueOf(28));
        config.setAppVersionName("1.0.18");
        AppContextHolder.state.setConfig(config);

        AppContextHolder appContextHolder = new AppContextHolder(this);
        appContextHolder.startProtection(
                "SplashScreenActivity",
                R.layout.alert_layout_logo,
                2131230858,
                0,
                "release",
                2,
                "prod",
                "2025-02-28 15:06:56"
        );
        // Appending "" turns a null ANDROID_ID into the text "null", so setDeviceId never receives
        // null.
        AppContextHolder.state.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "");
    }

    private void initNativeAndFirebase() {
        // The library has to be loaded before any native method of this class is called, including
        // the getters passed below.
        System.loadLibrary("native-lib");
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId(getFBAppId())
                .setApiKey(getFBApiKey())
                .setDatabaseUrl(getFBDatabaseUrl())
                .setGcmSenderId(getFBSenderId())
                .setStorageBucket(getFBStorageBucket())
                .setProjectId(getFBProjectId())
                .build());
    }

    private native String getFBAppId();

    private native String getFBApiKey();

    private native String getFBDatabaseUrl();

    private native String getFBSenderId();

    private native String getFBStorageBucket();

    private native String getFBProjectId();

}
