/*
 * Runs stat on /debug_ramdisk with elevated = true and passes a link count above 2 to
 * DeviceStateProvider.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger
import app.guard.util.ShellExecutor

/** Reports a link count above 2 on /debug_ramdisk. */
internal suspend fun checkRamdiskLinkChecker(rule: RuleData) {
    try {
        val out  = ShellExecutor.exec("stat /debug_ramdisk", elevated = true)
        // Output without a Links: match leaves links null, so nothing is reported.
        val links = Regex("Links: (\\d+)").find(out)?.groupValues?.get(1)?.toInt()
        if (links != null && links > 2) DeviceStateProvider.reportState(rule, "linksOfRamdisk:$links")
    } catch (e: Exception) { AppLogger.error(logTag(), e.toString()) }
}
