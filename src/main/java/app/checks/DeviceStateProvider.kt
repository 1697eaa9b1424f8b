/*
 * Gathers the device facts that reports carry and sends every report call to
 * NetworkChecks.reportRule. The three report methods differ only by name, so each caller reaches
 * the same path. Device settings are read from Settings.Global on each call, and nothing is
 * cached.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import app.guard.core.AppContextHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The device's details that reports carry, a few device settings, and report calls into the one path. */
object DeviceStateProvider {
    /**
     * All three report entry points pass the rule and its finding unchanged to the same reporting
     * method.
     */
    fun reportThreat(rule: RuleData, result: String) = NetworkChecks.reportRule(rule, result)

    fun reportValue(rule: RuleData, result: String) = NetworkChecks.reportRule(rule, result)

    fun reportState(rule: RuleData, result: String) = NetworkChecks.reportRule(rule, result)

    fun deviceId(): String = AppContextHolder.state.deviceId

    /**
     * The fields are joined with "|" as maker|model|release; a release of "14", for example, ends
     * the string with "|14".
     */
    fun deviceInfo(): String = "${Build.MANUFACTURER}|${Build.MODEL}|${Build.VERSION.RELEASE}"

    fun stateCode(): Int = NativeInteractor.nativeCheckCode()

    /** USB debugging is on. */
    fun isEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1

    /**
     * Gives "adb_enabled:1" when USB debugging is on and "" otherwise, so an empty result means
     * there is nothing to report.
     */
    fun readValue(context: Context): String =
        if (isEnabled(context)) "adb_enabled:1" else ""

    /**
     * A package without applicationInfo counts as having flags 0, so it is never a system app.
     */
    fun isSystemApp(info: PackageInfo): Boolean =
        (info.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0

    /**
     * Locale.US keeps digits and separators fixed whatever the device language, and the time is in
     * the device's time zone.
     */
    fun currentDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    fun describe(packageName: String, key: String): String =
        NetworkChecks.resolveString(AppContextHolder.state.context, key)
}
