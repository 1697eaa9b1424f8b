/*
 * A process-wide singleton caching the rules saved in shared preferences. The rules getter fills
 * the synchronized id map from the stored JSON whenever the map is empty and returns a copy of its
 * values. save writes the new list and clears the map, so the next read reloads from the device.
 * Lookups by id scan that copy.
 */
package data

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import app.guard.core.AppContextHolder
import app.response.AppListAdapter
import app.response.ResponseView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections

/**
 * The local rule store: the rules that the rule service handed out, kept on the device (as JSON in the app's
 * preferences) and held by id while the app runs.
 */
class RuleRepository private constructor() {
    val rulesById: MutableMap<Int, RuleData> = Collections.synchronizedMap(LinkedHashMap())

    /** The stored rules; read from the device once a start. */
    val rules: List<RuleData>
        get() = synchronized(rulesById) {
            // The check and the fill share one lock, so two readers cannot both load. A later rule
            // with an id already seen replaces the earlier one but keeps its place in the order.
            if (rulesById.isEmpty()) load().forEach { rulesById[it.ruleid] = it }
            ArrayList(rulesById.values)
        }

    fun rules(): List<RuleData> = rules

    fun findRule(ruleId: Int): RuleData? = rules.firstOrNull { it.ruleid == ruleId }

    fun ruleFor(ruleId: Int): RuleData? = findRule(ruleId)

    fun setAlertShowing(showing: Boolean) {}

    val blockList: AppListAdapter? get() = ResponseView.blockList
    val warnList: AppListAdapter? get() = ResponseView.warnList

    /** Keeps these rules on the device in place of the earlier ones. */
    fun save(newRules: List<RuleData>) {
        // Without an application prefs() is null and nothing is written, but the cache is still
        // cleared.
        prefs()?.edit()?.putString(KEY, Gson().toJson(newRules))?.commit()
        rulesById.clear()
    }

    private fun load(): List<RuleData> {
        val json = prefs()?.getString(KEY, null) ?: return emptyList()
        return Gson().fromJson(json, object : TypeToken<List<RuleData>>() {}.type)
    }

    private fun prefs() =
        AppContextHolder.state.application?.getSharedPreferences("protection_rules", Context.MODE_PRIVATE)

    companion object {
        private const val KEY = "rules"
        private val INSTANCE = RuleRepository()

        @JvmStatic
        fun getInstance(): RuleRepository = INSTANCE

        @JvmStatic
        fun instance(): RuleRepository = INSTANCE
    }
}
