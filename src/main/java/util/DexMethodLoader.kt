/*
 * load resolves the probe class by name through the context's class loader, initializes it and
 * caches it in a volatile field, which NativeCallBridge prefers over the directly referenced
 * class. loadMethod makes sure a load happened, then calls the rule's named probe with the context
 * and the rule.
 */
package util

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import app.guard.core.AppContextHolder

/** Loads the class that holds the protection probes and runs a rule's probe from it by the rule's method name. */
object DexMethodLoader {
    @Volatile
    private var loaded: Class<*>? = null

    internal fun probeClass(): Class<*> = NativeInteractor::class.java

    fun loadedDex(): Class<*>? = loaded

    fun loadedInstance(): Class<*>? = loaded

    fun load(context: Context): Class<*> =
        Class.forName(probeClass().name, true, context.classLoader).also { loaded = it }

    fun loadFrom(context: Context): Class<*> = load(context)

    /** Runs the probe named by the rule's method name with the context and the rule. */
    fun loadMethod(rule: RuleData, context: Context): Any? {
        if (loaded == null) load(context)
        // A rule without a method name throws a NullPointerException here.
        return NativeCallBridge.call(rule.methodname!!, arrayOf(context, rule))
    }

    /** Runs a probe for a rule by key; "BOOT" reads the verified-boot state. */
    fun invokeRule(rule: RuleData, context: Context, key: String) {
        // Any other key does nothing; a null probe result stores an empty boot state.
        if (key == "BOOT") {
            AppContextHolder.state.bootState =
                NativeCallBridge.call("verifiedBootState", arrayOf(context, rule.ruleid.toString()))?.toString() ?: ""
        }
    }
}
