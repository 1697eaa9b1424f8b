/*
 * Forwards a check's finding for a rule to NetworkChecks.reportRule; a null rule is dropped
 * without a report.
 */
package app.response

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.checks.NetworkChecks

/** Hands a check's finding for a rule to the one reporting path. */
object ResponseHandler {
    fun reportThreat(rule: RuleData, result: String) = NetworkChecks.reportRule(rule, result)

    fun handle(rule: RuleData?, result: String) {
        if (rule != null) reportThreat(rule, result)
    }
}
