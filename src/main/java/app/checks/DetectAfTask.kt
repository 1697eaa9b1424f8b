/*
 * Joins two native detection results with a pipe and reports the combined text through
 * ThreatReporter only when it contains "LEO"; exceptions are logged as warnings.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

internal class DetectAfTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            var result = NativeInteractor.detectAf()
            result += "|" + NativeInteractor.detectAfExtended()
            AppLogger.debug("DetectAF", "LEO:-->$result")
            // Both native calls always run first, so a marker in either half of "first|second"
            // triggers the report.
            if (result.contains("LEO")) {
                ThreatReporter.responseHandler(rule, result)
            }
        } catch (e: Exception) {
            AppLogger.warn(SecurityChecks.TAG, e.toString())
        }
    }
}
