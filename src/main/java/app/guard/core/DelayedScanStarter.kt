/*
 * Waits one second when the device is online, then runs network checks against the current
 * activity, sets up logging and starts filter protection. When offline it returns without doing
 * anything. Each stage logs its own exceptions, and the second stage needs
 * appState.currentActivity to be non-null.
 */
package app.guard.core

import util.ActivityFilterConfig
import util.AppLogger
import util.ConnectivityChecker
import app.checks.NetworkChecks
import kotlinx.coroutines.delay

internal suspend fun AppContextHolder.delayedScanStarter() {
    try {
        if(ConnectivityChecker.isConnected()) {
            delay(1000)
        } else {
            return
        }
    } catch (e: Exception) {
        AppLogger.error(logTag, e.toString(), e)
        return
    }

    try {
        val ctx = application.applicationContext
        val appState = AppContextHolder.appState
        NetworkChecks.runChecks(ctx, appState.currentActivity!!)

        AppLogger.setup(appState.currentActivity!!, appState.appContext)
        ActivityFilterConfig.startProtection(appState.appContext, appState.currentActivity!!)

    } catch (e: Exception) {
        AppLogger.error(logTag, e.toString(), e)
    }
}
