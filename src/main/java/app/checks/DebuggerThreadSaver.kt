/*
 * Sends a non-empty debugger thread string to rule 214 of the stored rule set. Empty input is
 * ignored, and a missing rule or rule set is only logged.
 */
package app.checks

import app.guard.core.AppContextHolder
import util.AppLogger

suspend fun saveDebuggerThread(debuggerThread: String) {
    try {
        if (debuggerThread.isNotEmpty()) {
            val ruleSet = AppContextHolder.appState.ruleSet()!!
            val rule = ruleSet.findRule(214)
            rule?.let {
                sendToRule(it, debuggerThread)
            } ?: AppLogger.debug("TAG", "==============>>Rule Id 214 Not Configured")
        }
    } catch (e: Exception) {
        AppLogger.error("TAG", "==============>>saveDebuggerThread Error::$e", e)
    }
}
