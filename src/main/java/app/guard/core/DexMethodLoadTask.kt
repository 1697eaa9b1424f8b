package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import util.AppLogger
import util.DexMethodLoader

/**
 * Loads the rule's method through DexMethodLoader. Any failure is logged, not rethrown.
 */
internal suspend fun AppContextHolder.dexMethodLoadTask(rule: RuleData) {
    try {
        val ctx = application.applicationContext!!
        DexMethodLoader.loadMethod(rule, ctx)
    } catch (e: Exception) {
        AppLogger.error(
            logTag,
            ">>>>>>>>>>>> loadMethodFromDex Error: $e",
            e
        )
    }
}
