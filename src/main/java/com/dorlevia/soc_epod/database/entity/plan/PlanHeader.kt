/*
 * Holds a required integer id plus nullable delivery id, delivery number and count, all as text.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class PlanHeader(
    val id : Int,
    val delivery_id: String?,
    val delivery_no: String?,
    val count_plan: String?
)
