/*
 * Runs each device check from a stored rule and asserts the detail recorded for that rule's code.
 * Each test changes one piece of Robolectric's simulated device: build hardware, application
 * flags, install source, global settings, Wi-Fi state or a stored setting. It then calls start
 * with one or more rules and reads the detail for a code with reported, which always takes the
 * same number as the first argument of rule. Results come back asynchronously, so tests that
 * expect nothing to be reported first wait on a sleep or a log line. Without that wait an empty
 * list could be read before the check had run.
 */
package com.cynorex.iiflaccess;

import static com.cynorex.iiflaccess.ProtectionTest.logged;
import static com.cynorex.iiflaccess.ProtectionTest.reported;
import static com.cynorex.iiflaccess.ProtectionTest.rule;
import static com.cynorex.iiflaccess.ProtectionTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatDetails;
import app.guard.core.AppContextHolder;
import storage.DeviceSettings;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

/** Each check family, run from a stored rule through the pipeline on the clean device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    /**
     * The Robolectric application whose ApplicationInfo, package manager, content resolver and
     * system services the tests change before running a rule.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rootChangedBootPropertiesAreReported() throws Exception {
        // Stores a five-part comma list under appprotectt_devicegen before the rule runs; the test
        // only requires that the detail for code 1 mention ro.secure, not its exact text.
        DeviceSettings.getInstance(app).putString("appprotectt_devicegen", "x,x,x,x,x");
        assertTrue(reported(start(rule(1, "deviceBehaviour", 1, "SKIP")), 1).contains("ro.secure"));
    }

    @Test
    public void emulatorHardwareIsReported() throws Exception {
        // ShadowBuild makes Build.HARDWARE return goldfish; the expected detail is that name
        // wrapped in two levels of brackets.
        ShadowBuild.setHardware("goldfish");
        assertEquals("[[goldfish]]", reported(start(rule(2, "deviceInfo", 1, "SKIP", "2")), 2));
    }

    @Test
    public void debuggableAppIsReported() throws Exception {
        // Sets the debuggable flag on the running app's ApplicationInfo itself, which stays
        // changed for the rest of this test; the assertion pins the exact detail text recorded for
        // code 3.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("false", reported(start(rule(3, "debuggable", 1, "SKIP")), 3));
    }

    @Test
    public void slowTimedPayloadsAreReportedAboveTheThreshold() throws Exception {
        // Two rules of the same type differ only in their last argument: code 4 with 0 must be
        // reported, code 12 with 100000 must not.
        List<ThreatDetails> found = start(rule(4, "timerAverage", 1, "SKIP", "0"),
                rule(12, "timerAverage", 1, "SKIP", "100000"));
        assertTrue(reported(found, 4).startsWith("avg time is"));
        // The returned list is read again after this wait, so a late report for code 12 would have
        // arrived by then; without the sleep, noneMatch could pass only because the check had not
        // finished.
        Thread.sleep(300);
        assertTrue(found.stream().noneMatch(d -> d.vulnerabilityCode == 12));
    }

    @Test
    public void installFromAnUnlistedStoreIsReported() throws Exception {
        // Both the installing and initiating package are set to a store that is not the one the
        // rule lists.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.other.store", "com.other.store");
        assertEquals("com.other.store",
                reported(start(rule(5, "installSource", 1, "SKIP", "com.android.vending")), 5));
        // A package name that only begins with the allowed store's name must still be reported, so
        // the allowed value must match the whole name. A fresh code, 13, keeps the earlier report
        // for 5 from satisfying this assertion.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(),
                "com.android.vending.beta", "com.android.vending.beta");
        assertEquals("com.android.vending.beta",
                reported(start(rule(13, "installSource", 1, "SKIP", "com.android.vending")), 13));
    }

    @Test
    public void appBelowTheLowestVersionIsReported() throws Exception {
        // The app's own version is 1.0.18, below the rule's 1.2, so the detail recorded is the
        // installed version string.
        assertEquals("1.0.18", reported(start(rule(6, "lowVersion", 1, "SKIP", "1.2")), 6));
    }

    @Test
    public void failedAttestationWithDeveloperOptionsIsReported() throws Exception {
        // Turning developer options on is the only change made here; the detail for code 7 must
        // match the combined text exactly.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals("Empty |-|RootedVirtualDevice", reported(start(rule(7, "attestationCheck", 1, "SKIP")), 7));
    }

    @Test
    public void manualClockIsReported() throws Exception {
        // AUTO_TIME set to 0 turns automatic network time off; the detail echoes the setting's
        // name and value.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        assertEquals("AUTO_TIME:0", reported(start(rule(8, "timeManipulation", 1, "SKIP")), 8));
    }

    @Test
    public void openWifiIsReportedButWpaIsNot() throws Exception {
        // Capabilities of only [ESS] carry no WPA or WEP marker, so the network counts as open;
        // the detail is the quoted SSID, a colon and the capabilities.
        wifi("[ESS]");
        assertEquals("\"cafe\":[ESS]", reported(start(rule(9, "wifiSecurity", 1, "SKIP")), 9));
        wifi("[WPA2-PSK-CCMP][ESS]");
        // A new rule code is used so that the report for 9 cannot appear in this list.
        List<ThreatDetails> found = start(rule(10, "wifiSecurity", 1, "SKIP"));
        // Waits for this NetworkChecks log entry before asserting, so the empty list below means
        // the check ran and found nothing, not that it had not finished.
        assertTrue(TestServer.idleUntil(() -> logged("NetworkChecks", "status recorded for 43")));
        assertTrue(found.isEmpty());
    }

    /**
     * Configures the simulated Wi-Fi: the connection info and the single scan result share the
     * SSID cafe, so both describe the same network, and only the scan result carries the
     * capabilities under test.
     */
    private void wifi(String capabilities) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("cafe");
        ScanResult network = new ScanResult();
        network.SSID = "cafe";
        network.capabilities = capabilities;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Collections.singletonList(network));
    }

    @Test
    public void secureScreenRuleBlocksScreenshots() throws Exception {
        // The rule's effect is on the foreground activity's window, not on the returned list, so
        // the window flags are polled until FLAG_SECURE appears.
        start(rule(11, "secureScreen", 1, "SKIP"));
        Activity activity = AppContextHolder.state.getCurrentActivity();
        assertTrue(TestServer.idleUntil(
                () -> (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0));
    }
}
