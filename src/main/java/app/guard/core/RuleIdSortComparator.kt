/*
 * Sorts RuleData by ruleid, smallest first, and its type parameter T is unused.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData

internal class RuleIdSortComparator<T> : Comparator<RuleData> {
    override fun compare(o1: RuleData, o2: RuleData): Int {
        return compareValues(o1.ruleid, o2.ruleid)
    }
}
