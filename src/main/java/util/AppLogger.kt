package util

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The app's one logger: screen tracking for the start screens and the protection layer's log.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    /** The screen now in front, as the protection layer last saw it. */
    @JvmStatic
    var currentActivity: Activity? = null
        private set

    @JvmStatic
    fun setup(activity: Activity, context: Context) {
        currentActivity = activity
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
}
