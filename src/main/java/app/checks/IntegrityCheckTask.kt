/*
 * Waits the shared SecurityChecks delay, then either hands a locally stored integrity value to
 * SecurityChecks or requests a Play Integrity token for the configured cloud project number with a
 * SecurityChecks nonce. A token goes to AppContextHolder.ruleReloader. On failure, the task parses
 * a numeric code from the error message. For retryable codes, it raises the shared delay by 2000
 * ms and asks SecurityChecks to retry, so each retry waits longer. NoClassDefFoundError is caught
 * separately, covering builds without the Play Integrity classes.
 */
package app.checks

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import app.guard.core.AppContextHolder
import util.AppLogger
import util.ConfigStore
import app.util.ErrorCodes
import kotlinx.coroutines.delay

internal class IntegrityCheckTask {
    suspend fun run() {
        delay(SecurityChecks.delay())
        try {
            // A null ConfigStore instance and a null or empty local value both lead to the token
            // request.
            val localKey = ConfigStore.getInstance()?.localIntegrity()
            if (localKey.isNullOrEmpty()) {
                if (AppContextHolder.projectNumber().isNotEmpty()) {
                    // Non-numeric project number text makes toLong throw NumberFormatException,
                    // which the outer Exception handler logs.
                    val projectNumber = AppContextHolder.projectNumber().toLong()
                    val nonce = SecurityChecks.nonce()
                    val integrityManager = IntegrityManagerFactory.create(AppContextHolder.appContext())
                    val req: IntegrityTokenRequest =
                        IntegrityTokenRequest.builder().setCloudProjectNumber(projectNumber)
                            .setNonce(nonce).build()
                    val integrityTokenResponse: Task<IntegrityTokenResponse> =
                        integrityManager.requestIntegrityToken(req)
                    // The listeners run later, after run has returned, so the surrounding try and
                    // catch do not cover exceptions raised inside them.
                    integrityTokenResponse.addOnSuccessListener { tokenResponse ->
                        val integrityToken = tokenResponse.token()
                        AppContextHolder.ruleReloader?.onIntegrityToken(integrityToken)
                    }.addOnFailureListener { e ->
                        AppLogger.error(SecurityChecks.TAG, e.toString(), e)
                        val errorCode = SecurityChecks.errorCode(e)
                        AppLogger.warn(SecurityChecks.TAG, "Error Code is$errorCode")
                        e.message?.let { message ->
                            val messageErrorCode =
                                message.replace("\n".toRegex(), "").replace(":(.*)".toRegex(), "")
                                    .toInt()
                            // retry with a longer delay for retryable error codes
                            if (ErrorCodes.retryable().contains(messageErrorCode) && SecurityChecks.delay() <= 6000L) {
                                SecurityChecks.setDelay(SecurityChecks.delay() + 2000L)
                                SecurityChecks.retryIntegrity()
                            }
                        }
                    }
                } else {
                    AppLogger.debug(SecurityChecks.TAG, "pro_Num is empty")
                }
            } else {
                AppLogger.debug(SecurityChecks.TAG, "local integrity $localKey")
                // Passes the stored value to SecurityChecks instead of contacting Play.
                SecurityChecks.storeLocalIntegrity(localKey)
            }
        } catch (e: Exception) {
            AppLogger.error(SecurityChecks.TAG, e.toString(), e)
        } catch (e: NoClassDefFoundError) {
            Log.e(SecurityChecks.TAG, e.toString())
        }
    }
}
