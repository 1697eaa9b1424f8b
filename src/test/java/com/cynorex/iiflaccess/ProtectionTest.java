/*
 * Tests the app's startup protection scan. rule() builds rule records, start() saves them to
 * RuleRepository and runs AppContextHolder.startProtection, and results are read through a threat
 * listener, ScanStateStore, AppContextHolder.state lists and ThreatEventBus. Every start first
 * waits until the app's own launch run has logged that the rule service refused, so that run's
 * outcome does not mix with the stored rules. AppContextHolder.state is static and shared across
 * tests, so a test that changes it undoes the change in finally.
 */
package com.cynorex.iiflaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import ai.protectt.app.security.shouldnotobfuscated.dto.AddParam;
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData;
import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatDetails;
import app.checks.ScanStateStore;
import app.checks.ThreatEventBus;
import app.guard.core.AppContextHolder;
import data.RuleRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {

    /** A stored rule: id, check, callback flag, action and parameters. */
    static RuleData rule(int id, String method, int flag, String action, String... params) {
        // Fields are set directly. msg is built from the method name, so rule(20, "automaticLock",
        // 1, "ALERT") carries "Found by automaticLock", which is the alert text checked later.
        RuleData r = new RuleData();
        r.ruleid = id;
        r.methodname = method;
        r.callbackFlag = flag;
        r.ruleaction = action;
        r.title = "Rule " + id;
        r.msg = "Found by " + method;
        // The chained assignment gives all three text fields the same empty string rather than
        // null.
        r.shortdescription = r.recommendation = r.redirecturl = "";
        r.addparmsList = new ArrayList<>();
        for (String p : params) {
            r.addparmsList.add(new AddParam(p));
        }
        return r;
    }

    /** Once the app's own start has found no rules, puts these in the local store, opens a screen and starts again. */
    static List<ThreatDetails> start(RuleData... rules) throws InterruptedException {
        // The result of idleUntil is not checked; if the refusal never shows up, start goes on
        // once the wait ends.
        TestServer.idleUntil(ProtectionTest::refused);
        RuleRepository.getInstance().save(Arrays.asList(rules));
        // A started activity gives the scan a screen to show its alert dialogs on.
        Robolectric.buildActivity(Activity.class).setup();
        // CopyOnWriteArrayList because the listener can add from scan threads while the test
        // streams over the list.
        List<ThreatDetails> found = new CopyOnWriteArrayList<>();
        AppContextHolder.state.setThreatListener(found::add);
        // The listener is set before the scan starts, so no early result is lost.
        new AppContextHolder(RuntimeEnvironment.getApplication()).startProtection("SplashScreenActivity",
                R.layout.alert_layout_logo, 2131230858, 0, "release", 2, "prod", "2025-02-28 15:06:56");
        return found;
    }

    /** The app's start has logged the rule service's refusal. */
    static boolean refused() {
        return logged("AppContextHolder", "rule service refused: licence key missing");
    }

    static boolean logged(String tag, String message) {
        // Matches the whole message exactly against every log line under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    /** The first result reported for the rule (null if none within 10 s). */
    static String reported(List<ThreatDetails> found, int ruleId) throws InterruptedException {
        TestServer.idleUntil(() -> found.stream().anyMatch(d -> d.vulnerabilityCode == ruleId));
        // Picks the first result for the rule id; null if idleUntil timed out without one.
        return found.stream().filter(d -> d.vulnerabilityCode == ruleId).map(d -> d.result).findFirst().orElse(null);
    }

    @Test
    public void refusedRuleServiceLeavesTheAppUsable() throws Exception {
        assertTrue(TestServer.idleUntil(ProtectionTest::refused));
        // After the refusal no scan runs, so the stage stays NOT_YET_START.
        assertEquals("NOT_YET_START", ScanStateStore.INSTANCE.getStage());
        assertTrue(Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void storedRulesAreSortedByIdAndDealtOutByCallbackFlag() throws Exception {
        // Ids go in out of order. Each flag's list comes back in ascending order: flag 1 gets 3
        // and 243, flag 2 gets 17, flag 4 gets 50 and flag 5 gets 60.
        start(rule(243, "none", 1, "SKIP"), rule(60, "none", 5, "SKIP"), rule(17, "none", 2, "SKIP"),
                rule(3, "none", 1, "SKIP"), rule(50, "none", 4, "SKIP"));
        assertTrue(TestServer.idleUntil(() -> "DONE".equals(ScanStateStore.INSTANCE.getStage())));
        // Flag 1 and 2 lists are read from ScanStateStore, and flag 4 and 5 lists from
        // AppContextHolder.state.
        assertEquals(Arrays.asList(3, 243), ids(ScanStateStore.INSTANCE.getFlag1Rules()));
        assertEquals(Arrays.asList(17), ids(ScanStateStore.INSTANCE.getFlag2Rules()));
        assertEquals(Arrays.asList(50), ids(AppContextHolder.state.getRulesFlag4()));
        assertEquals(Arrays.asList(60), ids(AppContextHolder.state.getRulesFlag5()));
    }

    private static List<Integer> ids(List<RuleData> rules) {
        return rules.stream().map(r -> r.ruleid).collect(Collectors.toList());
    }

    @Test
    public void deviceWithoutLockIsReportedAndAlerted() throws Exception {
        List<ThreatDetails> found = start(rule(20, "automaticLock", 1, "ALERT"));
        // The Robolectric device reports no screen lock, so the automaticLock rule reports, with
        // an empty result string.
        assertEquals("", reported(found, 20));
        assertTrue(TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.alert_message);
        // The dialog's message is the rule's msg.
        assertEquals("Found by automaticLock", message.getText().toString());
    }

    @Test
    public void ignoredAndWarnListedCodesAreNotRaised() throws Exception {
        // Code 22 is on the warn list before the scan starts.
        AppContextHolder.state.getWarnCodes().add(22);
        try {
            List<ThreatDetails> found = start(rule(21, "automaticLock", 1, "IGNORE"),
                    rule(22, "automaticLock", 1, "ALERT"), rule(23, "automaticLock", 1, "ALERT"));
            assertNotNull(reported(found, 23));
            assertTrue(TestServer.idleUntil(() -> AppContextHolder.state.getIgnoredCodes().contains(21)));
            // The pause gives late reports for 21 or 22 time to arrive before the test checks that
            // only 23 was reported.
            Thread.sleep(300);
            assertEquals(Arrays.asList(23), found.stream().map(d -> d.vulnerabilityCode).collect(Collectors.toList()));
            // The ignored rule 21 still appears on the event bus, though it never reaches the
            // listener.
            assertTrue(ThreatEventBus.get().getEvents().stream().anyMatch(r -> r.ruleid == 21));
        } finally {
            // Removed in finally, so later tests in the same run never see 22 on the shared warn
            // list.
            AppContextHolder.state.getWarnCodes().remove(22);
        }
    }
}
