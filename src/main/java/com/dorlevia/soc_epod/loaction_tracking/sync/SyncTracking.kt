/*
 * Sends the device's position to the server. requestData checks the GPS state and asks buildData
 * for one DataTracking record. It then serializes the list to a JSON array with Gson and posts it
 * through DataModule's trackingUpload on the IO scheduler. Errors in building or uploading are
 * printed, not thrown.
 */
package com.dorlevia.soc_epod.loaction_tracking.sync

import android.content.Context
import android.location.Location
import com.dorlevia.soc_epod.connect.DataModule
import com.dorlevia.soc_epod.loaction_tracking.process.ManageTracking
import com.dorlevia.soc_epod.util.ObjectFunction
import com.dorlevia.soc_epod.util.Utils
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class SyncTracking {

    /**
     * Sort key for records: the time string, compared as text.
     */
    fun selector(d: DataTracking): String {
        return d.time
    }

    fun requestData(mLocation: Location?, context: Context) {
        try {
            val list = ArrayList<DataTracking>()
            // Status 0 means a real fix. Status 1, with zero coordinates, is sent when GPS is off
            // or no location is known.
            if (ManageTracking().gpsEnabled(context)){
                if (mLocation != null){
                    list.add(buildData(mLocation, 0, context))
                } else {
                    list.add(buildData(null, 1, context))
                }
            }else{
                list.add(buildData(null, 1, context))
            }
            if (list.size > 1) {
                list.sortBy { selector(it) }
            }
            // The upload runs only once subscribed. Its result is ignored, and errors go to
            // printStackTrace.
            DataModule.instance().trackingUpload(RequestBody.create(MediaType.parse("application/json"), Gson().toJson(list)))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { it.printStackTrace() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildData(mLocation: Location?, status: Int, context: Context): DataTracking {
        return try {
            // The battery value is sent as text with a percent sign, so 57 becomes "57%". The
            // driver id is parsed to an Int from the stored user data.
            DataTracking(
                longitude = mLocation?.longitude?.toString() ?: "0.0",
                latitude = mLocation?.latitude?.toString() ?: "0.0",
                time = ObjectFunction.getDate().toString(),
                battery = "${ManageTracking().getBatteryPercentage(context)}%",
                status_gps = status,
                driver_id = Utils.USERDATA.id.toInt(),
                serial = Utils.USERDATA.serial
            )
        } catch (e: Exception) {
            // If the first build throws, the coordinates are zeroed and the time becomes epoch
            // milliseconds instead of ObjectFunction's date.
            DataTracking(
                longitude = "0.0",
                latitude = "0.0",
                time = System.currentTimeMillis().toString(),
                battery = "${ManageTracking().getBatteryPercentage(context)}%",
                status_gps = status,
                driver_id = Utils.USERDATA.id.toInt(),
                serial = Utils.USERDATA.serial
            )
        }
    }
}
