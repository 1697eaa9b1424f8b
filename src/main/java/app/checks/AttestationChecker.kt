/*
 * Checks the stored attestation result and reports the given rule when that result does not match
 * NativeInteractor.Z0(). With no stored attestation on Android N or later, it first runs one
 * through SecurityChecks and then re-reads the state; below N nothing happens. A report carries
 * the r0() text and the device id, and it is skipped when r0() returns "failed".
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import android.os.Build
import app.guard.core.AppContextHolder.AppState
import util.AppLogger

internal class AttestationChecker(private val ruleData: RuleData) {
    suspend fun run() {
        try {
            val attestation = AppState.attestation
            if (attestation != null) {
                val attestationResInfo = attestation.attestationResInfo
                // A match ends the check with only a log line.
                if (attestationResInfo == NativeInteractor.Z0()) {
                    AppLogger.logInfo(SecurityChecks.tag(), "Attestation happened.. $attestationResInfo")
                    return
                }
                val attestationReport = NativeInteractor.r0()
                if (attestationReport != "failed") {
                    DeviceStateProvider.reportThreat(
                        ruleData,
                        "Empty:-$attestationReport|${DeviceStateProvider.deviceId()}"
                    )
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SecurityChecks.runAttestation()
                // If the run left no attestation this is null, which counts as a mismatch unless
                // Z0() is null too.
                val attestationResInfo = AppState.attestation?.attestationResInfo
                if (attestationResInfo != NativeInteractor.Z0()) {
                    val attestationReport = NativeInteractor.r0()
                    if (attestationReport != "failed") {
                        DeviceStateProvider.reportThreat(
                            ruleData,
                            "Empty:-$attestationReport|${DeviceStateProvider.deviceId()}"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
        }
    }
}
