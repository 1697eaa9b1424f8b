/*
 * Waits one second, then deletes the login et file if it exists and logs the deletion.
 * Cancellation during the wait is caught as an exception, logged, and skips the delete.
 */
package app.checks

import util.AppLogger
import java.io.File
import kotlinx.coroutines.delay

internal class LoginEtFileDeleter(private val loginEtFile: File) {
    suspend fun run() {
        try {
            delay(1000)
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
            return
        }
        try {
            if (loginEtFile.exists()) loginEtFile.delete()
            AppLogger.logInfo(SecurityChecks.tag(), "login et file deleted")
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
        }
    }
}
