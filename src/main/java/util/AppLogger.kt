/*
 * Every entry point ends in one platform Log call. setup, track and attach log the activity's
 * simple class name under the fixed tag, the event methods log plain text under it, and the level
 * methods take the caller's tag. The many aliases only forward, so changing a base method changes
 * all its aliases.
 */
package util

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The app's one logger: screen tracking for the start screens and the protection layer's log.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun setup(activity: Activity, context: Context) {
        Log.i(TAG, "screen " + activity.javaClass.simpleName)
    }

    @JvmStatic
    fun track(activity: Activity, context: Context) = setup(activity, context)

    @JvmStatic
    fun attach(activity: Activity, context: Context) = setup(activity, context)

    @JvmStatic
    fun logEvent(event: String) {
        Log.i(TAG, event)
    }

    @JvmStatic
    fun logAppResumed(event: String) = logEvent(event)

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, error: Throwable? = null) {
        // Log.e accepts a null throwable, so the two-argument form logs just the message.
        Log.e(tag, message, error)
    }

    @JvmStatic
    fun report(error: Throwable) = error(TAG, error.toString(), error)

    @JvmStatic
    fun logInfo(tag: String, message: String) = info(tag, message)

    @JvmStatic
    fun logError(tag: String, message: String) = error(tag, message)

    @JvmStatic
    fun logException(tag: String, message: String, error: Throwable) = error(tag, message, error)

    @JvmStatic
    fun exception(tag: String, message: String, error: Throwable) = error(tag, message, error)
}
