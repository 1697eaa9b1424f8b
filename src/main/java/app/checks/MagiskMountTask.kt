package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import app.guard.core.AppContextHolder
import app.response.ResponseHandler
import util.AppLogger

/** Reports the magisk-mount result for rule type 219. */
class MagiskMountTask(
    private val exitPath: Boolean,
) {
    fun run() {
        try {
            // ruleRepository must be set before run; a null one throws here and is only logged,
            // and a missing 219 rule reports nothing.
            val rule = AppContextHolder.ruleRepository!!.ruleFor(219)
            if (rule != null) {
                val exceptionResult: String = NativeInteractor.exceptionMessage()

                // Three pipe-separated fields; exitPath false with an empty exception message
                // gives "G|G|" followed by the device info.
                ResponseHandler.reportThreat(
                    rule,
                    "${if (exitPath) "magiskMount info path exit" else "G"}|${
                        exceptionResult.ifEmpty { "G" }
                    }|${DeviceStateProvider.deviceInfo()}"
                )
            }
        } catch (e: Exception) {
            AppLogger.error(tag(), "Exception :: ${e.message}", e)
        }
    }
}
