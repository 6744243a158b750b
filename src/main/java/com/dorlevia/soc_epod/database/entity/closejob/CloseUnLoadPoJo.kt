/*
 * Holds the values needed to close an unload for one order. It has the load-close fields plus
 * answers and status_answer, and every field except reject accepts null.
 */
package com.dorlevia.soc_epod.database.entity.closejob

data class CloseUnLoadPoJo(
        var delivery_id: Int?,
        var order_id: Int?,
        var order_no: String?,
        var activity_type: String?,
        var signature: String?,
        var answers: Int?,
        var status: Int?,
        var status_answer: Int?,
        var complete: Int?,
        var reject: Int
)
