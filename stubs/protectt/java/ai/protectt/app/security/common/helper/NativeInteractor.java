package ai.protectt.app.security.common.helper;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Stand-in for the protection SDK's native device probe (the SDK and its native library are not served). Each
 * probe answers as a clean device, with the value that the checks take for "nothing found"; the few answers that
 * the host can give for real (system properties, the time settings, the timing threshold) are read from it. The
 * key members name the string resources that alerts show; the method-name members name the probes below that
 * {@code util.NativeCallBridge} calls by name.
 */
public final class NativeInteractor {
    private NativeInteractor() {
    }

    public static void setAppForeground(boolean inForeground) {
    }

    // attestation: the marker of a passed attestation, and the native attestation report ("failed": none)
    public static String Z0() {
        return "PASSED";
    }

    public static String passedAttestationResult() {
        return Z0();
    }

    public static String r0() {
        return "failed";
    }

    // hooking: the loaded-library state and the state it should have
    public static String w() {
        return "G";
    }

    public static String Z() {
        return "G";
    }

    public static String detectAf() {
        return "G";
    }

    public static String detectAfExtended() {
        return "G";
    }

    public static String dalvikDex() {
        return "Not-found";
    }

    public static int roDebuggable() {
        return "1".equals(readSystemProperty("ro.debuggable")) ? 1 : 0;
    }

    public static int persistDebuggable() {
        return "1".equals(readSystemProperty("persist.debuggable")) ? 1 : 0;
    }

    public static int jitCount() {
        return 0;
    }

    public static int flagCode() {
        return 0;
    }

    public static int statusCode() {
        return 0;
    }

    public static String nativeStatus() {
        return "LFO";
    }

    public static String scriptStatus() {
        return "G";
    }

    public static String soLoadStatus() {
        return "G";
    }

    public static String integrityState() {
        return "G";
    }

    public static String exceptionMessage() {
        return "";
    }

    public static boolean isMagiskMountPathDetected() {
        return false;
    }

    public static int nativeCheckCode() {
        return 0;
    }

    public static String nativeReport() {
        return "failed";
    }

    /** The app's own reference (its package), present on an untouched install. */
    public static Object referenceCheck(Context context) {
        return context.getPackageName();
    }

    /** True when the average time of the timed payloads is above the threshold (code under a tracer is slow). */
    public static boolean checkAverageTime(int averageMillis, Context context, int thresholdMillis) {
        return averageMillis > thresholdMillis;
    }

    /** The install's state as the probe reads it, and the state that marks a tampered install. */
    public static String tamperState(Context context, Activity activity) {
        return "G";
    }

    public static String expectedState() {
        return "T";
    }

    // names of the string resources that alerts show, and of the "close and clear" action
    public static String w1() {
        return "app_name";
    }

    public static String V0() {
        return "app_name";
    }

    public static String lookupKey() {
        return "app_name";
    }

    public static String appSignature() {
        return "app_name";
    }

    public static String b1() {
        return "CLOSE_AND_CLEAR";
    }

    // probes called by name through util.NativeCallBridge
    public static String nativeTarget() {
        return "tamperInfo";
    }

    public static String debuggerMethodName() {
        return "checkDebugger";
    }

    /** The native tamper check: its safe marker, in the form the app compares it in. */
    public static String tamperInfo(Activity activity, boolean full, Object network) {
        return "U0FGRQ==";
    }

    /** The native debugger check for a rule: "" when no debugger is attached. */
    public static String checkDebugger(Activity activity, String ruleId) {
        return android.os.Debug.isDebuggerConnected() ? "debugger:" + ruleId : "";
    }

    /** "SAFE" while the device takes its time and zone from the network, else the setting that is off. */
    public static String isTimeDateManipulated(Activity activity, Object referenceTime, String extra) {
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 0) {
            return "AUTO_TIME:0";
        }
        if (Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1) == 0) {
            return "AUTO_TIME_ZONE:0";
        }
        return "SAFE";
    }

    /** The verified-boot state: "SAFE" for a locked, verified boot (green) or none reported, else the state. */
    public static String verifiedBootState(Context context, String ruleId) {
        String state = readSystemProperty("ro.boot.verifiedbootstate");
        return state.isEmpty() || state.equals("green") ? "SAFE" : state;
    }

    public static void storeDebuggerFlag(Context context, String ruleId) {
    }

    /** A system property of the device ("" when unset). */
    public static String readSystemProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
