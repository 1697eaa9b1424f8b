/*
 * Alerts are held back while no screen of the app is in the resumed state.
 */
package app.checks

import app.guard.core.AppContextHolder

/** When alerts wait: while no screen of the app is in front. */
object AlertPolicy {
    fun isAlertSuppressed(): Boolean = !AppContextHolder.state.isActive
}
