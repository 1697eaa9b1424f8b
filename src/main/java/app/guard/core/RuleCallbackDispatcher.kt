/*
 * Distributes rules only when ScanStateStore.stage is NOT_YET_START. It files each rule into a
 * per-callback-flag list and records adaptive configs and force-accept flags by rule id. It then
 * marks the stage DONE and calls startScan. At any other stage it only logs the stage.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.checks.ScanStateStore
import app.checks.SecurityChecks
import util.AppLogger

internal suspend fun AppContextHolder.ruleCallbackDispatcher(
    sortedRules: List<RuleData>
) {
    if(ScanStateStore.stage == "NOT_YET_START") {
        try {
            // Setting START first makes a repeated call fall to the else branch. If the loop
            // throws, the stage stays START, so later calls also skip.
            ScanStateStore.stage = "START"
            // Distribute rules into the per-callback lists
            for(i in sortedRules.indices){
                // A flag outside 1 to 5 puts the rule in no list, but its adaptive and
                // force-accept entries are still recorded. Flags 4 and 5 go to appState.
                when(sortedRules[i].callbackFlag){
                    1 -> {
                        ScanStateStore.flag1Rules.add(sortedRules[i])
                    }

                    2 -> {
                        ScanStateStore.flag2Rules.add(sortedRules[i])
                        if(sortedRules[i].ruleid == 243){
                            SecurityChecks.processRule243(sortedRules[i])
                        }
                    }

                    3 -> {
                        ScanStateStore.flag3Rules.add(sortedRules[i])
                    }

                    4 -> {
                        AppContextHolder.appState.rulesFlag4.add(sortedRules[i])
                    }

                    5 -> {
                        AppContextHolder.appState.rulesFlag5.add(sortedRules[i])
                    }
                }
                if (sortedRules[i].adaptiveFlag == "Y") {
                    // A Y flag needs a non-null adaptiveConfig, and a later rule with the same id
                    // overwrites the earlier entry.
                    ScanStateStore.adaptiveConfigs[sortedRules[i].ruleid] =
                        sortedRules[i].adaptiveConfig!!
                }
                if (sortedRules[i].forceAccept == "Y") {
                    ScanStateStore.forceAcceptFlags[sortedRules[i].ruleid] = sortedRules[i].forceAccept
                }
                if(sortedRules[i].ruleid == 1029){
                    ScanStateStore.flag1029 = true
                }
            }
            AppLogger.debug(
                logTag,
                "===========>>>>>>>>>>>::Calling startScanPreFilterProcess from handleCallbackAfterRulesConfigDataReceived "
            )
            ScanStateStore.stage = "DONE"
            startScan()
        } catch (e: Exception) {
            AppLogger.error(
                logTag,
                "handleCallbackAfterRulesConfigDataReceivedError: e.getMessage()",
                e
            )
        }
    }else {
        AppLogger.debug(logTag, "Scanning Current stage" + ScanStateStore.stage)
    }
}
