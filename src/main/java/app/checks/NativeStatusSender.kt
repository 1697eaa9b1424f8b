/*
 * Reports the rule as a threat when NativeInteractor's status code is non-zero. The message pairs
 * that code with DeviceStateProvider's state code as status|state. Exceptions are logged and
 * dropped.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger
import app.response.ResponseHandler

/** Reports the native status code when it is non-zero. */
internal suspend fun checkNativeStatusSender(rule: RuleData) {
    try {
        AppLogger.debug(logTag(), NativeInteractor.statusCode().toString())
        // The code is read again to build the message.
        if (NativeInteractor.statusCode() != 0) {
            ResponseHandler.reportThreat(
                rule,
                "${NativeInteractor.statusCode()}|${DeviceStateProvider.stateCode()}",
            )
        }
    } catch (e: Exception) { AppLogger.error(logTag(), e.toString()) }
}
