package com.dorlevia.soc_epod.util

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import com.dorlevia.soc_epod.R

/**
 * Reads the last known position from the LocationManager, GPS first, then network. Without a fix,
 * canGetLocation() is false and latitude and longitude stay 0.0.
 */
class LocationTrack(private val mContext: Context) {

    private var location: Location? = null
    var latitude = 0.0
    var longitude = 0.0

    init {
        getLocation()
    }

    @SuppressLint("MissingPermission")
    private fun getLocation() {
        val locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        location?.let {
            latitude = it.latitude
            longitude = it.longitude
        }
    }

    fun canGetLocation(): Boolean {
        return location != null
    }

    /**
     * Asks the user to turn location on in the system settings. mContext must be an Activity.
     */
    fun showSettingsAlert() {
        AlertDialog.Builder(mContext)
            .setTitle(R.string.please_enable_gps)
            .setMessage(R.string.goto_settings_page_to_enable_gps)
            .setPositiveButton(R.string.go_to_setting) { _, _ ->
                mContext.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }
}
