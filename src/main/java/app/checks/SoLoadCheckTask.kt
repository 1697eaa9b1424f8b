/*
 * After a fixed 3-second delay, reads the native library-load status and passes anything other
 * than "G" straight to ResponseHandler with device info. It then calls SecurityChecks.checkSecure
 * while AppContextHolder.isActive.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.guard.core.AppContextHolder
import app.response.ResponseHandler
import util.AppLogger
import kotlinx.coroutines.delay

internal class SoLoadCheckTask(private val rule: RuleData?) {
    suspend fun run() {
        delay(3000)
        try {
            val res = NativeInteractor.soLoadStatus()
            AppLogger.debug(SecurityChecks.TAG, "So-load:-$res")
            if (res != "G") {
                ResponseHandler.handle(rule, "$res|${ThreatReporter.deviceInfo()}")
            }
            // Runs whatever the status result was, as long as the app is still active.
            if (AppContextHolder.isActive) {
                SecurityChecks.checkSecure(rule)
            }
        } catch (e: Exception) {
            AppLogger.error(SecurityChecks.TAG, e.toString(), e)
        }
    }
}
