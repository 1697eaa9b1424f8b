package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.AddParam
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatInfo
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.WindowManager
import app.guard.core.AppContextHolder
import l6.a_2
import storage.DeviceSettings
import util.AppLogger
import util.ConfigStore
import util.DexMethodLoader
import util.NativeCallBridge
import util.RuleActions

internal object NetworkChecks {
    fun installSourceCheckTask(rule: RuleData, context: Context) {
        try {
            val installSourceList = ArrayList<String>()
            val validSourceList = mutableListOf<String>()
            // A null rule parameter list throws here and the catch below ends the check with only
            // a log entry; an empty list falls back to the built-in installer list.
            val validSourceData = rule.addparmsList!!
            if (validSourceData.isEmpty()) {
                validSourceList.addAll(
                    arrayListOf(
                        "com.android.vending",
                        "com.google.android.feedback",
                        "com.sec.android.app.samsungapps",
                        "com.vivo.appstore",
                        "com.xiaomi.mipicks", "com.coloros.oshare"
                    )
                )
            } else {
                for (validSource: AddParam in validSourceData) {
                    // Each entry's addpar1 must be non-null, or the whole check stops in the
                    // catch.
                    validSourceList.add(validSource.addpar1!!)
                }
            }
            // The installer lookup is split at API 30, where getInstallSourceInfo replaces
            // getInstallerPackageName.
            val installer: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager
                    .getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(context.packageName)
            }
            AppLogger.info("UnKnowSource", "" + validSourceList)
            // Matching is by exact package name; a name that only contains an allowed one falls to
            // the last branch.
            if (installer != null && validSourceList.contains(installer)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // From API 30, an allowed installer still needs initiating signing info, and a
                    // null value is reported together with the installer name.
                    val signature = AppContextHolder.appState.applicationContext().packageManager
                        .getInstallSourceInfo(context.packageName).initiatingPackageSigningInfo
                    if (signature == null) {
                        reportSource(rule, installer + "|signatureOfInstaller is null", context)
                    } else {
                        AppLogger.info(logTag(), "Application Installed From valid source:-" + installer)
                    }
                } else {
                    AppLogger.info(logTag(), "Application Installed From Google Play Store")
                }
            } else if (installer.isNullOrEmpty()) {
                AppLogger.info(
                    logTag(),
                    "Application Installed From Unknown Source{" + (installer == null || installer.isEmpty()) + "}"
                )
                // Only a null installer with non-null installerSigning() is reported; an empty
                // installer name is just logged.
                if (installer == null && installerSigning() != null) {
                    AppLogger.info(logTag(), "Application Installed From Unknown Source")
                    reportSource(rule, "ADB Or Others Source", context)
                }
            } else {
                AppLogger.info(
                    logTag(),
                    "Application Installed From Unknown Source{" + installer.isEmpty() + "}"
                )
                // This is a substring test, so any installer name containing this package is
                // accepted even though it is not in the list.
                if (!installer.contains("com.android.vending")) {
                    reportSource(rule, installer, context)
                }
            }
        } catch (e: java.lang.Exception) {
            AppLogger.error(
                logTag(),
                ">>>>>>>>>>>> getTheInstallationSourceOfInstalledApps: Error: $e", e
            )
        }
    }

    fun debuggableCheckTask(context: Context, rule: RuleData) {
        try {
            // This bit test only feeds the log; whether to report is decided by
            // appState.isDebuggable() below.
            if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                AppLogger.info("AppDebug-TestScan", "Yes Debuggable")
            } else {
                AppLogger.info("AppDebug-TestScan", "No Not a Debuggable")
            }
            AppLogger.info(
                "AppDebug-TestScan",
                "IsDebuggable : " + AppContextHolder.appState.isDebuggable()
            )
            if (AppContextHolder.appState.isDebuggable()) {
                reportThreat(rule, AppContextHolder.appState.debuggerValue().toString())
            } else {
                AppLogger.info(
                    logTag(),
                    ">>>>>>>>>>>isApplicationDebuggingModeEnabled=========else::" + context.applicationInfo?.flags + "&&" + ApplicationInfo.FLAG_DEBUGGABLE
                )
            }
        } catch (e: Exception) {
            AppLogger.report(e)
        }
    }

    fun threatReportTask(rule: RuleData, result: String) {
        try {
            // A null current config throws here, so the rule is neither queued nor passed to the
            // listener.
            rule.mobileSessionID = ConfigStore.current()!!.sessionId()
            rule.threatDateAndTime = threatDateAndTime()
            rule.threatDetectedFlag = ConfigStore.current()!!.detectedFlag()
            rule.result = result
            var threatInfo = ThreatInfo(
                rule.ruleid,
                rule.title,
                lookupValue(AppContextHolder.appState.applicationContext(), NativeInteractor.lookupKey()),
                rule.msg,
                rule.ruleaction,
                rule.shortdescription!!,
                rule.recommendation!!,
                rule.redirecturl!!,
                rule.forceCloseTime,
                rule.clearDataFlag
            )
            // A code found in the whitelist or blacklist with a non-ignore action is neither
            // queued nor reported to the listener.
            if (rule.ruleaction != RuleActions.ignoreAction() && !AppContextHolder.appState.whitelist()
                    .contains(threatInfo.vulnerabilityCode) && !AppContextHolder.appState.blacklist().contains(
                    threatInfo.vulnerabilityCode
                )
            ) {
                threatQueue().push(rule)
                AppContextHolder.appState.threatListener()?.onThreat(threatInfo)
            } else if (rule.ruleaction == RuleActions.ignoreAction()) {
                AppContextHolder.appState.clearVulnerability(threatInfo.vulnerabilityCode!!)
                threatQueue().push(rule)
            }
        } catch (e: Exception) {
            AppLogger.error(logTag(), ">>>>>>>>>>>> isFridaServerRunning: Error: $e", e)
        }
    }

    fun debuggerCheckTask(timeRuleId: String) {
        try {
            // The dex is loaded at most once before the native call needs it.
            if (DexMethodLoader.loadedInstance() == null) {
                DexMethodLoader.loadFrom(AppContextHolder.appState.applicationContext())
            }
            // With no current activity this throws, and the debugger flag is not stored.
            NativeCallBridge.callWithActivity(
                NativeInteractor.debuggerMethodName(), arrayOf(AppContextHolder.appState.currentActivity()!!, timeRuleId),
                AppContextHolder.appState.currentActivity()!!,
            )
            NativeInteractor.storeDebuggerFlag(AppContextHolder.appState.applicationContext(), timeRuleId)
        } catch (e: Exception) {
            AppLogger.error("TAG", ">>>>>>>>>>>> isDebugger: Error: $e", e)
        }
    }

    fun timeManipulationCheckTask(rule: RuleData) {
        try {
            val params = arrayOf<Any>(
                AppContextHolder.appState.currentActivity()!!,
                AppContextHolder.appState.referenceTime(),
                ""
            )
            prepareTimeCheck()
            val result = NativeCallBridge.call("isTimeDateManipulated", params)
            // Only an exact "SAFE" result counts as clean; any other value, including null, is
            // reported through its toString().
            if (result == "SAFE") {
                markSafe(41)
            } else {
                reportThreat(rule, result.toString())
            }
        } catch (e: Exception) {
            AppLogger.error(logTag(), ">>>>>>>>>>>> detectTimeManipulation: Error: $e", e)
        }
    }

    fun deviceBehaviourCheckTask(context: Context, rule: RuleData) {
        try {
            val propertyValues = ArrayList<String>()
            val differentRes = HashMap<String, String>()
            val deviceSettings = DeviceSettings.getInstance(context)
            val properties = arrayListOf(
                "ro.debuggable",
                "ro.secure",
                "ro.boot.verifiedbootstate",
                "ro.boot.flash.locked",
                "ro.boot.vbmeta.device_state"
            )
            val savedValues = deviceSettings.getString("appprotectt_devicegen", "")
            // Nothing stored yet: save the current property values as the baseline
            if (savedValues.isNullOrEmpty()) {
                storeDeviceProperties(properties, propertyValues, deviceSettings)
            } else {
                // Stored values are comma separated, in the order of the property list
                val savedList = savedValues.split(",")
                // If the stored list has fewer entries than properties, indexing throws and the
                // check ends in the catch without reporting.
                properties.forEachIndexed { index, property ->
                    val current = NativeInteractor.readSystemProperty(property)
                    if (current != savedList[index]) {
                        AppLogger.info("getDeviceBehaviour", "Dec:-" + savedList[index] + ":current" + current)
                        differentRes[property] = current + "|" + savedList[index]
                    }
                }
                if (differentRes.isNotEmpty()) {
                    AppLogger.info("getDeviceBehaviour", "" + differentRes)
                    reportThreat(rule, differentRes.toString())
                    // The baseline is rewritten after a report, so the next run compares against
                    // the values it has just seen.
                    storeDeviceProperties(properties, propertyValues, deviceSettings)
                }
            }
        } catch (e: NoClassDefFoundError) {
            AppLogger.error(logTag(), e.toString())
        } catch (e: Exception) {
            AppLogger.error(
                logTag(),
                ">>>>>>>>>>>> getTheInstallationSourceOfInstalledApps: Error: $e", e
            )
        }
    }

    /**
     * Blocks screenshots and screen recording of the activity's window.
     */
    fun secureWindowTask(activity: Activity): Runnable = Runnable {
        // Because FLAG_SECURE is passed as both the value and the mask, only that bit changes and
        // the window's other flags stay as they are.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Captures the generic type HashMap<String, String>.
     */
    fun stringMapTypeToken(): a_2<HashMap<String, String>> = object : a_2<HashMap<String, String>>() {}

}
