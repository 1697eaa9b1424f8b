/*
 * Reports the SecurityChecks status text joined to device info with "#" whenever the text is
 * non-empty, so a blank status sends nothing; exceptions are logged as warnings.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

internal class ReportStatusTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            val status = SecurityChecks.statusText()
            if (status.isNotEmpty()) {
                ThreatReporter.responseHandler(rule, "$status#${ThreatReporter.deviceInfo()}")
            }
        } catch (e: Exception) {
            AppLogger.warn(SecurityChecks.TAG, e.toString())
        }
    }
}
