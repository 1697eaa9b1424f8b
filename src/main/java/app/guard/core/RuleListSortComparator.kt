/*
 * Orders RuleData by ascending ruleid and is used by ruleDbLoadTask before processRules.
 */
package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData

internal class RuleListSortComparator : Comparator<RuleData> {
    override fun compare(o1: RuleData, o2: RuleData): Int {
        return compareValues(o1.ruleid, o2.ruleid)
    }
}
