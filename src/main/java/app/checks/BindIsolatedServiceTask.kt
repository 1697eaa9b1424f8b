/*
 * Logs a marker, then hands SecurityChecks.execute a job that binds IsolatedService from the
 * current activity through the shared SecurityChecks.connection, creating the service if needed;
 * exceptions thrown while scheduling are logged.
 */
package app.checks

import ai.protectt.app.security.common.helper.IsolatedService
import android.content.Context
import android.util.Log
import app.guard.core.AppContextHolder
import util.AppLogger

internal class BindIsolatedServiceTask {
    suspend fun run() {
        try {
            Log.i(SecurityChecks.TAG, "Sanity_test..v3")
            SecurityChecks.execute(Runnable { bindIsolatedService() })
        } catch (e: Exception) {
            AppLogger.error(SecurityChecks.TAG, e.toString(), e)
        }
    }

    private fun bindIsolatedService() {
        // Both lines assert AppContextHolder.activity is non-null, so a missing activity throws
        // NullPointerException wherever execute runs the job.
        val intent = android.content.Intent(AppContextHolder.activity!!, IsolatedService::class.java)
        AppContextHolder.activity!!.bindService(intent, SecurityChecks.connection, Context.BIND_AUTO_CREATE)
    }
}
