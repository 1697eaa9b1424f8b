package util

import android.content.Context
import android.net.ConnectivityManager
import app.guard.core.AppContextHolder

/** Whether the device has a network, and which. */
object ConnectivityChecker {
    private fun manager(): ConnectivityManager? =
        AppContextHolder.state.application?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = manager()?.activeNetworkInfo?.isConnected == true

    /** The active network's type ("NONE" without one). */
    @Suppress("DEPRECATION")
    fun snapshot(): String = manager()?.activeNetworkInfo?.typeName ?: "NONE"
}
