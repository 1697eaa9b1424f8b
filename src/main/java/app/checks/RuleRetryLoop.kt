package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import kotlinx.coroutines.delay
import util.AppLogger

/** Runs the check for a rule three times, two seconds apart, reporting each result. */
internal suspend fun retryRule(context: Context, rule: RuleData) {
    try {
        var attempt = 0
        // The loop runs exactly three times (attempt 0, 1, 2), and each pass ends with a 2000 ms
        // delay, so one call takes at least about six seconds.
        while (attempt < 3) {
            // Only when both the context check and the fallback check return false is the rule
            // reported by id alone; otherwise it is reported with NetworkChecks.currentResult().
            if (!NetworkChecks.checkContext(context) && !NetworkChecks.fallbackCheck(context)) {
                NetworkChecks.reportById(rule.ruleid)
            } else {
                NetworkChecks.reportRule(rule, NetworkChecks.currentResult())
            }
            delay(2000)

            attempt++
        }
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), e.toString())
    }
}
