/*
 * Stamps a rule with session data and a check's result, builds its threat details and routes it by
 * rule action and vulnerability code: a full alert, an affirmation mark, or a refresh of the block
 * or warn list. The two sync methods run on the current activity's UI thread. They rebuild a
 * list's items from the keys of a JSON map held in the threat details, then signal the change. In
 * legacy mode those lists come from ResponseView, otherwise from the loaded rule set.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatDetails
import android.os.Build
import app.guard.core.AppContextHolder.AppState
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import util.AppLogger
import util.ConfigStore
import util.RuleActions
import app.response.ResponseHandler
import app.response.ResponseView

internal class ThreatReporter(private val ruleData: RuleData, private val result: String) {
    /**
     * The keys come from threatDetails.blockListApp, parsed as a string-to-string JSON object. The
     * blockListApp argument is only queued in SecurityChecks.pendingBlockList, when the legacy
     * list does not exist yet.
     */
    private fun syncBlockList(blockListApp: String, threatDetails: ThreatDetails) {
        if (SecurityChecks.isLegacyMode()) {
            // Legacy mode below Lollipop leaves the list untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val blockList = ResponseView.blockList
                if (blockList == null) {
                    SecurityChecks.pendingBlockList.add(blockListApp)
                    return
                } else {
                    val items: ArrayList<String> = blockList.items
                    // Clearing first leaves exactly the map's keys, so {"x":"1","y":"2"} turns any
                    // earlier contents into x and y.
                    items.clear()
                    val type = object : TypeToken<HashMap<String, String>>() {}.type
                    val nameValueMap =
                        Gson().fromJson<HashMap<String, String>>(threatDetails.blockListApp!!, type)
                    for (appName in nameValueMap.keys) {
                        if (!items.contains(appName)) {
                            checkNotNull(ResponseView.blockList).items.add(appName)
                            ResponseView.blockList!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        } else {
            // The !! throws when no rule set is loaded, and run's catch logs it. A null block list
            // does nothing and, unlike legacy mode, queues nothing.
            val blockList = AppState.ruleSet!!.blockList
            if (blockList != null) {
                val items: ArrayList<String> = blockList.items
                items.clear()
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                val nameValueMap =
                    Gson().fromJson<HashMap<String, String>>(threatDetails.blockListApp!!, type)
                for (appName in nameValueMap.keys) {
                    if (!items.contains(appName)) {
                        AppState.ruleSet!!.blockList!!.items.add(appName)
                        AppState.ruleSet!!.blockList!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Same as syncBlockList but for the warn list; the keys are read from
     * threatDetails.warnListApp.
     */
    private fun syncWarnList(warnListApp: String, threatDetails: ThreatDetails) {
        if (SecurityChecks.isLegacyMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val warnList = ResponseView.warnList
                if (warnList == null) {
                    SecurityChecks.pendingWarnList.add(warnListApp)
                    return
                } else {
                    val items: ArrayList<String> = warnList.items
                    items.clear()
                    val type = object : TypeToken<HashMap<String, String>>() {}.type
                    val nameValueMap =
                        Gson().fromJson<HashMap<String, String>>(threatDetails.warnListApp!!, type)
                    for (appName in nameValueMap.keys) {
                        if (!items.contains(appName)) {
                            checkNotNull(ResponseView.warnList).items.add(appName)
                            ResponseView.warnList!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        } else {
            val warnList = AppState.ruleSet!!.warnList
            if (warnList != null) {
                val items: ArrayList<String> = warnList.items
                items.clear()
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                val nameValueMap =
                    Gson().fromJson<HashMap<String, String>>(threatDetails.warnListApp!!, type)
                for (appName in nameValueMap.keys) {
                    if (!items.contains(appName)) {
                        AppState.ruleSet!!.warnList!!.items.add(appName)
                        AppState.ruleSet!!.warnList!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    suspend fun run() {
        try {
            // Stamped first so the same rule object later published on ThreatEventBus carries the
            // session id, detection time, detected flag and result.
            ruleData.mobileSessionID = ConfigStore.getInstance()!!.mobileSessionId
            ruleData.threatDateAndTime = DeviceStateProvider.currentDateTime()
            ruleData.threatDetectedFlag = ConfigStore.getInstance()!!.threatDetectedFlag
            ruleData.result = result

            val deviceInfo = DeviceStateProvider.describe(AppState.packageName, NativeInteractor.w1())

            // A null redirecturl makes the !! throw here; the catch logs it and nothing is
            // published or shown.
            val threatDetails = ThreatDetails(
                ruleData.ruleid, ruleData.title, deviceInfo, ruleData.msg, ruleData.ruleaction,
                result, ruleData.shortdescription, ruleData.recommendation,
                ruleData.redirecturl!!, ruleData.forceCloseTime, ruleData.clearDataFlag
            )

            val ignoreAction = RuleActions.ignoreAction()

            // A non-ignore action for a code in neither set raises the full alert. An ignore
            // action only marks the code affirmed and publishes. A non-ignore action for a warn
            // code that is not also ignored goes to the list refresh. A code in ignoredCodes with
            // a non-ignore action falls through every branch and does nothing.
            if (ruleData.ruleaction != ignoreAction && threatDetails.vulnerabilityCode !in AppState.ignoredCodes && threatDetails.vulnerabilityCode !in AppState.warnCodes) {
                ThreatEventBus.get().publish(ruleData)
                AppState.threatListener?.onThreat(threatDetails)
                // the rule's alert: noticed to the listener and shown on the screen in front
                AppState.shownRuleIds.add(ruleData.ruleid)
                notifyRuleResult(ruleData.ruleid)
                ShowAlertTask(emptyList())
            } else if (ruleData.ruleaction == ignoreAction) {
                // A null code throws here, so the publish below is skipped.
                AppState.markAffirmed(threatDetails.vulnerabilityCode!!)
                ThreatEventBus.get().publish(ruleData)
            } else if (threatDetails.vulnerabilityCode !in AppState.ignoredCodes && threatDetails.vulnerabilityCode in AppState.warnCodes) {
                // Codes 44 and 35 refresh the block and warn lists on the UI thread.
                val vCode = threatDetails.vulnerabilityCode
                // Other warn codes reach this branch but change nothing.
                if (vCode == 44) {
                    // When called off the UI thread, the sync runs later outside this try, so its
                    // errors are not caught here; a null currentActivity throws at once and is
                    // logged.
                    AppState.currentActivity!!.runOnUiThread { syncBlockList(result, threatDetails) }
                } else if (vCode == 35) {
                    AppState.currentActivity!!.runOnUiThread { syncWarnList(result, threatDetails) }
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(SecurityChecks.tag(), ">>>>>>>>>>>> isFridaServerRunning: Error: $e", e)
        }
    }

    companion object {
        /** Reports a check's finding for the rule (none without a rule). */
        fun responseHandler(rule: RuleData?, result: String) = ResponseHandler.handle(rule, result)

        fun deviceInfo(): String = DeviceStateProvider.deviceInfo()
    }
}
