/*
 * Lists the package names of installed non-system apps and reports the rule with them as a JSON
 * array when there are ten or fewer. run() skips excluded contexts and hands the scan to
 * SecurityChecks.runAsync, and the scan catches and logs its own errors.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import com.google.gson.Gson
import util.AppLogger

internal class InstalledAppsScanner(private val context: Context, private val ruleData: RuleData) {
    private fun reportInstalledApps(context: Context, ruleData: RuleData) {
        try {
            val appsList = ArrayList<String>()
            val packageManager = context.packageManager!!
            var count = 0
            val packageInfoList = packageManager.getInstalledPackages(0)
            for (pinfo in packageInfoList) {
                if (!DeviceStateProvider.isSystemApp(pinfo)) {
                    count++
                    appsList.add(pinfo.packageName)
                }
            }
            // count always equals appsList.size. For example, 3 user apps are reported as
            // ["a","b","c"], 11 are not reported, and none yields "[]".
            if (count <= 10) {
                AppLogger.logInfo(SecurityChecks.tag(), "unsafe" + count + "--" + Gson().toJson(appsList))
                DeviceStateProvider.reportThreat(ruleData, Gson().toJson(appsList))
            }
        } catch (e: java.lang.Exception) {
            AppLogger.logException(SecurityChecks.tag(), e.toString(), e)
        }
    }

    suspend fun run() {
        try {
            if (SecurityChecks.isExcluded(context)) return
            SecurityChecks.runAsync(SecurityChecks) { reportInstalledApps(context, ruleData) }
        } catch (e: Exception) {
            AppLogger.logException("TAG", ">>>>>>>>>>>> installAppsBehaviour: Error: $e", e)
        }
    }
}
