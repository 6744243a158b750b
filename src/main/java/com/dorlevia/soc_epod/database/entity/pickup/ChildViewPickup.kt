/*
 * Holds one pickup item row: four read-only identifying fields plus mutable scan, photo, location,
 * upload and status fields.
 */
package com.dorlevia.soc_epod.database.entity.pickup

/**
 * Every property is nullable, so readers must handle null.
 */
data class ChildViewPickup(
    val delivery_no: String?,
    val plan_seq: Int?,
    val product_name: String?,
    val product_code: String?,
    var is_scanned: String?,
    var comment: String?,
    var picture1: String?,
    var picture2: String?,
    var picture3: String?,
    var time_begin: String?,
    var is_save: Int?,
    var actual_lat: Double?,
    var actual_lon: Double?,
    var status_upload: Int?,
    var product_weight:Double?,
    var order_no: String?,
    var order_id: String?,
    var activity_type: String?,
    var status_work: Int?)
