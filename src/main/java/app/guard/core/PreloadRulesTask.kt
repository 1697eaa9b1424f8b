/*
 * Reads the repository's rules and discards the result, logging any failure.
 */
package app.guard.core

import util.AppLogger
import data.RuleRepository

internal suspend fun AppContextHolder.preloadRulesTask() {
    try{
        RuleRepository.getInstance().rules
    } catch (e: Exception) {
        AppLogger.error(logTag, e.toString())
    }
}
