/*
 * Collects stamped threat reports in one instance for the whole process, reached through get().
 * publish appends reports in call order. The copy-on-write list lets an uploader iterate while
 * checks keep adding, and nothing here removes events.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import java.util.concurrent.CopyOnWriteArrayList

/** Collects each stamped threat report, in order, for upload. */
class ThreatEventBus private constructor() {
    val events: MutableList<RuleData> = CopyOnWriteArrayList()

    fun publish(rule: RuleData) {
        events.add(rule)
    }

    /**
     * push does exactly what publish does.
     */
    fun push(rule: RuleData) = publish(rule)

    companion object {
        private val INSTANCE = ThreatEventBus()

        @JvmStatic
        fun get(): ThreatEventBus = INSTANCE
    }
}
