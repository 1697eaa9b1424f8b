package app.checks

import app.guard.core.AppContextHolder
import util.AppLogger

/**
 * The rule is looked up by id in the current rule set and passed on with the message; an unknown
 * id is only logged at debug level.
 */
internal suspend fun reportRuleById(ruleId: Int, message: String) {
    try {
        // If the rule set is null, this throws and the catch below logs it, so nothing is
        // reported.
        val ruleSet = AppContextHolder.state.ruleSet()!!
        val rule = ruleSet.findRule(ruleId)
        if (rule != null) {
            NetworkChecks.reportRule(rule, message)
        } else {
            AppLogger.debug(NetworkChecks.tag(), "Rule Id" + ruleId + "Not exists")
        }

    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), "Error: $e", e)

    }
}
