/*
 * Schedules a job through SecurityChecks.execute that reads the dalvik dex value and two
 * debuggable flags from NativeInteractor, logs them, and reports them with device info when any of
 * them is unexpected.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger

internal class DexInfoReportTask(private val rule: RuleData?) {
    suspend fun run() {
        try {
            SecurityChecks.execute(Runnable { reportDexInfo(rule) })
        } catch (e: Exception) {
            AppLogger.warn(SecurityChecks.TAG, e.toString())
        }
    }

    private fun reportDexInfo(rule: RuleData?) {
        val dalvikDex = NativeInteractor.dalvikDex()
        AppLogger.debug(SecurityChecks.TAG, "Dalvik-Dex:-$dalvikDex")
        AppLogger.debug(SecurityChecks.TAG, "Debuggable-Ro-${NativeInteractor.roDebuggable()}")
        AppLogger.debug(SecurityChecks.TAG, "persistDebuggable-${NativeInteractor.persistDebuggable()}")
        // Reports if the dex value is anything but "Not-found" or either flag is exactly 1; any
        // other flag value passes.
        if (dalvikDex != "Not-found" ||
            NativeInteractor.roDebuggable() == 1 ||
            NativeInteractor.persistDebuggable() == 1
        )
            // The flags are read again here, and the message joins fields with "||" and adds the
            // device info after a single "|".
            ThreatReporter.responseHandler(
                rule,
                "Dalvik-Dex:-$dalvikDex||Debuggable-Ro-${NativeInteractor.roDebuggable()}||persistDebuggable-" +
                        "${NativeInteractor.persistDebuggable()}|${ThreatReporter.deviceInfo()}"
            )
    }
}
