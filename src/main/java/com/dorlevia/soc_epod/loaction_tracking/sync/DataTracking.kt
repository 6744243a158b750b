/*
 * Holds one location report sent to the server: coordinates, time, battery, GPS status, driver and
 * serial.
 */
package com.dorlevia.soc_epod.loaction_tracking.sync

class DataTracking(
     var longitude: String,
     var latitude: String,
     var time: String,
     var battery: String,
     var status_gps: Int,
     var driver_id: Int,
     val serial: String,
)
