/*
 * Waits one second, then deletes both given files where they exist; a cancelled or failed wait is
 * logged and deletes nothing.
 */
package app.checks

import util.AppLogger
import java.io.File
import kotlinx.coroutines.delay

internal class LoginFilesDeleter(private val loginFile: File, private val otherFile: File) {
    suspend fun run() {
        try {
            delay(1000)
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
            return
        }
        try {
            // The log line below follows even if a delete returned false.
            if (loginFile.exists()) loginFile.delete()
            if (otherFile.exists()) otherFile.delete()
            AppLogger.logInfo(SecurityChecks.tag(), "login file deleted")
        } catch (e: Exception) {
            AppLogger.logError(SecurityChecks.tag(), e.toString())
        }
    }
}
