/*
 * Reads the codes from a rule's parameter and asks one device or native source per code, keeping
 * only findings that differ from each source's empty or default value. Each code is handled
 * separately, and the found flag is set only after a branch has added an entry. Code 7 can first
 * run a boot rule through DexMethodLoader, which fills AppContextHolder's boot state, and then
 * read that state again. All findings go to ResponseHandler.reportThreat as one list string. Any
 * exception, such as a non-numeric code or a null parameter, is logged, and nothing is reported.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.guard.core.AppContextHolder
import app.guard.hardware.HardwareInfo
import util.AppLogger
import util.DexMethodLoader
import app.response.ResponseHandler
import com.google.gson.Gson

/**
 * Collects the device details selected by the '#'-separated codes of the
 * rule's parameters and reports them when at least one was found.
 */
internal suspend fun collectDeviceInfo(rule: RuleData) {
    try {
        AppLogger.debug("DeviceInfo", "${rule.methodname}")
        val infoList     = ArrayList<String>()
        val detectedList = ArrayList<String>()
        // The !! throws when the list is null, so the catch below logs the error and the rule
        // reports nothing.
        val addparmsList = rule.addparmsList!!

        AppLogger.debug("DeviceInfo", Gson().toJson(addparmsList))

        // Only the last parameter's value is used.
        var addParam = ""
        addparmsList.forEach { param ->
            AppLogger.debug("DeviceInfo", param.addpar1!!)
            addParam = param.addpar1!!
        }

        var found = false
        // An empty parameter list leaves addParam empty, so no code is checked and found stays
        // false.
        if (addParam.isNotEmpty()) {
            // For example "1#6#12" gives codes 1, 6 and 12, which are checked in that order; "1#"
            // gives an empty code that makes toInt throw and stops the whole collection.
            val codes = addParam.split("#")
            AppLogger.debug("DeviceInfo", codes.toString())
            for (code in codes) {
                // Each branch either adds exactly one entry or continues to the next code, which
                // skips the logging and flag below; codes outside 1 to 12 are ignored.
                when (code.toInt()) {
                    1 -> if (deviceInfoDetail.isNotEmpty()) {
                        infoList.add(deviceInfoDetail)
                    } else continue
                    2 -> if (HardwareInfo.detectedItems().isNotEmpty()) {
                        infoList.add(HardwareInfo.detectedItems().toString())
                    } else continue
                    3 -> if (hasDeviceInfoExtra()) {
                        infoList.add(deviceInfoExtra())
                    } else continue
                    4 -> if (deviceInfoSummary().isNotEmpty()) {
                        infoList.add(deviceInfoSummary())
                    } else continue
                    5 -> if (deviceInfoReport().isNotEmpty()) {
                        infoList.add(deviceInfoReport())
                    } else continue
                    6 -> if (NativeInteractor.isMagiskMountPathDetected()) {
                        infoList.add("MagiskMountPathIdentify")
                    } else continue
                    // A known state of SAFE skips this code at once; only an empty state causes
                    // the boot rule below to run.
                    7 -> if (AppContextHolder.bootState().isNotEmpty() && AppContextHolder.bootState() != "SAFE") {
                        infoList.add(AppContextHolder.bootState())
                    } else {
                        // Boot state not known yet: run the boot rule (id 47) and check again.
                        if (AppContextHolder.bootState().isEmpty()) {
                            val bootRule = AppContextHolder.ruleStore()!!.findRule(47)
                            if (bootRule != null) {
                                // The state is read again after the rule runs, so it counts only
                                // if that run set it to a value other than SAFE.
                                DexMethodLoader.invokeRule(bootRule, AppContextHolder.appContext(), "BOOT")
                                if (AppContextHolder.bootState().isNotEmpty() && AppContextHolder.bootState() != "SAFE") {
                                    infoList.add(AppContextHolder.bootState())
                                } else continue
                            } else continue
                        } else continue
                    }
                    8 -> {
                        val nativeCode = NativeInteractor.nativeCheckCode()
                        val detail = nativeCheckDetail
                        // The entry is skipped only when both parts are empty or zero; otherwise
                        // both are kept, giving for example 0|x or 3| with an empty detail.
                        if (nativeCode == 0 && detail.isEmpty()) continue
                        infoList.add("$nativeCode|$detail")
                    }
                    9 -> if (NativeInteractor.statusCode() != 0) {
                        infoList.add(NativeInteractor.statusCode().toString())
                    } else continue
                    10 -> if (NativeInteractor.nativeReport() != "failed") {
                        infoList.add(NativeInteractor.nativeReport())
                    } else continue
                    11 -> {
                        val state = NativeInteractor.integrityState()
                        if (state != "G") infoList.add(state) else continue
                    }
                    12 -> {
                        // A missing or empty reference is what gets reported.
                        val reference = NativeInteractor.referenceCheck(AppContextHolder.appContext())
                        if (reference != null && reference.toString().isNotEmpty() && reference.toString() != "null") continue
                        // String templating turns a null reference into REF:-null.
                        infoList.add("REF:-$reference")
                    }
                    else -> continue
                }
                // This line is reached only after an entry was added, so found implies infoList is
                // non-empty.
                AppLogger.debug("DeviceInfo", code)
                found = true
            }
        }
        // The list prints as [a, b], for example [MagiskMountPathIdentify, 3|].
        if (found) ResponseHandler.reportThreat(rule, infoList.toString())

    } catch (e: Exception) { AppLogger.error(logTag(), e.toString()) }
}
