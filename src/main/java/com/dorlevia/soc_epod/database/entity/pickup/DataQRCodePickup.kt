/*
 * Immutable pickup record where vehicle_name alone is non-nullable; all other fields accept null.
 */
package com.dorlevia.soc_epod.database.entity.pickup

data class DataQRCodePickup(
    val delivery_no:String?,
    val customer_code:String?,
    val product_code:String?,
    val product_name:String?,
    val driver_code: String?,
    val vehicle_name: String
) {
}
