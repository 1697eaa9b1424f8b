package app.checks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import util.AppLogger

/**
 * Only on API 31 (S) or newer does this register a WifiSecurityCallback for networks with Wi-Fi
 * transport; on older versions it registers nothing and returns quietly.
 */
internal suspend fun registerWifiCallback(context: Context) {
    try {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.registerNetworkCallback(networkRequest, WifiSecurityCallback())
        }
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), e.toString())
    }
}
