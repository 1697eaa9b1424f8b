/*
 * Holds the protection layer's state and runs its start sequence. startProtection cancels earlier
 * work and resets ScanStateStore, NetworkChecks, AppState, ConfigStore and the rule repository. It
 * then registers lifecycle callbacks once per Application and launches rule loading and the
 * delayed scan on a shared coroutine scope. Rules come from RuleService through requestRules,
 * which RuleReloader calls either on demand or after storing a new integrity token. AppState is
 * one object shared by all checks; its context getter needs either the application or an explicit
 * context to be set first.
 */
package app.guard.core

import ai.protectt.app.security.common.helper.RuleService
import ai.protectt.app.security.shouldnotobfuscated.dto.AlertData
import ai.protectt.app.security.shouldnotobfuscated.dto.ProtectionConfig
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleAlert
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import ai.protectt.app.security.shouldnotobfuscated.dto.ThreatDetails
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.provider.Settings
import app.checks.NetworkChecks
import app.checks.ScanStateStore
import app.checks.SecurityChecks
import com.google.firebase.FirebaseApp
import data.RuleRepository
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import util.AppLogger
import util.ConfigStore

/** Receives what the checks find. */
fun interface ThreatListener {
    fun onThreat(details: ThreatDetails)

    /**
     * The default does nothing, so a lambda listener handles only onThreat.
     */
    fun notifyRule(alert: RuleAlert) {}
}

/** Receives the alerts that a check raises without a report. */
fun interface AlertListener {
    fun onAlert(alert: AlertData)
}

/** Follows the screens that the protection layer watches. */
interface ActivityListener {
    fun onActivityCreated(activity: Activity) {}
    fun onActivityStarted(activity: Activity) {}
    fun onActivityResumed(activity: Activity) {}
    fun onActivityPaused(activity: Activity) {}
    fun onActivityDestroyed(activity: Activity) {}
}

/** The outcome of the device's key attestation. */
class Attestation(val attestationResInfo: String)

/** Asks the rule service again for rules, on demand or with a new integrity token. */
class RuleReloader(private val holder: AppContextHolder) {
    fun reload() = holder.requestRules(false)

    fun onIntegrityToken(token: String) {
        // The token is stored first because requestRules reads it from state when called with
        // true.
        AppContextHolder.state.integrityToken = token
        holder.requestRules(true)
    }
}

/**
 * Holds the protection layer's state for the app and starts it.
 */
class AppContextHolder(val application: Application) {
    internal val logTag = "AppContextHolder"

    fun startProtection(
        launcherName: String,
        alertLayoutId: Int,
        alertLogoId: Int,
        mode: Int,
        buildType: String,
        level: Int,
        environment: String,
        buildStamp: String
    ) {
        state.application = application
        state.alertLayoutId = alertLayoutId
        state.alertLogoId = alertLogoId
        // a start begins a new scan: work and state of an earlier start end here
        scope.coroutineContext.cancelChildren()
        ScanStateStore.reset()
        NetworkChecks.setAlertShowing(false)
        state.reset()
        ConfigStore.reset()
        RuleRepository.getInstance().rulesById.clear()
        state.holder = this
        state.setRuleReloader(RuleReloader(this))
        // The identity check on the Application stops a repeated start from registering a second
        // set of lifecycle callbacks.
        if (state.watched !== application) {
            application.registerActivityLifecycleCallbacks(ActivityLifecycleListener(application))
            state.watched = application
        }
        // The preload and the database load run in order inside one coroutine, while the delayed
        // scan starter runs alongside in its own coroutine.
        scope.launch {
            preloadRulesTask()
            ruleDbLoadTask(true)
        }
        scope.launch { delayedScanStarter() }
    }

    /** Asks the rule service for rules; it checks the licence first, and a refusal leaves the app as it is. */
    internal fun requestRules(withIntegrity: Boolean) {
        try {
            // Without integrity, the request carries a null token.
            val token = if (withIntegrity) state.integrityToken else null
            val rules = RuleService.fetchRules(state.config, token)
            RuleRepository.getInstance().save(rules)
            // A non-null savedRules makes isReloadNeeded return true.
            state.savedRules = rules
            // Passes false here, whereas the call in startProtection passes true.
            scope.launch { ruleDbLoadTask(false) }
        } catch (e: RuleService.RefusedException) {
            AppLogger.error(logTag, "rule service refused: " + e.message)
        }
    }

    internal suspend fun processRules(rules: List<RuleData>) = ruleCallbackDispatcher(rules)

    /** Runs the distributed rules on the screen in front; without one, the delayed scan or the next start does. */
    internal fun startScan() {
        // Attestation runs once per start and before the check for a screen, so it happens even
        // when no scan follows.
        if (state.attestation == null) SecurityChecks.runAttestation()
        val activity = state.currentActivity ?: return
        NetworkChecks.runChecks(application.applicationContext, activity)
    }

    /** What the protection layer knows of the app and the device; reached as state, appState and AppState. */
    object AppState {
        var application: Application? = null
        var config: ProtectionConfig? = null
            private set
        var deviceId: String = ""
            private set
        var alertLayoutId: Int = 0
        var alertLogoId: Int = 0
        /**
         * Set by startProtection to the instance that last started protection.
         */
        internal var holder: AppContextHolder? = null
        /**
         * The Application whose lifecycle callbacks are already registered.
         */
        internal var watched: Application? = null

        /**
         * Volatile, so a write on one thread is seen by checks running on the scope's background
         * threads.
         */
        @Volatile
        private var activityRef: Activity? = null
        @Volatile
        private var contextRef: Context? = null
        @Volatile
        private var resumedFlag = false
        private var reloader: RuleReloader? = null

