/*
 * Holds the adapters for the block and warn lists. Both stay null until the app's screen sets
 * them, and isLegacyMode tests whether either is set.
 */
package app.response

/** The block-list and warn-list views of the protection layer's screen, when the app shows one. */
object ResponseView {
    @JvmStatic
    var blockList: AppListAdapter? = null

    @JvmStatic
    var warnList: AppListAdapter? = null
}
