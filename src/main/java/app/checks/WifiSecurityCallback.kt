package app.checks

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import app.guard.core.AppContextHolder
import util.AppLogger

/** Registered on Android 12+; flags open or non-encrypted Wi-Fi security settings. */
internal class WifiSecurityCallback : ConnectivityManager.NetworkCallback() {

    /**
     * This runs on every capability change of a matched Wi-Fi network, so the same network can be
     * reported again on each call.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // The safe cast yields null when transportInfo is not a WifiInfo, and that case is only
        // logged.
        val info = networkCapabilities.transportInfo as? WifiInfo

        if (info != null) {
            // Any security type value not listed here maps to "Unknown".
            val securityType = when (info.currentSecurityType) {
                WifiInfo.SECURITY_TYPE_OPEN -> "Open"
                WifiInfo.SECURITY_TYPE_WEP -> "WEP"
                WifiInfo.SECURITY_TYPE_PSK -> "WPA/WPA2-Personal"
                WifiInfo.SECURITY_TYPE_SAE -> "WPA3-Personal"
                WifiInfo.SECURITY_TYPE_EAP -> "WPA/WPA2-Enterprise"
                WifiInfo.SECURITY_TYPE_OWE -> "Enhanced Open"
                WifiInfo.SECURITY_TYPE_EAP_WPA3_ENTERPRISE -> "WPA3-Enterprise"
                else -> "Unknown"
            }
            // This is a substring test, so both WPA personal labels, both enterprise labels and
            // WEP report rule 43; only Open, Enhanced Open and Unknown reach the loop.
            if (securityType.contains("WPA") || securityType.contains("WEP")) {
                NetworkChecks.reportById(43)
            } else {
                // The loop stops at the first rule whose methodname is "wifiSecurity" and reports
                // it as "capabilities:<label>"; prepare() runs for every rule visited up to and
                // including that match, and if no rule matches, nothing is reported.
                for (rule in AppContextHolder.state.ruleList()) {
                    val methodname = rule.methodname
                    NetworkChecks.prepare()
                    if (methodname == "wifiSecurity") {
                        NetworkChecks.reportRule(rule, "capabilities:$securityType")
                        break
                    }
                }
            }
        } else {
            AppLogger.debug(NetworkChecks.tag(), "wifiINfo is null")
        }
    }
}
