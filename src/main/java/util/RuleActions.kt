/*
 * Each function returns the same constant string on every call and keeps no state.
 */
package util

/** The rule actions that the checks and alerts tell apart, and the text of a finding that has no detail. */
object RuleActions {
    fun ignoreAction(): String = "IGNORE"

    fun skipAction(): String = "SKIP"

    fun defaultMessage(): String = "UNSAFE"
}
