/*
 * Relays Android activity lifecycle events to the shared state in AppContextHolder.appState and to
 * its optional activityListener. It skips any activity whose qualified class name contains
 * ActivityFilterConfig.excludedName. Created and resumed activities become the current activity
 * and are added once to appState.activities, and destroyed ones are removed. Pause and resume also
 * flip the resumed flag and tell NativeInteractor whether the app is in the foreground. Each
 * forwarding step is wrapped, so an exception from the listener is logged instead of reaching the
 * framework.
 */
package app.guard.core

import ai.protectt.app.security.common.helper.NativeInteractor
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.checks.ScanStateStore
import util.ActivityFilterConfig
import util.AppLogger

internal class ActivityLifecycleListener(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities whose class name contains the configured exclusion are ignored
        if (ActivityFilterConfig.excludedName.isNotEmpty() &&
            activity::class.qualifiedName!!.contains(ActivityFilterConfig.excludedName)
        ) {
            AppLogger.error(
                "ActivityCallback",
                ActivityFilterConfig.excludedName
            )
            return
        }
        // The current activity and context are recorded before the listener runs, so listener code
        // already sees the new activity.
        val appState = AppContextHolder.appState
        appState.setCurrentActivity(activity)
        appState.setAppContext(application.applicationContext)

        try {
            appState.activityListener?.onActivityCreated(activity)
            // The contains check keeps each activity in the list at most once, since both create
            // and resume add it.
            if (!appState.activities.contains(activity)) {
                appState.activities.add(activity)
            }
        } catch (e: Exception) {
            AppLogger.error(
                "GuardSdk",
                e.toString(),
                e
            )
        }

    }

    override fun onActivityDestroyed(activity: Activity) {
        // Excluded activities are never added on create or resume, so skipping them here keeps the
        // list consistent.
        if (ActivityFilterConfig.excludedName.isNotEmpty() &&
            activity::class.qualifiedName!!.contains(ActivityFilterConfig.excludedName)
        ) {
            AppLogger.error(
                "ActivityCallback",
                ActivityFilterConfig.excludedName
            )
            return
        }

        try {
            val appState = AppContextHolder.appState
            appState.activityListener?.onActivityDestroyed(activity)
            if (appState.activities.contains(activity)) {
                appState.activities.remove(activity)
            }
        } catch (e: Exception) {
            AppLogger.error(
                "GuardSdk",
                e.toString(),
                e
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val appState = AppContextHolder.appState
        // The resumed flag is cleared before the exclusion check, so pausing an excluded activity
        // still marks the app as not resumed.
        appState.setResumed(false)
        if (ActivityFilterConfig.excludedName.isNotEmpty() &&
            activity::class.qualifiedName!!.contains(ActivityFilterConfig.excludedName)
        ) {
            AppLogger.error(
                "ActivityCallback",
                ActivityFilterConfig.excludedName
            )
            return
        }
        try {
            // The native layer learns the foreground state before the listener is notified.
            NativeInteractor.setAppForeground(false)
            appState.activityListener?.onActivityPaused(activity)
        } catch (e: Exception) {
            AppLogger.error(
                "GuardSdk",
                e.toString(),
                e
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val appState = AppContextHolder.appState
        appState.setResumed(true)
        // ScanStateStore is initialized on every resume, including excluded activities, because
        // this step comes before the exclusion check.
        ScanStateStore.initialize(activity.applicationContext)
        if (ActivityFilterConfig.excludedName.isNotEmpty() &&
            activity::class.qualifiedName!!.contains(ActivityFilterConfig.excludedName)
        ) {
            AppLogger.error(
                "ActivityCallback",
                ActivityFilterConfig.excludedName
            )
            return
        }

        // This runs outside the try block, so the current activity is updated even if the native
        // call or the listener throws.
        appState.setCurrentActivity(activity)
        try {
            NativeInteractor.setAppForeground(true)
            appState.activityListener?.onActivityResumed(activity)
            if (!appState.activities.contains(activity)) {
                appState.activities.add(activity)
            }
        } catch (e: Exception) {
            AppLogger.error(
                "GuardSdk",
                e.toString(),
                e
            )
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (ActivityFilterConfig.excludedName.isNotEmpty() &&
            activity::class.qualifiedName!!.contains(ActivityFilterConfig.excludedName)
        ) {
            AppLogger.error(
                "ActivityCallback",
                ActivityFilterConfig.excludedName
            )
            return
        }
        try {
            val appState = AppContextHolder.appState
            appState.activityListener?.onActivityStarted(activity)
        } catch (e: Exception) {
            AppLogger.error(
                "GuardSdk",
                e.toString(),
                e
            )
        }
    }

    /**
     * Stop and save-state events change no state and are not forwarded to the listener.
     */
    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
