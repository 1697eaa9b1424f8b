/*
 * Checks the attestation result stored in the shared app state against the value the native layer
 * returns for a pass. A result that differs is sent to the given rule only when
 * SecurityChecks.isDevOptionEnabled() is true. A missing result or any thrown exception is only
 * logged.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.guard.core.AppContextHolder
import util.AppLogger

suspend fun attestationCheck(rule: RuleData) {
    try {
        if (AppContextHolder.appState.attestationResult() != null) {
            val attestation = AppContextHolder.appState.attestationResult()!!
            val attestationResInfo = attestation.attestationResInfo
            when (attestationResInfo) {
                NativeInteractor.passedAttestationResult() -> {
                    AppLogger.debug("NewAtTest","Attestation happened.. $attestationResInfo")
                }
                else -> {
                    // A result that differs from the pass value is not reported by itself; this
                    // check must also return true.
                    if (SecurityChecks.isDevOptionEnabled()) {
                        AppLogger.debug("NewAtTest","Attestation happened.. $attestationResInfo Dev-option enabled")
                        sendToRule(rule, "$attestationResInfo |-|RootedVirtualDevice")
                    }
                }
            }
        } else {
            AppLogger.debug(logTag(), "Attestation not happened..")
        }

    } catch (e: Exception) {
        AppLogger.error(logTag(), "$e")
    }
}
