/*
 * After three seconds, checks on the UI thread whether the activity's window is secured and
 * reapplies the secure flag and content hiding if not.
 */
package app.checks

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.delay
import util.AppLogger

internal suspend fun SecureScreenTask(activity: Activity) {
    delay(3000)
    activity.runOnUiThread {
        if (NetworkChecks.isScreenSecured(activity)) {
            AppLogger.debug(NetworkChecks.TAG, "SS is applied");
        } else {
                // The counter is shared and not reset here, so only the first nine failures are
                // logged, while reapplying happens every time.
                NetworkChecks.screenApplyAttempts++;
                if(NetworkChecks.screenApplyAttempts <10) Log.i(NetworkChecks.TAG, "SS is not applied");
                NetworkChecks.secureWindow(activity);
                NetworkChecks.hideScreenContent(activity);
        }
    }
}
