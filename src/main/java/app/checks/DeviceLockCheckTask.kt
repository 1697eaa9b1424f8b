/*
 * Reads whether the device has a secure lock and acts only for a rule whose methodname is
 * "automaticLock": it raises that rule's alert when no lock is set, and otherwise builds an
 * AlertData itself and hands it straight to the app's alert listener. Any exception is logged and
 * swallowed.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.AlertData
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import app.guard.core.AppContextHolder
import util.AppLogger

internal suspend fun DeviceLockCheckTask(context: Context, rule: RuleData) {
    try {
        val secure: Boolean
        val deviceLock = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // isDeviceSecure needs API 23; older devices fall back to isKeyguardSecure, which also
        // counts a locked SIM card as secure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppLogger.debug(NetworkChecks.TAG, "isDeviceLockCheck1"+deviceLock.isDeviceSecure)
            secure = deviceLock.isDeviceSecure
        } else {
            secure = deviceLock.isKeyguardSecure
        }
        AppLogger.debug(NetworkChecks.TAG, "isDeviceLockCheck"+secure)
        if (rule.methodname.equals("automaticLock")) {
            if (!secure)
                NetworkChecks.raiseAlert(rule, "")
            else
            {

                // The secure case skips raiseAlert and takes its status text from
                // NativeInteractor.V0(); a null shortdescription, recommendation or redirecturl
                // throws here and ends in the catch.
                val alertData = AlertData(
                        rule.ruleid, rule.title, NetworkChecks.resolveString(
                            context,
                            NativeInteractor.V0()
                        ), rule.msg, rule.ruleaction, rule.shortdescription!!,
                        rule.recommendation!!, rule.redirecturl!!, rule.forceCloseTime,rule.clearDataFlag
                    )
                AppContextHolder.state.alertListener?.onAlert(alertData)

            }
        }

    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.TAG, ">>>>>>>>>>>> isDeviceLockCheck: Error: $e",e)
    }
}
