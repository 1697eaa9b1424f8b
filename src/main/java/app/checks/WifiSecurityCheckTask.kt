/*
 * Finds the scan results whose SSID equals the connected network's. For each one whose
 * capabilities name WPA2, WPA or WEP it records risk 43; for any other it raises the alert of the
 * first rule whose methodname is "wifiSecurity", passing the SSID and the capabilities.
 */
package app.checks

import android.content.Context
import android.net.wifi.WifiManager
import app.guard.core.AppContextHolder
import util.AppLogger

internal suspend fun WifiSecurityCheckTask(context: Context) {
    try {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiList = wifiManager.scanResults
        val wifiInfo = wifiManager.connectionInfo

        if (wifiInfo.ssid != null && wifiInfo.ssid.isNotEmpty()) {
            // the reported SSID is wrapped in quotes or angle brackets
            val finalSsid = wifiInfo.ssid.substring(1, wifiInfo.ssid.length - 1)
            if (finalSsid != "unknown ssid") {
                // Several scan results can share the SSID, so one network can raise the alert more
                // than once.
                for (scanResult in wifiList) {
                    if (finalSsid == scanResult.SSID) {
                        val capabilities = scanResult.capabilities

                        if (capabilities.contains("WPA2")) {
                            NetworkChecks.recordRisk(43)
                        } else if (capabilities.contains("WPA")) {
                            NetworkChecks.recordRisk(43)
                        } else if (capabilities.contains("WEP")) {
                            NetworkChecks.recordRisk(43)
                        }else {
                            val allRules = AppContextHolder.state.ruleList
                            for (ruleData in allRules) {
                                if (ruleData.methodname.equals("wifiSecurity")) {
                                    NetworkChecks.raiseAlert(ruleData, ""+wifiInfo.ssid+":"+capabilities)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.TAG, "isWiFiSecured$e",e)
    }
}
