/*
 * Public comparator that orders RuleData by ascending ruleid; T plays no role.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData

class RuleIdOrderComparator<T> : Comparator<RuleData> {
    override fun compare(o1: RuleData, o2: RuleData): Int {
        return compareValues(o1.ruleid, o2.ruleid)
    }
}
