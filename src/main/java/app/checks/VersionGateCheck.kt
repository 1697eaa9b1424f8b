package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.os.Build
import com.google.gson.Gson
import util.AppLogger
import util.RuleActions

/** Compares configured minimum OS versions from rule params and reports if the device version is too old. */
internal suspend fun versionGate(rule: RuleData) {
    try {
        // A null param list throws here, and the catch only logs it, so no report is made.
        val addparms = rule.addparmsList!!
        var lowversion = 0
        AppLogger.debug("VersionCheck", "${Gson().toJson(addparms)}")
        if (addparms.isNotEmpty()) {
            // Each param overwrites lowversion, so only the last entry counts; params "9" then
            // "11.2" leave lowversion at 11.
            val paramIterator = addparms.iterator()

            while (paramIterator.hasNext()) {
                val addParms = paramIterator.next()

                // Only the part before the first dot is used, so "10.1" gives 10; a non-numeric
                // value throws NumberFormatException, and the catch logs it and skips the whole
                // check.
                lowversion = (if (addParms.addpar1!!.contains(".")) {
                    addParms.addpar1!!.split(".")[0].toInt()
                } else {
                    addParms.addpar1!!.toInt()
                }).also {
                    AppLogger.debug(
                        NetworkChecks.tag(),
                        ">>>>>>>>>>>> lowerVersionOfAndroid: Bolcking Version:Android :-$it"
                    )
                }
            }
            // The device release is parsed the same way, so "13" gives 13 and "8.1.0" gives 8.
            val currentVersion = Build.VERSION.RELEASE
            val currentversionofandroid: Int = (if (currentVersion.contains(".")) {
                currentVersion.split(".")[0].toInt().also {
                    AppLogger.debug(
                        NetworkChecks.tag(),
                        ">>>>>>>>>>>> lowerVersionOfAndroid: current  Version:Android :- $currentVersion "
                    )
                    AppLogger.debug(
                        NetworkChecks.tag(),
                        ">>>>>>>>>>>> lowerVersionOfAndroid: current  Version:Android Final :- $it"
                    )
                }
            } else {
                currentVersion.toInt().also {
                    AppLogger.debug(
                        NetworkChecks.tag(),
                        ">>>>>>>>>>>> lowerVersionOfAndroid: current  Version:Android Final :- $it"
                    )
                }
            })
            // The bound is inclusive: with lowversion 11, a device on 11 is reported and a device
            // on 12 is not.
            if (lowversion >= currentversionofandroid) {
                AppLogger.debug(NetworkChecks.tag(), ">>>>>>>>>>>> lowerVersionOfAndroid: UnSafe Response")
                NetworkChecks.reportRule(rule, RuleActions.defaultMessage())
            } else {
                AppLogger.debug(NetworkChecks.tag(), ">>>>>>>>>>>> lowerVersionOfAndroid: Safe Response")
            }
        } else {
            // An empty param list is only logged and never reported.
            AppLogger.debug(NetworkChecks.tag(), ">>>>>>>>>>>> lowerVersionOfAndroid:  is Empty")
        }
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), e.toString(), e)
    }
}
