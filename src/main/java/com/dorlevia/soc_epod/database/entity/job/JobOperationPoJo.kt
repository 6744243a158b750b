/*
 * Immutable record of pick and delivery counts for orders and boxes, keyed by delivery number and
 * plan sequence.
 */
package com.dorlevia.soc_epod.database.entity.job

data class JobOperationPoJo(
        val order_pick: Int?,
        val order_deli: Int?,
        val boxes_pick: Int?,
        val boxes_deli: Int?,
        val delivery_no: String?,
        val plan_seq :Int?
)
