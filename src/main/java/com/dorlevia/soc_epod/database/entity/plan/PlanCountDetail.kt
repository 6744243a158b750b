/*
 * Pairs a required count value with a required integer id.
 */
package com.dorlevia.soc_epod.database.entity.plan

data class PlanCountDetail(
    val countDel: Int,
    val id : Int
)
