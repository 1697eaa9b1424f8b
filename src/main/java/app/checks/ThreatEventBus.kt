package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import java.util.concurrent.CopyOnWriteArrayList

/** Carries each stamped threat report to its subscribers and keeps it for upload. */
class ThreatEventBus private constructor() {
    val events: MutableList<RuleData> = CopyOnWriteArrayList()
    private val subscribers = CopyOnWriteArrayList<(RuleData) -> Unit>()

    fun subscribe(subscriber: (RuleData) -> Unit) {
        subscribers.add(subscriber)
    }

    fun publish(rule: RuleData) {
        events.add(rule)
        subscribers.forEach { it(rule) }
    }

    fun push(rule: RuleData) = publish(rule)

    companion object {
        private val INSTANCE = ThreatEventBus()

        @JvmStatic
        fun get(): ThreatEventBus = INSTANCE
    }
}
