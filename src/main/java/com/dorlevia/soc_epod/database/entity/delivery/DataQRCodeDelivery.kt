/*
 * Holds six nullable text fields, and as a data class it compares equal by all six.
 */
package com.dorlevia.soc_epod.database.entity.delivery

data class DataQRCodeDelivery (
    val delivery_no: String?,
    val customer_code: String?,
    val delivery_date: String?,
    val product_code: String?,
    val product_name: String?,
    val driver_code: String?
)
