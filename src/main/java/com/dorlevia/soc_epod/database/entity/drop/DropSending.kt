/*
 * Holds thirteen nullable values that mix text, Double coordinates and Int counts, and data-class
 * equality compares every field.
 */
package com.dorlevia.soc_epod.database.entity.drop

data class DropSending (
    val plan_seq: Int?,
    val station_name: String?,
    val station_address: String?,
    val delivery_date: String?,
    val delivery_no: String?,
    val order_no: String?,
    val station_lat: Double?,
    val station_lon: Double?,
    val station_code: String?,
    val pick: Int?,
    val picked: Int?,
    val delivery: Int?,
    val delivered: Int?,
)
