/*
 * Groups the small checks used around tracking: a SQL text telling whether every live plan row is
 * scanned, the GPS provider state, the battery level and the fine location permission.
 */
package com.dorlevia.soc_epod.loaction_tracking.process

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import androidx.core.content.ContextCompat

class ManageTracking {

    /**
     * One row whose quantity is 'true' when no live plan row is left unscanned, else 'false'.
     */
    fun queryCloseJob(): String {
        // count(id) over no matching rows is 0, so a Plan that is empty or fully scanned gives
        // 'true'. The answer is a string, not a boolean.
        return "select case when count(id) = 0 then 'true' else 'false' end as quantity from Plan where trash = 0 and is_scanned = 0"
    }

    fun gpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun getBatteryPercentage(context: Context): Int {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, from 0 to 100.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun checkPermissions(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }
}
