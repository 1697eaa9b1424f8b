/*
 * Wraps runSanityChecks for the rule in a Runnable. Below API 24 the Runnable runs on the calling
 * thread, so exceptions from runSanityChecks reach this catch and are logged with their stack
 * trace.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.os.Build
import android.util.Log
import util.AppLogger

/**
 * Sanity tests: posted through postOnMainThread on API 24+,
 * run directly otherwise.
 */
internal suspend fun checkSanityTestRunner(rule: RuleData) {
    try {
        Log.i(logTag(), "Sanity_test..1")
        val checks = Runnable { runSanityChecks(rule) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            postOnMainThread(checks)
        } else {
            checks.run()
        }
    } catch (e: Exception) {
        AppLogger.exception(logTag(), e.toString(), e)
    }
}
