package app.guard.core

/**
 * Ascending ruleid; equal ids compare as 0, so stable sorts keep their order.
 */
internal typealias RuleIdSortComparator = RuleListSortComparator
