/*
 * Runs one shell command and returns its combined output as text. Any failure gives "" rather than
 * an exception, and elevated runs use the first su binary found on the listed paths.
 */
package app.guard.util

import java.io.File
import java.util.concurrent.TimeUnit

/** Runs a shell command and returns its output ("" when it cannot run); elevated runs need a device su. */
object ShellExecutor {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su")

    fun exec(command: String, elevated: Boolean = false): String {
        // When elevated is set and no su is present, returns "" without starting a process.
        val shell = if (elevated) suPaths.firstOrNull { File(it).exists() } ?: return "" else "sh"
        return try {
            // stderr is merged into stdout, so the returned text holds both streams.
            val process = ProcessBuilder(shell, "-c", command).redirectErrorStream(true).start()
            // Closing stdin tells the command that no input will come.
            process.outputStream.close()
            // readText reads until the command closes its output, so the five-second wait below
            // starts only after that. The exit code is not checked.
            val out = process.inputStream.bufferedReader().readText()
            process.waitFor(5, TimeUnit.SECONDS)
            out
        } catch (e: Exception) {
            ""
        }
    }
}
