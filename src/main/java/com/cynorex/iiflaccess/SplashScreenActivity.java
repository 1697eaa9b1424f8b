/*
 * Runs the launch screen. It starts a background version check that stores the server's values in
 * preferences, calls the native logging hook, sets a notification badge flag when a launch extra
 * is named msg, and shows the version text. After one second it opens LoginActivity. When stage is
 * 5, the emulator, SDK, root and tamper checks must pass first; otherwise it goes straight to
 * login. Each resume tracks the activity and may schedule analytics setup.
 */
package com.cynorex.iiflaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import util.ActivityFilterConfig;
import util.AppLogger;

import app.util.MatrixApi;
import app.util.RequestParam;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends androidx.appcompat.app.AppCompatActivity {
    static String TAG = "SplashScreenActivity";
    /**
     * When this equals 5, the delayed launch step runs the device checks before login; any other
     * value goes straight to login.
     */
    int stage = 1;

    private native void getLoggingStatus();

    /**
     * Implemented in native code; isTampered compares its results for arguments 1 and 2 with the
     * package name and the installer.
     */
    private static native String getMyPkgName(int i);

    /**
     * True when any one of the build fingerprint, model, manufacturer, brand and device pair, or
     * product matches an emulator pattern.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isSdkEnvironment(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        String product = Build.PRODUCT;
        // A missing android id alone is enough to report an SDK environment.
        return "sdk".equals(product) || "google_sdk".equals(product) || androidId == null;
    }

    /**
     * True when the running package name differs from getMyPkgName(1), or when the installer
     * recorded for that package is missing or differs from getMyPkgName(2); compareTo != 0 means
     * the strings are not equal.
     */
    public static boolean isTampered(Context context) {
        String myPkgName = getMyPkgName(1);
        String myInstallerName = getMyPkgName(2);
        if (context.getPackageName().compareTo(myPkgName) != 0) {
            return true;
        }
        String installerPackageName = context.getPackageManager().getInstallerPackageName(myPkgName);
        return installerPackageName == null || installerPackageName.compareTo(myInstallerName) != 0;
    }

    public static boolean isRooted(Context context) {
        // Relies on the RootBeer library's verdict and logs a verbose line when the device is
        // reported rooted.
        boolean isRooted = new com.scottyab.rootbeer.RootBeer(context).isRooted();
        if (isRooted) {
            Log.v(TAG, "root4");
        }
        return isRooted;
    }

    @SuppressLint("StaticFieldLeak")
    private void checkAppVersion() {
        // Each call builds its own pool of 60 core threads, shut down once the check is handed to
        // it. The result string is unused and onPostExecute does nothing.
        ThreadPoolExecutor versionPool = new ThreadPoolExecutor(60, 128, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(128));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    ArrayList<RequestParam> requestParams = new ArrayList<>();
                    requestParams.add(new RequestParam("m", "CheckVersion"));
                    requestParams.add(new RequestParam("os", "Android"));
                    requestParams.add(new RequestParam("current_version", MatrixApi.getAppVersion(SplashScreenActivity.this.getApplicationContext())));
                    String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "checkVersion", requestParams, SplashScreenActivity.this);
                    Log.v(SplashScreenActivity.TAG, "WS_Result " + response);
                    if (response != "") {
                        // Unescapes literal \n and \" sequences, then keeps the span from the
                        // first char code 91 to the last char code 93, inclusive; if either is
                        // absent, substring throws and the outer catch returns "".
                        String cleaned = response.replace("\\n", "").replace("\\\"", "\"");
                        JSONArray jsonArray = new JSONArray(cleaned.substring(cleaned.indexOf(91), cleaned.lastIndexOf(93) + 1));
                        // Each element is parsed as an object; one that is not an object becomes
                        // empty and is skipped. Every later object overwrites the three
                        // preferences, so with two entries the second's values remain.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String item = jsonArray.getString(i);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(item);
                            } catch (Exception ignored) {
                            }
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                            if (jsonObject.length() > 0) {
                                // getString throws if result1, result2 or result3 is missing; the outer
                                // catch then returns "" and later entries are not read.
                                MatrixApi.savePreference(SplashScreenActivity.this, "latest_version", jsonObject.getString("result1"));
                                MatrixApi.savePreference(SplashScreenActivity.this, "version_compulsory", jsonObject.getString("result2"));
                                MatrixApi.savePreference(SplashScreenActivity.this, "version_message", jsonObject.getString("result3"));
                            }
                        }
                        return "";
                    }
                    return "";
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String str) {
            }
        }.executeOnExecutor(versionPool, new Void[0]);
        versionPool.shutdown();
    }

    private static void initAnalyticsIfNeeded() {
        // Skips setup when analytics is already enabled.
        if (NativeClass.checkAnalyticsEnabled()) {
            return;
        }
        NativeClass.initAnalytics();
    }

    /**
     * The argument is not read; applies ActivityFilterConfig to this activity and prints any
     * exception.
     */
    public void reportStatus(String str) {
        try {
            ActivityFilterConfig.INSTANCE.apply(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStatus() {
        reportStatus("");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The version check starts first and runs in the background, so its preferences may not be
        // saved yet when login opens.
        checkAppVersion();
        getLoggingStatus();
        try {
            if (getIntent().getExtras() != null) {
                for (String key : getIntent().getExtras().keySet()) {
                    // Any launch extra whose key is msg sets the badge preference to "1".
                    if (key.equals("msg")) {
                        MatrixApi.savePreference(this, "show_notification_badge", "1");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setContentView(R.layout.splash_screen_activity);
            final SplashScreenActivity activity = this;
            ((TextView) findViewById(R.id.tvVersion)).setText("v1.0.18");
            // Handler() binds to this thread's looper, the main one inside onCreate, so run
            // executes on the UI thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SplashScreenActivity.this.stage == 5) {
                        // On a real device, a rooted or tampered result shows a toast and keeps
                        // the splash open; only a device that passes both checks goes to login.
                        // Emulator or SDK results show their own toast and stop there.
                        if (!SplashScreenActivity.isEmulator() && !SplashScreenActivity.isSdkEnvironment(activity)) {
                            if (SplashScreenActivity.isRooted(activity)) {
                                Toast.makeText(activity, "This app is restricted to rooted devices.", Toast.LENGTH_LONG).show();
                            } else if (SplashScreenActivity.isTampered(activity)) {
                                Toast.makeText(activity, "App Tampering is restricted.", Toast.LENGTH_LONG).show();
                            } else {
                                // NEW_TASK with CLEAR_TASK starts login as the root of a fresh
                                // task, so Back does not return to the splash. The action is set
                                // from the current time in milliseconds, and finish() then closes
                                // the splash.
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setAction(Long.toString(System.currentTimeMillis()));
                                SplashScreenActivity.this.startActivity(intent);
                                SplashScreenActivity.this.finish();
                            }
                        } else {
                            Toast.makeText(activity, "This app is restricted to emulators.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(Long.toString(System.currentTimeMillis()));
                        SplashScreenActivity.this.startActivity(intent);
                        SplashScreenActivity.this.finish();
                    }
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs on every resume, before the analytics check.
        AppLogger.INSTANCE.track(this, this);

        if (NativeClass.checkAnalyticsEnabled()) {
            // analytics already enabled, nothing to do
            return;
        }

        AppLogger.INSTANCE.logAppResumed("appresumed");

        // initialize analytics after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> initAnalyticsIfNeeded(),
                2000
        );
    }
}
