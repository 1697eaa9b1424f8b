/*
 * Sets FLAG_SECURE on the held activity's window, keeping its content out of screenshots and
 * non-secure displays.
 */
package app.checks

import android.app.Activity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_SECURE

class SetSecureFlagRunnable(private val act: Activity) : Runnable {
    override fun run() {
        // Passing FLAG_SECURE as both value and mask changes only that one flag bit.
        act.window.setFlags(FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)
    }
}
