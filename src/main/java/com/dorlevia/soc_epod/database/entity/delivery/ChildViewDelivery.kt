/*
 * Holds one product row of a delivery, with its scan flag, comment, up to three pictures, actual
 * position and upload and work status, mostly as mutable nullable fields.
 */
package com.dorlevia.soc_epod.database.entity.delivery

/**
 * Generated equals and copy use every constructor field, so changing is_scanned or a picture makes
 * an otherwise identical row unequal. order_id is a String here, while the close classes hold it
 * as an Int.
 */
data class ChildViewDelivery(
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
        var product_weight: Double?,
        var order_no: String?,
        var order_id: String?,
        var status_work: Int?
)
