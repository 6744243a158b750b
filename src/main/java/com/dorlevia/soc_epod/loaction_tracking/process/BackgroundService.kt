/*
 * Runs GPS tracking inside a bound service. A client binds, takes the instance through
 * LocalBinder, calls requestLocationUpdate to register the service as a GPS listener, and later
 * calls removeLocationUpdates to stop. Each fix is posted as a sticky SendLocationToActivity event
 * and then sent on through a new SyncTracking. When the provider is disabled, a null location is
 * sent instead.
 */
package com.dorlevia.soc_epod.loaction_tracking.process

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.dorlevia.soc_epod.loaction_tracking.sync.SyncTracking
import org.greenrobot.eventbus.EventBus

/**
 * Bound service: while updates are requested, each location goes to MainActivity through EventBus
 * and to the server through SyncTracking.
 */
class BackgroundService : Service(), LocationListener {

    /**
     * One binder for the service's whole life; onBind hands this same binder to every client.
     */
    private val mBinder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: BackgroundService
            get() = this@BackgroundService
    }

    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    /**
     * Sends the last known location at once (status 1 when there is none), then each update.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdate() {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // Updates come at most once a minute with no minimum distance, so they follow time,
            // not movement. If this call throws, the last-known send below is skipped too.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0f, this)
            SyncTracking().requestData(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER), this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeLocationUpdates() {
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        // Sticky, so a subscriber that registers later still receives the latest position.
        EventBus.getDefault().postSticky(SendLocationToActivity(location))
        SyncTracking().requestData(location, this)
    }

    override fun onProviderDisabled(provider: String) {
        SyncTracking().requestData(null, this)
    }

    override fun onProviderEnabled(provider: String) {}

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    companion object {
        private const val UPDATE_INTERVAL = 60000L
    }
}
