package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

internal class DetectAfTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            var leo = NativeInteractor.detectAf()
            // Both native results are joined with "|" before the marker check.
            leo += "|" + NativeInteractor.detectAfExtended()
            AppLogger.debug("DetectAF", "LEO:-->$leo")
            // A report is sent only if either result contains "LEO".
            if (leo.contains("LEO")) {
                ThreatReporter.responseHandler(rule, leo)
            }
        } catch (e: Exception) {
            AppLogger.warn(SecurityChecks.TAG, e.toString())
        }
    }
}
