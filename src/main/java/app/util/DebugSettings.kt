/*
 * Tells whether the app is a debuggable build, which decides whether the checks' timings are
 * shown.
 */
package app.util

import android.content.pm.ApplicationInfo
import app.guard.core.AppContextHolder

/** Debug-build behaviour: a debuggable app shows the checks' timings. */
object DebugSettings {
    /**
     * With no application set, the flags count as 0, so the answer is false.
     */
    fun shouldShowToasts(): Boolean =
        (AppContextHolder.state.application?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
