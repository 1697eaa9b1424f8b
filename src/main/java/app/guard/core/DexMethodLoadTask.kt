/*
 * Asks DexMethodLoader to load the method described by the rule, using the application context,
 * and logs any exception instead of propagating it.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger
import util.DexMethodLoader

internal suspend fun AppContextHolder.dexMethodLoadTask(rule: RuleData) {
    try {
        DexMethodLoader.loadMethod(rule, application.applicationContext!!)
    } catch (e: Exception) {
        AppLogger.error(
            logTag,
            ">>>>>>>>>>>> loadMethodFromDex Error: $e",
            e
        )
    }
}
