/*
 * Reports rule 1010 with empty detail when the loaded rule set has it, the input contains
 * "doAffirmation" and affirmation isn't done yet; errors are only logged.
 */
package app.checks

import app.guard.core.AppContextHolder.AppState
import util.AppLogger

internal class AffirmationHandler(private val input: String) {
    suspend fun run() {
        try {
            val ruleData = AppState.ruleSet?.ruleFor(1010)
            if (ruleData != null && input.contains("doAffirmation") && !AppState.affirmationDone) {
                DeviceStateProvider.reportThreat(ruleData, "")
            }
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
        }
    }
}
