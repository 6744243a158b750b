/*
 * Flat immutable record that joins delivery, order, order item and product fields into one value.
 */
package com.dorlevia.soc_epod.database.entity.order

/**
 * Every field is nullable with no default, so callers must supply all fifteen values and check
 * each for null before use.
 */
data class Order(
        val delivery_id: Int?,
        val delivery_no: String?,
        val order_id: Int?,
        val order_no: String?,
        val order_item_id: Int?,
        val product_code: String?,
        val product_name: String?,
        val product_unit_id: Int?,
        val product_unit_name: String?,
        val product_qty: Double?,
        val product_price: Double?,
        val product_weight: Double?,
        val product_width:Double?,
        val product_length:Double?,
        val product_height:Double?
)
