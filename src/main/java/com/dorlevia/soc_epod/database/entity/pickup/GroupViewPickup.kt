/*
 * Read-only per-order summary of product and scanned counts, completion flag, delivery number and
 * plan sequence.
 */
package com.dorlevia.soc_epod.database.entity.pickup

data class GroupViewPickup(
    val order_no: String?,
    val product_total: Int?,
    val product_scanning_total: Int?,
    val is_complete: Int?,
    val delivery_no: String?,
    val plan_seq: Int?
)
