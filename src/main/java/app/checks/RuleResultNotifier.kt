package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleAlert
import app.guard.core.AppContextHolder
import util.AppLogger

/** Builds an alert for the given rule id and passes it to the registered threat listener. */
internal suspend fun notifyRuleResult(ruleId: Int) {
    // The `!!` on the rule set and on shortdescription, recommendation and redirecturl make any
    // missing value throw; the catch only logs it, so no alert is sent.
    try {
        val state = AppContextHolder.state
        val ruleSet = state.ruleSet()!!
        val rule = ruleSet.findRule(ruleId)
        if (rule != null) {
            // This local ruleId shadows the parameter and takes the rule's own ruleid field.
            val ruleId = rule.ruleid
            val title = rule.title
            // The token in the alert is whatever NetworkChecks.describe returns for the app
            // context and the native app signature.
            val token = NetworkChecks.describe(state.appContext(), NativeInteractor.appSignature())
            val msgRule =
                rule.msg
            val checkAction = rule.ruleaction
            val shortDescription =
                rule.shortdescription!!
            val recommendations =
                rule.recommendation!!
            val redirectUrl =
                rule.redirecturl!!
            val forCloseTime = rule.forceCloseTime
            val flag =
                rule.clearDataFlag

            // Arguments are positional, so their order must match RuleAlert's constructor
            // parameters exactly.
            val alert = RuleAlert(
                ruleId,
                title,
                token,
                msgRule,
                checkAction,

                shortDescription,
                recommendations,
                redirectUrl,
                forCloseTime,
                flag
            )
            // When no threat listener is registered, the safe call drops the alert without any
            // log.
            state.threatListener()?.notifyRule(alert)
        }
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), "${e.message}",e)
    }
}
