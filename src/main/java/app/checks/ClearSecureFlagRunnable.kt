/*
 * Clears FLAG_SECURE on the held activity's window, allowing screenshots and screen capture again.
 */
package app.checks

import android.app.Activity
import android.view.WindowManager.LayoutParams.FLAG_SECURE

class ClearSecureFlagRunnable(private val act: Activity) : Runnable {
    override fun run() {
        act.window.clearFlags(FLAG_SECURE)
    }
}
