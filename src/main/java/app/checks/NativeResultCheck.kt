package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger
import app.response.ResponseHandler

/** Reports the native result string unless it is the expected value. */
internal suspend fun checkNativeResultCheck(rule: RuleData) {
    try {
        val result = NativeInteractor.nativeStatus()
        // Any value other than exactly "LFO", including an empty string, is sent as the threat
        // detail.
        if (result != "LFO") ResponseHandler.reportThreat(rule, result)
    } catch (e: Exception) { AppLogger.error(logTag(), e.toString()) }
}
