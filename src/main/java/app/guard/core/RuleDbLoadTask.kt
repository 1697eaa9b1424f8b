/*
 * Loads the rule set for scanning. When appState reports that a reload is needed, it rebuilds
 * RuleRepository.rulesById and the adaptive and force-accept maps from appState.savedRules. It
 * then reads the repository's rules. An empty list leads to requestRules(false) or to the rule
 * reloader, depending on callDecryption. Otherwise the rules are sorted by rule id and passed to
 * processRules, and any error is logged and swallowed.
 */
package app.guard.core

import app.checks.ScanStateStore
import util.AppLogger
import data.RuleRepository

internal suspend fun AppContextHolder.ruleDbLoadTask(callDecryption: Boolean) {
    try {
        val appState = AppContextHolder.appState
        if (appState.isReloadNeeded()) {
            // Clearing first drops ids that are no longer in savedRules before the map is
            // refilled.
            RuleRepository.getInstance().rulesById.clear()
            for (rule in appState.savedRules!!) {
                RuleRepository.getInstance().rulesById[rule.ruleid] = rule
                if (rule.adaptiveFlag == "Y") {
                    ScanStateStore.adaptiveConfigs[rule.ruleid] =
                        rule.adaptiveConfig!!
                }
                if (rule.forceAccept == "Y") {
                    ScanStateStore.forceAcceptFlags[rule.ruleid] = rule.forceAccept
                }
            }
        }

        val ruleSavedData = RuleRepository.getInstance().rules
        AppLogger.debug(
            "AlertsMiss",
            "" + ruleSavedData.size
        )
        if (ruleSavedData.isEmpty()) {
            // callDecryption chooses the recovery path, and the reloader must be non-null when it
            // is false.
            if (callDecryption) {
                AppLogger.error(
                    logTag,
                    "Data: ====>>> callJsonDecryption",
                    Exception(
                        "getRuleConfigDataFromLocalDB====>>> Error: ====>>> ruleSavedData is null"
                    )
                )
                requestRules(false)
            } else {
                AppLogger.error(
                    logTag,
                    "Error: ====>>> ruleSavedData is null",
                    Exception(
                        "getRuleConfigDataFromLocalDB ====>>> Error: ====>>> ruleSavedData is null"
                    )
                )
                appState.getRuleReloader()!!.reload()
            }
        } else {
            AppLogger.debug(
                "AlertsMiss",
                "ruleSavedData before" + ruleSavedData.size
            )
            // Sorts by ascending ruleid, so ids 30, 5, 12 become 5, 12, 30 and processRules sees
            // the rules in id order.
            val ruleSavedDataAfterSort =
                ruleSavedData.sortedWith(comparator = RuleListSortComparator())
            AppLogger.debug(
                "AlertsMiss",
                "ruleSavedDataAfterSort after" + ruleSavedDataAfterSort.size
            )
            processRules(ruleSavedDataAfterSort)
        }
    } catch (e: Exception) {
        AppLogger.error(
            logTag,
            ">>>>>>>>>>>>getRuleConfigDataFromLocalDB Error: $e",
            e
        )
    }
}
