/*
 * Holds six nullable values that mix text and Int, so callers must handle null in each.
 */
package com.dorlevia.soc_epod.database.entity.delivery

data class GroupViewDelivery (
    val order_no: String?,
    val product_total: Int?,
    val product_scanning_total: Int?,
    val is_complete: Int?,
    val delivery_no: String?,
    val plan_seq: Int?
)
