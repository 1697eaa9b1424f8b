package app.checks

import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import util.AppLogger

/**
 * Reports the value read through [DeviceStateProvider] for the given rule when the provider
 * is enabled and the value is not empty.
 */
internal class ContextDataTask(
    private val context: Context,
    private val rule: RuleData,
) {
    fun run() {
        try {
            // Nothing is reported when the provider is disabled or reads empty; the reported value
            // comes from a second read.
            if (DeviceStateProvider.isEnabled(context) && DeviceStateProvider.readValue(context).isNotEmpty()) {
                DeviceStateProvider.reportValue(rule, DeviceStateProvider.readValue(context));
            }
        } catch (e: Exception) {
            // Failures are logged as warnings and never leave run.
            AppLogger.warn(tag(), e.toString())
        }
    }
}
