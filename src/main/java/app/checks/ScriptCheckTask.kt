/*
 * Schedules a job through SecurityChecks.execute that reads the native script status and reports
 * it with device info when it differs from "G".
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

internal class ScriptCheckTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            SecurityChecks.execute(Runnable { reportScript(rule) })
        } catch (e: Exception) {
            AppLogger.error(SecurityChecks.TAG, e.toString(), e)
        }
    }

    private fun reportScript(rule: RuleData?) {
        val res = NativeInteractor.scriptStatus()
        AppLogger.debug(SecurityChecks.TAG, "Script:-$res")
        // Any value other than exactly "G" is reported, in the form status|deviceInfo.
        if (res != "G") {
            ThreatReporter.responseHandler(rule, "$res|${ThreatReporter.deviceInfo()}")
        }
    }
}
