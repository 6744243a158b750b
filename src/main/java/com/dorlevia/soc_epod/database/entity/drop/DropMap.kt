/*
 * Pairs nullable Double coordinates with text fields, and plan_seq is a String here, unlike the
 * Int in DropSending.
 */
package com.dorlevia.soc_epod.database.entity.drop

data class DropMap(
    val station_lat: Double?,
    val station_lon: Double?,
    val plan_seq: String?,
    val station_name: String?
)
