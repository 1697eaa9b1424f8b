package app.checks

import util.AppLogger

/** Runs a Runnable, logging any exception it throws. */
internal suspend fun safeRun(runnable: Runnable) {
    try {
        // Only Exception is caught; an Error thrown by the runnable still propagates.
        runnable.run()
    } catch (e: Exception) { AppLogger.error(logTag(), e.toString()) }
}
