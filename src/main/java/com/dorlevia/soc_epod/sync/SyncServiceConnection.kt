/*
 * Connects to BackgroundService and publishes it through ObjectFunction's shared mService and
 * mBound fields. Location updates start as soon as the connection is made.
 */
package com.dorlevia.soc_epod.sync

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import com.dorlevia.soc_epod.loaction_tracking.process.BackgroundService
import com.dorlevia.soc_epod.util.ObjectFunction

class SyncServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        // The cast holds only for BackgroundService's own LocalBinder; any other IBinder throws a
        // ClassCastException.
        val binder = service as BackgroundService.LocalBinder
        ObjectFunction.mService = binder.service
        ObjectFunction.mBound = true
        // mService was set just above, so the !! cannot fail here.
        ObjectFunction.mService!!.requestLocationUpdate()
    }

    /**
     * Android calls this when the connection to the service is lost, not on unbind, so the shared
     * fields are reset to the unbound state.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        Log.d("as8dasd6", "onServiceDisconnected")
        ObjectFunction.mService = null
        ObjectFunction.mBound = false
    }
}
