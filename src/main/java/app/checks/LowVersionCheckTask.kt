/*
 * Compares the installed app's versionName with a minimum taken from the rule's extra parameters,
 * and raises the rule's alert with the current version when isVersionSafe rejects it.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.AddParam
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import android.content.pm.PackageManager
import util.AppLogger

internal suspend fun LowVersionCheckTask(rule: RuleData,  context: Context) {
    try {
        var lowVersionName = ""
        // A null addparmsList throws on !! and is only logged; an empty list skips the check
        // entirely.
        if (rule.addparmsList!!.isNotEmpty()) {
            // Each pass overwrites lowVersionName, so only the last parameter counts: addpar1
            // values "2.0" then "2.1" give "2.1".
            for (param: AddParam in rule.addparmsList!!) {
                lowVersionName = param.addpar1.toString()
            }
            val pinfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_ACTIVITIES
            )
            if (NetworkChecks.isVersionSafe(pinfo.versionName, lowVersionName)) {
                AppLogger.debug(NetworkChecks.TAG, "Safe Response version : " + pinfo.versionName)
            } else {
                AppLogger.debug(
                    NetworkChecks.TAG,
                    "UnSafe Response: current version" + pinfo.versionName + "expected Version : " + lowVersionName
                )
                NetworkChecks.raiseAlert(rule, pinfo.versionName)
            }
        }
    } catch (e: java.lang.Exception) {
        AppLogger.error(NetworkChecks.TAG, ">>>>>>>>>>>> isThisLowVersionApplication: Error: $e",e)
    }
}
