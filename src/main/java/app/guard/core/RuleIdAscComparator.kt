/*
 * Orders rules by ascending ruleid, and the type parameter T is not used.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData

internal class RuleIdAscComparator<T> : Comparator<RuleData> {
    override fun compare(o1: RuleData, o2: RuleData): Int {
        return compareValues(o1.ruleid, o2.ruleid)
    }
}
