/*
 * apply takes the same two arguments in the other order and forwards to startProtection, which
 * only hands the activity to AppLogger.setup.
 */
package util

import android.app.Activity
import android.content.Context

/**
 * Which screens the protection layer watches, and its start for a screen.
 */
object ActivityFilterConfig {
    /** Screens whose class name contains this are left alone ("" watches all). */
    @JvmStatic
    var excludedName: String = ""

    @JvmStatic
    fun startProtection(context: Context, activity: Activity) {
        AppLogger.setup(activity, context)
    }

    @JvmStatic
    fun apply(activity: Activity, context: Context) = startProtection(context, activity)
}
