/*
 * Starts and stops the binding to BackgroundService. The bound state is kept in
 * ObjectFunction.mBound and mService, so repeated calls do nothing. One shared ServiceConnection
 * serves every instance, which lets unbindService receive the same connection that bindService
 * used.
 */
package com.dorlevia.soc_epod.loaction_tracking.process

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import androidx.lifecycle.Lifecycle
import com.dorlevia.soc_epod.sync.SyncServiceConnection
import com.dorlevia.soc_epod.util.ObjectFunction

/**
 * Binds BackgroundService to the application, so tracking outlives the screen that started it;
 * SyncServiceConnection then starts the location updates.
 */
class ExecuteBackgroundTracking(val lifecycle: Lifecycle, val activity: Activity, val context: Context) {

    fun startService() {
        // Binds only when not yet bound and fine location permission is granted; otherwise the
        // call does nothing.
        if (!ObjectFunction.mBound && ManageTracking().checkPermissions(activity)) {
            try {
                context.applicationContext.bindService(Intent(context, BackgroundService::class.java), connection, Context.BIND_AUTO_CREATE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeService() {
        if (ObjectFunction.mService != null) {
            ObjectFunction.mService!!.removeLocationUpdates()
            // Updates are removed before unbinding, so the listener is not left registered after
            // the binding ends.
            context.applicationContext.unbindService(connection)
            ObjectFunction.mService = null
            ObjectFunction.mBound = false
        }
    }

    companion object {
        private val connection: ServiceConnection = SyncServiceConnection()
    }
}
