/*
 * Both answers need the application: without it, isConnected is false and snapshot is "NONE".
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import app.guard.core.AppContextHolder
import app.util.MatrixApi

/** Whether the device has a network, and which. */
object ConnectivityChecker {
    /**
     * The cast is to a nullable type, so a null service result gives null instead of an exception.
     */
    private fun manager(): ConnectivityManager? =
        AppContextHolder.state.application?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun isConnected(): Boolean = AppContextHolder.state.application?.let { MatrixApi.isNetworkAvailable(it) } == true

    /** The active network's type ("NONE" without one). */
    @Suppress("DEPRECATION")
    fun snapshot(): String = manager()?.activeNetworkInfo?.typeName ?: "NONE"
}