        val activities: MutableList<Activity> = Collections.synchronizedList(ArrayList())
        val rulesFlag4: MutableList<RuleData> = Collections.synchronizedList(ArrayList())
        val rulesFlag5: MutableList<RuleData> = Collections.synchronizedList(ArrayList())
        val shownRuleIds: MutableList<Int> = Collections.synchronizedList(ArrayList())
        val dismissedCodes: MutableList<Int> = Collections.synchronizedList(ArrayList())
        val ignoredCodes: MutableSet<Int> = Collections.synchronizedSet(HashSet())
        val warnCodes: MutableSet<Int> = Collections.synchronizedSet(HashSet())

        var savedRules: List<RuleData>? = null
        var attestation: Attestation? = null
        var threatListener: ThreatListener? = null
        var alertListener: AlertListener? = null
        var activityListener: ActivityListener? = null
        var affirmationDone = false
        var bootState = ""
        var integrityToken: String? = null
        /**
         * Reset on every start, so referenceTime measures from the latest start.
         */
        private var startTime = System.currentTimeMillis()

        /** The device's id as the protection layer reports it, never null. */
        fun getTrustId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        fun initialize(app: Application) {
            application = app
        }

        /**
         * JvmName keeps the Java name setConfig, since the property's own setter is private.
         */
        @JvmName("setConfig")
        fun configure(protectionConfig: ProtectionConfig) {
            config = protectionConfig
        }

        @JvmName("setDeviceId")
        fun assignDeviceId(id: String) {
            deviceId = id
        }

        /**
         * Clears the data for one start; config, deviceId, warnCodes, activities and the listeners
         * are kept across starts.
         */
        internal fun reset() {
            listOf(rulesFlag4, rulesFlag5, shownRuleIds, dismissedCodes).forEach { it.clear() }
            ignoredCodes.clear()
            savedRules = null
            attestation = null
            affirmationDone = false
            bootState = ""
            startTime = System.currentTimeMillis()
        }

        val currentActivity: Activity? get() = activityRef
        fun currentActivity(): Activity? = activityRef
        fun setCurrentActivity(activity: Activity?) {
            activityRef = activity
        }

        /**
         * Falls back to the application's context; if neither has been set, the !! throws
         * NullPointerException.
         */
        val context: Context get() = contextRef ?: application!!.applicationContext
        val appContext: Context get() = context
        fun appContext(): Context = context
        fun applicationContext(): Context = context
        fun setAppContext(context: Context) {
            contextRef = context
        }

        val isActive: Boolean get() = resumedFlag
        fun setResumed(resumed: Boolean) {
            resumedFlag = resumed
        }

        val ruleSet: RuleRepository? get() = RuleRepository.getInstance()
        fun ruleSet(): RuleRepository? = ruleSet
        val ruleList: List<RuleData> get() = RuleRepository.getInstance().rules
        fun ruleList(): List<RuleData> = ruleList
        /**
         * True only once requestRules has saved rules during this start.
         */
        fun isReloadNeeded(): Boolean = savedRules != null
        fun getRuleReloader(): RuleReloader? = reloader
        fun setRuleReloader(ruleReloader: RuleReloader?) {
            reloader = ruleReloader
        }

        fun attestationResult(): Attestation? = attestation
        fun threatListener(): ThreatListener? = threatListener

        fun whitelist(): MutableSet<Int> = ignoredCodes
        fun blacklist(): MutableSet<Int> = warnCodes

        /** An ignored threat counts as affirmed: its code is not raised again. */
        fun markAffirmed(code: Int) {
            // The codes form a set, so affirming the same code twice has no further effect.
            ignoredCodes.add(code)
            affirmationDone = true
        }

        fun clearVulnerability(code: Int) = markAffirmed(code)

        /**
         * True for a debuggable build, or whenever a debugger is attached.
         */
        fun isDebuggable(): Boolean =
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Debug.isDebuggerConnected()

        fun debuggerValue(): Boolean = Debug.isDebuggerConnected()

        /** When protection started (the time a clock check compares with). */
        fun referenceTime(): Long = startTime

        /** The deep hooking scan needs the process's own memory map. */
        fun isFridaEnabled(): Boolean = java.io.File("/proc/self/maps").canRead()

        val packageName: String get() = application?.packageName ?: ""
    }

    companion object {
        @JvmField
        val state = AppState

        internal val appState get() = AppState
        /**
         * The SupervisorJob stops one failed coroutine from cancelling its siblings; work runs on
         * the Default dispatcher.
         */
        internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        internal val activity: Activity? get() = AppState.currentActivity
        internal val isActive: Boolean get() = AppState.isActive
        internal val ruleRepository: RuleRepository? get() = AppState.ruleSet
        internal val ruleReloader: RuleReloader? get() = AppState.getRuleReloader()
        internal fun appContext(): Context = AppState.context
        internal fun ruleStore(): RuleRepository? = AppState.ruleSet
        internal fun bootState(): String = AppState.bootState

        /** The Cloud project number for Play Integrity: the Firebase sender id ("" without Firebase). */
        internal fun projectNumber(): String =
            try {
                // getInstance throws IllegalStateException when Firebase's default app is not
                // initialised, and that case gives "".
                FirebaseApp.getInstance().options.gcmSenderId ?: ""
            } catch (e: IllegalStateException) {
                ""
            }

        /** Joins an activity that starts outside the launcher to the protection layer. */
        @JvmStatic
        fun install(activity: Activity) {
            // Sets the current screen, so checks can run on it even before the lifecycle callbacks
            // have seen it.
            AppState.setCurrentActivity(activity)
            util.AppLogger.setup(activity, activity)
        }
    }
}
