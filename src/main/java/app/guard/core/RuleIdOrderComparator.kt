package app.guard.core

/**
 * Orders RuleData by ruleid, smallest first, for example 12 before 1029.
 */
internal typealias RuleIdOrderComparator = RuleListSortComparator
