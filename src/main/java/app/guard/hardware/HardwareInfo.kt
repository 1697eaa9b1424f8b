/*
 * Lists the build fields that name emulator hardware.
 */
package app.guard.hardware

import android.os.Build

/** The emulator hardware that the device's build names. */
object HardwareInfo {
    private val markers = listOf("goldfish", "ranchu", "vbox86", "nox", "ttvm", "emulator", "sdk_gphone")

    /**
     * Each field is lower-cased and kept if it contains any marker; a model of
     * "sdk_gphone64_x86_64", for example, matches "sdk_gphone". A field appears only once, however
     * many markers it matches.
     */
    fun detectedItems(): List<String> =
        listOf(Build.HARDWARE, Build.PRODUCT, Build.MODEL, Build.DEVICE).filterNotNull()
            .filter { value -> markers.any { value.lowercase().contains(it) } }
}
