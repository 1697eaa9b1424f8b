/*
 * After a fixed delay, compares two NativeInteractor values and raises the rule's alert with the
 * first value and the device id when they differ, then loads the Frida library if the shared state
 * enables it.
 */
package app.checks

import ai.protectt.app.security.common.helper.NativeInteractor
import ai.protectt.app.security.shouldnotobfuscated.dto.RuleData
import app.guard.core.AppContextHolder
import kotlinx.coroutines.delay
import util.AppLogger

internal suspend fun FridaLoadTask(rule: RuleData) {
    delay(3000)
    try {
        if(NativeInteractor.w()!= NativeInteractor.Z()){
            NetworkChecks.raiseAlert(rule, NativeInteractor.w()+"|-|"+NetworkChecks.currentDeviceId())
        }
        if(AppContextHolder.state.isFridaEnabled()){
            NetworkChecks.loadFridaLib(rule)
        }
    }catch (ex: UnsatisfiedLinkError){
        AppLogger.error(NetworkChecks.TAG, ">>>>>>>>>>>> loadFridalib: Error: $ex")
    } catch (e: Exception) {
        AppLogger.error(NetworkChecks.TAG, ">>>>>>>>>>>> loadFridalib: Error: $e",e)
    }
}
