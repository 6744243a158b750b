/*
 * Holds the values needed to close a load for one delivery order. Every field is mutable and
 * nullable except reject, which must always be given.
 */
package com.dorlevia.soc_epod.database.entity.closejob

data class CloseLoadPoJo(
        var delivery_id: Int?,
        var order_id: Int?,
        var order_no: String?,
        var activity_type: String?,
        var signature: String?,
        var status: Int?,
        var complete: Int?,
        var reject: Int
)
