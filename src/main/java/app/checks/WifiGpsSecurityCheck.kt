package app.checks

import android.content.Context
import android.os.Build
import app.guard.core.AppContextHolder
import kotlinx.coroutines.delay
import util.AppLogger

/**
 * Performs WiFi & GPS based security checks.
 *
 * Verifies whether WiFi and GPS (Location Services) are enabled and properly configured.
 * Different validation logic is applied based on the device API level.
 *
 * Logic:
 *  - Wait 4 seconds before performing checks.
 *  - If WiFi is disabled, report error code 43 and exit.
 *  - For Android 12+ (API 31+):
 *      - Check the location settings.
 *  - For Android below 12:
 *      - If GPS is disabled -> Log that GPS must be enabled.
 *      - If GPS is enabled:
 *          - If location permission granted -> Enable location.
 *          - If permission missing -> Log that location permission is required.
 *
 * Errors are caught and logged without crashing the flow.
 *
 * @param context Android context required for WiFi and location checks.
 */

suspend fun wifiGpsSecurityCheck (context: Context) {
    try {
        // Every call suspends for four seconds before any check runs.
        delay(4000L)

        if (isWifiEnabled(context)) {
            // On API 31+ only the location settings are checked. GPS state and permission are
            // checked only below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Location checks use the stored app context, not the context passed in.
                checkLocationSettings(AppContextHolder.appState.appContext())

            } else if (!isGpsEnabled(AppContextHolder.appState.appContext())) {
                AppLogger.debug(logTag(), "Enable GPS  Settings")
            } else if (hasLocationPermission()) {
                enableLocation(AppContextHolder.appState.appContext())
            } else {
                AppLogger.debug(
                    logTag(),
                    "Location Permission is Required for wifiSecurity **"
                )
            }
        } else {
            // When WiFi is disabled, code 43 is reported and every location check is skipped.
            reportError(43)
            AppLogger.debug("wifiStateReceiver", "Wifi Not enabled")
        }

    } catch (e: Exception) {
        AppLogger.error(logTag(), "$e")
    }
}
