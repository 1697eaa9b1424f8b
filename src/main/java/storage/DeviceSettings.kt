/*
 * A thin wrapper over one private preferences file. getInstance builds a new wrapper on every
 * call, but all share the same file through the application context, and putString saves
 * asynchronously with apply.
 */
package storage

import android.content.Context
import android.content.SharedPreferences

/** Values the protection layer keeps about the device between starts. */
class DeviceSettings private constructor(private val prefs: SharedPreferences) {
    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DeviceSettings =
            DeviceSettings(context.applicationContext.getSharedPreferences("device_settings", Context.MODE_PRIVATE))
    }
}
