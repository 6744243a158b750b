/*
 * Wraps one nullable station_name string, and two instances are equal when those values match.
 */
package com.dorlevia.soc_epod.database.entity.drop

data class StationName (
    val station_name: String?
)
