package app.guard.core

import ai.protectt.app.security.shouldnotobfuscated.dto.ProtectionConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings

/**
 * Holds the protection layer's state for the app and starts it.
 */
class AppContextHolder(val application: Application) {

    fun startProtection(
        launcherName: String,
        alertLayoutId: Int,
        alertLogoId: Int,
        mode: Int,
        buildType: String,
        level: Int,
        environment: String,
        buildStamp: String
    ) {
        state.application = application
        state.launcherName = launcherName
        state.alertLayoutId = alertLayoutId
        state.alertLogoId = alertLogoId
    }

    /** What the protection layer knows of the app and the device. */
    class AppState {
        var application: Application? = null
        var config: ProtectionConfig? = null
            private set
        var deviceId: String = ""
            private set
        var launcherName: String = ""
        var alertLayoutId: Int = 0
        var alertLogoId: Int = 0

        /** The device's id as the protection layer reports it, never null. */
        fun getTrustId(context: Context): String =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        fun initialize(app: Application) {
            application = app
        }

        @JvmName("setConfig")
        fun configure(protectionConfig: ProtectionConfig) {
            config = protectionConfig
        }

        @JvmName("setDeviceId")
        fun assignDeviceId(id: String) {
            deviceId = id
        }
    }

    companion object {
        @JvmField
        val state = AppState()

        /** Joins an activity that starts outside the launcher to the protection layer. */
        @JvmStatic
        fun install(activity: Activity) {
            util.AppLogger.setup(activity, activity)
        }
    }
}
