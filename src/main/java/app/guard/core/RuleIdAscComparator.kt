package app.guard.core

/**
 * Orders RuleData by ascending ruleid, for example 7 before 243.
 */
internal typealias RuleIdAscComparator = RuleListSortComparator
