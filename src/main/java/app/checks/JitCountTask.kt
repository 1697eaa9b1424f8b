/*
 * Queues work via SecurityChecks that reads the native JIT count and the recorded exception
 * status, then reports both with device info for the rule when the count is non-zero or a status
 * exists. run only posts the work, and a failure while posting is logged, not thrown.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

class JitCountTask(
    private val rule: RuleData,
) {
    fun run() {
        try {
            SecurityChecks.post { reportJitCount(rule) }
        } catch (e: Exception) {
            AppLogger.warn(tag(), e.toString())
        }
    }

    // Reports when the JIT count is non-zero or an exception status was recorded.
    private fun reportJitCount(rule: RuleData) {
        val jitCount: Int = NativeInteractor.jitCount()
        AppLogger.debug(tag(), "JIT_COUNT:-$jitCount")
        val exceptionStatus = SecurityChecks.exceptionStatus()

        if (jitCount != 0 || exceptionStatus.isNotEmpty()) {
            AppLogger.debug("verifyCertificateChain", "JIT_COUNT:-$jitCount")
            // An empty status becomes "G", so a count of 3 with no status yields ExceptionRes:-G.
            var res = exceptionStatus.ifEmpty {
                exceptionStatus.ifEmpty { "G" }
            }
            val description = "JIT_COUNT:-$jitCount||ExceptionRes:-$res|${DeviceStateProvider.deviceInfo()}"
            DeviceStateProvider.reportValue(rule,
              description)
        }
    }
}
