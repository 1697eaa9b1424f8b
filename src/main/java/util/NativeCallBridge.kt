/*
 * call takes the first public method with that name and argument count and invokes it with a null
 * receiver, so only static probes work.
 */
package util

import android.app.Activity
import java.util.concurrent.FutureTask

/** Calls a probe of the loaded protection classes by its name. */
object NativeCallBridge {
    fun call(name: String, args: Array<out Any?>): Any? {
        val probe = DexMethodLoader.loadedDex() ?: DexMethodLoader.probeClass()
        val method = probe.methods.first { it.name == name && it.parameterCount == args.size }
        return method.invoke(null, *args)
    }

    fun nativeCall(name: String, args: Array<out Any?>): Any? = call(name, args)

    /** Calls the probe on the activity's UI thread and waits for its answer. */
    fun callWithActivity(name: String, args: Array<out Any?>, activity: Activity): Any? {
        val task = FutureTask { call(name, args) }
        activity.runOnUiThread(task)
        // Called from the UI thread itself, the task runs at once, so get does not block forever.
        return task.get()
    }
}
