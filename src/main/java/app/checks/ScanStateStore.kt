/*
 * Keeps the state of the scan for one start: the stage, the rules sorted into three callback-flag
 * lists, the config and force-accept values by id, and the ids already checked. Every collection
 * here is concurrent or synchronized because it is shared across threads. reset restores the
 * starting values, and startProtection calls it before launching new work.
 */
package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Where the scan of this start stands, and the rules it hands out by callback flag. */
object ScanStateStore {
    @Volatile
    var stage: String = "NOT_YET_START"
    val flag1Rules: MutableList<RuleData> = CopyOnWriteArrayList()
    val flag2Rules: MutableList<RuleData> = CopyOnWriteArrayList()
    val flag3Rules: MutableList<RuleData> = CopyOnWriteArrayList()
    val adaptiveConfigs: MutableMap<Int, String> = ConcurrentHashMap()
    /**
     * This is a synchronized HashMap rather than a ConcurrentHashMap because its values may be
     * null, which ConcurrentHashMap rejects.
     */
    val forceAcceptFlags: MutableMap<Int, String?> = Collections.synchronizedMap(HashMap())
    @Volatile
    var flag1029 = false

    /** Ids of the rules whose check has run in this scan. */
    internal val checkedRules: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    /** Called on each resume. */
    fun initialize(context: Context) {}

    /**
     * Clears every collection in place, so code that holds these vals sees them empty rather than
     * keeping old contents.
     */
    internal fun reset() {
        stage = "NOT_YET_START"
        listOf(flag1Rules, flag2Rules, flag3Rules).forEach { it.clear() }
        adaptiveConfigs.clear()
        forceAcceptFlags.clear()
        checkedRules.clear()
        flag1029 = false
    }
}
