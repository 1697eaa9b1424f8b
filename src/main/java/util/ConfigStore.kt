/*
 * A lazily created singleton, built with double-checked locking once the application is known;
 * until then getInstance returns null and tries again on the next call. The session id is a random
 * UUID made when the store is built. It stays fixed until reset drops the instance and the next
 * getInstance makes a new store.
 */
package util

import android.content.Context
import app.guard.core.AppContextHolder
import java.util.UUID

/**
 * The protection layer's session settings: the id of this session and the detected flag that every report
 * carries, and a local integrity verdict kept on the device.
 */
class ConfigStore private constructor(private val context: Context) {
    val mobileSessionId: String = UUID.randomUUID().toString()
    val threatDetectedFlag: String = "Y"

    fun sessionId(): String = mobileSessionId

    fun detectedFlag(): String = threatDetectedFlag

    /**
     * Read from preferences on each call; null when nothing is stored under the key.
     */
    fun localIntegrity(): String? = prefs().getString(LOCAL_INTEGRITY, null)

    private fun prefs() = context.getSharedPreferences("protection_config", Context.MODE_PRIVATE)

    companion object {
        private const val LOCAL_INTEGRITY = "local_integrity"

        @Volatile
        private var instance: ConfigStore? = null

        /** The store of this session, once the app has handed its application to the protection layer. */
        @JvmStatic
        fun getInstance(): ConfigStore? = instance ?: synchronized(this) {
            instance ?: AppContextHolder.state.application?.let { ConfigStore(it).also { store -> instance = store } }
        }

        @JvmStatic
        fun current(): ConfigStore? = getInstance()

        /** A new start begins a new session. */
        internal fun reset() {
            instance = null
        }
    }
}
