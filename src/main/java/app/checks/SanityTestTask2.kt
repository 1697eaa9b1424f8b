/*
 * Posts work through SecurityChecks that reports device info for the rule as a threat, and a
 * failure while posting is only logged.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.util.Log
import util.AppLogger
import app.response.ResponseHandler

class SanityTestTask2(
    private val rule: RuleData,
) {
    fun run() {
        try {
            Log.i(tag(), "Sanity_test..200")
            SecurityChecks.post { reportStatus(rule) }
        } catch (e: Exception) {
            AppLogger.error(tag(), e.toString(), e)
        }
    }

    private fun reportStatus(rule: RuleData) {
        // This is checked when the posted task runs, not when run() posts it.
        if (SecurityChecks.isEnabled()) {
            ResponseHandler.reportThreat(rule, DeviceStateProvider.deviceInfo())
        }
    }
}
