/*
 * Replays alerts for rules that were shown but not yet handled. It removes dismissed codes and the
 * caller's ids from the shown rule ids, matches what is left against the repository's rules in
 * ruleid order, and for each match posts a block to the current activity's UI thread that calls
 * NetworkChecks.clearAppData when no alert is showing. Global alert suppression and the shared
 * state in AppContextHolder gate each step.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.AlertData
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.guard.core.AppContextHolder
import data.RuleRepository
import util.AppLogger
import util.RuleActions

internal suspend fun ShowAlertTask(shownxtNotiIds: List<Int>) {
    try{

        if (AlertPolicy.isAlertSuppressed()) return
        val state = AppContextHolder.state
        // Example: shownRuleIds {3, 5, 7}, dismissedCodes [5] and shownxtNotiIds [7] leave
        // pendingCodes {3}.
        var pendingCodes= state.shownRuleIds - state.dismissedCodes.toSet()
        if (shownxtNotiIds.isNotEmpty()) {
            AppLogger.debug("ShownxtActivity",""+shownxtNotiIds)
            pendingCodes = pendingCodes - shownxtNotiIds.toSet()
        }
        AppLogger.debug("ShownxtActivity","=====res"+state.shownRuleIds);
        AppLogger.debug("ShownxtActivity","====="+pendingCodes)
        if (pendingCodes.isNotEmpty()) {
            val ruleRepository = RuleRepository.instance()
            // Sorting makes alerts post in ascending ruleid order, and the nested loop handles
            // each rule once for each pending code it matches.
            val allRules = ruleRepository.rules().sortedWith(RuleIdComparator())
            if (allRules.isEmpty()) {
                return
            }
            for (ruleData: RuleData in allRules) {
                for(code in pendingCodes) {
                    if (ruleData.ruleid == code) {

                        // A null shortdescription, recommendation or redirecturl throws here, and
                        // the outer catch then ends the whole pass, not just this rule.
                        val alertData = AlertData(
                            ruleData.ruleid,
                            ruleData.title,
                            NetworkChecks.resolveString(state.context, NativeInteractor.w1()),
                            ruleData.msg,
                            ruleData.ruleaction,
                            ruleData.shortdescription!!,
                            ruleData.recommendation!!,
                            ruleData.redirecturl!!,
                            ruleData.forceCloseTime,
                            ruleData.clearDataFlag
                        )
                        // A rule whose action equals RuleActions.skipAction(), or whose code is in
                        // dismissedCodes, produces only a log line and no alert.
                        if (ruleData.ruleaction != RuleActions.skipAction() &&
                            !state.dismissedCodes.contains(alertData.vulnerabilityCode) ) {

                            AppLogger.debug("SecurityAlerts",""+alertData.vulnerabilityCode)
                            // With no current activity the match is dropped; it is not queued for
                            // later.
                            if (state.currentActivity != null) {
                                state.currentActivity!!.runOnUiThread {
                                    // When the action matches the string resolved from
                                    // NativeInteractor.b1(), the NetworkChecks showing flag is set
                                    // to true before clearAppData runs.
                                    if (alertData.vulnerabilityActionRequired == NetworkChecks.resolveString(state.context, NativeInteractor.b1())) {
                                        AppLogger.debug(NetworkChecks.TAG, "Close And Clear App Data  Scautils:" + alertData.vulnerabilityCode + ":")
                                        if (!NetworkChecks.isAlertShowing()) {
                                            NetworkChecks.setAlertShowing(true)
                                            state.ruleSet!!.setAlertShowing(false)

                                            NetworkChecks.clearAppData(alertData, ruleData)
                                        }
                                    }

                                    if (!NetworkChecks.isAlertShowing()) {
                                        state.ruleSet!!.setAlertShowing(false)
                                        NetworkChecks.clearAppData(alertData, ruleData)
                                    }
                                }
                            }
                        }else
                        {
                            AppLogger.debug("SecurityAlerts", "Skipping   alert")
                        }
                        AppLogger.debug("FinalAlert","**Match" + ruleData.ruleid + "==" + code)
                    }
                }
            }

        } else {
            AppLogger.debug("SecurityAlerts","No Need To Show Alert");
        }
    }catch (e: Exception) {
        AppLogger.error(NetworkChecks.TAG, "isShowAlertInNxtActivity::Error $e",e)
    }


}
/**
 * Orders rules by ruleid in ascending order using compareValues.
 */
private class RuleIdComparator : Comparator<RuleData> {
    override fun compare(app1: RuleData, app2: RuleData): Int {
        return compareValues(app1.ruleid, app2.ruleid)
    }
}
