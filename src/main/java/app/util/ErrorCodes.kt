/*
 * Lists the Play Integrity error codes that are treated as transient.
 */
package app.util

import com.google.android.play.core.integrity.model.IntegrityErrorCode

/** The Play Integrity errors that a later request may get past. */
object ErrorCodes {
    /**
     * The list is built fresh on each call. It includes INTERNAL_ERROR, which is also what
     * errorCode gives for exceptions that are not integrity errors.
     */
    fun retryable(): List<Int> = listOf(
        IntegrityErrorCode.NETWORK_ERROR,
        IntegrityErrorCode.TOO_MANY_REQUESTS,
        IntegrityErrorCode.GOOGLE_SERVER_UNAVAILABLE,
        IntegrityErrorCode.CLIENT_TRANSIENT_ERROR,
        IntegrityErrorCode.INTERNAL_ERROR
    )
}
