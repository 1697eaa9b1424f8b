package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.app.Activity
import android.content.Context
import app.guard.core.AppContextHolder
import util.AppLogger
import util.ConnectivityChecker
import util.DexMethodLoader
import util.NativeCallBridge
import java.io.File

/** Runs the native tamper check and reports its result together with the files beside the installed APK. */
internal suspend fun tamperCheck(context: Context, activity: Activity, rule: RuleData?) {
    try {
        // The dex is loaded only when DexMethodLoader.loadedDex() is null, so later calls reuse
        // the loaded one.
        if (DexMethodLoader.loadedDex() == null) DexMethodLoader.load(context)
        val res = NativeCallBridge.nativeCall(NativeInteractor.nativeTarget(), arrayOf(activity, true, ConnectivityChecker.snapshot()))
        AppLogger.debug(NetworkChecks.tag(), "Dex Total tamperingInfo Res:-$res")

        // Reporting is skipped only when the native result equals the decoded constant and the
        // tamper state differs from the expected state; every other combination goes on to the
        // report branch.
        if ((res.toString() == SecurityChecks.decode("U0FGRQ==")) && (NativeInteractor.tamperState(
                context, activity
            ) != NativeInteractor.expectedState()))
        {
            AppLogger.debug(NetworkChecks.tag(), "Dex tamperingInfo Res:-$res")
        } else {
            val apkDirFiles = ArrayList<String>()
            // tamperState is called again here; the APK directory is listed only when this call
            // returns the expected state.
            if (NativeInteractor.tamperState(context, activity) == NativeInteractor.expectedState()) {
                // Removing the "base.apk" suffix from sourceDir gives the directory that holds the
                // APK, e.g. "<dir>/base.apk" becomes "<dir>/"; if sourceDir has no such suffix,
                // the path stays the APK file, listFiles returns null and no names are collected.
                val targetpath = File(
                    context.applicationInfo.sourceDir.removeSuffix(
                        "base.apk"
                    )
                )
                if (targetpath.exists()) {
                    if (targetpath.listFiles() != null) {
                        if (!targetpath.listFiles()!!.isEmpty()) {
                            for (file in targetpath.listFiles()!!) {
                                AppLogger.debug(NetworkChecks.tag(), "${file.name}")
                                apkDirFiles.add(file.name)
                            }
                        }
                    }
                }
            }
            // With no files the status is "G#<res>"; with files a.apk and b.apk it is "[a.apk,
            // b.apk]#<res>", taken from ArrayList's toString.
            val state = if (apkDirFiles.isEmpty()) "G" else apkDirFiles
            val finalStatus = "$state#$res"
            if (rule == null) {
                // With no rule given, rule 225 from the current rule set is used; if the rule set
                // is null or has no such rule, nothing is reported.
                val fallbackRule = AppContextHolder.state.ruleSet()?.findRule(225)
                if (fallbackRule != null) {
                    NetworkChecks.reportRule(fallbackRule, finalStatus)
                }
            } else {
                NetworkChecks.reportRule(rule, finalStatus)
            }
        }
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.tag(), e.toString(), e)
    }
}
