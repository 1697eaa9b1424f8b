/*
 * Runs app and device integrity checks, each driven by a RuleData, and sends every finding through
 * reportRule, which launches a ThreatReporter on the shared AppContextHolder scope. runChecks
 * gathers the rules from five rule groups and skips any rule id already recorded in
 * ScanStateStore.checkedRules. It launches runRule once for each remaining rule, and runRule
 * dispatches on the rule's method name to a check function or task. Some checks call probes by
 * name, so the probes have to be loaded first through prepare or DexMethodLoader. The object also
 * holds shared UI state, a volatile alertShowing flag, along with helpers for the secure window
 * flag and the rule alert dialog.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.AddParam
import ai.protectt.app.security.shouldnotobfuscated.dto.AlertData
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatInfo
import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.guard.core.AppContextHolder
import app.guard.core.dexMethodLoadTask
import java.io.File
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import storage.DeviceSettings
import util.AppLogger
import util.ConfigStore
import util.ConnectivityChecker
import util.DexMethodLoader
import util.NativeCallBridge
import util.RuleActions

internal object NetworkChecks {
    /**
     * Builds the list of accepted installers and compares it with the package that installed this
     * app. A null addparmsList throws here, and the catch at the end only logs that failure or any
     * other one, so nothing is reported for it.
     */
    fun installSourceCheckTask(rule: RuleData, context: Context) {
        try {
            val installSourceList = ArrayList<String>()
            val validSourceList = mutableListOf<String>()
            val validSourceData = rule.addparmsList!!
            // An empty parameter list selects the six built-in installer names. A non-empty list
            // replaces them entirely rather than adding to them.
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
                    // Each parameter's addpar1 is taken as an installer package name. A null value
                    // throws and ends the check through the catch.
                    validSourceList.add(validSource.addpar1!!)
                }
            }
            // API 30 and above read the installer from getInstallSourceInfo, while older levels
            // use getInstallerPackageName. Either way the value is null when the system has no
            // installer recorded for this package.
            val installer: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager
                    .getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(context.packageName)
            }
            AppLogger.info("UnKnowSource", "" + validSourceList)
            // A listed installer can still be reported on API 30 and above when the initiating
            // package's signing info is null. In that case the result is the installer name
            // followed by a marker. Below API 30, a listed installer always passes.
            if (installer != null && validSourceList.contains(installer)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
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
                // A null or empty installer is reported only when it is null and installerSigning
                // returns a value, which needs API 28 or above. An empty string, or null on older
                // levels, is only logged.
                if (installer == null && installerSigning() != null) {
                    AppLogger.info(logTag(), "Application Installed From Unknown Source")
                    reportSource(rule, "ADB Or Others Source", context)
                }
            } else {
                AppLogger.info(
                    logTag(),
                    "Application Installed From Unknown Source{" + installer.isEmpty() + "}"
                )
                // Only the Play Store itself, by exact name, is accepted when it is not in the
                // list; any other installer is reported.
                if (installer != "com.android.vending") {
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

    /**
     * The manifest FLAG_DEBUGGABLE bit is only logged here. The decision comes from
     * appState.isDebuggable(), and a finding carries debuggerValue() as its result.
     */
    fun debuggableCheckTask(context: Context, rule: RuleData) {
        try {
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
            // Stamps the rule with the session id, time, detected flag and result before it is
            // queued. A null ConfigStore.current(), or a null short description, recommendation or
            // redirect URL further down, throws and is caught and logged, so nothing is queued.
            rule.mobileSessionID = ConfigStore.current()!!.sessionId()
            rule.threatDateAndTime = threatDateAndTime()
            rule.threatDetectedFlag = ConfigStore.current()!!.detectedFlag()
            rule.result = result
            // The third field is the string resource named by NativeInteractor.lookupKey(), or
            // that key itself when no such resource exists (see resolveString).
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
            // There are three outcomes. A non-ignore rule whose code is in neither the whitelist
            // nor the blacklist is queued and passed to the listener. An ignore rule clears its
            // code and is queued without any listener call. A non-ignore rule whose code is in
            // either list matches neither branch and is dropped.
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

    /**
     * Loads DexMethodLoader if nothing is loaded yet, then calls the native debugger method with
     * the current activity and the rule id.
     */
    fun debuggerCheckTask(timeRuleId: String) {
        try {
            if (DexMethodLoader.loadedInstance() == null) {
                DexMethodLoader.loadFrom(AppContextHolder.appState.applicationContext())
            }
            // A null current activity throws here. The catch logs it, and the debugger flag on the
            // next line is then never stored.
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
            // The parameters are built before the probes are loaded, so a null current activity
            // ends the check before prepareTimeCheck runs.
            val params = arrayOf<Any>(
                AppContextHolder.appState.currentActivity()!!,
                AppContextHolder.appState.referenceTime(),
                ""
            )
            prepareTimeCheck()
            val result = NativeCallBridge.call("isTimeDateManipulated", params)
            // Only the exact string "SAFE" counts as passing. Any other result is reported as its
            // string form.
            if (result == "SAFE") {
                markSafe(41)
            } else {
                reportThreat(rule, result.toString())
            }
        } catch (e: Exception) {
            AppLogger.error(logTag(), ">>>>>>>>>>>> detectTimeManipulation: Error: $e", e)
        }
    }

    /**
     * Compares five system properties against a baseline stored under "appprotectt_devicegen". The
     * first run only stores the baseline and reports nothing. Each later difference is recorded as
     * "current|saved", for example ro.secure saved as "1" and now "0" gives {ro.secure=0|1}. The
     * stored baseline is then rewritten, so the same change is reported only once.
     */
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
                // Values are compared by position, so the stored string must keep the order of the
                // property list, and it needs at least five entries for the indexing to succeed.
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
                    // The baseline is rewritten only after a report. When nothing changed, the
                    // stored values stay as they are.
                    storeDeviceProperties(properties, propertyValues, deviceSettings)
                }
            }
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error rather than an Exception, so it needs its own
            // catch. It is logged without its stack trace.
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
        // Window changes belong on the UI thread. Returning a Runnable leaves the choice of thread
        // to the caller.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Captures the generic type HashMap<String, String>.
     */
    fun stringMapTypeToken(): TypeToken<HashMap<String, String>> = object : TypeToken<HashMap<String, String>>() {}

    const val TAG = "NetworkChecks"

    /**
     * Set to true when clearAppData shows its dialog and back to false by the dialog's button. It
     * is volatile so that isAlertShowing sees the current value from other threads.
     */
    @Volatile
    private var alertShowing = false

    @Volatile
    var screenApplyAttempts = 0

    fun tag(): String = TAG

    /** The one reporting path: every finding of a check goes to the threat reporter. */
    fun reportRule(rule: RuleData, result: String) {
        // Each call launches its own coroutine and returns at once. Reports therefore run
        // asynchronously, and their order is not guaranteed.
        AppContextHolder.scope.launch { ThreatReporter(rule, result).run() }
    }

    /**
     * A null result is reported as an empty string rather than skipped.
     */
    fun raiseAlert(rule: RuleData, result: String?) = reportRule(rule, result ?: "")

    private fun reportThreat(rule: RuleData, result: String) = reportRule(rule, result)

    private fun reportSource(rule: RuleData, result: String, context: Context) = reportRule(rule, result)

    /** Logs a check code's status without a finding (the check ran and passed, or could not look). */
    fun markSafe(code: Int) {
        // Only writes a debug log line. reportById and recordRisk do the same, so none of the
        // three ever reaches the threat reporter.
        AppLogger.debug(TAG, "status recorded for $code")
    }

    fun reportById(code: Int) = markSafe(code)

    fun recordRisk(code: Int) = markSafe(code)

    fun currentDeviceId(): String = AppContextHolder.appState.deviceId

    /** The deep hooking scan: hooking libraries mapped into this process. */
    fun loadFridaLib(rule: RuleData) {
        // Reads this process's memory map line by line. Every line that contains either name,
        // ignoring case, counts, and the matching lines joined by "|" form the result. A read
        // failure is not caught here.
        val found = java.io.File("/proc/self/maps").readLines()
            .filter { it.contains("frida", true) || it.contains("gadget", true) }
        if (found.isNotEmpty()) reportRule(rule, found.joinToString("|"))
    }

    /** The version is at least the lowest allowed one (dotted numbers compared part by part). */
    fun isVersionSafe(current: String?, lowest: String): Boolean {
        // A null current version is never safe. Missing or non-numeric parts count as 0, so "1.2"
        // equals "1.2.0". For example, "2.10" against "2.9" gives parts [2,10] and [2,9], and the
        // first nonzero difference is 1, so the result is true.
        val currentParts = (current ?: return false).split(".").map { it.trim().toIntOrNull() ?: 0 }
        val lowestParts = lowest.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(currentParts.size, lowestParts.size)) {
            val difference = currentParts.getOrElse(i) { 0 } - lowestParts.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        // All parts are equal, and an equal version counts as safe.
        return true
    }

    /** The string resource of that name, or the name itself. */
    fun resolveString(context: Context, key: String): String {
        // getIdentifier returns 0 when no string resource has that name, and then the key itself
        // is returned unchanged.
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else key
    }

    fun describe(context: Context, key: String): String = resolveString(context, key)

    private fun lookupValue(context: Context, key: String): String = resolveString(context, key)

    fun checkContext(context: Context): Boolean = ConnectivityChecker.isConnected()

    fun fallbackCheck(context: Context): Boolean = isWifiEnabled(context)

    fun currentResult(): String = ConnectivityChecker.snapshot()

    /**
     * Reads the window's current flags, so it reflects only flags that have already been applied.
     */
    fun isScreenSecured(activity: Activity): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    /**
     * Runs the Runnable on the calling thread instead of posting it, so the caller must already be
     * on the UI thread.
     */
    fun secureWindow(activity: Activity) = SetSecureFlagRunnable(activity).run()

    /** Keeps the screen out of the recent-apps thumbnail too (API 33+). */
    fun hideScreenContent(activity: Activity) {
        // Below API 33 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.setRecentsScreenshotEnabled(false)
    }

    fun isAlertShowing(): Boolean = alertShowing

    fun setAlertShowing(showing: Boolean) {
        alertShowing = showing
    }

    /**
     * Shows the rule's alert in the app's alert layout (logo and message). Its button dismisses it; for the
     * "close and clear" action or a rule that asks to clear data it clears the app's data and closes the app.
     */
    fun clearAppData(alertData: AlertData, rule: RuleData) {
        // Returns without showing anything when there is no current activity.
        val activity = AppContextHolder.state.currentActivity ?: return
        val state = AppContextHolder.state
        val view = LayoutInflater.from(activity).inflate(state.alertLayoutId, null)
        fillAlertView(view, state.alertLogoId, alertData.msg ?: "")
        // The flag is set before the dialog is shown. Because the dialog cannot be cancelled, only
        // the OK button clears it again.
        setAlertShowing(true)
        AlertDialog.Builder(activity)
            .setTitle(alertData.title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setAlertShowing(false)
                // The vulnerability code is recorded as dismissed before any data is cleared.
                alertData.vulnerabilityCode?.let { state.dismissedCodes.add(it) }
                // Data is cleared when the alert's action equals the string resource named by
                // NativeInteractor.b1() (or that name itself), or when the rule's clearDataFlag is
                // exactly "Y".
                if (alertData.vulnerabilityActionRequired == resolveString(activity, NativeInteractor.b1()) ||
                    rule.clearDataFlag == "Y"
                ) {
                    (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
                    activity.finishAffinity()
                }
            }
            .show()
    }

    private fun fillAlertView(view: View, logoId: Int, message: String) {
        // Walks the inflated layout depth first. Every ImageView gets the logo, unless logoId is
        // 0, and every TextView gets the message. A Button is a TextView, so any button in the
        // layout also receives the message.
        when (view) {
            is ImageView -> if (logoId != 0) view.setImageResource(logoId)
            is TextView -> view.text = message
            is ViewGroup -> for (i in 0 until view.childCount) fillAlertView(view.getChildAt(i), logoId, message)
        }
    }

    /** The probes are loaded before a check calls one by name. */
    fun prepare() {
        // Loads the probes only when no dex is loaded, so repeated calls are cheap.
        if (DexMethodLoader.loadedDex() == null) DexMethodLoader.load(AppContextHolder.appState.applicationContext())
    }

    private fun prepareTimeCheck() = prepare()

    private fun threatDateAndTime(): String = DeviceStateProvider.currentDateTime()

    private fun threatQueue(): ThreatEventBus = ThreatEventBus.get()

    /**
     * Returns this app's own signing info from its package info, not the installer's. It is null
     * below API 28, and a lookup failure throws into the caller's catch.
     */
    private fun installerSigning(): Any? {
        val context = AppContextHolder.appState.applicationContext()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo
        } else {
            null
        }
    }

    private fun storeDeviceProperties(properties: List<String>, values: ArrayList<String>, settings: DeviceSettings) {
        // Clears the list first, so that a list passed in again does not keep older values.
        values.clear()
        properties.forEach { values.add(NativeInteractor.readSystemProperty(it)) }
        // Joins the values with commas in property order, which matches the split in
        // deviceBehaviourCheckTask.
        settings.putString("appprotectt_devicegen", values.joinToString(","))
    }

    /** Runs the check of every distributed rule that has not run in this scan, each on its own. */
    fun runChecks(context: Context, activity: Activity) {
        val state = AppContextHolder.appState
        // The fourth and fifth groups are copied under their own locks, so that changes made to
        // them concurrently cannot disturb this loop.
        val rules = ScanStateStore.flag1Rules + ScanStateStore.flag2Rules + ScanStateStore.flag3Rules +
            synchronized(state.rulesFlag4) { state.rulesFlag4.toList() } +
            synchronized(state.rulesFlag5) { state.rulesFlag5.toList() }
        for (rule in rules) {
            // add returns false for an id already in the set. Each rule id therefore runs at most
            // once until the set is cleared, even when it appears in several groups.
            if (ScanStateStore.checkedRules.add(rule.ruleid)) {
                // Each rule runs in its own coroutine on the shared scope. A failure stays inside
                // runRule's catch and does not stop the other rules.
                AppContextHolder.scope.launch { runRule(context, activity, rule) }
            }
        }
    }

    /**
     * Runs a rule's check, chosen by the rule's method name. The names that the checks do not name themselves
     * are made from the check's name; an unknown name runs the probe of that name.
     */
    suspend fun runRule(context: Context, activity: Activity, rule: RuleData) {
        try {
            when (rule.methodname) {
                "magiskMount" -> MagiskMountTask(NativeInteractor.isMagiskMountPathDetected()).run()
                "ramdiskLink" -> checkRamdiskLinkChecker(rule)
                "deviceBehaviour" -> deviceBehaviourCheckTask(context, rule)
                "deviceInfo" -> collectDeviceInfo(rule)
                "installedApps" -> InstalledAppsScanner(context, rule).run()
                "contextData" -> ContextDataTask(context, rule).run()
                "sanityTest" -> checkSanityTestRunner(rule)
                "sanityTest2" -> SanityTestTask2(rule).run()
                "isolatedService" -> BindIsolatedServiceTask().run()
                "debuggable" -> debuggableCheckTask(context, rule)
                "debugger" -> debuggerCheckTask(rule.ruleid.toString())
                "debuggerThread" -> saveDebuggerThread(
                    Thread.getAllStackTraces().keys.map { it.name }.filter { it.contains("JDWP") }.joinToString(",")
                )
                "dexInfo" -> DexInfoReportTask(rule).run()
                "fridaLoad" -> FridaLoadTask(rule)
                "detectAf" -> DetectAfTask(rule).run()
                "scriptCheck" -> ScriptCheckTask(rule).run()
                "soLoadCheck" -> SoLoadCheckTask(rule).run()
                "jitCount" -> JitCountTask(rule).run()
                "timerAverage" -> TimerAverageTask(rule).run()
                "nativeResult" -> checkNativeResultCheck(rule)
                "nativeFlag" -> checkNativeFlagSender(rule)
                "nativeStatus" -> checkNativeStatusSender(rule)
                "tamper" -> tamperCheck(context, activity, rule)
                "installSource" -> installSourceCheckTask(rule, context)
                "lowVersion" -> LowVersionCheckTask(rule, context)
                "versionGate" -> versionGate(rule)
                "integrity" -> IntegrityCheckTask().run()
                "attestationCheck" -> attestationCheck(rule)
                "attestation" -> AttestationChecker(rule).run()
                "timeManipulation" -> timeManipulationCheckTask(rule)
                "wifiSecurity" -> {
                    registerWifiCallback(context)
                    WifiSecurityCheckTask(context)
                }
                "wifiGpsSecurity" -> wifiGpsSecurityCheck(context)
                "automaticLock" -> DeviceLockCheckTask(context, rule)
                "secureScreen" -> SecureScreenTask(activity)
                "clearSecureScreen" -> activity.runOnUiThread(ClearSecureFlagRunnable(activity))
                "doAffirmation" -> AffirmationHandler("doAffirmation").run()
                "reportRule" -> reportRuleById(rule.ruleid, RuleActions.defaultMessage())
                "notifyRule" -> notifyRuleResult(rule.ruleid)
                "retryRule" -> retryRule(context, rule)
                "reportStatus" -> ReportStatusTask(rule).run()
                "loginFiles" -> LoginFilesDeleter(File(context.filesDir, param(rule, 0)), File(context.filesDir, param(rule, 1))).run()
                "loginEtFile" -> LoginEtFileDeleter(File(context.filesDir, param(rule, 0))).run()
                else -> AppContextHolder.appState.holder?.dexMethodLoadTask(rule)
            }
        } catch (e: Exception) {
            // Only Exceptions are caught here. Errors propagate out of the coroutine.
            AppLogger.error(TAG, "check ${rule.methodname} failed: $e", e)
        }
    }

    /**
     * A null parameter list, a missing index or a null addpar1 all give an empty string instead of
     * throwing.
     */
    private fun param(rule: RuleData, index: Int): String = rule.addparmsList?.getOrNull(index)?.addpar1 ?: ""
}
